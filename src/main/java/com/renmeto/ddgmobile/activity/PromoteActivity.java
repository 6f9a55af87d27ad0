/*
 * Lists promotions fetched from the server and shows a promotion's content in a PromoteDialog,
 * either when the user taps a list row or right away when the launching intent carries a
 * notification type. Each promotion gets a local drawable chosen by its type before it is added to
 * the shared `promotes` list that backs the adapter.
 */
package com.renmeto.ddgmobile.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renmeto.ddgmobile.LoadingDialogFragment;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.PromoteAdapter;
import com.renmeto.ddgmobile.dialog.PromoteDialog;
import com.renmeto.ddgmobile.listener.IPromoteListener;
import com.renmeto.ddgmobile.model.promote.Promote;
import com.renmeto.ddgmobile.network.CommonService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoteActivity extends AppCompatActivity implements IPromoteListener {

    RecyclerView rcv;
    ImageView imgBack;

    // Drawable per promotion type, indexed by type - 1
    int[] images = {R.drawable.kmds, R.drawable.kmtt, R.drawable.kmht, R.drawable.kmc};
    List<Promote> promotes = new ArrayList<>();
    /**
     * initRcv builds and attaches its own adapter over the same `promotes` list.
     */
    final PromoteAdapter promoteAdapter = new PromoteAdapter(this, promotes, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        getSupportActionBar().hide();
        initView();
        initRcv();
        initNotify();
    }

    /**
     * Types 1 to 4 open that promotion's dialog at once; an absent extra reads as 0, and 0 or any
     * other value does nothing.
     */
    private void initNotify() {
        int notifyType = getIntent().getIntExtra("NOTIFICATION_TYPE", 0);
        switch (notifyType) {
            case 1:
                getPromoteWithClickAction(1);
                break;
            case 2:
                getPromoteWithClickAction(2);
                break;
            case 3:
                getPromoteWithClickAction(3);
                break;
            case 4:
                getPromoteWithClickAction(4);
                break;
        }
    }

    private void initRcv() {
        // This local adapter shadows the field, and it is the one attached and notified by the
        // callback below.
        PromoteAdapter promoteAdapter = new PromoteAdapter(this, promotes, this);
        LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv.setAdapter(promoteAdapter);
        rcv.setLayoutManager(llManager);

        CommonService.getApiService().getAllPromote().enqueue(new Callback<List<Promote>>() {
            @Override
            public void onResponse(Call<List<Promote>> call, Response<List<Promote>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    for (Promote promote : response.body()) {
                        // Assumes every type is from 1 to 4; type 3, for example, takes images[2].
                        promote.setImageLink(images[promote.getType() - 1]);
                        promotes.add(promote);
                    }
                    promoteAdapter.notifyDataSetChanged();
                }
            }

            // On failure the list simply stays empty.
            @Override
            public void onFailure(Call<List<Promote>> call, Throwable t) {

            }
        });
    }

    private void initView() {
        rcv = findViewById(R.id.rcv);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Row-tap path: a loading dialog covers the request and is dismissed on both success and
     * failure before any content dialog is shown.
     */
    @Override
    public void onClick(int type) {
        LoadingDialogFragment.show(getSupportFragmentManager());
        CommonService.getApiService().getPromote(type).enqueue(new Callback<Promote>() {
            @Override
            public void onResponse(Call<Promote> call, Response<Promote> response) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                if (response.isSuccessful() && response.body() != null) {
                    PromoteDialog.newInstance(response.body().getContent()).show(getSupportFragmentManager().beginTransaction(), "");
                }
            }

            @Override
            public void onFailure(Call<Promote> call, Throwable t) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
            }
        });
    }

    /**
     * Notification path: no loading dialog is shown, and a promotion with null content opens
     * nothing.
     */
    void getPromoteWithClickAction(int type) {
        CommonService.getApiService().getPromote(type).enqueue(new Callback<Promote>() {
            @Override
            public void onResponse(Call<Promote> call, Response<Promote> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getContent()!=null){
                        PromoteDialog.newInstance(response.body().getContent()).show(getSupportFragmentManager().beginTransaction(), "");
                    }
                }
            }

            @Override
            public void onFailure(Call<Promote> call, Throwable t) {

            }
        });
    }
}
