package com.renmeto.ddgmobile.listener.dashboard;

public interface IDashboardMenuClickListener {
    /**
     * Passes the tile's type id only, not its grid position; the meaning of each id lies with the
     * receiver.
     */
    void onClick(int type);
}
