/*
 * Lets a user change a password by sending a phone number, the old password and the new password
 * to the server. The button checks the three trimmed fields and shows a toast for the first empty
 * one; changePass runs only when all are filled. A reply of "1" shows success and closes the
 * screen, while any other successful reply is shown as the message.
 */
package com.renmeto.ddgmobile.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renmeto.ddgmobile.LoadingDialogFragment;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.network.CommonService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassActivity extends AppCompatActivity {
    ImageView imgBack;
    EditText edtUser;
    EditText edtNewPass;
    EditText edtOldPass;
    Button btnChange;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        getSupportActionBar().hide();
        initView();
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edtUser = findViewById(R.id.edtUser);
        edtNewPass = findViewById(R.id.edtNewPass);
        edtOldPass = findViewById(R.id.edtOldPass);
        btnChange = findViewById(R.id.btnChangePass);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run phone first, then old password, then new password, so only one error
                // toast appears per tap.
                if(edtUser.getText().toString().trim().length() > 0){
                    if(edtOldPass.getText().toString().trim().length() > 0){
                        if(edtNewPass.getText().toString().trim().length() > 0){
                            changePass();
                        }else {
                            Toast.makeText(ChangePassActivity.this, "Mật khẩu mới không được để trống", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ChangePassActivity.this, "Mật khẩu cũ không được để trống", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ChangePassActivity.this, "Số điện thoại không được để trống", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the loading dialog and sends the trimmed values, closing the dialog on any reply or
     * failure before reacting to it.
     */
    private void changePass() {
        LoadingDialogFragment.show(getSupportFragmentManager());
        CommonService.getApiService().changePassword(edtUser.getText().toString().trim(),edtOldPass.getText().toString().trim(),edtNewPass.getText().toString().trim()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                // An unsuccessful HTTP status only closes the loading dialog and leaves the screen
                // as it is, with no message.
                if(response.isSuccessful()){
                    if(response.body().equals("1")) {
                        Toast.makeText(ChangePassActivity.this, "Đổi mật khẩu thành công", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else
                        Toast.makeText(ChangePassActivity.this, response.body(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LoadingDialogFragment.dismiss(getSupportFragmentManager());
                // Network or parse failures get a generic retry toast and keep the form filled for
                // another try.
                Toast.makeText(ChangePassActivity.this, "Có lỗi xảy ra, vui lòng thử lại.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
