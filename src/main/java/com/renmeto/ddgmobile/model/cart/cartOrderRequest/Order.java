/*
 * Carries an order's code and customer contact details together with its Item lines, and sits
 * inside Body. Fields are plain values set through the full constructor or the setters, with no
 * checks on their content.
 */
package com.renmeto.ddgmobile.model.cart.cartOrderRequest;

import java.util.List;

public class Order {
    String Code;
    String Name;
    String Address;
    String Phone;
    String Email;
    /**
     * The order lines; the constructor and setList store the caller's list reference, so later
     * changes to that list show up here.
     */
    List<Item> List;

    public Order(String code, String name, String address, String phone, String email, List<com.renmeto.ddgmobile.model.cart.cartOrderRequest.Item> list) {
        Code = code;
        Name = name;
        Address = address;
        Phone = phone;
        Email = email;
        List = list;
    }

    public void setList(List<com.renmeto.ddgmobile.model.cart.cartOrderRequest.Item> list) {
        List = list;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public Order() {
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
