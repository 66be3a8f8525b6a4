/*
 * Holds app-wide static values: request and result codes for share logins, integer type codes for
 * favourites, strings assigned at runtime, the current update record, an image-size switch and
 * flags marking cached lists as out of date. Nothing here initialises the strings, update or
 * isHigh, so they start null or false.
 */
package com.jalvonex.oularapp.data;

import com.jalvonex.oularapp.javabean.Update;

/**
 * 设置相关数据保存
 */
public class DataSet {
	//share登录TYPE
	public static final int SHARE_LOGIN_REQUEST_CODE = 0x4140;//登录request
	/**
	 * The three result codes are distinct, so the code alone tells which login returned.
	 */
	public static final int SHARE_LOGIN_RESULT_CODE_SINA = 0x1111;//登录返回sina_request
	public static final int SHARE_LOGIN_RESULT_CODE_RENREN = 0x1112;//登录返回renren_request
	public static final int SHARE_LOGIN_RESULT_CODE_QZONE = 0x1113;//登录返回qzone_request
	
	//收藏TYPE
	public static final int TYPE_MUSIC = 0x0114;//收藏类型：音乐
	/**
	 * Each type code is distinct, so a single int can tell kinds of favourite apart.
	 */
	public static final int TYPE_VIDEO = 0x0115;//收藏类型：视频
	public static final int TYPE_ABLUM = 0x1116;//收藏类型：专辑
	public static final int TYPE_NEWS = 0x1117;//收藏类型：新闻
	public static final int TYPE_WEIBO = 0x1118;//收藏类型：新浪微博
	public static final int TYPE_ACCOUNT = 0x1119;//收藏类型：提醒账户变化
	public static final int TYPE_FAV = 0x1120;//收藏类型：我的收藏Fav
	public static final int TYPE_BOOK = 0x1121;//收藏类型：图书Book
	public static final int TYPE_MOVIE = 0x1122;//收藏类型：电影Movie
	
	//动态切换资源
	/******************************************************************/
	public static String URL_APPNAME;

	/*图标相关配置*/
	public static String NEWS_NAME;
	
	public static String appId;
	public static String appName;
	public static String appVer;
	/******************************************************************/

	
	/*初始化数据*/
	public static Update update;//版本更新
	
	/*图片开关*/
	public static boolean isHigh;//高清大图，平时小图
	
	
	/*缓存控制*/
	public static boolean isNeedUpdateMuisc = false;//是否需要重新请求音乐接口
	public static boolean isNeedUpdateVideo = false;//是否需要重新请求视频接口
	public static boolean isNeedUpdateAlbum = false;//是否需要重新请求专辑接口
	
}
