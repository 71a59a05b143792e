package com.rentano.pifatong.model;

/**
 * 卖家订单列表的一行
 */
public class OrderBean_s {
	private String buyerName;
	private String fee;
	private String createTime;
	private String state;

	public OrderBean_s(String buyerName, String fee, String createTime, String state) {
		this.buyerName = buyerName;
		this.fee = fee;
		this.createTime = createTime;
		this.state = state;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getFee() {
		return fee;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getState() {
		return state;
	}
}
