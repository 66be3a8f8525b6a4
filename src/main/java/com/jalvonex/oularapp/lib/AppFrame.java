/*
 * Holds the id, name, frame style and app style of one frame element, set through setters only.
 */
package com.jalvonex.oularapp.lib;

import com.jalvonex.oularapp.lib.style.AppFrameStyle;
import com.jalvonex.oularapp.lib.style.AppStyle;

/**
 * The app:frame element of custom.xml.
 */
public class AppFrame {
	private String id;
	private String name;
	private AppFrameStyle styleName;
	private AppStyle style;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStyleName(AppFrameStyle styleName) {
		this.styleName = styleName;
	}

	public void setStyle(AppStyle style) {
		this.style = style;
	}

	/**
	 * Prints all four fields; styleName and style print through their own toString.
	 */
	@Override
	public String toString() {
		return "AppFrame [id=" + id + ", name=" + name + ", styleName="
				+ styleName + ", style=" + style + "]";
	}
}
