package com.renmeto.ddgmobile.listener;

public interface StockReportedItemQuantityChangeListener {
    /**
     * Passes the newly entered quantity and the position of its row.
     */
    void onQuantityChange(int quantity, int position);
}
