/*
 * Gson fills only the image URL of one slide; there is nothing else to read.
 */
package com.renmeto.ddgmobile.model.slide;

import com.google.gson.annotations.SerializedName;

public class SlideModel {

	@SerializedName("ImageUrl")
	private String imageUrl;

	public String getImageUrl(){
		return imageUrl;
	}
}
