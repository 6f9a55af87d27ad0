package com.renmeto.ddgmobile.model.price;

import java.util.List;

/**
 * All price levels as one row of the filter list.
 */
public class PriceList {
    List<Price> listPrice;

    public PriceList(List<Price> listPrice) {
        this.listPrice = listPrice;
    }

    public List<Price> getListPrice() {
        return listPrice;
    }
}
