/*
 * Plain holder of one cart line: code, name, whole-number price, quantity and image URL, all set
 * together by the constructor.
 */
package com.renmeto.ddgmobile.model.cart;

/**
 * One cart line as stored in the CART preferences.
 */
public class CartSaveLocalObject {
    String code;
    String name;
    int price;
    int quantity;
    String imageUrl;

    public CartSaveLocalObject(String code, String name, int price, int quantity, String imageUrl) {
        this.code = code;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Only quantity can change after construction; code, name, price and image stay as first
     * given.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
