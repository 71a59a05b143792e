/*
 * Serializable value object for one maker: id, name, phone and info text plus a product count, all
 * read and written through plain getters and setters.
 */
package com.rentano.pifatong.model;

import java.io.Serializable;

public class MakerBean implements Serializable{

	/**
	 * A fixed serialVersionUID lets serialized instances be read back as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String makerId;
	private String makerName;
	private int productCount;
	private String makerPhone;
	private String makerInfo;

	public void setMakerId(String makerId) {
		this.makerId = makerId;
	}

	public String getMakerId() {
		return makerId;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public String getMakerName() {
		return makerName;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setMakerPhone(String makerPhone) {
		this.makerPhone = makerPhone;
	}

	public String getMakerPhone() {
		return makerPhone;
	}

	public void setMakerInfo(String makerInfo) {
		this.makerInfo = makerInfo;
	}

	public String getMakerInfo() {
		return makerInfo;
	}

}
