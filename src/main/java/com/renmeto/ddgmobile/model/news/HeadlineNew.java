/*
 * Holder built by hand from a news item's id, title and image, with no JSON mapping and no
 * setters.
 */
package com.renmeto.ddgmobile.model.news;

/**
 * The first news item, shown large by FirstNewsViewbinder.
 */
public class HeadlineNew {
	private String iD;
	private String title;
	private String image;

	public HeadlineNew(String iD, String title, String image) {
		this.iD = iD;
		this.title = title;
		this.image = image;
	}

	/**
	 * getID keeps the capital ID that News uses.
	 */
	public String getID(){
		return iD;
	}

	public String getTitle(){
		return title;
	}

	public String getImage(){
		return image;
	}
}
