package com.renmeto.ddgmobile.model.price;

/**
 * Header row above the price levels.
 */
public class PriceTitle {
    String title;

    public PriceTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
