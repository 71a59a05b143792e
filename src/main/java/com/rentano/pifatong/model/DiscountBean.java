/*
 * Plain data holder for one discount entry: a numeric id and business type, an int threshold, an
 * amount and a rule value kept as text, plus a description and an image address. Each field has a
 * getter and setter pair with no validation.
 */
package com.rentano.pifatong.model;

public class DiscountBean {
	private int bizType; // 优惠业务类型
	private int daid; // 优惠id
	private String description;// 优惠描述
	/**
	 * The amount is a String while the threshold is an int, so any comparison between them needs
	 * discountFee parsed first.
	 */
	private String discountFee;// 优惠金额
	private int discountLimit; // 优惠金额门槛
	private String image; // 图片地址
	private String ruleValue; // 优惠值

	public String getDiscountFee() {
		return discountFee;
	}

	public void setDiscountFee(String discountFee) {
		this.discountFee = discountFee;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDaid(int daid) {
		this.daid = daid;
	}

	public int getDaid() {
		return daid;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	public int getBizType() {
		return bizType;
	}

	public void setDiscountLimit(int discountLimit) {
		this.discountLimit = discountLimit;
	}

	public int getDiscountLimit() {
		return discountLimit;
	}

	public void setRuleValue(String ruleValue) {
		this.ruleValue = ruleValue;
	}

	public String getRuleValue() {
		return ruleValue;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
