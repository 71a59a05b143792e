/*
 * Holds one row of the seller's order list. All four fields (buyer name, fee, creation time and
 * state) are strings and are kept exactly as received.
 */
package com.rentano.pifatong.model;

/**
 * 卖家订单列表的一行
 */
public class OrderBean_s {
	private String buyerName;
	private String fee;
	private String createTime;
	private String state;

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
