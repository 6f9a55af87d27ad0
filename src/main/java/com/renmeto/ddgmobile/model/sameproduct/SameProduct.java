package com.renmeto.ddgmobile.model.sameproduct;

import com.google.gson.annotations.SerializedName;

/**
 * One variant (colour) of a product; price is per unit and fits an int, as the cart stores it.
 */
public class SameProduct{

	@SerializedName("Code")
	private String code;

	@SerializedName("Name")
	private String name;

	@SerializedName("Price")
	private int price;

	@SerializedName("ImageUrl")
	private String imageUrl;

	@SerializedName("Quantity")
	private int quantity;

	/**
	 * Set by the detail screen for the chosen variant; not part of the server's data.
	 */
	private transient boolean selected;

	public String getCode(){
		return code;
	}

	public String getName(){
		return name;
	}

	public int getPrice(){
		return price;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public int getQuantity(){
		return quantity;
	}

	public boolean isSelected(){
		return selected;
	}

	public void setSelected(boolean selected){
		this.selected = selected;
	}
}
