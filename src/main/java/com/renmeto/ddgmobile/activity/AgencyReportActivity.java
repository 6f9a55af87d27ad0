/*
 * Shows agency prices in a list that can be searched. onCreate binds the views, reads the level
 * and loads every row. The search icon and the keyboard's search action both reload the list with
 * the trimmed text. Each load shows the shared loading dialog and asks the API for the key and
 * level. On success it replaces the rows in the list the adapter holds. A toast appears when the
 * result is empty or the request fails.
 */
package com.renmeto.ddgmobile.activity;

import android.content.SharedPreferences;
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

import com.google.gson.Gson;
import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.LoadingDialogFragment;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.AgencyReportAdapter;
import com.renmeto.ddgmobile.model.agencyReport.AgencyReport;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.network.CommonService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The agency price list at the signed-in user's level (0 without a user), for the typed key or
 * "all" when the field is empty.
 */
public class AgencyReportActivity extends AppCompatActivity {
    ImageView imgBack, imgSearch;
    EditText edtSearch;
    RecyclerView rcv;
    /**
     * The adapter holds this same list object, so rows change only by mutating it and then
     * notifying the adapter.
     */
    List<AgencyReport> list = new ArrayList<>();
    AgencyReportAdapter adapter = new AgencyReportAdapter(list);
    /**
     * This is read once in onCreate before the first load and is sent unchanged with every later
     * search.
     */
    int level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_report);
        getSupportActionBar().hide();
        initView();
        // initUser must run before getList so that the first request already carries the stored
        // level.
        initUser();
        getList("all");
    }

    private void initUser() {
        SharedPreferences pref = getSharedPreferences("USER", MODE_PRIVATE);
        String userStr = pref.getString("USER", null);
        if (userStr != null && userStr.length() > 0) {
            // The USER entry holds a LoginResponse as Gson JSON, and only its level is kept.
            level = new Gson().fromJson(userStr, LoginResponse.class).getLevel();
        }
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edtSearch = findViewById(R.id.edtSearch);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        rcv = findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcv.setAdapter(adapter);
    }

    private void search() {
        Common.hideKeyboard(AgencyReportActivity.this);
        String key = edtSearch.getText().toString().trim();
        getList(key.length() > 0 ? key : "all");
    }

    private void getList(String key) {
        // The dialog is dismissed in both callbacks, so every outcome removes the spinner.
        LoadingDialogFragment.show(getSupportFragmentManager());
        CommonService.getApiService().getAgencyReportList(key, level).enqueue(new Callback<List<AgencyReport>>() {
            @Override
            public void onResponse(Call<List<AgencyReport>> call, Response<List<AgencyReport>> response) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                if (response.isSuccessful() && response.body() != null) {
                    // Each search replaces the rows of the previous one.
                    list.clear();
                    list.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    // An empty body still clears the previous rows before the toast.
                    if (list.size() == 0) {
                        Toast.makeText(AgencyReportActivity.this, "Không có dữ liệu", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-success status or a null body leaves the previous rows on screen.
                    Toast.makeText(AgencyReportActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<AgencyReport>> call, Throwable t) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                Toast.makeText(AgencyReportActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
