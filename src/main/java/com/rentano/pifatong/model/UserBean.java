/*
 * Data holder for the signed-in user, kept as JSON in preferences. It carries two ids, login
 * credentials, a display name, a shop name and a phone number, each with an unchecked getter and
 * setter.
 */
package com.rentano.pifatong.model;

/**
 * 用户信息，以JSON保存在偏好设置里
 */
public class UserBean {
	private String rid;
	private int uid;
	/**
	 * Login name and password start as empty strings rather than null, so a freshly built object
	 * returns "" for both until they are set.
	 */
	private String loginName = "";
	private String password = "";
	private String name;
	private String shopName;
	private String phone;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** 登录页使用的密码 */
	public String getPwd() {
		return password;
	}
}
