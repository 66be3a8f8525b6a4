/*
 * SAX handler that fills one SNS from the err_code, err_msg and str elements.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.SNS;

/**
 * 解析分享/绑定结果 (user.php): err_code, err_msg and the bind token str.
 */
public class SAXSNS extends SAXText {

	private SNS				sns	= new SNS();

	public SNS getSns() {
		return sns;
	}

	@Override
	protected void end(String tag, String value) {
		// err_code is kept as text, not parsed to a number, so no element value can make this
		// method throw.
		if (tag.equals("err_code"))
			sns.setErr_code(value);
		else if (tag.equals("err_msg"))
			sns.setErr_msg(value);
		else if (tag.equals("str"))
			sns.setStr(value);
	}
}
