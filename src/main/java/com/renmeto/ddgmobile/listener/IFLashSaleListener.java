/*
 * Declares two callbacks that both receive the whole FlashSaleItem, not its position.
 */
package com.renmeto.ddgmobile.listener;

import com.renmeto.ddgmobile.model.flashsale.FlashSaleItem;

public interface IFLashSaleListener {
    void onClick(FlashSaleItem product);
    void onBuyNow(FlashSaleItem product);
}
