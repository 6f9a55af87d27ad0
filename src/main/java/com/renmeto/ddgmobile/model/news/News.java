/*
 * Gson maps each JSON key to the field in its annotation; the fields have only getters.
 */
package com.renmeto.ddgmobile.model.news;

import com.google.gson.annotations.SerializedName;

/**
 * One row of news/list.
 */
public class News {

	@SerializedName("ID")
	private String iD;

	@SerializedName("Title")
	private String title;

	@SerializedName("Image")
	private String image;

	/**
	 * Date stays the server's text; nothing here parses it.
	 */
	@SerializedName("Date")
	private String date;

	public String getID(){
		return iD;
	}

	public String getTitle(){
		return title;
	}

	public String getImage(){
		return image;
	}

	public String getDate(){
		return date;
	}
}
