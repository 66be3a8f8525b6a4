package com.jalvonex.oularapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.handler.SAXFav;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.Update;
import com.jalvonex.oularapp.lib.AppCustom;
import com.jalvonex.oularapp.lib.AppFrame;
import com.jalvonex.oularapp.lib.AppInfo;
import com.jalvonex.sax.SAXMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Splash screen: sets up shared app data, creates the storage folders and checks for content
 * updates, then always opens MainActivity through the handler, whether or not a network is available.
 */
public class ShowLogo extends Activity {
	private Animation animLogo;
	private ImageView image_logo;
	private DataAccess dataAccess;
	private AppFrame appFrame = null;// app框架
	private AppInfo appInfo;
	/**
	 * Runs on the main thread so that a background thread can show the no-network toast.
	 */
	private Handler noNetHandler = new Handler() {
		public void handleMessage(Message msg) {
			//提示
			DT.showToast(ShowLogo.this,getResources().getString(R.string.no_net));
		}
	};
	
	// 读取收藏后进入主页
	private Handler handler = new Handler() {
		// Every path that leaves the splash screen ends here: favourites are read, MainActivity is started
		// and this activity is finished.
		public void handleMessage(Message msg) {
			readFav();
			Intent in=new Intent(ShowLogo.this, MainActivity.class);
			startActivity(in);
			// The custom transition is applied only on SDK level 5 and later; older devices get
			// the default animation.
			if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			ShowLogo.this.finish();
		}
	};
	
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		dataAccess = new DataAccess(this);
		setContentView(R.layout.show_logo);
		DisplayMetrics metric = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; 
		
		// 得到appinfo,appframe
		appInfo = fetchInfo(this);
		// Both values come from the Application, so the manifest must declare AppCustom as the
		// application class or the cast will fail.
		appFrame = fetchFrame(this);
		//将appInfo的值传到DataSet公共变量中,以供相关调用
		DataSet.appVer = appInfo.getAppVersion();
		DataSet.appId = appInfo.getAppId();
		DataSet.appName = appInfo.getAppName();
		// Screens wider than 330 pixels are treated as high resolution; a width of exactly 330
		// counts as low.
		if (width > 330){
			DataSet.isHigh = true;
		} else {
			DataSet.isHigh = false;
		}
		// init must run after DataSet.appName is set, because it encodes that name.
		init();
		// The folders are created before any background load, so that files written into List/ and
		// weibo/ have a directory to go into.
		createFiles();
		
		// With a network, loadItems sends the message that goes to MainActivity. Without one, the same
		// message is sent after a 2 second delay so the logo stays on screen.
		if(API.checkNet(this)){
			Thread t = new Thread(new Runnable(){

				@Override
				public void run() {
					loadItems();
				}
				
			});
			t.start();

		}else{
			handler.sendEmptyMessageDelayed(0, 2000);
			DT.showToast(ShowLogo.this,getResources().getString(R.string.no_net));
		}
		
		image_logo = (ImageView) findViewById(R.id.imageview_logo);
		animLogo = AnimationUtils.loadAnimation(this, R.anim.anim_logo);
		animLogo.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

			}
		});
		image_logo.startAnimation(animLogo);
	}
	

	
	/**
	 * 初始化收藏列表
	 */
	private void readFav(){
		// The cached video, book and movie lists are read only if their files exist. Otherwise
		// Data.videos, Data.books and Data.movies keep whatever value they already had.
		if (new File(API.STORE + "List/videoList.oular").exists()) {
			Data.videos = (ArrayList) API.readObject("videoList");
		}
		if (new File(API.STORE + "List/bookList.oular").exists())
			Data.books = (ArrayList) API.readObject("bookList");
		if (new File(API.STORE + "List/movieList.oular").exists())
			Data.movies = (ArrayList) API.readObject("movieList");
		File file = new File(API.STORE+"weibo/"+"fav.xml");
		// 收藏文件存在时解析
		if (file.exists() ) {
			try (FileInputStream inStream = new FileInputStream(file)) {

				SAXParserFactory sf = SAXParserFactory.newInstance();
				sf.setNamespaceAware(true);
				SAXParser sp = sf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				SAXFav xh = new SAXFav();
				xr.setContentHandler(xh);
				xr.parse(new InputSource(inStream));
				// If parsing fails, DataFav.FavList keeps its earlier value.
				DataFav.FavList = xh.getfavList();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * The app name is encoded twice, once as GB2312 for the news name and once as UTF-8 for URLs.
	 * If an encoding is unsupported, that field keeps its earlier value.
	 */
	private void init() {
		try {
			DataSet.NEWS_NAME = URLEncoder.encode(DataSet.appName, "gb2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			DataSet.URL_APPNAME = URLEncoder.encode(DataSet.appName,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on a worker thread. It ends by sending the handler message, and that message opens
	 * MainActivity.
	 */
	public void loadItems() {

		//初始化数据更新
		Update update = SAXMain.readUpdate(API.UPDATE_URL);
		if(update !=null){
			DataSet.update = update;
			DT.log(update+"");
			// The result of this comparison is discarded, so the stored version has no effect.
			dataAccess.getString("version", "0").equals(update.version);
			
			// A new download is flagged when the stored version is missing (the default is "") or
			// differs from the server's version.
			if(dataAccess.getString("musicVer", "").equals(update.musicVer)){
				DataSet.isNeedUpdateMuisc = false;
			}else{
				DT.log("music has new update");
				DataSet.isNeedUpdateMuisc = true;
			}
			if(dataAccess.getString("videoVer", "").equals(update.videoVer)){
				DataSet.isNeedUpdateVideo = false;
			}else{
				DT.log("video has new update");
				DataSet.isNeedUpdateVideo = true;
			}
			if(dataAccess.getString("albumVer", "").equals(update.albumVer)){
				DataSet.isNeedUpdateAlbum = false;
			}else{
				DT.log("album has new update");
				DataSet.isNeedUpdateAlbum = true;
			}				
		}else{
			// If the update could not be read, the user is warned but startup still goes on to
			// MainActivity.
			noNetHandler.sendEmptyMessage(0);
		}
		handler.sendEmptyMessage(0);
		
		
		
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	
	private AppInfo fetchInfo(Activity act) {
		AppCustom app = (AppCustom) act.getApplication();
		return app.getInfo();
	}

	private AppFrame fetchFrame(Activity act) {
		AppCustom app = (AppCustom) act.getApplication();
		return app.getFrame();
	}
	
	private void createFiles(){

		File f = new File(API.STORE + "photoalbum");
		if (!f.exists()) {
			f.mkdirs();
		}		
		File music = new File(API.STORE + "musicalbum/");
		if (!music.exists()) {
			music.mkdirs();
		}
		File albumSong = new File(API.STORE + "albumsong/");
		if (!albumSong.exists()) {
			albumSong.mkdirs();
		}
		File videophoto = new File(API.STORE + "images/");
		if (!videophoto.exists()) {
			videophoto.mkdirs();
		}		
		File musiclist = new File(API.STORE + "List/");
		if (!musiclist.exists()) {
			musiclist.mkdirs();
		}
		File weibo = new File(API.STORE + "weibo/");
		if (!weibo.exists()) {
			weibo.mkdirs();
		}
	}
}
