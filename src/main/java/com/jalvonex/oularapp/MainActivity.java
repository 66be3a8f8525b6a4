/*
 * Home screen that shows the application's modules as a grid. The module list comes from the
 * AppCustom application object and is drawn by MainAdapter. A click passes the grid position to
 * lauchModule, so the grid's order must match the application's module order. If a module is not
 * implemented, the exception is printed and the click does nothing else.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvonex.oularapp.adapter.MainAdapter;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.lib.AppCustom;
import com.jalvonex.oularapp.lib.AppModule;
import com.jalvonex.oularapp.lib.exception.ModuleNotImplementException;

import java.util.ArrayList;

/**
 * @Description: 应用主界面
 */
public class MainActivity extends Activity {
	private ArrayList<AppModule> modules = null;// 模块
	public GridView gridview = null; // 主界面上的网格视图控件

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects it afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// 初始化
		modules = fetchModules(MainActivity.this);
		// 设置主界面的宫格样式
		showGridLayout();
	}

	private void showGridLayout() {
		gridview = (GridView) findViewById(R.id.gridView_home);
		// The adapter gets the list fetched in onCreate, so fetchModules must run before this.
		gridview.setAdapter(new MainAdapter(this, modules));
		// 点击宫格, 启动对应位置的模块
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					((AppCustom) getApplication()).lauchModule(position);
				} catch (ModuleNotImplementException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 这里是传到主界面中的数据，保存在对象AppModule中--------------------------------------
	private ArrayList<AppModule> fetchModules(Activity act) {
		// The cast only succeeds if the manifest names AppCustom, or a subclass of it, as the
		// application class.
		AppCustom app = (AppCustom) act.getApplication();
		return app.getModules();
	}

}
