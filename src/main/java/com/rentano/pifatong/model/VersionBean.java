/*
 * Data holder for update information: the version name, the text describing the changes, and the
 * address the new version is fetched from, each with a plain getter and setter.
 */
package com.rentano.pifatong.model;

/**
 * 版本信息
 */
public class VersionBean {
	private String versionName;
	private String updateContent;
	private String url;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
