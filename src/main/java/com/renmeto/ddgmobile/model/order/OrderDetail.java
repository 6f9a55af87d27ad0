package com.renmeto.ddgmobile.model.order;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an order from order/detail: the product, its quantity and unit price.
 */
public class OrderDetail{

	@SerializedName("Code")
	private String code;

	@SerializedName("Name")
	private String name;

	@SerializedName("Quantity")
	private int quantity;

	@SerializedName("Price")
	private int price;

	public String getCode(){
		return code;
	}

	public String getName(){
		return name;
	}

	public int getQuantity(){
		return quantity;
	}

	public int getPrice(){
		return price;
	}
}
