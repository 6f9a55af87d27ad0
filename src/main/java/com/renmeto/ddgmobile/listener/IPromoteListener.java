package com.renmeto.ddgmobile.listener;

public interface IPromoteListener {
    /**
     * Passes the promotion's type code only, not its row position.
     */
    void onClick(int type);
}
