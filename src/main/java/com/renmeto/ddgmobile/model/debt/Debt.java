/*
 * Maps one debt record from JSON onto private fields through Gson's SerializedName keys, with
 * plain getters and setters. Amounts are ints and Date is kept as the raw string, unparsed.
 * toString prints each field in single quotes, so a money of 500 shows as money = '500'.
 */
package com.renmeto.ddgmobile.model.debt;

import com.google.gson.annotations.SerializedName;

public class Debt{

	/**
	 * Gson fills this int from a JSON number; a key missing from the JSON leaves it at 0, and a
	 * fractional value such as 12.5 fails to parse.
	 */
	@SerializedName("Money")
	private int money;

	@SerializedName("STT")
	private int sTT;

	@SerializedName("Payment")
	private int payment;

	@SerializedName("Debt2")
	private int debt2;

	@SerializedName("Debt1")
	private int debt1;

	@SerializedName("Code")
	private String code;

	/**
	 * Kept as text; no date format is assumed or checked here.
	 */
	@SerializedName("Date")
	private String date;

	public void setMoney(int money){
		this.money = money;
	}

	public int getMoney(){
		return money;
	}

	public void setSTT(int sTT){
		this.sTT = sTT;
	}

	public int getSTT(){
		return sTT;
	}

	public void setPayment(int payment){
		this.payment = payment;
	}

	public int getPayment(){
		return payment;
	}

	public void setDebt2(int debt2){
		this.debt2 = debt2;
	}

	public int getDebt2(){
		return debt2;
	}

	public void setDebt1(int debt1){
		this.debt1 = debt1;
	}

	public int getDebt1(){
		return debt1;
	}

	public void setCode(String code){
		this.code = code;
	}

	public String getCode(){
		return code;
	}

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	@Override
 	public String toString(){
		return 
			"Debt{" + 
			"money = '" + money + '\'' + 
			",sTT = '" + sTT + '\'' + 
			",payment = '" + payment + '\'' + 
			",debt2 = '" + debt2 + '\'' + 
			",debt1 = '" + debt1 + '\'' + 
			",code = '" + code + '\'' + 
			",date = '" + date + '\'' + 
			"}";
		}
}
