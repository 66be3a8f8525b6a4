/*
 * SAX handler that reads err_code and err_msg into a single Result.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Result;

/**
 * 解析操作结果 (add_comment): err_code and err_msg.
 */
public class SAXResult extends SAXText {

	private Result			result	= new Result();

	public Result getResult() {
		return result;
	}

	@Override
	protected void end(String tag, String value) {
		// A non-numeric or empty err_code makes Integer.parseInt throw.
		if (tag.equals("err_code"))
			result.err_code = Integer.parseInt(value);
		else if (tag.equals("err_msg"))
			result.err_msg = value;
	}
}
