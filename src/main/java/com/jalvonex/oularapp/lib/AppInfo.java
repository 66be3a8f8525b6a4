/*
 * Holds an app's id, name and version as three strings, each with a plain getter and setter and
 * nothing that checks or parses them.
 */
package com.jalvonex.oularapp.lib;

/**
 * The app:info element of custom.xml.
 */
public class AppInfo {
	private String appId;
	private String appName;
	private String appVersion;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
