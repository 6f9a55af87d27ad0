/*
 * Looks up warranty records for an IMEI typed by the user and lists them. The search icon and the
 * keyboard's search action both call search, which checks the trimmed input, shows a loading
 * dialog and queries the server. Each reply or failure replaces the result list with a new one and
 * calls initRcv to bind a new adapter. Because of this, results from an earlier search never stay
 * on screen after a later one.
 */
package com.renmeto.ddgmobile.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.LoadingDialogFragment;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.WarrantyAdapter;
import com.renmeto.ddgmobile.model.warrantyCheck.Warranty;
import com.renmeto.ddgmobile.network.CommonService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckWarrantyActivity extends AppCompatActivity {
    ImageView imgBack, imgSearch;
    EditText edt;
    RecyclerView rcv;
    WarrantyAdapter adapter;
    /**
     * Replaced by a new list on every reply, so the adapter built in initRcv has to be rebuilt to
     * show it.
     */
    List<Warranty> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_warranty);
        getSupportActionBar().hide();
        initView();
    }

    /**
     * Builds a new layout manager and adapter over the current list each time it is called.
     */
    private void initRcv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new WarrantyAdapter(list);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setAdapter(adapter);
    }

    private void initView() {
        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edt = findViewById(R.id.edt);
        rcv = findViewById(R.id.rcv);
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false lets the editor carry on with its default action handling.
                return false;
            }
        });
    }

    private void search() {
        Common.hideKeyboard(CheckWarrantyActivity.this);
        // Blank or spaces-only input shows a toast and sends nothing.
        if (edt.getText().toString().trim().length() > 0) {
            Common.hideKeyboard(CheckWarrantyActivity.this);
            LoadingDialogFragment.show(getSupportFragmentManager());
            CommonService
                    .getApiService()
                    .warrantyCheck(edt.getText().toString().trim())
                    .enqueue(new Callback<List<Warranty>>() {
                        @Override
                        public void onResponse(Call<List<Warranty>> call, Response<List<Warranty>> response) {
                            LoadingDialogFragment.dismiss(getSupportFragmentManager());
                            // The list is reset before the reply is checked. A non-empty body
                            // fills it, an empty body gives a no-data toast, and an unsuccessful
                            // or null body gives an error toast, leaving an empty list in both of
                            // those cases.
                            list = new ArrayList<>();
                            if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                                list.addAll(response.body());
                            } else if(response.isSuccessful() && response.body() != null && response.body().size() == 0){
                                Toast.makeText(CheckWarrantyActivity.this, "Không có dữ liệu", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(CheckWarrantyActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                            }
                            initRcv();
                        }

                        @Override
                        public void onFailure(Call<List<Warranty>> call, Throwable t) {
                            // A failed call also clears the list, so the previous results are
                            // removed from the screen.
                            list = new ArrayList<>();
                            LoadingDialogFragment.dismiss(getSupportFragmentManager());
                            Toast.makeText(CheckWarrantyActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                            initRcv();
                        }
                    });
        } else {
            Toast.makeText(CheckWarrantyActivity.this, "Imei không được để trống.", Toast.LENGTH_SHORT).show();
        }
    }


}
