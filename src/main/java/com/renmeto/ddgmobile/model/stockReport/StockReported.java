package com.renmeto.ddgmobile.model.stockReport;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a day's stock report: the product id and name, the quantity reported before and the
 * quantity being reported now.
 */
public class StockReported{

	@SerializedName("OldQuantity")
	private int oldQuantity;

	@SerializedName("Quantity")
	private int quantity;

	@SerializedName("ID")
	private String id;

	@SerializedName("Name")
	private String name;

	public StockReported(int oldQuantity, int quantity, String id, String name) {
		this.oldQuantity = oldQuantity;
		this.quantity = quantity;
		this.id = id;
		this.name = name;
	}

	public int getOldQuantity(){
		return oldQuantity;
	}

	public int getQuantity(){
		return quantity;
	}

	public void setQuantity(int quantity){
		this.quantity = quantity;
	}

	public String getId(){
		return id;
	}

	public String getName(){
		return name;
	}
}
