/*
 * Holds two process-wide static maps keyed by string and logs uncaught exceptions. putShare keeps
 * a strong reference until removeShare. putCache wraps the value in a SoftReference, so getCache
 * returns null both for an unknown key and for a value the garbage collector cleared under memory
 * pressure. The remove methods are instance methods, unlike the static put and get.
 */
package com.jalvonex.oularapp.api;

import com.jalvonex.oularapp.data.DT;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 这个类用来作为数据中转站
 * 每个Activity通过 globalDataShareMap存取数据  关联的生命周期由我们自己管理
 * 每个Activity通过 globalCacheMap存取数据 关联的生命周期不由我们自己管理
 */
public class MTApplication implements Thread.UncaughtExceptionHandler {

	
	/**
	 * 用来每个Activity存取数据
	 */
	private static HashMap<String ,Object> globalDataShareMap = new HashMap<String ,Object>(); 
	
	/**
	 * 用来存取定制缓存
	 * 定制缓存不跟ACTIVITY生命周期同步 只要内存不足就马上回收
	 */
	private static HashMap<String, Object> globalCacheMap = new HashMap<String, Object>();
	
	/**
	 * 存入数据
	 */
	public static void putShare(String key,Object obj){
		globalDataShareMap.put(key, obj);
	}
	
	/**
	 * 得到数据
	 */
	public static Object getShare(String key){
		return globalDataShareMap.get(key);
	}
	
	/**
	 * 移除数据
	 */
	public void removeShare(String key){
		globalDataShareMap.remove(key);
	}
	
	/**
	 * 存储缓存到内存,只要内存不足就马上回收
	 */
	public static void putCache(String key,Object obj){
		SoftReference<Object> sr = new SoftReference<Object>(obj);
		globalCacheMap.put(key,sr);
	}
	
	/**
	 * 取数据
	 */
	@SuppressWarnings("unchecked")
	public static Object getCache(String key){
		SoftReference<Object> sr = (SoftReference<Object>) globalCacheMap.get(key);
		if(sr!=null){
			return sr.get();
		}
		else{
			return null;
		}
		
	}
	
	/**
	 * 移除缓存
	 */
	public void removeCache(String key){
		globalCacheMap.remove(key);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Only logs the thread and exception text through DT and returns; it neither rethrows nor
		// ends the process.
		DT.loge("!!!!!!! uncaughtException !!!!!!!!");
		DT.loge("thread:\n\t" + thread.toString());
		DT.loge("exception:\n\t" + ex.toString());
		DT.loge("-------- uncaughtException -------");
	}
	
	
}
