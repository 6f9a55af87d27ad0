package com.renmeto.ddgmobile.listener;

import android.widget.RelativeLayout;

public interface INextpageListener {

    /**
     * Hands over the page to load and the row's layout, so the receiver can change it.
     */
    void onNexpage(int pageCurrent, RelativeLayout rlLoading);
}
