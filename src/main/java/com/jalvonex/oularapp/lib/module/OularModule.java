package com.jalvonex.oularapp.lib.module;

import com.jalvonex.oularapp.lib.AppModule;

/**
 * A module of class "oular", with the catalog id read from app:oular_catalog.
 */
public class OularModule extends AppModule {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from the inherited id; the two are separate values.
	 */
	private String cid;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	@Override
	public String toString() {
		// Prints cid first, then every AppModule field.
		return "OularModule [cid=" + cid + ", " + super.toString() + "]";
	}
}
