package com.renmeto.ddgmobile.model.brand;

import com.google.gson.annotations.SerializedName;

/**
 * A brand of the filter; select is only the user's pick on the filter screen.
 */
public class Brand {

	@SerializedName("Code")
	private String code;

	@SerializedName("Name")
	private String name;

	private boolean select;

	public String getCode(){
		return code;
	}

	public String getName(){
		return name;
	}

	public boolean isSelect(){
		return select;
	}

	public void setSelect(boolean select){
		this.select = select;
	}
}
