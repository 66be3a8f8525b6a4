package com.jalvonex.oularapp.javabean;

/**
 * Answer of a share, comment or sign-in request; err_code "0" is success, str the bind token.
 */
public class SNS {

	/**
	 * Kept as text; success is the string "0", not a number.
	 */
	private String err_code;

	private String err_msg;

	private String str;

	public String getErr_code() {
		return err_code;
	}

	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
