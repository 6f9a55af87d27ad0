/*
 * Read-only record of eight strings, each filled by Gson from the key written in its annotation;
 * the Java names follow those keys in camel case.
 */
package com.renmeto.ddgmobile.model.warrantyCheck;

import com.google.gson.annotations.SerializedName;

/**
 * One warranty record of product/baohanh, as WarrantyAdapter shows it.
 */
public class Warranty{

	/**
	 * Every value stays the server's text, unparsed; a key that a record lacks leaves its field
	 * null.
	 */
	@SerializedName("NgayNhan")
	private String ngayNhan;

	@SerializedName("NgayTra")
	private String ngayTra;

	@SerializedName("Ten")
	private String ten;

	@SerializedName("Imei")
	private String imei;

	@SerializedName("TinhTrang")
	private String tinhTrang;

	@SerializedName("LoiBaoHanh")
	private String loiBaoHanh;

	@SerializedName("PhuKien")
	private String phuKien;

	@SerializedName("GhiChu")
	private String ghiChu;

	public String getNgayNhan(){
		return ngayNhan;
	}

	public String getNgayTra(){
		return ngayTra;
	}

	public String getTen(){
		return ten;
	}

	public String getImei(){
		return imei;
	}

	public String getTinhTrang(){
		return tinhTrang;
	}

	public String getLoiBaoHanh(){
		return loiBaoHanh;
	}

	public String getPhuKien(){
		return phuKien;
	}

	public String getGhiChu(){
		return ghiChu;
	}
}
