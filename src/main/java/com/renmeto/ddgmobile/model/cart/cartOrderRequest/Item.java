/*
 * Describes one order line for Order's list, with id, name, quantity and a whole-number price.
 * Values are stored exactly as given and nothing is checked, so zero or negative quantity and
 * price pass through.
 */
package com.renmeto.ddgmobile.model.cart.cartOrderRequest;

public class Item {
    String Id;
    String Name;
    int Quantity;
    /**
     * An int, so fractional amounts cannot be held here.
     */
    int Price;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public Item() {
    }

    public Item(String id, String name, int quantity, int price) {
        Id = id;
        Name = name;
        Quantity = quantity;
        Price = price;
    }
}
