package com.renmeto.ddgmobile.listener;

public interface ISameProductClickListener {
    /**
     * Reports a count only; no product object is passed.
     */
    void onChooseProduct(int childCount);
}
