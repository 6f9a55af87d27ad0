/*
 * Holds a list of CartSaveLocalObject entries as one object; the list-taking constructor and the
 * setter keep the caller's reference, while the no-arg constructor leaves it null.
 */
package com.renmeto.ddgmobile.model.cart;

import java.util.List;

public class CartListLocalObject {
    List<CartSaveLocalObject> listItem;

    public List<CartSaveLocalObject> getListItem() {
        return listItem;
    }

    public void setListItem(List<CartSaveLocalObject> listItem) {
        this.listItem = listItem;
    }

    public CartListLocalObject(List<CartSaveLocalObject> listItem) {
        this.listItem = listItem;
    }

    public CartListLocalObject() {
    }
}
