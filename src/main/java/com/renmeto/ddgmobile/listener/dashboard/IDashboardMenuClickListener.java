package com.renmeto.ddgmobile.listener.dashboard;

public interface IDashboardMenuClickListener {
    /**
     * Passes the position only; the meaning of each index lies with the receiver.
     */
    void onClick(int position);
}
