package com.renmeto.ddgmobile.listener;

import android.widget.RelativeLayout;

public interface INextpageListener {

    /**
     * Hands over the button itself, so the receiver can change it.
     */
    void onNexpage(int count, RelativeLayout btResetFilter);
}
