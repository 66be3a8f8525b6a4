/*
 * Android Application that, at start-up, reads the custom.xml asset through ConfigureParser, which
 * fills in this object's frame, main module, module list and info. It then maps each module's list
 * position to an Activity class found by name. lauchModule resolves a module through that map and
 * starts its Activity. The static debug flag is set before parsing, so AppLog calls made during
 * parsing already see it.
 */
package com.jalvonex.oularapp.lib;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.jalvonex.oularapp.lib.exception.ModuleNotImplementException;
import com.jalvonex.oularapp.lib.module.MainModule;
import com.jalvonex.oularapp.lib.utils.AppLog;
import com.jalvonex.oularapp.lib.xml.ConfigureParser;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AppCustom extends Application implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private AppFrame frame;
	private MainModule mainModule;
	private AppInfo info;
	private ArrayList<AppModule> modules;
	private AppShare share;
	private HashMap<Integer, Class> modulesMap;
	/**
	 * Read by AppLog; false until onCreate runs.
	 */
	public static boolean debug;
	
	@Override
	public void onCreate() {
	
		super.onCreate();
		debug = getDebuggableSetting();
		AppLog.log("debug enable? " + debug);
		// The list must exist before the parser runs, because ConfigureParser appends each catalog
		// module to getModules().
		modules = new ArrayList<AppModule>();
		
		try {
			// ConfigureParser does all its work in the constructor and writes into this object; if
			// the asset can't be opened, nothing is parsed and the module list stays empty.
			new ConfigureParser(this, getAssets().open("custom.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Runs after parsing so the list is complete; the map's keys are the list positions at
		// this moment.
		modulesMap = registerModules(modules);
	}
	
	private boolean getDebuggableSetting() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	private String upperCaseFirstLetter(String origin) {
		// An empty name makes substring(0, 1) throw StringIndexOutOfBoundsException.
		return new StringBuilder(origin.substring(0, 1).toUpperCase()).append(origin.substring(1)).toString();
	}
	
	private HashMap<Integer, Class> registerModules(ArrayList<AppModule> mods){
		HashMap<Integer, Class> modMap = new HashMap<Integer ,Class>();
		
		for (int i=0; i<mods.size(); i++) {
			Class modCls = null;
			// Example: module name "news" resolves to com.jalvonex.oularapp.NewsActivity.
			String modClsName = "com.jalvonex.oularapp."+ upperCaseFirstLetter(mods.get(i).getModuleName()) +"Activity";
			try {
				modCls= Class.forName(modClsName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			AppLog.log("registerModules() \n\tmodName="+mods.get(i).getModuleName()+"\n\tclsName="+modClsName+"\n\tloaded? "+(modCls != null));
			modMap.put(i, modCls);
		}
		
		return modMap;
	}
	
	/**
	 * modId is a position in the module list, and the mod_id extra passes it on to the started
	 * Activity; an out-of-range value throws IndexOutOfBoundsException from get.
	 */
	public void lauchModule(int modId) throws ModuleNotImplementException{
		Bundle data = new Bundle();
		data.putInt("mod_id", modId);
		lauchModule(modules.get(modId), data);
	}
	
	public void lauchModule(AppModule module, Bundle data) throws ModuleNotImplementException {
		// modulesMap is keyed by the module's position in the modules list
		Class moduleImpl = modulesMap.get(modules.indexOf(module));
		// Thrown when registerModules stored null because Class.forName failed, or when the module
		// is not in the list, since indexOf then gives -1, which has no entry.
		if (moduleImpl == null) throw new ModuleNotImplementException("this module has not been implemented");
		
		Intent moduleIntent = new Intent(getApplicationContext(), moduleImpl);
		// Required when an Activity is started from the application context rather than from an
		// Activity.
		moduleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		if (data != null) {
			moduleIntent.putExtras(data);
		}
		startActivity(moduleIntent);
	} 
	
	public void setFrame(AppFrame frame) {
		this.frame = frame;
	}
	public AppFrame getFrame() {
		return frame;
	}
	public void setModules(ArrayList<AppModule> modules) {
		this.modules = modules;
	}
	public ArrayList<AppModule> getModules() {
		return modules;
	}
	public void setShare(AppShare share) {
		this.share = share;
	}
	public AppShare getShare() {
		return share;
	}
	public MainModule getMainModule() {
		return mainModule;
	}
	public void setMainModule(MainModule mainModule) {
		this.mainModule = mainModule;
	}
	public AppInfo getInfo() {
		return info;
	}
	public void setInfo(AppInfo info) {
		this.info = info;
	}

	public HashMap<Integer, Class> getModulesMap() {
		return modulesMap;
	}

	public void setModulesMap(HashMap<Integer, Class> modulesMap) {
		this.modulesMap = modulesMap;
	}
	
}
