/*
 * Lists flash-sale products passed in by the launching intent and lets the user order one.
 * onCreate binds the views, loads the stored login and the IS_FLASH_SALE flag, then parses the
 * LIST_FLASH_SALE JSON extra into the adapter, which reports clicks back through
 * IFLashSaleListener. onBuyNow chooses its path from the flag and the login. Before the sale it
 * only shows a toast; with a stored user it asks for confirmation and then posts a one-item order;
 * without one it opens FlashsaleConfirmDialog. A successful order is announced on the default
 * EventBus as OrderFlashsaleSuccess.
 */
package com.renmeto.ddgmobile.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.FlashsaleAdapter;
import com.renmeto.ddgmobile.dialog.ConfirmDialog;
import com.renmeto.ddgmobile.dialog.FlashsaleConfirmDialog;
import com.renmeto.ddgmobile.eventbusEvent.OrderFlashsaleSuccess;
import com.renmeto.ddgmobile.listener.IConfirmDialogListener;
import com.renmeto.ddgmobile.listener.IFLashSaleListener;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Item;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order;
import com.renmeto.ddgmobile.model.flashsale.FlashSaleItem;
import com.renmeto.ddgmobile.model.flashsale.ListFlashSale;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.network.CommonService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlashSaleProductActivity extends AppCompatActivity implements IFLashSaleListener {

     RecyclerView rcv;
     LinearLayoutManager linearLayoutManager;
     FlashsaleAdapter adapter;
     ImageView imgBack;
     /**
      * Null unless a non-empty stored login parses. onBuyNow uses this to choose between ordering
      * directly and opening the flash-sale dialog.
      */
     LoginResponse user;
     ListFlashSale listFlashSale;
     /**
      * False when the extra is absent, and while false every purchase attempt ends with a toast.
      */
     boolean isFlashSale;

     @Override
    protected void onCreate(final Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_flash_sale_product);
          getSupportActionBar().hide();

          initview();
          getUserInfo();
          initRcv();
    }

     private void getUserInfo() {
          // Everything sits in one try block, so if the stored login fails to parse, IS_FLASH_SALE
          // is never read and isFlashSale stays false.
          try {
               SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
               String userJson = sharedPreferences.getString("USER", null);
               if (userJson != null && userJson.length() > 0) {
                    user = new Gson().fromJson(userJson, LoginResponse.class);
               }
               isFlashSale = getIntent().getBooleanExtra("IS_FLASH_SALE", false);
          } catch (Exception ex) {
               ex.printStackTrace();
          }
     }

     private void initRcv() {
          try {
               String flashSaleListJson = getIntent().getStringExtra("LIST_FLASH_SALE");
               // If the extra is missing or malformed, the exception is printed and no adapter is
               // attached, which leaves the list empty.
               listFlashSale = new Gson().fromJson(flashSaleListJson, ListFlashSale.class);
               linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
               adapter = new FlashsaleAdapter(listFlashSale.getListFlashSale(), this);
               rcv.setAdapter(adapter);
               rcv.setLayoutManager(linearLayoutManager);
          } catch (Exception ex) {
               ex.printStackTrace();
          }
     }

     private void initview() {
          rcv = findViewById(R.id.rcv);
          imgBack = findViewById(R.id.imgBack);
          imgBack.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    finish();
               }
          });
     }

     @Override
     public void onBuyNow(final FlashSaleItem item) {
          try {
               // Checked first: while the flag is false, no dialog or request happens, whatever
               // the login state.
               if(!isFlashSale){
                    Toast.makeText(this, "Flash sale sắp diễn ra.", Toast.LENGTH_SHORT).show();
               } else if (user != null) {
                    // Any earlier dialog with the same tag is removed in the same transaction
                    // before the new one is shown, and addToBackStack lets Back dismiss it.
                    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    final Fragment prev = getSupportFragmentManager().findFragmentByTag("confirmDialog");
                    if (prev != null) {
                         ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    final ConfirmDialog dialogFragment = ConfirmDialog.newInstance("Bạn có muốn đặt hàng không?", new IConfirmDialogListener() {
                         @Override
                         public void onOk() {
                              // The order's contact fields come from the stored login, and the
                              // email is sent empty.
                              Order order = new Order();
                              order.setAddress(user.getAddress());
                              order.setPhone(user.getPhone());
                              order.setName(user.getName());
                              order.setCode(user.getCode());
                              order.setEmail("");

                              List<Item> items = new ArrayList<>();
                              // Exactly one Item is sent, built from the product's code turned
                              // into a string, its name, the count 1 and its price.
                              items.add(new Item(item.getCode() + "", item.getName(), 1, item.getPrice()));

                              order.setList(items);

                              CommonService.getApiService().buyFlashSale(order).enqueue(new Callback<String>() {
                                   @Override
                                   public void onResponse(Call<String> call, Response<String> response) {
                                        try {
                                             if(response.isSuccessful() && response.body() != null) {
                                                  // A body of exactly 1 counts as success; any other
                                                  // non-null body is shown to the user as the toast
                                                  // text.
                                                  if(response.body().equals("1")) {
                                                       Toast.makeText(FlashSaleProductActivity.this, "Đặt hàng thành công", Toast.LENGTH_SHORT).show();
                                                       // Only this success path posts
                                                       // OrderFlashsaleSuccess; the other outcomes show
                                                       // only toasts.
                                                       EventBus.getDefault().post(new OrderFlashsaleSuccess());
                                                  } else {
                                                       Toast.makeText(FlashSaleProductActivity.this, response.body() , Toast.LENGTH_SHORT).show();
                                                  }

                                             }
                                        } catch (Exception ex) {
                                             ex.printStackTrace();
                                        }

                                   }

                                   @Override
                                   public void onFailure(Call<String> call, Throwable t) {
                                        Toast.makeText(FlashSaleProductActivity.this, "Có lỗi xảy ra, vui lòng thử lại sau", Toast.LENGTH_SHORT).show();
                                   }
                              });
                         }
                    });
                    dialogFragment.show(ft, "confirmDialog");
               } else {
                    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    final Fragment prev = getSupportFragmentManager().findFragmentByTag("flashsaledialog");
                    if (prev != null) {
                         ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // This branch is reached only when user is null, so the code argument is
                    // always the empty string.
                    final FlashsaleConfirmDialog dialogFragment = FlashsaleConfirmDialog.newInstance(item, user == null ? "" : user.getCode());
                    dialogFragment.show(ft, "flashsaledialog");
               }
          } catch (Exception ex) {
               ex.printStackTrace();
          }

     }

    @Override
    public void onClick(final FlashSaleItem item) {
        // Item clicks follow the same rules as the buy button because they delegate to onBuyNow.
        onBuyNow(item);
    }
}
