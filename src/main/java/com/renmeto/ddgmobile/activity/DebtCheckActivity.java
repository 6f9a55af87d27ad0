/*
 * Shows the logged-in customer's debt records from a chosen start date through today. onCreate
 * binds the views, reads the stored user's code, and then builds a horizontal date strip. That
 * setup sends the first request, for the current month, and each later date pick requests again
 * from the picked date. Every request goes through getListDebt, which replaces the list, rebuilds
 * the RecyclerView adapter and fills the two debt labels and the two totals. The response callback
 * uses userCode, the label views and linearLayoutManager, so setup must fill all of them before
 * any response arrives.
 */
package com.renmeto.ddgmobile.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.DebtAdapter;
import com.renmeto.ddgmobile.model.debt.Debt;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.network.CommonService;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DebtCheckActivity extends AppCompatActivity {

     HorizontalCalendar horizontalCalendar;
     RecyclerView rcv;
     LinearLayoutManager linearLayoutManager;
     DebtAdapter debtAdapter;
     /**
      * Stays empty until initUser finds a stored login; while it is empty, getListDebt sends
      * nothing and the screen stays blank.
      */
     String userCode = "";
     ImageView imgBack;
     TextView tvTimeRange;
     TextView tvDebt2;
     TextView tvDebt1;
     TextView totalAmount;
     TextView totalPayment;

     /**
      * Replaced by a new list on every successful response; only its first element supplies the
      * debt1 and debt2 labels.
      */
     List<Debt> listDebt;

     @Override
    protected void onCreate(final Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_debt_check);
          getSupportActionBar().hide();

          // Order matters here. initView must run before initCalendar, which writes tvTimeRange.
          // initUser must also run before it, because initCalendar's first request is skipped
          // while userCode is empty.
          initView();
          initUser();
          initCalendar();
          // Assigned after initCalendar has queued the first request. The response callback
          // attaches this manager, and Retrofit delivers that callback on the main thread only
          // after onCreate has returned.
          linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

     /**
      * Set once to the moment the screen opens; it is both the last selectable day of the strip
      * and the source of toDate.
      */
     Calendar endDate;

     private void initCalendar() {
          /*start two months before now*/
          final Calendar startDate = Calendar.getInstance();
          startDate.add(Calendar.MONTH, -2);

          /*end today*/
          endDate = Calendar.getInstance();
          /*first day of the current month*/
          final Calendar defaultSelectedDate = Calendar.getInstance();
          // This matches the "01-" start in fromDate, so the highlighted day agrees with the
          // first request.
          defaultSelectedDate.set(Calendar.DAY_OF_MONTH, 1);
          // fromDate is day 01 of the current month and toDate is today. For example, on the 15th
          // the first request covers 01 through 15 of this month, and toDate stays fixed for every
          // later pick.
          final String fromDate = "01-" + new SimpleDateFormat("MM-yyyy").format(endDate.getTime());
          final String toDate = new SimpleDateFormat("dd-MM-yyyy").format(endDate.getTime());
          tvTimeRange.setText("Danh sách đơn hàng từ ngày " + fromDate + " đến ngày " + toDate);

          horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
                  .range(startDate, endDate)
                  .defaultSelectedDate(defaultSelectedDate)
                  .datesNumberOnScreen(5)
                  .build();

          // Picking a date queries from that date to the toDate fixed above, so the range always
          // ends on the day the screen opened.
          horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
               @Override
               public void onDateSelected(Calendar selectDate, int position) {
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    tvTimeRange.setText("Danh sách đơn hàng từ ngày " + simpleDateFormat.format(selectDate.getTime()) + " đến ngày " + toDate);
                    getListDebt(simpleDateFormat.format(selectDate.getTime()), toDate);
               }

               @Override
               public void onCalendarScroll(HorizontalCalendarView calendarView,
                                            int dx, int dy) {

               }

               @Override
               public boolean onDateLongClicked(Calendar date, int position) {
                    // Long clicks do nothing beyond returning true.
                    return true;
               }
          });


          // Loads the default range once at startup; the listener above handles all later loads.
          getListDebt(fromDate,toDate);
     }

     private void getListDebt(String from, String to) {
          // With no user code no request is made, and the views keep whatever they already show.
          if(!TextUtils.isEmpty(userCode)) {
               CommonService.getApiService().getListDebt(userCode, from, to).enqueue(new Callback<List<Debt>>() {
                    @Override
                    public void onResponse(Call<List<Debt>> call, Response<List<Debt>> response) {
                         if (response.isSuccessful()) {
                              // A fresh list and adapter are built on each success, so rows from
                              // an earlier range are never mixed with the new ones.
                              listDebt = new ArrayList<>();
                              if (response.body() != null && response.body().size() > 0) {
                                   listDebt.addAll(response.body());
                                   debtAdapter = new DebtAdapter(listDebt);
                                   rcv.setLayoutManager(linearLayoutManager);
                                   rcv.setAdapter(debtAdapter);
                                   // The two debt figures are read from the first record only,
                                   // while the two totals are taken from the new DebtAdapter.
                                   tvDebt2.setText(Common.doubleFormat(listDebt.get(0).getDebt2()) + "đ");
                                   tvDebt1.setText(Common.doubleFormat(listDebt.get(0).getDebt1()) + "đ");
                                   totalAmount.setText(Common.doubleFormat(debtAdapter.totalAmount()) + "đ");
                                   totalPayment.setText(Common.doubleFormat(debtAdapter.totalPayment()) + "đ");
                              } else {
                                   // An empty or null body still installs an adapter over the
                                   // empty list, so the old rows disappear, and the four amount
                                   // labels are cleared.
                                   debtAdapter = new DebtAdapter(listDebt);
                                   rcv.setLayoutManager(linearLayoutManager);
                                   rcv.setAdapter(debtAdapter);
                                   tvDebt2.setText("");
                                   tvDebt1.setText("");
                                   totalPayment.setText("");
                                   totalAmount.setText("");
                              }

                         } else {
                              // On an HTTP error status only a toast appears, and the previous
                              // rows and amounts stay on screen.
                              Toast.makeText(DebtCheckActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                         }
                    }

                    @Override
                    public void onFailure(Call<List<Debt>> call, Throwable t) {
                         // Network or parsing failures show the same toast and likewise leave the
                         // current data in place.
                         Toast.makeText(DebtCheckActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                    }
               });

          }

     }

     private void initUser() {
          SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
          // The login is stored as a LoginResponse JSON under the key USER; a missing or empty
          // value leaves userCode empty.
          String user = sharedPreferences.getString("USER", null);
          if (user != null && user.length() > 0) {
               userCode = new Gson().fromJson(user, LoginResponse.class).getCode();
          }
     }

     private void initView() {
          tvDebt2 = findViewById(R.id.tvDebt2);
          tvDebt1 = findViewById(R.id.tvDebt1);
          totalAmount = findViewById(R.id.tvTotalAmount);
          totalPayment = findViewById(R.id.tvTotalPayment);
          rcv = findViewById(R.id.rcv);
          imgBack = findViewById(R.id.imgBack);
          tvTimeRange = findViewById(R.id.tvTimeRange);
          imgBack.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    finish();
               }
          });

     }
}
