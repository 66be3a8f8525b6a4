/*
 * Checked exception that AppCustom.lauchModule throws when no Activity class was found for the
 * requested module; the constructors just pass message and cause to Exception.
 */
package com.jalvonex.oularapp.lib.exception;

public class ModuleNotImplementException extends Exception {
	private static final long serialVersionUID = 8663656921148193016L;

	public ModuleNotImplementException() {
		super();
	}

	public ModuleNotImplementException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ModuleNotImplementException(String detailMessage) {
		super(detailMessage);
	}

	public ModuleNotImplementException(Throwable throwable) {
		super(throwable);
	}

}
