/*
 * Central URL constants and helpers. Every endpoint string is built by concatenation when the
 * class loads, from a server base read from the oularapp.server system property (with a built-in
 * default), plus the app version and id from DataSet. The static helpers start the share-login,
 * share and comment activities with intent extras, add favourites, check connectivity, and save
 * and read serialized objects in the List folder under the external-storage root STORE.
 */
package com.jalvonex.oularapp.api;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.jalvonex.oularapp.Comment;
import com.jalvonex.oularapp.SNSActivity;
import com.jalvonex.oularapp.ShareLoginActivity;
import com.jalvonex.oularapp.data.DataFav;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.javabean.Fav;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

public class API {
	// android接口, 域名地址_01
	public static final String SERVER = System.getProperty("oularapp.server", "http://203.0.113.10/speedphp/");
	// 微博接口
	public static final String SERVER_WEIBO = SERVER + "lib/weibo/user.php?ua=android";
	public static final String SINA_WEIBO = SERVER + "lib/weibo/user.php?ua=android&type=sina";
	public static final String SHARE_URL = SERVER + "lib/weibo/user.php";
	public static final String SHOW_LIST_COMMENT = SERVER + "lib/weibo/user.php?ua=android&count=20&type=sina&action=sinaShowComments";

	// android接口, 域名地址_02
	public static final String INDEX = "index.php?ua=android&c=normalapi&version="
			+ DataSet.appVer;
	// 通用接口、 应用ID
	public static final String APPID = "&appid=" + DataSet.appId;
	// 通用接口、 c=normalapi &appid=
	public static final String SERVER_INDEX = SERVER + INDEX;
	/**
	 * SERVER_INDEX_APPID joins the base, the index path with the version, and the &appid=
	 * parameter. Constants that end in = or page= expect the caller to append an id or number.
	 * Because all of these are fixed at class load, the system properties must be set before API
	 * is first touched.
	 */
	public static final String SERVER_INDEX_APPID = SERVER + INDEX + APPID;
	/**
	 * Puts the &appid= parameter directly after the base, without the index path.
	 */
	public static final String SERVER_APPID = SERVER + APPID;
	// 后台用户名称
	public static final String APPNAME = DataSet.URL_APPNAME;

	// 手机存储空间地址
	public static final String STORE = Environment.getExternalStorageDirectory()
			+ "/oularapp/oularapp" + DataSet.appId + "/";
	

	// 用来检查APP 是否有更新
	public static final String UPDATE_URL = SERVER_INDEX_APPID
			+ "&a=appUpdate";

	// 新闻地址
	public static final String NEWS_URL = System.getProperty("oularapp.news", "http://vdap.soso.com") + "/rss?tag=1&src=-10&ofmt=xml&kd=n&full=1&w="
			+ DataSet.NEWS_NAME;

	// 微博地址
	public static final String WEIBO_URL = SERVER + "lib/weibo/user.php?ua=android&action=viewuser&username="
			+ APPNAME + "&type=sina&page=";

	// 书籍地址
	public static final String BOOK_LIST_URL = SERVER_INDEX_APPID
			+ "&a=booklist&bid=0&page=1";
	
	//云电影地址
	public static final String MOVIE_LIST_URL = SERVER_INDEX_APPID
			+ "&a=movielist&mid=0&page=1";

	// 画图专辑地址
	public static final String ALBUM_LIST = SERVER_INDEX_APPID
			+ "&a=picalbumlist";
	// 画图地址
	public static final String ALBUM_URL = SERVER_INDEX_APPID
			+ "&a=piclist&page=1&picid=0&albumid=";

	// 云音乐地址, 百度mp3
	public static final String MUSIC_LINK = SERVER_INDEX + "&a=baidump3";
	// 音频专辑
	public static final String MUSIC_LIST_URL = SERVER_INDEX_APPID
			+ "&a=audiolist&page=1&albumid=";
	// 音频单品
	public static final String MUSIC_ALBUM_URL = SERVER_INDEX_APPID
			+ "&a=audioalbumlist&albumid=0";

	// 云视频地址
	public static final String VIDEO_URL = SERVER_INDEX_APPID
			+ "&a=videolist&albumid=0&page=1";
	// 云视频播放地址
	public static final String GET_VIDEO_URL = SERVER_INDEX + "&a=videourl";

	// 评论地址
	public static final String COMMENT_URL = SERVER_INDEX_APPID + "&a=add_comment";
	// 评论列表地址
	public static final String COMMENTLIST_URL = SERVER_INDEX_APPID
			+ "&a=show_comment&idtype=";
	// 收藏接口
	public static final String ADD_FAV_URL = SERVER_INDEX_APPID
			+ "&a=add_count&actiontype=fav&idtype=";
	// 播放接口
	public static final String ADD_PLAY_URL = SERVER_INDEX_APPID
			+ "&a=add_count&actiontype=play&idtype=";

	// 业务介绍地址
	public static final String INTRODUCE_URL = SERVER_INDEX_APPID
			+ "&a=showUserintroduction";

	/**
	 * 打开分享登录页面
	 */
	public static void bind(Context con, int type, int code, String shareName,
			String url) {
		// Only forwards the arguments as extras; code travels under the resultCode key.
		Intent intent = new Intent(con, ShareLoginActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("resultCode", code);
		intent.putExtra("shareName", shareName);
		intent.putExtra("url", url);
		con.startActivity(intent);
	}

	/**
	 * 共享
	 */
	public static void share(Context con, String action, int type,
			String shareName, String url) {
		Intent intent = new Intent(con, SNSActivity.class);
		intent.putExtra("action", action);
		// Each listed type gets its own share text. TYPE_ABLUM also passes the URL as picUrl. A
		// type that is not listed still starts SNSActivity, carrying only the action extra.
		switch (type) {
			case DataSet.TYPE_MUSIC:
				intent.putExtra("text", "我正在听 " + DataSet.appName
						+ " 的音乐  《" + shareName + "》");
				break;
			case DataSet.TYPE_VIDEO:
				intent.putExtra("text", "我正在看 " + DataSet.appName
						+ " 的视频  " +  shareName + "  地址是\n"
						+ url);
				break;
			case DataSet.TYPE_BOOK:
				intent.putExtra("text", "我正在看 " + DataSet.appName
						+ " 的书  《" + shareName + "》  地址是\n" + url);
				break;
			case DataSet.TYPE_NEWS:
				intent.putExtra("text", "我正在看 " + DataSet.appName
						+ " 的新闻  《" + shareName + "》  地址是\n" + url);
				break;
			case DataSet.TYPE_MOVIE:
				intent.putExtra("text", "我正在看 " + DataSet.appName
						+ " 的电影  《" + shareName + "》  地址是\n" + url);
				break;
			case DataSet.TYPE_WEIBO:
				// A sinaupdate action on a Weibo item returns before any activity starts.
				if ("sinaupdate".equals(action)) {
					return;
				} else {
					intent.putExtra("text", "//转发自新浪微博@" + shareName
							+ ": " + url);
				}
				break;
			case DataSet.TYPE_ABLUM:
				intent.putExtra("text", "我正在看" + DataSet.appName
						+ " 的图片。地址是   " + url);
				intent.putExtra("picUrl", url);
				break;
		}

		con.startActivity(intent);
	}

	/**
	 * 收藏
	 */
	public static void fav(Context con, String fav_id, int id, int type,
			int mod_id, String title, String left, String right,
			String content, String url, String icon, String small_image,
			String middle_image, String big_image, String other, String beitai) {
		Fav fav = new Fav();
		fav.fav_id = fav_id;
		fav.id = id;
		fav.type = type;
		fav.mod_id = mod_id;
		fav.title = title;
		fav.left = left;
		fav.right = right;
		fav.content = content;
		fav.url = url;
		fav.icon = icon;
		fav.small_image = small_image;
		fav.middle_image = middle_image;
		fav.big_image = big_image;
		fav.other = other;
		fav.beitai = beitai;
		// The entry is appended to the in-memory list with no duplicate check. The whole list is
		// then serialized and written back, so each call rewrites the stored favourites.
		DataFav.FavList.add(fav);
		DataFav.writeToXml(con, DataFav.writeToString(DataFav.FavList));
	}

	/**
	 * 评论
	 */
	public static void publishComment(Context con, String id, String idtype) {
		Intent intent = new Intent(con, Comment.class);
		intent.putExtra("id", id);
		intent.putExtra("idtype", idtype);
		con.startActivity(intent);
	}

	/** 检查网络是否可用 */
	public static boolean checkNet(Context context) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// No active network (null info) counts as offline.
		return  info == null ? false: info.isAvailable();
	}

	/**
	 * 保存歌单，收藏列表等等
	 * 
	 * @param object
	 *            普通的Java对象
	 * @param name
	 *            文件名
	 */
	public static void saveObject(Object object, String name) {
		// The List folder must already exist; otherwise FileOutputStream throws
		// FileNotFoundException, which is only printed. A non-Serializable object ends in a
		// printed IOException. Either way, the caller gets no signal of the failure.
		try (FileOutputStream f_out = new FileOutputStream(STORE + "List/"
					+ name + ".oular")) {

			ObjectOutputStream s = new ObjectOutputStream(f_out);

			s.writeObject(object);
			s.flush();
			s.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** saveObject 写下的表与数字：本应用的类之外，readObject 只认这些 */
	private static final List<String> SAVED_CLASSES = Arrays.asList("java.util.ArrayList",
			"java.util.HashMap", "java.lang.Integer", "java.lang.Number");

	/** 读取保存的数据 */
	public static Object readObject(String name) {
		Object object = null;
		// Returns null when the file is missing, cannot be read, or holds a rejected class;
		// callers cast the result to the type they saved.
		try (FileInputStream f_in = new FileInputStream(STORE + "List/" + name
					+ ".oular")) {
			// 外部存储上的文件别的应用也能写：只读出本应用自己保存的类
			ObjectInputStream s = new ObjectInputStream(f_in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Every class descriptor in the stream, superclasses included, passes through
					// this check. That is why java.lang.Number is listed: reading an Integer also
					// resolves its superclass Number. Names must match exactly, so an array such
					// as String[] is rejected.
					String n = desc.getName();
					if (!n.startsWith("com.jalvonex.oularapp.") && !SAVED_CLASSES.contains(n))
						throw new InvalidClassException(n, "not saved by this app");
					return super.resolveClass(desc);
				}
			};
			object = s.readObject();
			s.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}
}
