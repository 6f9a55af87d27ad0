package com.renmeto.ddgmobile.listener;

public interface StockReportedItemQuantityChangeListener {
    /**
     * Passes both old and new quantities so receivers can compute the difference.
     */
    void onQuantityChange(int previousQuantity, int updatedQuantity);
}
