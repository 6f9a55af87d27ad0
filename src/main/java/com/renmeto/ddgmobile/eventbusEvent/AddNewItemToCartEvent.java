/*
 * Carries one flag, whether an item was added to the cart, as an event value; the no-argument form
 * leaves it false.
 */
package com.renmeto.ddgmobile.eventbusEvent;

public class AddNewItemToCartEvent {
    boolean added;

    public AddNewItemToCartEvent(boolean added) {
        this.added = added;
    }

    public AddNewItemToCartEvent(){}

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
