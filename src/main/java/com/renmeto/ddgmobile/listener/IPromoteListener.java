package com.renmeto.ddgmobile.listener;

public interface IPromoteListener {
    /**
     * Passes an index only; the receiver must resolve what it points to.
     */
    void onClick(int position);
}
