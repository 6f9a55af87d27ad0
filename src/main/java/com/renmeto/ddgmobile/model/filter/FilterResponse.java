/*
 * Maps one product entry of a filter result out of JSON, binding each capitalized key to a field
 * through Gson's SerializedName. Warranty, Quantity, ID and Price are ints; Code, Name, Unit and
 * ImageUrl are strings; the other eight fields are typed Object, so their runtime type follows the
 * JSON value. Getters and setters only pass values through, and toString lists every field in
 * single quotes.
 */
package com.renmeto.ddgmobile.model.filter;

import com.google.gson.annotations.SerializedName;

public class FilterResponse{

	/**
	 * Typed Object, so Gson picks the Java type from the JSON: a string stays a String, a number
	 * becomes a Double, an object becomes a map and null stays null, and callers must check the
	 * type before casting.
	 */
	@SerializedName("Code1")
	private Object code1;

	@SerializedName("Warranty")
	private int warranty;

	@SerializedName("Description")
	private Object description;

	@SerializedName("Color")
	private Object color;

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
	private Object brandCode;

	@SerializedName("Unit")
	private String unit;

	@SerializedName("Promotion")
	private Object promotion;

	@SerializedName("Code")
	private String code;

	@SerializedName("Name")
	private String name;

	@SerializedName("BrandName")
	private Object brandName;

	@SerializedName("Accessory")
	private Object accessory;

	/**
	 * An int, so a JSON price with a fraction such as 10.5 fails to parse, while a missing Price
	 * key leaves 0.
	 */
	@SerializedName("Price")
	private int price;

	@SerializedName("Summary")
	private Object summary;

	public void setCode1(Object code1){
		this.code1 = code1;
	}

	/**
	 * Returns the raw Object; a JSON number here arrives as a Double, not an Integer.
	 */
	public Object getCode1(){
		return code1;
	}

	public void setWarranty(int warranty){
		this.warranty = warranty;
	}

	public int getWarranty(){
		return warranty;
	}

	public void setDescription(Object description){
		this.description = description;
	}

	public Object getDescription(){
		return description;
	}

	public void setColor(Object color){
		this.color = color;
	}

	public Object getColor(){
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

	public void setBrandCode(Object brandCode){
		this.brandCode = brandCode;
	}

	public Object getBrandCode(){
		return brandCode;
	}

	public void setUnit(String unit){
		this.unit = unit;
	}

	public String getUnit(){
		return unit;
	}

	public void setPromotion(Object promotion){
		this.promotion = promotion;
	}

	public Object getPromotion(){
		return promotion;
	}

	public void setCode(String code){
		this.code = code;
	}

	public String getCode(){
		return code;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setBrandName(Object brandName){
		this.brandName = brandName;
	}

	public Object getBrandName(){
		return brandName;
	}

	public void setAccessory(Object accessory){
		this.accessory = accessory;
	}

	public Object getAccessory(){
		return accessory;
	}

	public void setPrice(int price){
		this.price = price;
	}

	public int getPrice(){
		return price;
	}

	public void setSummary(Object summary){
		this.summary = summary;
	}

	public Object getSummary(){
		return summary;
	}

	public void setID(int iD){
		this.iD = iD;
	}

	public int getID(){
		return iD;
	}

	/**
	 * A number held in an Object field prints as a Double, so a Color of 5 shows as color = '5.0',
	 * and a null prints as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"FilterResponse{" + 
			"code1 = '" + code1 + '\'' + 
			",warranty = '" + warranty + '\'' + 
			",description = '" + description + '\'' + 
			",color = '" + color + '\'' + 
			",quantity = '" + quantity + '\'' + 
			",imageUrl = '" + imageUrl + '\'' + 
			",brandCode = '" + brandCode + '\'' + 
			",unit = '" + unit + '\'' + 
			",promotion = '" + promotion + '\'' + 
			",code = '" + code + '\'' + 
			",name = '" + name + '\'' + 
			",brandName = '" + brandName + '\'' + 
			",accessory = '" + accessory + '\'' + 
			",price = '" + price + '\'' + 
			",summary = '" + summary + '\'' + 
			",iD = '" + iD + '\'' + 
			"}";
		}
}
