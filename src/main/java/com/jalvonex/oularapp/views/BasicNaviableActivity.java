/*
 * Base screen for one app module: it reads a module id from the launching intent, fetches that
 * module from the application object, then sets up the title bar, a background image from assets
 * and a body that is either a list or a free content area, chosen by the module's name. Subclasses
 * fill the body through addContentView or the public listview.
 */
package com.jalvonex.oularapp.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.lib.AppCustom;
import com.jalvonex.oularapp.lib.AppModule;
import com.jalvonex.oularapp.lib.utils.AppLog;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("ResourceAsColor")
public class BasicNaviableActivity extends Activity{

	public DataAccess dataAccess;
	protected AppModule mod;
	private LinearLayout viewContent;
	public LinearLayout linearBisic;
	private String bgPath;
	public RelativeLayout navLayout;
	public TextView titleText;
	public Button btnRight;
	private Button btnBack;
	public ListView listview;
	public int modId;
	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		setContentView(R.layout.basic_with_navi_layout);
		dataAccess=new DataAccess(this);
		Bundle bundle=this.getIntent().getExtras();
		// The intent must carry extras or getExtras yields null and this line throws; a missing
		// mod_id key reads as 0.
		modId=bundle.getInt("mod_id");
		AppLog.log("mod_id="+modId);
		mod=((AppCustom) getApplication()).getModules().get(modId);
		// mod has to be set before the three init calls below, since each reads it, and
		// viewContent is looked up first because initButton changes its visibility.
		viewContent = (LinearLayout)findViewById(R.id.Linear_basic_content);

		initNavibar(mod);//初始化导航栏
		initBackground();//初始化背景
		initButton();		
		
	}
	
		//子类重写其方法
	public void addContentView(int ViewResId){
			
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewContent.addView(inflater.inflate(ViewResId, null));
		
		
	}

	private void initButton() {
		btnBack=(Button)findViewById(R.id.btn_basic_title_back);
		btnRight=(Button) findViewById(R.id.btn_basic_title_right);
		listview=(ListView)findViewById(R.id.content_list);
		
		// The module name picks the body: 收藏 shows the list plus the right button, the four names
		// below show the content area with no right button, and any other name shows the list
		// alone.
		if("收藏".equals(mod.getName())){
			listview.setVisibility(View.VISIBLE);
			viewContent.setVisibility(View.GONE);
			btnRight.setVisibility(View.VISIBLE);
		}else if("艺人介绍".equals( mod.getName() )||"音乐".equals( mod.getName() )||"关于".equals( mod.getName() )||"相册".equals( mod.getName() )){
			listview.setVisibility(View.GONE);
			viewContent.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
		}else{
			listview.setVisibility(View.VISIBLE);
			viewContent.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
			
		}
		
		btnBack.setOnClickListener(button);
	}

	private void initBackground() {
		linearBisic=(LinearLayout) findViewById(R.id.linear_basic);
		bgPath = mod.getStyle().getContentBgStyle().getImage();
		System.out.println(bgPath);
		// The path is relative to the app's assets; try-with-resources closes the stream, and on
		// an IOException the layout's own background stays.
		try (InputStream is = getAssets().open(bgPath)) {
			linearBisic.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeStream(is)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initNavibar(AppModule mod) {
		navLayout=(RelativeLayout) findViewById(R.id.navibar_layout);
		titleText=(TextView) findViewById(R.id.title_text);
		titleText.setText(mod.getName());
	}


	private View.OnClickListener button = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the back button is handled, and it closes this screen.
			switch (v.getId()) {
			
			case R.id.btn_basic_title_back:
				BasicNaviableActivity.this.finish();	
				break;
			default:
				break;
			}

		}
	};
	
		
}
