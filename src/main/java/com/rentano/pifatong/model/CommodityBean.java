/*
 * Holds one product as parsed from productList replies; CommodityListActivity passes its pid on to
 * open the detail page.
 */
package com.rentano.pifatong.model;

/**
 * 商品
 */
public class CommodityBean {
	private int pid;
	private String name;
	private String img;
	private String info;
	/**
	 * Kept as a String, so GoodsListItem_s shows it as received rather than formatting a number.
	 */
	private String price;
	private int shuCount;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getShuCount() {
		return shuCount;
	}

	public void setShuCount(int shuCount) {
		this.shuCount = shuCount;
	}
}
