/*
 * Maps one flash sale product from JSON through Gson's SerializedName keys, and is the type that
 * IFLashSaleListener's callbacks receive. Unlike the filter result, every text field is typed
 * String, and sold quantity, listed price and discount are added as ints. Accessors only pass
 * values through, and nothing here derives one price from another. toString prints all nineteen
 * fields in single quotes.
 */
package com.renmeto.ddgmobile.model.flashsale;

import com.google.gson.annotations.SerializedName;

public class FlashSaleItem{

	/**
	 * Typed String, so Gson reads a JSON string here as is and a JSON number as its text, for
	 * example 123 becomes "123".
	 */
	@SerializedName("Code1")
	private String code1;

	@SerializedName("Warranty")
	private int warranty;

	@SerializedName("Description")
	private String description;

	/**
	 * This int stays 0 when the key is missing; it is separate from Quantity, and nothing here
	 * relates the two.
	 */
	@SerializedName("SoldQuantity")
	private int soldQuantity;

	@SerializedName("Color")
	private String color;

	@SerializedName("Quantity")
	private int quantity;

	/**
	 * Bound to the key ID; its accessors are named setID and getID.
	 */
	@SerializedName("ID")
	private int iD;

	@SerializedName("ImageUrl")
	private String imageUrl;

	@SerializedName("BrandCode")
	private String brandCode;

	@SerializedName("Unit")
	private String unit;

	@SerializedName("Promotion")
	private String promotion;

	@SerializedName("Code")
	private String code;

	/**
	 * Held next to Price and DisCount as independent ints; no method computes one from the others,
	 * so each stays as received unless a setter changes it.
	 */
	@SerializedName("ListedPrice")
	private int listedPrice;

	@SerializedName("Name")
	private String name;

	@SerializedName("BrandName")
	private String brandName;

	@SerializedName("Accessory")
	private String accessory;

	@SerializedName("Price")
	private int price;

	@SerializedName("Summary")
	private String summary;

	/**
	 * The key is DisCount with a capital C; Gson matches keys case-sensitively, so a response that
	 * spells it Discount would leave this at 0.
	 */
	@SerializedName("DisCount")
	private int disCount;

	public void setCode1(String code1){
		this.code1 = code1;
	}

	public String getCode1(){
		return code1;
	}

	public void setWarranty(int warranty){
		this.warranty = warranty;
	}

	public int getWarranty(){
		return warranty;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setSoldQuantity(int soldQuantity){
		this.soldQuantity = soldQuantity;
	}

	public int getSoldQuantity(){
		return soldQuantity;
	}

	public void setColor(String color){
		this.color = color;
	}

	public String getColor(){
		return color;
	}

	public void setQuantity(int quantity){
		this.quantity = quantity;
	}

	public int getQuantity(){
		return quantity;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public void setBrandCode(String brandCode){
		this.brandCode = brandCode;
	}

	public String getBrandCode(){
		return brandCode;
	}

	public void setUnit(String unit){
		this.unit = unit;
	}

	public String getUnit(){
		return unit;
	}

	public void setPromotion(String promotion){
		this.promotion = promotion;
	}

	public String getPromotion(){
		return promotion;
	}

	public void setCode(String code){
		this.code = code;
	}

	public String getCode(){
		return code;
	}

	public void setListedPrice(int listedPrice){
		this.listedPrice = listedPrice;
	}

	public int getListedPrice(){
		return listedPrice;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setBrandName(String brandName){
		this.brandName = brandName;
	}

	public String getBrandName(){
		return brandName;
	}

	public void setAccessory(String accessory){
		this.accessory = accessory;
	}

	public String getAccessory(){
		return accessory;
	}

	public void setPrice(int price){
		this.price = price;
	}

	public int getPrice(){
		return price;
	}

	public void setSummary(String summary){
		this.summary = summary;
	}

	public String getSummary(){
		return summary;
	}

	public void setID(int iD){
		this.iD = iD;
	}

	public int getID(){
		return iD;
	}

	public void setDisCount(int disCount){
		this.disCount = disCount;
	}

	public int getDisCount(){
		return disCount;
	}

	/**
	 * Prints iD and disCount last rather than in field order; a null string field prints as
	 * 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"FlashSaleItem{" + 
			"code1 = '" + code1 + '\'' + 
			",warranty = '" + warranty + '\'' + 
			",description = '" + description + '\'' + 
			",soldQuantity = '" + soldQuantity + '\'' + 
			",color = '" + color + '\'' + 
			",quantity = '" + quantity + '\'' + 
			",imageUrl = '" + imageUrl + '\'' + 
			",brandCode = '" + brandCode + '\'' + 
			",unit = '" + unit + '\'' + 
			",promotion = '" + promotion + '\'' + 
			",code = '" + code + '\'' + 
			",listedPrice = '" + listedPrice + '\'' + 
			",name = '" + name + '\'' + 
			",brandName = '" + brandName + '\'' + 
			",accessory = '" + accessory + '\'' + 
			",price = '" + price + '\'' + 
			",summary = '" + summary + '\'' + 
			",iD = '" + iD + '\'' + 
			",disCount = '" + disCount + '\'' + 
			"}";
		}
}
