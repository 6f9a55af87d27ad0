/*
 * Shows a question in a dialog without a title and calls IConfirmDialogListener.onOk when the user
 * confirms. The question text travels in the arguments Bundle, while newInstance stores the
 * listener directly on the fragment.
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
import com.renmeto.ddgmobile.listener.IConfirmDialogListener;

/**
 * Asks a yes/no question. OK calls the listener and closes; cancel only closes.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * Set only by newInstance, and not part of the arguments Bundle.
     */
    IConfirmDialogListener iConfirmDialogListener;
    TextView tvContent, btnOk, btnCancel;

    public static ConfirmDialog newInstance(String content, IConfirmDialogListener iConfirmDialogListener) {
        Bundle args = new Bundle();
        args.putString("content", content);
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        fragment.iConfirmDialogListener = iConfirmDialogListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, so the inflated layout supplies all the
        // visible content.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(getArguments().getString("content"));
        btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onOk runs, so the listener's action happens while
                // this dialog is already closing.
                dismiss();
                iConfirmDialogListener.onOk();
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
}
