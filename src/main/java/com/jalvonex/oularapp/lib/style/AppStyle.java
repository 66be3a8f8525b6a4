/*
 * Pair of background styles, one for the navigation bar and one for the content area, used for the
 * frame and, through AppModuleStyle, for each module. Either one stays null until its setter is
 * called.
 */
package com.jalvonex.oularapp.lib.style;

import java.io.Serializable;

public class AppStyle implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private BackgroudStyle navibarBgStyle;
	private BackgroudStyle contentBgStyle;

	public BackgroudStyle getNavibarBgStyle() {
		return navibarBgStyle;
	}

	public void setNavibarBgStyle(BackgroudStyle navibarBgStyle) {
		this.navibarBgStyle = navibarBgStyle;
	}

	public BackgroudStyle getContentBgStyle() {
		return contentBgStyle;
	}

	public void setContentBgStyle(BackgroudStyle contentBgStyle) {
		this.contentBgStyle = contentBgStyle;
	}

	@Override
	public String toString() {
		return "AppStyle [navibarBgStyle=" + navibarBgStyle
				+ ", contentBgStyle=" + contentBgStyle + "]";
	}
		
}
