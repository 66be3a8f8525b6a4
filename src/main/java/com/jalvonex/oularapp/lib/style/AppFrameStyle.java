/*
 * The two frame layouts; ConfigureParser picks one from the frame's class attribute, "tab" or
 * "grid".
 */
package com.jalvonex.oularapp.lib.style;

public enum AppFrameStyle {
	GRID("grid"), TAB("tab");
	
	private String styleName;
	
	private AppFrameStyle(String styleName) {
		this.styleName = styleName;
	}
	
	@Override
	public String toString() {
		return "AppFrameStyle --> "+styleName;
	}
}
