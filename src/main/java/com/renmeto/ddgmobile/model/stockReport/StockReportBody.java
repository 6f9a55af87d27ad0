package com.renmeto.ddgmobile.model.stockReport;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body posted to inventory/: the user's code, the day (dd-MM-yyyy) and its lines.
 */
public class StockReportBody{

	@SerializedName("Code")
	private String code;

	@SerializedName("Date")
	private String date;

	@SerializedName("List")
	private List<ListItem> list;

	public void setCode(String code){
		this.code = code;
	}

	public void setDate(String date){
		this.date = date;
	}

	public void setList(List<ListItem> list){
		this.list = list;
	}
}
