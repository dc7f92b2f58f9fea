/*
 * Persists two per-package records in the app's private data directory: a list of deleted apps
 * with days since install, and a map from package name to a stop count. Each save rewrites its
 * file whole through FileWriter, one StringCodec-encoded record per line. Each load reverses that,
 * joining a line that lacks ';' with the next one before decoding. I/O errors are printed, not
 * thrown. The three count helpers change a caller's map in memory only, so saveStoppedApps must be
 * called to keep their effect.
 */
package com.lorvono.master.antivirus.storage;

import android.content.Context;

import com.lorvono.master.antivirus.actions.appmanager.AppInfo;
import com.lorvono.master.antivirus.utils.StringCodec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppListStore {
	
	public static void saveDeletedApps(ArrayList<String> deletedApps, Context context, List<AppInfo> installedApps) {
		String path = context.getApplicationInfo().dataDir + "/delapps.s";
		try {
			File saveFile = new File(path);
			if(!saveFile.exists()) {
				saveFile.getParentFile().mkdirs();
				saveFile.createNewFile();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(path));
			for(String key : deletedApps) {
				String tobeWritten;
				// Entries that already hold "?key", such as those returned by loadDeletedApps, are
				// written back unchanged, and a null installedApps writes every entry as is; only
				// bare package names get wrapped as "?key=<pkg>&days=<n>;".
				if(installedApps == null || key.contains("?key")) {
					out.write(StringCodec.encode(key));
				} else {
					 tobeWritten = "?key=" + key + "&days=" +
							(getDaysSinceInstalled(key, installedApps)) + ";";
					out.write(StringCodec.encode(tobeWritten));
				}
				out.newLine();
				out.flush();
			}
			out.close();	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each step truncates by integer division: 200,000,000 ms since install gives 200,000 s, 3,333
	 * min, 55 h, so "2". Returns "" when no installed app has that package name, which leaves
	 * "&days=;" in the record.
	 */
	private static String getDaysSinceInstalled(String key, List<AppInfo> installedApps) {
		for(AppInfo app : installedApps) {
			if(app.getPackageName().equals(key)) {
				long currentMillis = System.currentTimeMillis();
				long installedMillis = app.getInstallTime();
				
				long runTimeSeconds = (currentMillis - installedMillis) / 1000;
				long runTimeMinutes = runTimeSeconds / 60;
				long runTimeHours = runTimeMinutes / 60;
				long runTimeDays = runTimeHours / 24;
				return ("" + runTimeDays);
			}
		}
		return "";
	}
	
	public static ArrayList<String> loadDeletedApps(Context context) {
		ArrayList<String> deletedApps = new ArrayList<String>();
		
		try {
			BufferedReader in = new BufferedReader(
					new FileReader(context.getApplicationInfo().dataDir + "/delapps.s"));
			String line;
			while((line = in.readLine()) != null) {
				if(line.length()>0){
					// A non-empty line without ';' is taken as the first part of a record and
					// joined with the next line before decoding; blank lines are skipped.
					if(!line.contains(";")){
						String temp = in.readLine();
						if(temp != null)
							line += temp;
					}
					deletedApps.add(StringCodec.decode(line));
				}
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			deletedApps = new ArrayList<String>();
			saveDeletedApps(deletedApps, context, null);
		} catch (IOException e) {
			e.printStackTrace();
			deletedApps = new ArrayList<String>();
			saveDeletedApps(deletedApps, context, null);
		}
		return deletedApps;
	}
	
	public static void saveStoppedApps(HashMap<String, Integer> stoppedApps, Context context) {
		
		File stoppedAppsFile = new File(context.getApplicationInfo().dataDir + "/stpdapps.s");
		try {
			if(!stoppedAppsFile.exists()) {
				stoppedAppsFile.getParentFile().mkdirs();
				stoppedAppsFile.createNewFile();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(stoppedAppsFile));
			for(String key : stoppedApps.keySet()) {
				String tobeWritten = "?key=" + key + "&count=" + stoppedApps.get(key) + ";";
				out.write(StringCodec.encode(tobeWritten));
				out.newLine();
				out.flush();
			}
			out.close();	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static HashMap<String, Integer> loadStoppedApps(Context context) {
		HashMap<String, Integer> stoppedAppsMap = new HashMap<String, Integer>();
		
		try {
			BufferedReader in = new BufferedReader(
					new FileReader(context.getApplicationInfo().dataDir + "/stpdapps.s"));
			String line;
			while((line = in.readLine()) != null) {
				if(line.length()>0){
					if(!line.contains(";")){
						String temp = in.readLine();
						if(temp != null)
							line += temp;
					}
					String decodedLine = StringCodec.decode(line);
					// For "?key=com.x&count=3;", p1+5 skips "?key=" and p2+7 skips the seven
					// characters of "&count=", giving key "com.x" and count 3; a malformed line
					// throws inside this try and is skipped alone.
					int p1 = decodedLine.lastIndexOf("?key=");
					int p2 = decodedLine.lastIndexOf("&");
					int p3 = decodedLine.lastIndexOf(";");
					try {
						stoppedAppsMap.put(decodedLine.substring(p1+5, p2), Integer.parseInt(decodedLine.substring(p2+7, p3)));
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			in.close();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// A missing file returns an empty map and, unlike loadDeletedApps, creates no file.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stoppedAppsMap;
	}
	
	/**
	 * An absent package starts at 1, an existing one gains one.
	 */
	public static void incrementCount(HashMap<String, Integer> map, String packageName) {
		if(map.get(packageName) != null)
			map.put(packageName, map.get(packageName) + 1);
		else
			map.put(packageName, 1);
	}
	
	public static int getCount(HashMap<String, Integer> map, String packageName) {
		if(map.get(packageName) != null)
			return map.get(packageName);
		return 0;
	}
	
	/**
	 * Calls incrementCount once per list element, so a package listed twice gains 2.
	 */
	public static void incrementAll(HashMap<String, Integer> map, ArrayList<String> list) {
		for(String string : list) {
			incrementCount(map, string);
		}
	}
	
}
