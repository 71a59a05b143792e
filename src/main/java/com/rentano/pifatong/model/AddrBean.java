/*
 * Plain holder for one delivery address as parsed from the addrList reply; uaid identifies it in
 * the default, edit and delete requests.
 */
package com.rentano.pifatong.model;

/**
 * 收货地址
 */
public class AddrBean {
	private int uaid;
	private String receiver;
	private String phone;
	private String address;
	/**
	 * AddrListActivity treats 0 here as the default address and pre-selects the last row that has
	 * it.
	 */
	private int isDefault;

	public int getUaid() {
		return uaid;
	}

	public void setUaid(int uaid) {
		this.uaid = uaid;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
