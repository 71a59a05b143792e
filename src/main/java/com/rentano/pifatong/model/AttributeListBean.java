/*
 * Holds one product attribute: its paid, its name and the list of ValueList entries that can be
 * chosen for it.
 */
package com.rentano.pifatong.model;

import java.util.List;

/**
 * 商品属性（如颜色、尺码）及其取值
 */
public class AttributeListBean {
	private int paid;
	private String name;
	private List<ValueList> valueList;

	public int getPaid() {
		return paid;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ValueList> getValueList() {
		return valueList;
	}

	public void setValueList(List<ValueList> valueList) {
		this.valueList = valueList;
	}
}
