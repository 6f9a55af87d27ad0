/*
 * Wraps a list of FlashSaleItem; the constructor and the setter keep the given reference without
 * copying, and the only constructor takes that list.
 */
package com.renmeto.ddgmobile.model.flashsale;

import java.util.List;

public class ListFlashSale {
    List<FlashSaleItem> listFlashSale;

    public List<FlashSaleItem> getListFlashSale() {
        return listFlashSale;
    }

    public void setListFlashSale(List<FlashSaleItem> listFlashSale) {
        this.listFlashSale = listFlashSale;
    }

    public ListFlashSale(List<FlashSaleItem> listFlashSale) {
        this.listFlashSale = listFlashSale;
    }
}
