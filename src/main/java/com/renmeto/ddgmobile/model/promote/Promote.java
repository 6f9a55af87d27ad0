package com.renmeto.ddgmobile.model.promote;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion of promo/getall and promo/get. The image is not sent by the server: PromoteActivity
 * sets the drawable id for the type.
 */
public class Promote{

	@SerializedName("Type")
	private int type;

	@SerializedName("Status")
	private boolean status;

	@SerializedName("Content")
	private String content;

	private transient int imageLink;

	public int getType(){
		return type;
	}

	public boolean isStatus(){
		return status;
	}

	public String getContent(){
		return content;
	}

	public void setImageLink(int imageLink){
		this.imageLink = imageLink;
	}

	public int getImageLink(){
		return imageLink;
	}
}
