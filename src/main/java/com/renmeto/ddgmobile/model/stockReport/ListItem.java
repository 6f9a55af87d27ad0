package com.renmeto.ddgmobile.model.stockReport;

import com.google.gson.annotations.SerializedName;

/**
 * One product line of the stock report sent to inventory/.
 */
public class ListItem{

	@SerializedName("Quantity")
	private int quantity;

	@SerializedName("ID")
	private String id;

	@SerializedName("Name")
	private String name;

	public ListItem(int quantity, String id, String name) {
		this.quantity = quantity;
		this.id = id;
		this.name = name;
	}
}
