/*
 * Forms the outer layer of an order request: Body holds one Order, which in turn holds customer
 * fields and a list of Item lines. The no-arg constructor leaves Order null.
 */
package com.renmeto.ddgmobile.model.cart.cartOrderRequest;

public class Body {
    com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order Order;

    public Body(com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order order) {
        Order = order;
    }

    public Body() {
    }

    public com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order getOrder() {
        return Order;
    }

    public void setOrder(com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order order) {
        Order = order;
    }
}
