package com.jalvonex.oularapp.lib.utils;

import android.util.Log;

import com.jalvonex.oularapp.lib.AppCustom;

public abstract class AppLog {
	/**
	 * 默认的log, 输出log 默认 tag= "APPLIB" 
	 * @param msg
	 */
	public static void log( String msg) {
		log("APPLIB", msg);
	}
	/**
	 * 输出自定义的日志
	 * @param tag 自定义日志的tag
	 * @param msg 日志内容
	 */
	public static void log( String tag, String msg) {
		// Real output only in debuggable builds; otherwise each call logs a fixed notice instead
		// of the message.
		if( AppCustom.debug) {			
			Log.d(tag, msg);
		} else {
			Log.e("APPLIB", "LOG INFO IS DISABLED FOR SECURITY REASON");
		}
	}
	
}
