/*
 * Read-only record of a support contact's five strings, filled by Gson from the capitalised keys
 * in the annotations.
 */
package com.renmeto.ddgmobile.model.support;

import com.google.gson.annotations.SerializedName;

/**
 * A support contact as the server lists it.
 */
public class Support {

	@SerializedName("Name")
	private String name;

	@SerializedName("Description")
	private String description;

	@SerializedName("Phone")
	private String phone;

	@SerializedName("Email")
	private String email;

	/**
	 * Image is a string as sent; an absent key leaves any of these fields null.
	 */
	@SerializedName("Image")
	private String image;

	public String getName(){
		return name;
	}

	public String getDescription(){
		return description;
	}

	public String getPhone(){
		return phone;
	}

	public String getEmail(){
		return email;
	}

	public String getImage(){
		return image;
	}
}
