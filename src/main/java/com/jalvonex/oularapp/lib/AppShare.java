/*
 * Empty serializable object that AppCustom stores and returns through setShare and getShare.
 */
package com.jalvonex.oularapp.lib;

import java.io.Serializable;

public class AppShare implements Serializable {
	private static final long serialVersionUID = 1L;

	public AppShare() {
		super();
	}
	
}
