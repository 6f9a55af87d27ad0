package com.renmeto.ddgmobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.eventbusEvent.OrderFlashsaleSuccess;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Item;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order;
import com.renmeto.ddgmobile.model.flashsale.FlashSaleItem;
import com.renmeto.ddgmobile.network.CommonService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The guest's order form: name, phone, address and email. Given an order (the cart), the form
 * completes it and sends it with order(); given a flash-sale item, it sends one unit of it with
 * buyFlashSale(). Name and phone are required.
 */
public class FlashsaleConfirmDialog extends DialogFragment {
    Order order;
    FlashSaleItem flashSaleItem;
    String code;
    EditText edtName, edtPhone, edtAddress, edtEmail;
    TextView btnOk, btnCancel;

    public static FlashsaleConfirmDialog newInstance(Order order, String code) {
        FlashsaleConfirmDialog fragment = new FlashsaleConfirmDialog();
        fragment.order = order;
        fragment.code = code;
        return fragment;
    }

    public static FlashsaleConfirmDialog newInstance(FlashSaleItem flashSaleItem, String code) {
        FlashsaleConfirmDialog fragment = new FlashsaleConfirmDialog();
        fragment.flashSaleItem = flashSaleItem;
        fragment.code = code;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_flashsale_confirm, container, false);
        edtName = view.findViewById(R.id.edtName);
        edtPhone = view.findViewById(R.id.edtPhone);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtEmail = view.findViewById(R.id.edtEmail);
        btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void send() {
        String name = edtName.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(getContext(), "Họ tên không được để trống", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() == 0) {
            Toast.makeText(getContext(), "Số điện thoại không được để trống", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept for the reply, which may arrive after the dialog is closed.
        final Context context = getContext().getApplicationContext();
        if (flashSaleItem != null) {
            List<Item> items = new ArrayList<>();
            // One unit of the item at its flash-sale price.
            items.add(new Item(flashSaleItem.getCode() + "", flashSaleItem.getName(), 1, flashSaleItem.getPrice()));
            CommonService.getApiService().buyFlashSale(new Order(code, name, address, phone, email, items)).enqueue(reply(context, true));
        } else if (order != null) {
            // The cart's order arrives with blank customer fields; the code is kept when none is given.
            if (code != null) {
                order.setCode(code);
            }
            order.setName(name);
            order.setPhone(phone);
            order.setAddress(address);
            order.setEmail(email);
            CommonService.getApiService().order(order).enqueue(reply(context, false));
        } else {
            // An empty cart gives no order (the cart has said so): nothing to send.
            dismiss();
        }
    }

    /**
     * "1" reports success and closes the form (a flash-sale buy also tells the lists to reload);
     * any other reply is shown and the form stays open.
     */
    private Callback<String> reply(final Context context, final boolean flashSale) {
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().equals("1")) {
                        Toast.makeText(context, "Đặt hàng thành công", Toast.LENGTH_SHORT).show();
                        if (flashSale) {
                            EventBus.getDefault().post(new OrderFlashsaleSuccess());
                        }
                        dismissAllowingStateLoss();
                    } else {
                        Toast.makeText(context, response.body(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(context, "Có lỗi xảy ra, vui lòng thử lại sau", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
