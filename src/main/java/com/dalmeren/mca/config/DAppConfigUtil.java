/*
 * Keeps the context, app key and SDK version passed to init in static fields and hands them out
 * through getters. init must run before getCacheDirectory, which reads the stored context. The
 * cache directory is the context's external cache dir. When that is null, it is a package cache
 * folder under external storage, or the internal cache dir if that folder cannot be created.
 */
package com.dalmeren.mca.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DAppConfigUtil {
	private static Context appContext;
	private static String appKey;
	private static String sdkVersion;
	
	public static void init(Context context, String appKey, String sdkVersion){
		appContext = context;
		DAppConfigUtil.appKey = appKey;
		DAppConfigUtil.sdkVersion = sdkVersion;
	}

	public static File getCacheDirectory() {
		File appCacheDir = appContext.getExternalCacheDir();
		if (appCacheDir == null) {
			appCacheDir = getFallbackCacheDirectory();
		}
		return appCacheDir;
	}

	private static File getFallbackCacheDirectory() {
		// <external storage>/Android/data/<package name>/cache, or the internal cache dir if it cannot be created
		File externalDir = Environment.getExternalStorageDirectory();
		File sdcardDir = new File(new File(externalDir, "Android"), "data");
		File packageCacheDir = new File(new File(sdcardDir, appContext.getPackageName()), "cache");

		if (!packageCacheDir.exists()) {
			if (!packageCacheDir.mkdirs()) {
				return appContext.getCacheDir();
			}
		}

		return packageCacheDir;
	}
	
	public static String getVersion(){
		return sdkVersion;
	}
	
	public static String getSdkId(){
		return "Mcasdk-001";
	}

	public static String getAppKey() {
		return appKey;
	}
}
