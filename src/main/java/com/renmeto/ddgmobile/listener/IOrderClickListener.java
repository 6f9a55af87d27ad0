/*
 * Declares one callback that passes an order code string, not a row position.
 */
package com.renmeto.ddgmobile.listener;

public interface IOrderClickListener {

    void onClick(String orderCode);
}
