/*
 * Gson fills the five private fields by reflection from the keys in the annotations. Only getters
 * are exposed, so the object is read-only once parsed.
 */
package com.renmeto.ddgmobile.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user as user/login returns it; stored as JSON under USER/USER.
 */
public class LoginResponse implements Serializable {

	@SerializedName("Code")
	private String code;

	@SerializedName("Name")
	private String name;

	@SerializedName("Address")
	private String address;

	@SerializedName("Phone")
	private String phone;

	/**
	 * Parsed as an int, so a missing Level key leaves 0.
	 */
	@SerializedName("Level")
	private int level;

	public String getCode(){
		return code;
	}

	public String getName(){
		return name;
	}

	public String getAddress(){
		return address;
	}

	public String getPhone(){
		return phone;
	}

	public int getLevel(){
		return level;
	}
}
