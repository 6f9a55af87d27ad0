/*
 * Signs a user in with phone and password through CommonService, and fills the form from the last
 * successful sign-in. On success it saves the response and the credentials to SharedPreferences,
 * posts LogInOutEvent(true) on EventBus and swaps itself for AccountFragment. The context captured
 * in onAttach is used for preferences and toasts both when the view is set up and in the network
 * callbacks.
 */
package com.renmeto.ddgmobile.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.eventbusEvent.LogInOutEvent;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.network.CommonService;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in form. A user that comes back is stored under USER/USER (as JSON) and the phone and
 * password under LOGIN_PARAM, then the dashboard takes this fragment's place in its container.
 */
public class LoginFragment extends Fragment {
    EditText edtPhone;
    EditText edtPassword;
    Button btnLogin;
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when the form is filled.
     */
    Context mcContext;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        edtPhone = view.findViewById(R.id.edtPhone);
        edtPassword = view.findViewById(R.id.edtPassword);
        btnLogin = view.findViewById(R.id.btnLogin);

        // The same LOGIN_PARAM file the success path writes to. On first use both keys are
        // missing, so the fields get the empty default.
        SharedPreferences loginPref = mcContext.getSharedPreferences("LOGIN_PARAM", Context.MODE_PRIVATE);
        edtPhone.setText(loginPref.getString("PHONE", ""));
        edtPassword.setText(loginPref.getString("PASSWORD", ""));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    private void login() {
        // The phone is trimmed but the password is used as typed, so spaces in a password are
        // kept.
        final String phone = edtPhone.getText().toString().trim();
        final String pass = edtPassword.getText().toString();
        if (phone.length() == 0) {
            Toast.makeText(mcContext, "Vui lòng nhập số điện thoại", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pass.length() == 0) {
            Toast.makeText(mcContext, "Vui lòng nhập mật khẩu", Toast.LENGTH_SHORT).show();
            return;
        }
        CommonService.getApiService().login(phone, pass).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A refused login comes back as an error status or without a user code.
                if (response.isSuccessful() && response.body() != null && response.body().getCode() != null) {
                    // The whole LoginResponse is stored as one JSON string, so Gson can rebuild it
                    // later from USER/USER.
                    SharedPreferences.Editor userEdit = mcContext.getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
                    userEdit.putString("USER", new Gson().toJson(response.body()));
                    userEdit.apply();
                    // The credentials are written only after the server accepts them, so the form
                    // is filled with the last pair the server accepted.
                    SharedPreferences.Editor loginEdit = mcContext.getSharedPreferences("LOGIN_PARAM", Context.MODE_PRIVATE).edit();
                    loginEdit.putString("PHONE", phone);
                    loginEdit.putString("PASSWORD", pass);
                    loginEdit.apply();
                    // The event is posted before the fragment is replaced, so listeners learn of
                    // the sign-in while this screen is still attached.
                    EventBus.getDefault().post(new LogInOutEvent(true));
                    // getId() is the container this fragment sits in: the account tab, or
                    // AccountFragment's frContain after a sign out.
                    getFragmentManager().beginTransaction()
                            .replace(getId(), AccountFragment.newInstance())
                            .commit();
                } else {
                    // An error status, a null body and a body without a code all get this toast,
                    // whatever the server's reason.
                    Toast.makeText(mcContext, "Số điện thoại hoặc mật khẩu không đúng", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Reached when the request cannot complete, for example with no connection or an
                // unreadable reply. Nothing is saved in that case.
                Toast.makeText(mcContext, "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
