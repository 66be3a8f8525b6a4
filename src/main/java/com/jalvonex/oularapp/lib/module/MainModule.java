/*
 * Module for the main catalog, adding an entry image path; ConfigureParser copies the other fields
 * into it from an already parsed module.
 */
package com.jalvonex.oularapp.lib.module;

import com.jalvonex.oularapp.lib.AppModule;

public class MainModule extends AppModule {
	private String entryImage;

	public MainModule() {
		super();
	}

	public String getEntryImage() {
		return entryImage;
	}

	public void setEntryImage(String entryImage) {
		this.entryImage = entryImage;
	}

	@Override
	public String toString() {
		return "MainModule [entryImage=" + entryImage + ", toString()="
				+ super.toString() + "]";
	}

}
