package com.renmeto.ddgmobile.model.categoryProduct;

import com.google.gson.annotations.SerializedName;

/**
 * A related product of the same brand, listed under a product's detail.
 */
public class CategoryProduct{

	@SerializedName("Code")
	private String code;

	@SerializedName("Name")
	private String name;

	@SerializedName("ImageUrl")
	private String imageUrl;

	@SerializedName("Price")
	private int price;

	public String getCode(){
		return code;
	}

	public String getName(){
		return name;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public int getPrice(){
		return price;
	}
}
