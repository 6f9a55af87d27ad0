/*
 * Shows one message from its arguments in a dialog without a title, stretched to the screen's
 * width, with one button that dismisses it.
 */
package com.renmeto.ddgmobile.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;

/**
 * Shows one message with a close button.
 */
public class DialogInfo extends DialogFragment {
    TextView tvContent, btnOk;

    public static DialogInfo newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        DialogInfo fragment = new DialogInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar so only the inflated layout shows.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart() has shown the dialog. Full width with a height that
        // wraps the message keeps short text from shrinking the window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info, container, false);
        tvContent = view.findViewById(R.id.tvContent);
        // The content comes from the arguments set in newInstance, so creating the dialog with a
        // direct constructor call leaves getArguments() null.
        tvContent.setText(getArguments().getString("content"));
        btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
