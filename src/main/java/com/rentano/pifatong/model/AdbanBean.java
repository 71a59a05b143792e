/*
 * Holds the image URL of one home-page ad.
 */
package com.rentano.pifatong.model;

/**
 * 首页广告
 */
public class AdbanBean {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
