package com.renmeto.ddgmobile.model.price;

import com.google.gson.annotations.SerializedName;

/**
 * A price level of the filter.
 */
public class Price {

	@SerializedName("ID")
	private int iD;

	@SerializedName("Name")
	private String name;

	public int getID(){
		return iD;
	}

	public String getName(){
		return name;
	}
}
