/*
 * Maps this app's package name to a small category number, then turns a category into a store
 * details path, an app name string and a launcher icon resource.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;

import com.lorvono.master.antivirus.R;

/**
 * Quick util to figure-out package info for .apk.
 */
public final class AppUtils {

	/**
	 * Get specific app category, derived from the package name.
	 */
	public static int getPackageCategory(Context context){
		// Stays 0 when no keyword matches. The checks run in order, so a name containing both
		// "optimizer" and "manager" gets 0.
		int typeOfApp = 0;
		String pkg = context.getPackageName();
		if(pkg.contains("optimizer")){
			typeOfApp = 0;
		}else if(pkg.contains("manager")) {
			typeOfApp = 1;
		}else if(pkg.contains("junk")) {
			typeOfApp = 2;
		}else if(pkg.contains("auto")) {
			typeOfApp = 3;
		}else if(pkg.contains("scheduler")) {
			typeOfApp = 4;
		}else if(pkg.contains("privacy")) {
			typeOfApp = 5;
		}
		return typeOfApp;
	}

	public static String getStoreDetailsUrl(final int catId){
		// Every category id returns the same relative path.
		switch(catId){
			default:
				return "details?id=com.lorvono.master.antivirus";
		}
	}

	public static String getAppName(Context c, final int catId){
		String name;
		// Both branches read R.string.app_name, so any id gives the same name.
		switch(catId){
			case 0 : {
				name = c.getString(R.string.app_name);
				break;
			}
			default : {
				name = c.getString(R.string.app_name);
			}
		}
		return name;
	}

	public static int getLauncherIcon(final int category){
		// Category 0 gets the small icon; every other value gets ic_launcher_2.
		switch(category){
			case 0:
				return R.drawable.ic_launcher_small;
			default :
				return R.drawable.ic_launcher_2;
		}
	}

}
