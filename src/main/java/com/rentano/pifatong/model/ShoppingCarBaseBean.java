/*
 * Summary data for a shopping cart: an item total and a total fee, plus receiver name, phone,
 * detailed address and the uaid number, held in mutable fields with plain accessors.
 */
package com.rentano.pifatong.model;

public class ShoppingCarBaseBean {
	private int total;
	/**
	 * totalFee is a double, so sums of prices can carry binary rounding and should be formatted
	 * before being shown as money.
	 */
	private double totalFee;
	private String receiver;
	private String phone;
	private String detailAddr;
	private int uaid;

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}

	public String getDetailAddr() {
		return detailAddr;
	}

	public void setUaid(int uaid) {
		this.uaid = uaid;
	}

	public int getUaid() {
		return uaid;
	}

}
