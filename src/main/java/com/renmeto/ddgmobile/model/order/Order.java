package com.renmeto.ddgmobile.model.order;

import com.google.gson.annotations.SerializedName;

/**
 * One row of order/list: the order's code, date, total and status text.
 */
public class Order{

	@SerializedName("Code")
	private String code;

	@SerializedName("Date")
	private String date;

	@SerializedName("Total")
	private int total;

	@SerializedName("Status")
	private String status;

	public String getCode(){
		return code;
	}

	public String getDate(){
		return date;
	}

	public int getTotal(){
		return total;
	}

	public String getStatus(){
		return status;
	}
}
