/*
 * Shows the shopping cart kept as JSON in the "CART" preferences under "CART_LIST". It lets the
 * user change quantities, delete lines, add products posted over EventBus, and place an order.
 * onCreate registers with EventBus, wires the views, loads any saved login from the "USER"
 * preferences, and then loads the cart, builds the list and fills the totals; the views must exist
 * first because the cart code writes to them. Every edit runs through saveAndNotifyList, which
 * writes the whole cart back, refreshes the adapter and totals, and posts a
 * ChangeCartQuantityEvent. A logged-in user confirms and the order is sent from this screen;
 * otherwise the order is handed to a FlashsaleConfirmDialog.
 */
package com.renmeto.ddgmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.LoadingDialogFragment;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.CartAdapter;
import com.renmeto.ddgmobile.dialog.ConfirmDialog;
import com.renmeto.ddgmobile.dialog.DialogInfo;
import com.renmeto.ddgmobile.dialog.FlashsaleConfirmDialog;
import com.renmeto.ddgmobile.dialog.PromoteDialog;
import com.renmeto.ddgmobile.eventbusEvent.ChangeCartQuantityEvent;
import com.renmeto.ddgmobile.listener.ICartListenner;
import com.renmeto.ddgmobile.listener.IConfirmDialogListener;
import com.renmeto.ddgmobile.model.cart.CartListLocalObject;
import com.renmeto.ddgmobile.model.cart.CartSaveLocalObject;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Item;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.network.CommonService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's ICartListenner, so row deletes and quantity edits come back to onDelete
 * and onInputQuantity with the row position.
 */
public class CartActivity extends AppCompatActivity implements ICartListenner {

    RecyclerView rcv;
    CartAdapter cartAdapter;
    /**
     * Starts as an empty object but is replaced by the copy read from preferences in
     * initItemOnCart, and by a fresh empty one after a successful order. The adapter and all
     * totals read from whichever object is current.
     */
    CartListLocalObject cartListLocalObject = new CartListLocalObject();
    ImageView imgBack, imgSearch;
    TextView tvBuy, tvTotal, tvTotalQuantity;
    /**
     * Stays null when no user JSON is saved, which sends the buy bar down the form path instead of
     * the confirm-and-send path.
     */
    LoginResponse user;
    EditText edt;
    /**
     * Holds the rlBottom layout, so the whole bottom bar is the buy button; it is disabled while
     * an order is being built or sent.
     */
    RelativeLayout rlBuy;
    TextView tvGuide;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so that a finished screen stops receiving cart
        // events.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        getSupportActionBar().hide();
        // Registered before the cart is loaded, so onEvent can run against cartListLocalObject as
        // soon as events are posted.
        EventBus.getDefault().register(this);
        initView();
        initUser();
        initItemOnCart();
    }

    private void initUser() {
        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
        String userStr = preferences.getString("USER", null);
        // A missing or empty string leaves user null rather than handing Gson nothing to parse.
        if (userStr != null && userStr.length() > 0)
            user = new Gson().fromJson(userStr, LoginResponse.class);
    }

    private void initRcv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter is given the cart's own list, so changing or removing an entry in
        // cartListLocalObject and then calling notifyDataSetChanged is enough to redraw it.
        cartAdapter = new CartAdapter(cartListLocalObject.getListItem(), this);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setAdapter(cartAdapter);
    }

    private void initItemOnCart() {
        try {
            SharedPreferences preferences = getSharedPreferences("CART", MODE_PRIVATE);
            String cartListStr = preferences.getString("CART_LIST", null);
            // Any failure while reading or building the list is caught below and only printed,
            // which leaves the screen without rows or totals.
            cartListLocalObject = new Gson().fromJson(cartListStr, CartListLocalObject.class);
            initRcv();
            initTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums price times quantity over every line, and the quantities alone. For example, lines of
     * 100000 x 2 and 50000 x 1 give a total of 250000 and a quantity of 3. The quantity is then
     * posted so other screens can update their cart count.
     */
    private void initTotal() {
        try {
            int total = 0;
            int totalQuantity = 0;
            for (int i = 0; i < cartListLocalObject.getListItem().size(); i++) {
                CartSaveLocalObject object = cartListLocalObject.getListItem().get(i);
                total += object.getPrice() * object.getQuantity();
                totalQuantity += object.getQuantity();
            }
            // Common.doubleFormat formats the integer total, and "đ" is appended as the currency
            // mark.
            tvTotal.setText("Tổng tiền: " + Common.doubleFormat(total) + "đ");
            tvTotalQuantity.setText("Số lượng: " + totalQuantity);
            EventBus.getDefault().post(new ChangeCartQuantityEvent(totalQuantity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        rcv = findViewById(R.id.rcv);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvBuy = findViewById(R.id.tvBuy);
        tvTotal = findViewById(R.id.tvTotal);
        tvTotalQuantity = findViewById(R.id.tvTotalQuantity);
        rlBuy = findViewById(R.id.rlBottom);
        rlBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a saved user, the order is confirmed first and then sent straight from this
                // screen.
                if (user != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Removing a dialog still held under the "confirmDialog" tag keeps at most one
                    // copy open, and adding to the back stack lets the back key close it.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("confirmDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    ConfirmDialog.newInstance("Bạn có muốn đặt hàng không?", new IConfirmDialogListener() {
                        @Override
                        public void onOk() {
                            // The loading dialog is shown before the order is built; buy closes it
                            // on every outcome, including a null order from an empty cart.
                            LoadingDialogFragment.show(getSupportFragmentManager());
                            buy(initOrderObject());
                        }
                    }).show(ft, "confirmDialog");
                } else {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("flashsaledialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // An empty cart has said so and gets no form. The form stays over the screen
                    // until it is sent or closed, so the buy bar is usable again behind it.
                    Order order = initOrderObject();
                    if (order != null) {
                        FlashsaleConfirmDialog.newInstance(order, null).show(ft, "flashsaledialog");
                    }
                    rlBuy.setEnabled(true);
                }

            }
        });

        edt = findViewById(R.id.search);
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search, and returning false lets the
                // editor finish its default handling.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    Common.hideKeyboard(CartActivity.this);
                    // Blank input opens nothing; otherwise the query is trimmed and flagged as
                    // coming from the cart for SearchResultActivity.
                    if(edt.getText().toString().length() > 0){
                        Intent intent = new Intent(CartActivity.this,SearchResultActivity.class);
                        intent.putExtra("key",edt.getText().toString().trim());
                        intent.putExtra("fromCart",true);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.hideKeyboard(CartActivity.this);
                if(edt.getText().toString().length() > 0){
                    Intent intent = new Intent(CartActivity.this,SearchResultActivity.class);
                    intent.putExtra("key",edt.getText().toString().trim());
                    intent.putExtra("fromCart",true);
                    startActivity(intent);
                }
            }
        });
        tvGuide = findViewById(R.id.tvGuide);
        tvGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A successful, non-null reply is shown in a PromoteDialog under the buy-guide
                // heading. Failures and null bodies show nothing.
                CommonService.getApiService().getGuide(1).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response.isSuccessful() && response.body() != null){
                            PromoteDialog.newInstance(response.body(),"Hướng dẫn mua hàng").show(getSupportFragmentManager().beginTransaction(),"");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        });
    }

    /**
     * Copies every cart line into an Item and wraps them in an Order. A user with a non-empty
     * phone fills customer code, name, address (empty when null) and phone; anyone else gets empty
     * strings for all customer fields. The fifth field is always empty here. A non-null result
     * disables the buy bar until the caller re-enables it; an empty cart shows a toast and returns
     * null, leaving the bar as it was.
     */
    private Order initOrderObject() {
        if (user != null && user.getPhone() != null && user.getPhone().length() > 0) {
            if (cartListLocalObject != null && cartListLocalObject.getListItem().size() > 0) {
                List<Item> itemList = new ArrayList<>();
                for (CartSaveLocalObject object : cartListLocalObject.getListItem()) {
                    itemList.add(new Item(object.getCode(), object.getName(), object.getQuantity(), object.getPrice()));
                }
                rlBuy.setEnabled(false);
                return new Order(user.getCode(), user.getName(), user.getAddress() == null ? "" : user.getAddress(), user.getPhone(), "", itemList);
            } else {
                Toast.makeText(this, "Giỏ hàng đang rỗng", Toast.LENGTH_SHORT).show();
                return null;
            }
        } else {
            if (cartListLocalObject != null && cartListLocalObject.getListItem().size() > 0) {
                List<Item> itemList = new ArrayList<>();
                for (CartSaveLocalObject object : cartListLocalObject.getListItem()) {
                    itemList.add(new Item(object.getCode(), object.getName(), object.getQuantity(), object.getPrice()));
                }
                rlBuy.setEnabled(false);
                return new Order("", "", "", "", "", itemList);
            } else {
                Toast.makeText(this, "Giỏ hàng đang rỗng", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
    }

    private void buy(final Order order) {
        if (order != null) {
            CommonService.getApiService().order(order).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    LoadingDialogFragment.dismiss(getSupportFragmentManager());
                    // The server replies with text: "1" means the order was accepted, and any
                    // other non-empty text is shown to the user as the message.
                    if (response.isSuccessful() && response.body() != null && response.body().length() > 0) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("info");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        DialogInfo.newInstance(response.body().equals("1") ? "Đặt hàng thành công" : response.body()).show(ft, "info");
                        // After success the cart is replaced by an empty one, saved, reloaded from
                        // preferences and counted as zero, so the list, totals and badge all show
                        // an empty cart.
                        if (response.body().equals("1")) {
                            cartListLocalObject = new CartListLocalObject();
                            cartListLocalObject.setListItem(new ArrayList<CartSaveLocalObject>());
                            saveAndNotifyList();
                            initItemOnCart();
                            EventBus.getDefault().post(new ChangeCartQuantityEvent(0));
                        }
                    }
                    // Re-enabled on every response, success or not, undoing the disable made in
                    // initOrderObject.
                    rlBuy.setEnabled(true);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LoadingDialogFragment.dismiss(getSupportFragmentManager());
                    Toast.makeText(getApplicationContext(), "Có lỗi xảy ra, vui lòng thử lại sau", Toast.LENGTH_SHORT).show();
                    rlBuy.setEnabled(true);
                }
            });
        } else {
            // nothing to send, close the loading dialog opened before the call
            LoadingDialogFragment.dismiss(getSupportFragmentManager());
        }
    }

    @Override
    public void onDelete(final int pos) {
        // Asks before removing the row. pos is the position when delete was tapped, and it is used
        // as is when the user confirms.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ConfirmDialog.newInstance("Bạn có muốn xóa sản phẩm này không?", new IConfirmDialogListener() {
            @Override
            public void onOk() {
                cartListLocalObject.getListItem().remove(pos);
                saveAndNotifyList();
            }
        }).show(ft, "dialog");
    }


    /**
     * Writes the whole cart as JSON with apply, which saves in the background, then refreshes the
     * list; if the adapter was never built, it is built over the current cart first. Totals are
     * then recomputed, and the adapter's quantity is posted and shown, with the quantity line
     * hidden when it reaches zero.
     */
    private void saveAndNotifyList() {
        SharedPreferences preferences = getSharedPreferences("CART", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CART_LIST", new Gson().toJson(cartListLocalObject));
        editor.apply();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        } else {
            initRcv();
            cartAdapter.notifyDataSetChanged();
        }
        initTotal();
        EventBus.getDefault().post(new ChangeCartQuantityEvent(cartAdapter.getTotalQuantity()));

        if (cartAdapter.getTotalQuantity() > 0) {
            tvTotalQuantity.setVisibility(View.VISIBLE);
            tvTotalQuantity.setText("Số lượng: " + cartAdapter.getTotalQuantity());
        } else
            tvTotalQuantity.setVisibility(View.GONE);
    }

    @Override
    public void onInputQuantity(int pos, int quantity) {
        // Hides the keyboard used to type the quantity, stores the new value on that row and
        // persists the cart.
        Common.hideKeyboard(this);
        cartListLocalObject.getListItem().get(pos).setQuantity(quantity);
        saveAndNotifyList();
    }

    /**
     * Adds a product posted on EventBus unless a line with the same code, compared ignoring case,
     * is already present. For example, an incoming "ab12" is dropped when "AB12" is in the cart,
     * and its quantity is not merged. A missing cart or list is created first, so the first
     * product can be added to an empty cart.
     */
    @Subscribe
    public void onEvent(CartSaveLocalObject object) {
        if (cartListLocalObject == null) {
            cartListLocalObject = new CartListLocalObject();
        }
        if (cartListLocalObject.getListItem() == null) {
            cartListLocalObject.setListItem(new ArrayList<CartSaveLocalObject>());
        }
        if (cartListLocalObject.getListItem() != null) {
            boolean isExistInCart = false;
            for (int i = 0; i < cartListLocalObject.getListItem().size(); i++) {
                if (cartListLocalObject.getListItem().get(i).getCode().equalsIgnoreCase(object.getCode())) {
                    isExistInCart = true;
                    break;
                }
            }
            if (!isExistInCart) {
                cartListLocalObject.getListItem().add(object);
                // Only an actual addition is saved and redrawn.
                saveAndNotifyList();
            }
        }
    }
}
