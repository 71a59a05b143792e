/*
 * Holds one SKU in the cart: the maker it belongs to, the product name, spec, image, unit price
 * and amount, plus three boolean flags.
 */
package com.rentano.pifatong.model;

/**
 * 购物车中的一个SKU
 */
public class ShoppingCarSkuBean {
	private int makerId;
	private String makerName;
	private String productName;
	private String spec;
	private String imgUrl;
	/**
	 * price is a double, unlike the String price in CommodityBean, so it can be used in arithmetic
	 * without parsing, with the usual floating-point rounding.
	 */
	private double price;
	private int amount;
	/**
	 * skuId is a String while makerId is an int.
	 */
	private String skuId;
	/**
	 * checked, allChecked and showShopName are independent plain flags: each setter changes only
	 * its own field, and this class keeps no link between them.
	 */
	private boolean checked;
	private boolean allChecked;
	private boolean showShopName;

	public int getMakerId() {
		return makerId;
	}

	public void setMakerId(int makerId) {
		this.makerId = makerId;
	}

	public String getMakerName() {
		return makerName;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isAllChecked() {
		return allChecked;
	}

	public void setAllChecked(boolean allChecked) {
		this.allChecked = allChecked;
	}

	public boolean isShowShopName() {
		return showShopName;
	}

	public void setShowShopName(boolean showShopName) {
		this.showShopName = showShopName;
	}
}
