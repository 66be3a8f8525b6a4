/*
 * Checked exception that ConfigureParser raises when custom.xml could not be parsed into a
 * document; the constructors just pass message and cause to Exception.
 */
package com.jalvonex.oularapp.lib.exception;

public class ConfigureErrorException extends Exception {
	private static final long serialVersionUID = -6979682952431354364L;

	public ConfigureErrorException() {
		super();
	}

	public ConfigureErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ConfigureErrorException(String detailMessage) {
		super(detailMessage);
	}

	public ConfigureErrorException(Throwable throwable) {
		super(throwable);
	}

}
