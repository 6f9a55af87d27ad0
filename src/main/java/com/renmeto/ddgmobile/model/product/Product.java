/*
 * Read-only record filled by Gson. Unlike the cart and variant classes, price is a double here, so
 * it keeps any fraction the server sends.
 */
package com.renmeto.ddgmobile.model.product;

import com.google.gson.annotations.SerializedName;

/**
 * One product line of the product lists; Gson fills it from the SerializedName keys.
 */
public class Product {

	@SerializedName("Code")
	private String code;

	/**
	 * Code1 is mapped apart from Code; both come straight from the server.
	 */
	@SerializedName("Code1")
	private String code1;

	@SerializedName("Name")
	private String name;

	@SerializedName("ImageUrl")
	private String imageUrl;

	@SerializedName("Price")
	private double price;

	@SerializedName("Quantity")
	private int quantity;

	public String getCode(){
		return code;
	}

	public String getCode1(){
		return code1;
	}

	public String getName(){
		return name;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public double getPrice(){
		return price;
	}

	public int getQuantity(){
		return quantity;
	}
}
