package com.renmeto.ddgmobile.listener;

public interface ISameProductClickListener {
    /**
     * Reports the chosen variant's position only; no product object is passed.
     */
    void onChooseProduct(int position);
}
