/*
 * Module-level style: the navigation and content backgrounds inherited from AppStyle, plus the
 * colours for the module's list cells.
 */
package com.jalvonex.oularapp.lib.style;

import java.io.Serializable;

public class AppModuleStyle extends AppStyle implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private AppModuleCellStyle cellStyle;

	public AppModuleStyle() {
		super();
	}

	public AppModuleCellStyle getCellStyle() {
		return cellStyle;
	}

	public void setCellStyle(AppModuleCellStyle cellStyle) {
		this.cellStyle = cellStyle;
	}
	
}
