/*
 * Holds the cleaner's user options in memory and persists them as one run of '#'-terminated
 * key=value pairs in settings.txt. Several plain line-per-entry lists (whitelist, junk whitelist,
 * not-suspicious list, autostart list) live beside it in the app data directory. Until
 * loadSettings runs, every option keeps its declared default. saveSettings and parseSettings agree
 * only on the order of the pairs, not on their key names. restoreIfMissing copies the app's
 * external files folder back into the data directory when that folder holds more entries.
 */
package com.lorvono.master.antivirus.storage;

import android.content.Context;

import com.lorvono.master.antivirus.utils.DensityUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;

public final class AppSettings {
	
	/**
	 * Set false by the constructor; it is the first pair written and parsed.
	 */
	private boolean autoCleanUpActivated;
	/**
	 * Assigned by loadSettings; the save methods take their own Context parameter instead.
	 */
	private Context context;
	
	/**
	 * These defaults stay in force for any pair the settings file does not reach, since parsing
	 * stops when the text runs out.
	 */
	private boolean endAppsChecked = true;
	private boolean cleanCacheChecked = true;
	private boolean showToast = true;
	private boolean oneClickEndAppsChecked = true;
	private boolean oneClickCleanCacheChecked = true;
	private boolean oneClickDeleteBrowserFileChecked = false;
	private boolean useWhitelistChecked = true;
	private boolean widgetEnabled = false;
	/**
	 * Read back with Integer.parseInt, so a non-numeric value makes loadSettings return false.
	 */
	private int valueSpinHours = 0;
	private int valueSpinMinutes = 0;
	
	private boolean autoCleanEndAppsChecked = true;
	private boolean autoCleanCleanCacheChecked = true;
	private boolean autoCleanDeleteBrowserFileChecked = false;
	private boolean autoCleanUseWhitelistChecked = true;
	
	
	/**
	 * Read back with Long.parseLong as the fifth pair.
	 */
	private long firstTimeAutoClean = 0L;
	private boolean endEverythingOnAutoStart = false;
	/**
	 * Read back as the thirteenth pair.
	 */
	private int widgetUpdateInterval = 3;
	public AppSettings() {
		autoCleanUpActivated = false;
	}
	
	/**
	 * Counts only top-level entries; listFiles is null for a missing or unreadable directory,
	 * which counts as 0. A restore runs when the data directory is gone but the backup exists, or
	 * when the backup has more entries: 3 in data and 5 in backup triggers a copy, 5 and 5 does
	 * not. Returns true only when a copy ran and ended without IOException.
	 */
	public static boolean restoreIfMissing(Context context) {
		File appDataDir = new File(context.getApplicationInfo().dataDir);
		File recoveryDir = new File(getExternalAppDir(context));
		int appDataDirCount = appDataDir.listFiles() == null ? 0 : appDataDir.listFiles().length;
		int recoveryDirCount = recoveryDir.listFiles() == null ? 0 : recoveryDir.listFiles().length;
			
		
		if((!appDataDir.exists() && recoveryDir.exists()) ||
				(recoveryDir.exists() && appDataDirCount < recoveryDirCount)) { 
			return restoreFromBackup(context);
		} else {
			return false;
		}
	}
	
	
	/**
	 * Creates the data directory first so the copy has a target. Files with matching names are
	 * overwritten, and others already there are left in place.
	 */
	private static boolean restoreFromBackup(Context context) {
		File recoveryDir = new File(getExternalAppDir(context));
		File appDataDir = new File(context.getApplicationInfo().dataDir);
		
		appDataDir.mkdirs();
		
		try {
			copyRecursively(recoveryDir, appDataDir);
		} catch (IOException e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * A directory is recreated with mkdir, which works because the recursion has already made its
	 * parent, and a file is streamed in 1024-byte chunks until read returns -1. try-with-resources
	 * closes both streams even when a read or write throws, and the IOException still reaches the
	 * caller.
	 */
	private static void copyRecursively(File src, File dest)  throws IOException{

        if (src.isDirectory()){

            if(!dest.exists()) {
               dest.mkdir();
            }

            String files[] = src.list();

            for (int i = 0; i < src.listFiles().length; i++) {
               File srcFile = new File(src, files[i]);
               File destFile = new File(dest, files[i]);
               copyRecursively(srcFile, destFile);
            }

        }else{
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dest)) {

                byte[] buffer = new byte[1024];

                int length;

                while ((length = in.read(buffer)) > 0){
                   out.write(buffer, 0, length);
                }
            }
        }
    }
	
	/**
	 * Creates settings.txt empty if absent, then joins every line without separators and hands the
	 * text to parseSettings. An empty file parses nothing and returns true with defaults intact.
	 * Any exception, including one from parseSettings, returns false, but fields assigned before
	 * the failure keep their new values.
	 */
	public final boolean loadSettings(Context context) {
		this.context = context;
		String dataDir = context.getApplicationInfo().dataDir;
		
		try {
			File dataDirFile = new File(dataDir);
			if(!dataDirFile.exists())
				dataDirFile.mkdirs();
			File settingsFile = new File(dataDir + "/settings.txt");
			settingsFile.createNewFile();
			
			BufferedReader settingsIn = new BufferedReader(new InputStreamReader(
					new FileInputStream(settingsFile)));
			// The fixed prefix holds neither '=' nor '#', so the first counted pair is still the
			// file's first.
			String line, settings = "1.0";
			while((line = settingsIn.readLine()) != null) {
				settings += line;
			}
			settingsIn.close();
			parseSettings(settings);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * Builds the whole text first, then overwrites settings.txt. The order of these appends is the
	 * contract with parseSettings, so a new option must be appended last and given the next
	 * counter there. Exceptions are swallowed with no log and no return value, so callers cannot
	 * tell whether the save worked.
	 */
	public final void saveSettings(Context context) {
		
		String dataDir = context.getApplicationInfo().dataDir;
	
		String content = "isAutoCleanUpActivated=" + autoCleanUpActivated + "#";
		content += "isEndAppsChecked=" + endAppsChecked + "#";
		content += "isCleanCacheChecked=" + cleanCacheChecked + "#";
		content += "showToast=" + showToast + "#";
		content += "firstTimeAutoClean=" + firstTimeAutoClean + "#";
		content += "isOneClickEndAppsChecked=" + oneClickEndAppsChecked + "#";
		content += "isOneClickCleanCacheChecked=" + oneClickCleanCacheChecked + "#";
		content += "isOneClickDeleteBrowserFileChecked=" + oneClickDeleteBrowserFileChecked + "#";
		content += "isUseWhitelistChecked=" + useWhitelistChecked + "#";
		content += "valueSpinHours=" + valueSpinHours + "#";
		// The key's lowercase "s" has no effect, because parsing ignores key text.
		content += "valuespinMinutes=" + valueSpinMinutes + "#";
		content += "isWidgetEnabled=" + widgetEnabled + "#";
		content += "widgetUpdateInterval=" + widgetUpdateInterval + "#";
		content += "endEverythingOnAutoStart=" + endEverythingOnAutoStart + "#";
		content += "isAutoCleanEndAppsChecked=" + autoCleanEndAppsChecked + "#";
		content += "isAutoCleanCleanCacheChecked=" + autoCleanCleanCacheChecked + "#";
		content += "isAutoCleanDeleteBrowserFileChecked=" + autoCleanDeleteBrowserFileChecked + "#";
		content += "isAutoCleanUseWhitelistChecked=" + autoCleanUseWhitelistChecked + "#";

		FileOutputStream out = null;
		OutputStreamWriter writer = null;
		try {
			File settingsFile = new File(dataDir + "/settings.txt");
			if(!settingsFile.exists()) {
				settingsFile.getParentFile().mkdirs();
				settingsFile.createNewFile();
			}
			
			out = new FileOutputStream(settingsFile);
			writer = new OutputStreamWriter(out);
			writer.write(content.toCharArray());

			writer.close();
			out.close();
		} catch (Exception e) {
		}
	}
	
	// Values are read by position, in the order saveSettings writes the "key=value#" pairs
	private void parseSettings(String settings) {
		int counter, end, start, z;
		// Every pass of this outer loop resets its counters and assigns the same fields from the
		// same text.
		for(z = 0; z < 7; ++z) {
			end = 1;
			start = 0;
			counter = 1;
	        // Each '=' moves start to the first character of its value, and each '#' closes that
	        // value and advances counter, so counter n handles the nth pair.
	        for (int i = 1; i < settings.length(); i++) {
	        	if(settings.charAt(i) == '=') {
	        		start = i + 1;
	        	}
	            if (settings.charAt(i) == '#') {
	            	if(counter == 1) {
	            		// For booleans end stops one before '#', so "true#" yields "tru" and
	            		// "false#" yields "fals". Only the first character is tested, so any value
	            		// not starting with 't' counts as false, and an empty value makes
	            		// charAt(0) throw.
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			autoCleanUpActivated = true;
	            		} else {
	            			autoCleanUpActivated = false;
	            		}        
	            	}
	            	if(counter == 2) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			endAppsChecked = true;
	            		} else {
	            			endAppsChecked = false;
	            		}        
	            	}
	            	if(counter == 3) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			cleanCacheChecked = true;
	            		} else {
	            			cleanCacheChecked = false;
	            		}        
	            	}
	            	if(counter == 4) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			showToast = true;
	            		} else {
	            			showToast = false;
	            		}        
	            	}
	            	
	            	if(counter == 5) {
	            		// Numeric pairs keep end at the '#' so every digit is parsed:
	            		// "firstTimeAutoClean=0#" gives 0L.
	            		end = i;
	            		firstTimeAutoClean = Long.parseLong(settings.substring(start, end));
	            	}
	            	
	            	if(counter == 6) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			oneClickEndAppsChecked = true;
	            		} else {
	            			oneClickEndAppsChecked = false;
	            		}        
	            	}
	            	if(counter == 7) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			oneClickCleanCacheChecked = true;
	            		} else {
	            			oneClickCleanCacheChecked = false;
	            		}        
	            	}
	            	if(counter == 8) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			oneClickDeleteBrowserFileChecked = true;
	            		} else {
	            			oneClickDeleteBrowserFileChecked = false;
	            		}        
	            	}
	            	if(counter == 9) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			useWhitelistChecked = true;
	            		} else {
	            			useWhitelistChecked = false;
	            		}        
	            	}
	            	
	            	if(counter == 10) {
	            		end = i;
	            		valueSpinHours = Integer.parseInt(settings.substring(start, end));
	            	}

	            	if(counter == 11) {
	            		end = i;
	            		valueSpinMinutes = Integer.parseInt(settings.substring(start, end));
	            	}
	            	if(counter == 12) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			widgetEnabled = true;
	            		} else {
	            			widgetEnabled = false;
	            		}        
	            	}
	            	if(counter == 13) {
	            		end = i;
	            		widgetUpdateInterval = Integer.parseInt(settings.substring(start, end));
	            	}  
	            	if(counter == 14) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			endEverythingOnAutoStart = true;
	            		} else {
	            			endEverythingOnAutoStart = false;
	            		}        
	            	}
	            	if(counter == 15) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			autoCleanEndAppsChecked = true;
	            		} else {
	            			autoCleanEndAppsChecked = false;
	            		}        
	            	}	 
	            	if(counter == 16) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			autoCleanCleanCacheChecked = true;
	            		} else {
	            			autoCleanCleanCacheChecked = false;
	            		}        
	            	}	 
	            	if(counter == 17) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			autoCleanDeleteBrowserFileChecked = true;
	            		} else {
	            			autoCleanDeleteBrowserFileChecked = false;
	            		}        
	            	}	 
	            	if(counter == 18) {
	            		end = i - 1;
	            		if(settings.substring(start, end).charAt(0) == 't') {
	            			autoCleanUseWhitelistChecked = true;
	            		} else {
	            			autoCleanUseWhitelistChecked = false;
	            		}        
	            	}	 
	            	
	                // Every '#' advances the counter, so any pairs after the eighteenth are
	                // scanned but change nothing.
	                counter++;
	            }
	        }
		}
	}
	
	/**
	 * Unlike AppListStore, these lists are plain text, one package per line, with no encoding.
	 * FileWriter truncates, so each save replaces the previous contents with the passed list.
	 */
	public static void saveWhitelist(ArrayList<String> packages, Context context) {
		try {
			File whitelistFile = new File(context.getApplicationInfo().dataDir + "/whitelist.txt");
			if(!whitelistFile.exists()) {
				whitelistFile.getParentFile().mkdirs();
				whitelistFile.createNewFile();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(whitelistFile));
			for(String packageName : packages) {
				out.write(packageName);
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
	 * Every line, blank ones included, becomes an entry, and each is echoed to standard output.
	 */
	public static ArrayList<String> loadWhitelist(Context context) {
		ArrayList<String> packages = new ArrayList<String>();
		
		try {
			BufferedReader in = new BufferedReader(
					new FileReader(context.getApplicationInfo().dataDir + "/whitelist.txt"));
			String packageName;
			while((packageName = in.readLine()) != null) {
				System.out.println("LINE: " + packageName + "\n");
				packages.add(packageName);
			}
			in.close();
		} catch (FileNotFoundException e) {
			// When the file cannot be read, the list is seeded with the package DensityUtils
			// reports, unless that call returns "1.0". The list is then written out so the next
			// load reads it back.
			e.printStackTrace();
			packages = new ArrayList<String>();
			String homePackage = DensityUtils.getHomePackageName(context);
			if(!homePackage.equals("1.0"))
			packages.add(homePackage);
			saveWhitelist(packages, context);
		} catch (IOException e) {
			e.printStackTrace();
			packages = new ArrayList<String>();
			String homePackage = DensityUtils.getHomePackageName(context);
			if(!homePackage.equals("1.0"))
			packages.add(homePackage);
			saveWhitelist(packages, context);
		}	
		return packages;
	}
	
	/**
	 * The HashSet drops duplicate lines; a missing file yields an empty set and an empty file is
	 * created.
	 */
	public static HashSet<String> loadJunkWhitelist(Context context) {
		HashSet<String> whitelist = new HashSet<String>();
		
		try {
			BufferedReader in = new BufferedReader(
					new FileReader(context.getApplicationInfo().dataDir + "/junkwhitelist.txt"));
			String packageName;
			while((packageName = in.readLine()) != null) {
				System.out.println("LINE: " + packageName + "\n");
				whitelist.add(packageName);
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			whitelist = new HashSet<String>();
			saveJunkWhitelist(whitelist, context);
		} catch (IOException e) {
			e.printStackTrace();
			whitelist = new HashSet<String>();
			saveJunkWhitelist(whitelist, context);
		}	
		return whitelist;
	}
	
	/**
	 * HashSet iteration order is unspecified, so the line order in the file can change between
	 * saves.
	 */
	public static void saveJunkWhitelist(HashSet<String> whitelist, Context context) {
		try {
			File whitelistFile = new File(context.getApplicationInfo().dataDir + "/junkwhitelist.txt");
			if(!whitelistFile.exists()) {
				whitelistFile.getParentFile().mkdirs();
				whitelistFile.createNewFile();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(whitelistFile));
			for(String packageName : whitelist) {
				out.write(packageName);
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
	 * Same format and recovery as loadJunkWhitelist, but kept as an ordered list that retains
	 * duplicates.
	 */
	public static ArrayList<String> loadNotSuspicious(Context context) {
		ArrayList<String> notsuspicious = new ArrayList<String>();
		
		try {
			BufferedReader in = new BufferedReader(
					new FileReader(context.getApplicationInfo().dataDir + "/notsuspicious.txt"));
			String line;
			while((line = in.readLine()) != null) {
				System.out.println("LINE: " + line + "\n");
				notsuspicious.add(line);
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			notsuspicious = new ArrayList<String>();
			saveNotSuspicious(notsuspicious, context);
		} catch (IOException e) {
			e.printStackTrace();
			notsuspicious = new ArrayList<String>();
			saveNotSuspicious(notsuspicious, context);
		}	
		return notsuspicious;
	}
	
	public static void saveNotSuspicious(ArrayList<String> notsuspicious, Context context) {
		try {
			File nsFile = new File(context.getApplicationInfo().dataDir + "/notsuspicious.txt");
			if(!nsFile.exists()) {
				nsFile.getParentFile().mkdirs();
				nsFile.createNewFile();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(nsFile));
			for(String line : notsuspicious) {
				out.write(line);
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
	 * Unlike the other loaders, a missing or unreadable file returns null rather than an empty
	 * list, and no file is created, so callers must check for null; an empty file gives an empty
	 * list.
	 */
	@SuppressWarnings("resource")
	public static ArrayList<String> loadAutoStartList(Context context) {
		ArrayList<String> packages = new ArrayList<String>();
		
		try {
			BufferedReader in = new BufferedReader(
					new FileReader(context.getApplicationInfo().dataDir + "/autostartlist.txt"));
			String line;
			while((line = in.readLine()) != null) {
				packages.add(line);
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			packages = null;
		} catch (IOException e) {
			e.printStackTrace();
			packages = null;
		}
		
		
		return packages;
	}
	
	// the app's own folder on external storage, not a shared one that other apps write to; "" while that storage is missing
	public static String getExternalAppDir(Context context) {
		File externalFilesDir = context.getExternalFilesDir(null);
		return externalFilesDir == null ? "" : externalFilesDir.toString();
	}
	
	
	/**
	 * This and deactivateAutoCleanUp change memory only; nothing reaches disk until saveSettings.
	 */
	public final void setAutoCleanUpActivated(boolean value) {
		autoCleanUpActivated = value;
	}
	
	public final boolean isShowToast() {
		return showToast;
	}

	public final void setShowToast(boolean showToast) {
		this.showToast = showToast;
	}
	
	/**
	 * Holds the raw long from the fifth pair, 0 until something sets it.
	 */
	public final long getFirstTimeAutoClean() {
		return firstTimeAutoClean;
	}

	public final void setFirstTimeAutoClean(long firstTimeAutoClean) {
		this.firstTimeAutoClean = firstTimeAutoClean;
	}
	
	public final boolean isAutoCleanUpActivated() {
		return autoCleanUpActivated;
	}
	
	public final void deactivateAutoCleanUp() {
		autoCleanUpActivated = false;
	}

	public final boolean isOneClickEndAppsChecked() {
		return oneClickEndAppsChecked;
	}

	public final void setOneClickEndAppsChecked(boolean oneClickEndAppsChecked) {
		this.oneClickEndAppsChecked = oneClickEndAppsChecked;
	}

	public final boolean isOneClickCleanCacheChecked() {
		return oneClickCleanCacheChecked;
	}

	public final void setOneClickCleanCacheChecked(boolean oneClickCleanCacheChecked) {
		this.oneClickCleanCacheChecked = oneClickCleanCacheChecked;
	}

	public final boolean isUseWhitelistChecked() {
		return useWhitelistChecked;
	}

	public final void setUseWhitelistChecked(boolean useWhitelistChecked) {
		this.useWhitelistChecked = useWhitelistChecked;
	}

	public final int getValueSpinMinutes() {
		return valueSpinMinutes;
	}

	public final void setValueSpinMinutes(int valueSpinMinutes) {
		this.valueSpinMinutes = valueSpinMinutes;
	}

	public final int getValueSpinHours() {
		return valueSpinHours;
	}

	public final void setValueSpinHours(int valueSpinHours) {
		this.valueSpinHours = valueSpinHours;
	}
	/**
	 * No range is checked; the value is written as is and parsed back with Integer.parseInt.
	 */
	public final void setWidgetUpdateInterval(int value) {
		this.widgetUpdateInterval = value;
	}
	
	
	public final int getWidgetUpdateInterval() {
		return widgetUpdateInterval;
	}
	
	public final boolean isEndEverythingOnAutoStart() {
	return endEverythingOnAutoStart;
	}

	public final void setEndEverythingOnAutoStart(boolean endEverythingOnAutoStart) {
		this.endEverythingOnAutoStart = endEverythingOnAutoStart;
	}
	
	
	/**
	 * The four autoClean* options are pairs 15 to 18, the last ones parsed, so a file that ends
	 * earlier leaves them at their defaults.
	 */
	public final boolean isAutoCleanUseWhitelistChecked() {
		return autoCleanUseWhitelistChecked;
	}

	public final void setAutoCleanUseWhitelistChecked(boolean autoCleanUseWhitelistChecked) {
		this.autoCleanUseWhitelistChecked = autoCleanUseWhitelistChecked;
	}

	public final boolean isAutoCleanEndAppsChecked() {
		return autoCleanEndAppsChecked;
	}

	public final void setAutoCleanEndAppsChecked(boolean autoCleanEndAppsChecked) {
		this.autoCleanEndAppsChecked = autoCleanEndAppsChecked;
	}

	public final boolean isAutoCleanCleanCacheChecked() {
		return autoCleanCleanCacheChecked;
	}

	public final void setAutoCleanCleanCacheChecked(boolean autoCleanCleanCacheChecked) {
		this.autoCleanCleanCacheChecked = autoCleanCleanCacheChecked;
	}

	public final boolean isAutoCleanDeleteBrowserFileChecked() {
		return autoCleanDeleteBrowserFileChecked;
	}

	public final void setAutoCleanDeleteBrowserFileChecked(
			boolean autoCleanDeleteBrowserFileChecked) {
		this.autoCleanDeleteBrowserFileChecked = autoCleanDeleteBrowserFileChecked;
	}

	
}
