/*
 * Lets a logged-in user report today's stock quantities. On creation it reads the stored user,
 * loads today's already reported items from the API into listData, and shows them in a
 * RecyclerView whose adapter sends quantity edits back through onQuantityChange. Search hands the
 * typed key to SearchResultActivity with a fromStockReport flag. Items added elsewhere arrive as
 * AddNewItemToStockReportEvent on the EventBus, for which this activity is registered between
 * onCreate and onDestroy, and they are appended unless their id is already listed. Send turns
 * every row into a ListItem and posts the report for the current date.
 */
package com.renmeto.ddgmobile.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.StockReportedAdapter;
import com.renmeto.ddgmobile.dialog.PromoteDialog;
import com.renmeto.ddgmobile.eventbusEvent.AddNewItemToStockReportEvent;
import com.renmeto.ddgmobile.listener.StockReportedItemQuantityChangeListener;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.model.stockReport.ListItem;
import com.renmeto.ddgmobile.model.stockReport.StockReportBody;
import com.renmeto.ddgmobile.model.stockReport.StockReported;
import com.renmeto.ddgmobile.network.CommonService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockReportActivity extends AppCompatActivity implements StockReportedItemQuantityChangeListener {

    LinearLayout btnSend;
    RecyclerView rcv;
    StockReportedAdapter adapter;
    /**
     * Given to the adapter at construction. It is changed here before each notifyDataSetChanged,
     * and send reads the final quantities from it.
     */
    List<StockReported> listData = new ArrayList<>();
    EditText edtSearch;
    ImageView imgSearch, imgBack;
    TextView tvGuide;
    /**
     * Stays null when no user is stored; loading and sending both read its code, so a stored login
     * is a precondition for this screen.
     */
    LoginResponse user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_report);
        getSupportActionBar().hide();
        // Paired with the unregister in onDestroy so the bus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        // Order matters: views must exist before initRcv attaches to rcv, the user must be loaded
        // before getListReported reads its code, and the adapter must exist before the response
        // calls notifyDataSetChanged.
        initView();

        initUser();

        initRcv();

        getListReported();
    }

    private void initRcv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        adapter = new StockReportedAdapter(listData, this);

        rcv.setLayoutManager(linearLayoutManager);

        rcv.setAdapter(adapter);
    }

    private void initUser() {
        // The user is stored as a Gson JSON string under key "USER"; a missing or empty value
        // leaves user null.
        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        String userStr = sharedPreferences.getString("USER", null);
        if (userStr != null && userStr.length() > 0) {
            Gson gson = new Gson();
            user = gson.fromJson(userStr, LoginResponse.class);
        }
    }

    private void getListReported() {
        // Two-digit day, two-digit month and four-digit year separated by dashes, using the
        // device's default time zone. send builds the same string, so both calls refer to the same
        // day.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = df.format(Calendar.getInstance().getTime());

        CommonService
                .getApiService()
                .getListStockReported(user.getCode(), currentDate, "all")
                .enqueue(new Callback<List<StockReported>>() {
                    @Override
                    public void onResponse(Call<List<StockReported>> call, Response<List<StockReported>> response) {
                        // An empty or failed response leaves the list as it is; a failure is
                        // reported. addAll appends, so this relies on being called once per
                        // activity.
                        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                            listData.addAll(response.body());
                            adapter.notifyDataSetChanged();
                        }
                    }


                    @Override
                    public void onFailure(Call<List<StockReported>> call, Throwable t) {
                        // Network or parsing failures only show a toast; the list keeps whatever
                        // it held.
                        Toast.makeText(StockReportActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initView() {
        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });

        rcv = findViewById(R.id.rcv);

        edtSearch = findViewById(R.id.search);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Empty text just hides the keyboard, and
                // returning false lets the default editor handling still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Common.hideKeyboard(StockReportActivity.this);
                    if (edtSearch.getText().toString().length() > 0) {
                        Intent intent = new Intent(StockReportActivity.this, SearchResultActivity.class);
                        intent.putExtra("key", edtSearch.getText().toString().trim());
                        intent.putExtra("fromStockReport", true);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });

        imgSearch = findViewById(R.id.imgSearch);

        // Same behaviour as the keyboard search action, so the icon and the IME key open the same
        // search.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.hideKeyboard(StockReportActivity.this);
                if (edtSearch.getText().toString().length() > 0) {
                    Intent intent = new Intent(StockReportActivity.this, SearchResultActivity.class);
                    intent.putExtra("key", edtSearch.getText().toString().trim());
                    intent.putExtra("fromStockReport", true);
                    startActivity(intent);
                }
            }
        });

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvGuide = findViewById(R.id.tvGuide);
        tvGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guide is fetched again on every tap and shown in a PromoteDialog; failures
                // and null bodies are ignored silently.
                CommonService
                        .getApiService()
                        .getGuide(2)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        PromoteDialog.newInstance(response.body(), "Hướng dẫn báo tồn kho  ").show(getSupportFragmentManager().beginTransaction(), "");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
            }
        });
    }

    private void send() {
        StockReportBody body = new StockReportBody();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = df.format(Calendar.getInstance().getTime());
        // The report is keyed by the user's code and today's date, in the same format used when
        // loading.
        body.setCode(user.getCode());
        body.setDate(currentDate);

        final List<ListItem> list = new ArrayList<>();
        // An empty listData still sends a report, with an empty item list.
        if (listData != null && listData.size() > 0) {
            for (StockReported rep : listData) {
                // Each row is copied at send time, so quantities edited through onQuantityChange
                // are included.
                list.add(new ListItem(rep.getQuantity(), rep.getId(), rep.getName()));
            }

        }
        body.setList(list);
        CommonService
                .getApiService()
                .stockReport(body)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            // Only a body of "1", compared case-insensitively, counts as success
                            // and closes the screen. Any other successful body, or none, gives no
                            // feedback.
                            if ("1".equalsIgnoreCase(response.body())) {
                                Toast.makeText(StockReportActivity.this, "Thành công", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } else {
                            // Non-2xx responses are reported; the screen stays open so the user
                            // can retry.
                            Toast.makeText(StockReportActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(StockReportActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * With EventBus's default thread mode the handler runs on the posting thread, so the event
     * must be posted from the main thread for the adapter update to be valid.
     */
    @Subscribe
    public void onEvent(AddNewItemToStockReportEvent event) {
        // Any exception while building or checking the row is printed and swallowed, so a bad
        // event does not crash the screen.
        try {
            StockReported stockReported = new StockReported(0, 0, event.getItemCode(), event.getItemName());
            // Duplicates are rejected by id, and the user is told the product is already listed
            // instead.
            if (!isContain(listData, stockReported)) {
                listData.add(stockReported);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "Sản phẩm đã có trong danh sách", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans linearly and stops at the first match. Ids are compared ignoring case, so "ab12" and
     * "AB12" count as the same item.
     */
    boolean isContain(List<StockReported> list, StockReported stockReported) {
        boolean check = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equalsIgnoreCase(stockReported.getId())) {
                check = true;
                break;
            }
        }
        return check;
    }


    @Override
    public void onQuantityChange(int quantity, int position) {
        // position indexes listData directly, which relies on the adapter showing rows in listData
        // order; no notify is needed because the adapter made the edit itself.
        listData.get(position).setQuantity(quantity);
    }
}
