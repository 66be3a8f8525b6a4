/*
 * Keeps one static progress dialog. Each show builds and displays a new one in pro, replacing the
 * old reference, and cancel dismisses only that latest dialog, and only if it is showing.
 */
package com.jalvonex.oularapp.api;

import android.app.ProgressDialog;
import android.content.Context;

public class AppProgressDialog {

	public static ProgressDialog pro;
	
	public static void show(Context con){
		pro = new ProgressDialog(con);
		pro.setTitle("加载中");
		pro.setMessage("请稍候...");
		pro.show();
	}
	
	public static void show(Context con,String title){
		pro = new ProgressDialog(con);
		pro.setTitle(title);
		pro.setMessage("请稍候...");
		pro.show();
	}
	
	public static void cancel(){
		if (pro != null && pro.isShowing()) {
			pro.dismiss();
		}
	}
}
