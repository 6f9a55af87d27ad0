/*
 * Has no fields, so an instance conveys nothing beyond its type.
 */
package com.renmeto.ddgmobile.eventbusEvent;

public class OrderFlashsaleSuccess {
    public OrderFlashsaleSuccess() {
    }
}
