/*
 * Carries the cart's new total quantity; AccountFragment's subscriber writes it straight onto the
 * cart tile. The no-argument form leaves it 0.
 */
package com.renmeto.ddgmobile.eventbusEvent;

public class ChangeCartQuantityEvent {
    int quantity;

    public ChangeCartQuantityEvent(int quantity) {
        this.quantity = quantity;
    }

    public ChangeCartQuantityEvent() {
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
