/*
 * One selectable entry: its text value, a numeric pavid, a composeId string and a checked flag
 * toggled through setChecked, all kept as plain mutable fields.
 */
package com.rentano.pifatong.model;

public class ValueList {
	private String composeId;
	private boolean checked;
	private int pavid;
	private String value;

	public String getComposeId() {
		return composeId;
	}

	public void setComposeId(String composeId) {
		this.composeId = composeId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getPavid() {
		return pavid;
	}

	public void setPavid(int pavid) {
		this.pavid = pavid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
