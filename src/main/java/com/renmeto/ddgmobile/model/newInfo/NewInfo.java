package com.renmeto.ddgmobile.model.newInfo;

import com.google.gson.annotations.SerializedName;

/**
 * One news article as news/getinfo returns it; Content is HTML.
 */
public class NewInfo {

	@SerializedName("Title")
	private String title;

	@SerializedName("Content")
	private String content;

	public String getTitle(){
		return title;
	}

	public String getContent(){
		return content;
	}
}
