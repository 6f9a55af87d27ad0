/*
 * Lists the signed-in user's orders for the current month and shows an order's lines in a dialog.
 * onCreate binds the views, reads the stored LoginResponse and requests orders by user code over a
 * range built from today. The results replace listOrder in place, and OrderAdapter shares that
 * list. The adapter calls back onClick with an order code, which fetches that order's details and
 * renders them as text in an AlertDialog. Both requests show the shared loading dialog and dismiss
 * it in each callback.
 */
package com.renmeto.ddgmobile.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.LoadingDialogFragment;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.OrderAdapter;
import com.renmeto.ddgmobile.listener.IOrderClickListener;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.model.order.Order;
import com.renmeto.ddgmobile.model.order.OrderDetail;
import com.renmeto.ddgmobile.network.CommonService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's orders of this month, all statuses, over the same range as the dashboard
 * badge. Tapping an order shows its lines.
 */
public class ListOrderActivity extends AppCompatActivity implements IOrderClickListener {
    ImageView imgBack;
    TextView tvTimeRange;
    RecyclerView rcv;
    List<Order> listOrder = new ArrayList<>();
    /**
     * The adapter receives this activity as its click listener and the same list object, which is
     * only mutated in place.
     */
    OrderAdapter adapter = new OrderAdapter(listOrder, this);
    /**
     * This stays null unless a non-empty USER entry exists. It is read once, before the first
     * load.
     */
    LoginResponse user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_order);
        getSupportActionBar().hide();
        initView();
        // This must come before getListOrder, which needs the user's code.
        initUser();
        getListOrder();
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTimeRange = findViewById(R.id.tvTimeRange);
        rcv = findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcv.setAdapter(adapter);
    }

    private void initUser() {
        SharedPreferences pref = getSharedPreferences("USER", MODE_PRIVATE);
        String userStr = pref.getString("USER", null);
        if (userStr != null && userStr.length() > 0) {
            user = new Gson().fromJson(userStr, LoginResponse.class);
        }
    }

    private void getListOrder() {
        // Without a stored user code no request is sent.
        if (user == null || user.getCode() == null || user.getCode().length() == 0) {
            // The screen then stays empty, with no toast and no loading dialog.
            return;
        }
        // Same range as AccountFragment's badge: the 1st of this month to today, without zero
        // padding.
        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DATE);
        // Calendar months start at 0, so 1 is added.
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        String from = "1-" + month + "-" + year;
        // On day 5 of the third month this gives from "1-3-<year>" and to "5-3-<year>".
        String to = date + "-" + month + "-" + year;
        tvTimeRange.setText("Danh sách đơn hàng từ ngày " + from + " đến ngày " + to);
        LoadingDialogFragment.show(getSupportFragmentManager());
        CommonService.getApiService().getListOrder(user.getCode(), from, to, 0).enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                if (response.isSuccessful() && response.body() != null) {
                    listOrder.clear();
                    listOrder.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    if (listOrder.size() == 0) {
                        Toast.makeText(ListOrderActivity.this, "Không có dữ liệu", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ListOrderActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                Toast.makeText(ListOrderActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(final String orderCode) {
        LoadingDialogFragment.show(getSupportFragmentManager());
        CommonService.getApiService().getOrderDetail(orderCode).enqueue(new Callback<List<OrderDetail>>() {
            @Override
            public void onResponse(Call<List<OrderDetail>> call, Response<List<OrderDetail>> response) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                if (response.isSuccessful() && response.body() != null) {
                    // One line per product: name, quantity and unit price.
                    StringBuilder lines = new StringBuilder();
                    for (OrderDetail detail : response.body()) {
                        // A newline goes only between entries, so the text has no trailing
                        // newline.
                        if (lines.length() > 0) {
                            lines.append("\n");
                        }
                        // An entry reads like "Name (CODE) x2 - 1,500,000đ", with the price
                        // grouped by Common.doubleFormat.
                        lines.append(detail.getName()).append(" (").append(detail.getCode()).append(")")
                                .append(" x").append(detail.getQuantity())
                                .append(" - ").append(Common.doubleFormat(detail.getPrice())).append("đ");
                    }
                    new AlertDialog.Builder(ListOrderActivity.this)
                            .setTitle("Đơn hàng " + orderCode)
                            .setMessage(lines.length() > 0 ? lines.toString() : "Không có dữ liệu")
                            .setPositiveButton("Đóng", null)
                            .show();
                } else {
                    Toast.makeText(ListOrderActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<OrderDetail>> call, Throwable t) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                Toast.makeText(ListOrderActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
