/*
 * Read-only record of nine fields that Gson fills from the annotated keys. There are no setters,
 * so the screen only reads it once parsed.
 */
package com.renmeto.ddgmobile.model.productDetail;

import com.google.gson.annotations.SerializedName;

/**
 * One product as the detail screen shows it; a warranty of 0 means none.
 */
public class ProductDetail{

	@SerializedName("Code")
	private String code;

	@SerializedName("BrandCode")
	private String brandCode;

	@SerializedName("Name")
	private String name;

	@SerializedName("ImageUrl")
	private String imageUrl;

	@SerializedName("Price")
	private double price;

	@SerializedName("Summary")
	private String summary;

	@SerializedName("Description")
	private String description;

	/**
	 * Warranty is an int, so a missing key reads as 0, the same as none.
	 */
	@SerializedName("Warranty")
	private int warranty;

	/**
	 * Promotion, Summary and Description arrive as plain strings and stay null when absent.
	 */
	@SerializedName("Promotion")
	private String promotion;

	public String getCode(){
		return code;
	}

	public String getBrandCode(){
		return brandCode;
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

	public String getSummary(){
		return summary;
	}

	public String getDescription(){
		return description;
	}

	public int getWarranty(){
		return warranty;
	}

	public String getPromotion(){
		return promotion;
	}
}
