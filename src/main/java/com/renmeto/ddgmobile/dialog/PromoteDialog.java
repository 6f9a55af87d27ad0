/*
 * Shows HTML text, converted with Html.fromHtml, in a full-screen dialog without a title bar,
 * optionally headed by a title. Both strings travel in the arguments Bundle, which the system
 * keeps when it recreates the fragment.
 */
package com.renmeto.ddgmobile.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;

/**
 * Shows HTML content (a promotion or a guide) as formatted text, under a title when one is given.
 */
public class PromoteDialog extends DialogFragment {
    TextView tvTitle, tvContent, btnClose;

    public static PromoteDialog newInstance(String content) {
        // Passes a null title, which onCreateView turns into a hidden title view.
        return newInstance(content, null);
    }

    public static PromoteDialog newInstance(String content, String title) {
        Bundle args = new Bundle();
        args.putString("content", content);
        // A null title is stored as null, which lets onCreateView tell a missing title from one
        // that was given.
        args.putString("title", title);
        PromoteDialog fragment = new PromoteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * Long content would otherwise squeeze the window to its narrowest width.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promote, container, false);
        tvTitle = view.findViewById(R.id.tvTitle);
        String title = getArguments().getString("title");
        // Without a title only the content shows.
        if (title != null) {
            tvTitle.setText(title);
        } else {
            // GONE is used rather than INVISIBLE so the missing title takes up no space.
            tvTitle.setVisibility(View.GONE);
        }
        tvContent = view.findViewById(R.id.tvContent);
        // HTML tags in the content become styled text instead of showing up as markup.
        tvContent.setText(Html.fromHtml(getArguments().getString("content")));
        btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
