package com.renmeto.ddgmobile.model.agencyReport;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the agency price list (product/pricelist): the product and its price at the
 * requested level.
 */
public class AgencyReport{

	@SerializedName("Code")
	private String code;

	@SerializedName("Name")
	private String name;

	@SerializedName("Price")
	private int price;

	public String getCode(){
		return code;
	}

	public String getName(){
		return name;
	}

	public int getPrice(){
		return price;
	}
}
