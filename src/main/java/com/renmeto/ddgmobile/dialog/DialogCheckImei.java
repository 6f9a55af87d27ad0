/*
 * Lets the user type an IMEI, asks the server about it through CommonService and writes the text
 * that comes back into the result view. The title comes from the arguments set by newInstance.
 * check() validates the input, clears the old result and sends one asynchronous request for each
 * tap.
 */
package com.renmeto.ddgmobile.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.network.CommonService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for an IMEI and shows what product/imei answers for it.
 */
public class DialogCheckImei extends DialogFragment {
    TextView tvTitle;
    TextView tvResult;
    EditText edtImei;
    Button btnCheck;

    public static DialogCheckImei newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        DialogCheckImei fragment = new DialogCheckImei();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_check_imei, container, false);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvResult = view.findViewById(R.id.tvResult);
        edtImei = view.findViewById(R.id.edtImei);
        btnCheck = view.findViewById(R.id.btnCheck);
        // Reads the title that newInstance put into the arguments. The fragment has to be created
        // through newInstance for getArguments() to return a Bundle.
        tvTitle.setText(getArguments().getString("title"));
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
        return view;
    }

    private void check() {
        // Surrounding spaces are trimmed, so input made only of spaces counts as empty and is
        // never sent.
        String imei = edtImei.getText().toString().trim();
        if (imei.length() == 0) {
            Toast.makeText(getActivity(), "Imei không được để trống.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the previous answer so an old result is not shown while a new request is pending
        // or after it fails.
        tvResult.setText("");
        CommonService.getApiService().imeiCheck(imei).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is shown as it comes. An error status or a null body only shows a toast
                // and leaves the result blank.
                if (response.isSuccessful() && response.body() != null) {
                    tvResult.setText(response.body());
                } else {
                    Toast.makeText(getActivity(), "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure gets the same toast as a bad reply.
                Toast.makeText(getActivity(), "Có lỗi xảy ra, vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
