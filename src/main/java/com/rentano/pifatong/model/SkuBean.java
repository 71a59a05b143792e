/*
 * Plain data holder for one SKU: an id, an attribute code, a price kept as text rather than a
 * number, and an integer amount, each read and written through a getter and setter with no checks.
 */
package com.rentano.pifatong.model;

/**
 * 商品SKU
 */
public class SkuBean {
	private String skuId;
	private String attributeCode;
	private String price;
	private int amount;

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getAttributeCode() {
		return attributeCode;
	}

	public void setAttributeCode(String attributeCode) {
		this.attributeCode = attributeCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
