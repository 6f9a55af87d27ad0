/*
 * Declares one callback that passes the chosen price level as a string.
 */
package com.renmeto.ddgmobile.listener.filter;

public interface IPriceLevelClick {
    void onClick(String priceLevel);
}
