/*
 * Holds one order: its opdid, a name, a status code with a separate description, the creation
 * time, the total fee and a phone.
 */
package com.rentano.pifatong.model;

/**
 * 订单
 */
public class OrderBean {
	private int opdid;
	private String name;
	/**
	 * The int status and the text statusDesc are stored as separate fields, and nothing in this
	 * class keeps them in step.
	 */
	private int status;
	private String statusDesc;
	/**
	 * crtTime and totalFee are Strings, so no date or amount parsing happens in this class.
	 */
	private String crtTime;
	private String totalFee;
	private String phone;

	public int getOpdid() {
		return opdid;
	}

	public void setOpdid(int opdid) {
		this.opdid = opdid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getCrtTime() {
		return crtTime;
	}

	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
