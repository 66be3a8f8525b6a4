/*
 * Serializable set of colour strings for a module's list cells, filled by ConfigureParser from the
 * cell_* children of a module's style element. Each value is the trimmed text of that child, or
 * null when the child is missing or has no text. Colours are kept as the raw text from the XML;
 * nothing here parses or checks them, and the class only stores and returns them.
 */
package com.jalvonex.oularapp.lib.style;

import java.io.Serializable;

public class AppModuleCellStyle implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String timeColor;
	private String userNameColor;
	private String userContentColor;
	private String otherContentColor;
	private String titleColor;
	private String contentColor;
	private String backgroundColor;
	private String backgroundColor2;
	
	public String getTimeColor() {
		return timeColor;
	}
	public void setTimeColor(String timeColor) {
		this.timeColor = timeColor;
	}
	public String getUserNameColor() {
		return userNameColor;
	}
	public void setUserNameColor(String userNameColor) {
		this.userNameColor = userNameColor;
	}
	public String getUserContentColor() {
		return userContentColor;
	}
	public void setUserContentColor(String userContentColor) {
		this.userContentColor = userContentColor;
	}
	public String getOtherContentColor() {
		return otherContentColor;
	}
	public void setOtherContentColor(String otherContentColor) {
		this.otherContentColor = otherContentColor;
	}
	public String getTitleColor() {
		return titleColor;
	}
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	public String getContentColor() {
		return contentColor;
	}
	public void setContentColor(String contentColor) {
		this.contentColor = contentColor;
	}
	
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getBackgroundColor2() {
		return backgroundColor2;
	}
	public void setBackgroundColor2(String backgroundColor2) {
		this.backgroundColor2 = backgroundColor2;
	}
	
	@Override
	public String toString() {
		// The two background colours are left out of this string.
		return "AppModuleCellStyle [timeColor=" + timeColor + 
				", userNameColor=" + userNameColor
				+ ", userContentColor=" + userContentColor
				+ ", otherContentColor=" + otherContentColor + 
				", titleColor=" + titleColor
				+ ", contentColor=" + contentColor + "]";
	}
}
