/*
 * Static helpers behind the one-click clean and the app manager: they list running processes, kill
 * background ones, call the package manager's storage-freeing method, toggle packages through a
 * root shell, and start uninstalls. cleanAndReport and cleanAndMeasure read AppSettings to pick
 * which steps run, call killProcesses and freeStorage, measure available memory around the work,
 * and add the results to the stored UsageStats totals. disableApps learns whether a root command
 * worked by reading the package state again afterwards. Several methods post delayed work through
 * a Handler or show toasts, so they must be called on a thread with a Looper, normally the UI
 * thread.
 */
package com.lorvono.master.antivirus.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.appmanager.AppActions;
import com.lorvono.master.antivirus.actions.appmanager.AppInfo;
import com.lorvono.master.antivirus.actions.appmanager.AppListAdapter;
import com.lorvono.master.antivirus.actions.appmanager.AppManagerActivity;
import com.lorvono.master.antivirus.dialogs.DialogFactory;
import com.lorvono.master.antivirus.main.result.CleanResult;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.z_utils.ProcessManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class AppCleanHelper {
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("M-d-yyyy HH:mm:ss");
    
    /**
     * Runs the steps enabled in settings and returns one summary line per step, such as the kill
     * count followed by the apps-closed string. Freed memory is available memory after minus
     * before, with no clamp, so it is negative if memory fell in between; it is toasted 500 ms
     * later and added, with the kill count, to the stored totals.
     */
    public static String cleanAndReport(Context context, boolean killOnlyNotListedApps){
    	AppSettings appSettings = new AppSettings();
    	appSettings.loadSettings(context);
    	long avMemBeforeClean = StorageUtils.getAvailableMemory(context);
    	int killedRunningApps = 0;
    	String resultText = "";
    	if(appSettings.isOneClickEndAppsChecked()){
    		// Passing null makes killProcesses fetch the running process names itself.
    		ArrayList<String> killedPackages = AppCleanHelper.killProcesses(context, killOnlyNotListedApps, null);
    		killedRunningApps = killedPackages.size();
    		resultText += killedRunningApps + " " + context.getString(R.string.apps_closed) + "\n";
    	}
    	if(appSettings.isOneClickCleanCacheChecked()){
    		String freedStorageTxt = AppCleanHelper.freeStorage(context);
    		resultText += context.getString(R.string.cleared_cache) + ": " + freedStorageTxt + "\n";
    	}
    	long avMemAfterClean = StorageUtils.getAvailableMemory(context);
    	long freedMemory = avMemAfterClean - avMemBeforeClean;
    	String clearedMemory = StorageUtils.formatFileSize(freedMemory);
    	new Handler().postDelayed(new ToastRunnable(clearedMemory, context), 500);
    	UsageStats stats = new UsageStats(context);
    	stats.setTotalFreedMemory(freedMemory + stats.getTotalFreedMemory());
    	stats.setTotalAppsClosed(stats.getTotalAppsClosed() + killedRunningApps);
    	stats.saveStats(true);
    	return resultText;
    }
    
    /**
     * Like cleanAndReport, but it returns a CleanResult and accepts a pre-fetched process list,
     * where null means killProcesses lists the processes itself. Memory is measured around the
     * kill step only, before cache cleaning, and the difference is stored as an absolute value. It
     * also keeps the best free-memory percentage seen so far.
     */
    public static CleanResult cleanAndMeasure(Context context, boolean killOnlyNotListedApps, ArrayList<String> runningProcessNames){
    	long memBeforeClean = StorageUtils.getAvailableMemory(context);
    	AppSettings appSettings = new AppSettings();
    	appSettings.loadSettings(context);
    	CleanResult result = new CleanResult();
    	if(appSettings.isOneClickEndAppsChecked()){
    		ArrayList<String> killedPackages = AppCleanHelper.killProcesses(context, killOnlyNotListedApps, runningProcessNames);
    		result.killedPackages = killedPackages;
    	}
    	long memAfterClean = StorageUtils.getAvailableMemory(context);
    	long memCleanedRaw = memAfterClean - memBeforeClean;
    	// The sign is dropped: 800,000 before and 750,000 after gives 50,000, which is counted as
    	// freed.
    	if (memCleanedRaw < 0){
    		memCleanedRaw = -1 * memCleanedRaw;
    	}
    	String clearedMemory = StorageUtils.formatFileSize(memCleanedRaw);
    	result.closedMemoryText = clearedMemory;
    	if(appSettings.isOneClickCleanCacheChecked()){
    		String freedStorageTxt = AppCleanHelper.freeStorage(context);
    		result.freedCacheText = freedStorageTxt;
    	}
    	UsageStats stats = new UsageStats(context);
    	stats.setTotalFreedMemory(memCleanedRaw + stats.getTotalFreedMemory());
    	stats.setTotalAppsClosed(stats.getTotalAppsClosed() + result.killedPackages.size());
    	long totalMem = StorageUtils.getTotalMemoryKb();
    	long availMem = StorageUtils.getAvailableMemory(context);
    	availMem = availMem / 1024;
    	// Equals 100 * availMem / totalMem: a total of 4,000,000 and 1,000,000 available give 100
    	// / 4.0 = 25. An available value of 0 makes the ratio infinite and the percentage 0.
    	double percentage = 100/((double)totalMem/availMem);
    	int percentageInt = (int) Math.round(percentage);
    	// Only a higher percentage replaces the stored best.
    	if (stats.getBestFreeMemoryPercent() < percentageInt){
    		stats.setBestFreeMemoryPercent(percentageInt);
    	}
    	stats.saveStats(true);
    	
    	return result;
    }
    
    
    /**
     * Finds freeStorageAndNotify by name among the methods declared by the runtime PackageManager
     * class. Before Lollipop it calls that method with Long.MAX_VALUE and a null observer. It
     * returns the formatted change in free data space, measured before the search and after it, so
     * the difference is 0 when nothing is invoked or freed.
     */
    public static String freeStorage(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        Method[] methods = packageManager.getClass().getDeclaredMethods();
        long originalStor = StorageUtils.getAvailableDataSpace();
        for (Method m : methods) {
        	          
            // Only the first method with this name is tried; break ends the search after one
            // attempt, whether it succeeded or not.
            if (m.getName().equals("freeStorageAndNotify")) {
            	long desiredFreeStorage = Long.MAX_VALUE;
                try {
                	              	
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    	// the arguments are prepared, but the method is not invoked on Lollipop and later
                    	Object[] args = new Object[3];
                    	args[0] = "9223372036854775807";
                    	args[1] = 0L;
                    } else {
                    	m.invoke(packageManager, desiredFreeStorage, null);
                    }

                }catch (InvocationTargetException e) {
                	// Prints the exception thrown inside the invoked method rather than the
                	// reflective wrapper.
                	e.getCause().printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        
        long newStor = StorageUtils.getAvailableDataSpace();
        long clearedStor = newStor - originalStor;
        String clearedSize = StorageUtils.formatFileSize(clearedStor);
        return clearedSize;

    }

    /**
     * Kills background processes one at a time and returns only the names after whose kill
     * available memory rose. With killOnlyNotListedApps false, every name containing this app's
     * package is skipped and the whitelist is ignored. With true, only names on the whitelist are
     * skipped.
     */
    public static ArrayList<String> killProcesses(Context context, boolean killOnlyNotListedApps, ArrayList<String> processNames) {
    	if(processNames == null){
    		processNames = getRunningProcessNames(context);
    	}
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	ArrayList<String> whitelist = AppSettings.loadWhitelist(context);
    	ArrayList<String> closedPackages = new ArrayList<String>();
    	long availMemBeforeKill = StorageUtils.getAvailableMemory(context);
    	final String ourPackage = "com.lorvono.master.antivirus";
    	if(killOnlyNotListedApps == false){
    		for(String processName: processNames){
    			// The check uses contains rather than equals, so process names that extend the
    			// package name with a suffix are also spared.
    			if(!processName.contains(ourPackage)){
    				am.killBackgroundProcesses(processName);
        			long availMemAfterKill = StorageUtils.getAvailableMemory(context);
        			// The baseline moves only when memory rose. For example, 500,000 then a kill
        			// of A giving 520,000 records A and sets the baseline to 520,000; a later kill
        			// leaving 518,000 records nothing and keeps 520,000.
        			if(availMemBeforeKill < availMemAfterKill){
        				closedPackages.add(processName);
        				availMemBeforeKill = availMemAfterKill;
        			}
    			}
    		}
    	}else{
    		for(String processName: processNames){
    			if(!whitelist.contains(processName)){
    				am.killBackgroundProcesses(processName);
        			long availMemAfterKill = StorageUtils.getAvailableMemory(context);
        			if(availMemBeforeKill < availMemAfterKill){
        				closedPackages.add(processName);
        				availMemBeforeKill = availMemAfterKill;
        			}
    			}
    		}
    	
    	}
    	
    	return closedPackages;

    }
    
    /**
     * Below API 21 the names come from ActivityManager.getRunningAppProcesses; from API 21 on they
     * come from ProcessManager.getRunningProcesses.
     */
    public static ArrayList<String> getRunningProcessNames(Context context){
    	ArrayList<String> processNames = new ArrayList<String>();
    	if(Build.VERSION.SDK_INT < 21) {
        	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        	List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        	for (ActivityManager.RunningAppProcessInfo p : runningAppProcesses) {
        		processNames.add(p.processName);
        	}
    	}else{
    		   for(ProcessManager.Process p : ProcessManager.getRunningProcesses()){
    			   processNames.add(p.name);
    		   }
    	}
    	return processNames;
    }
    
    /**
     * Uses the same filters as killProcesses but checks no memory per kill. It snapshots the
     * running names before and after the kills and returns what DensityUtils.getClosedProcesses
     * derives from the two lists.
     */
    public static ArrayList<String> killUnlistedProcesses(Context context, boolean killOnlyNotListedApps) {
    	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	ArrayList<String> whitelist = AppSettings.loadWhitelist(context);
    	final String ourPackage = "com.lorvono.master.antivirus";
    	ArrayList<String> beforeKill = getRunningProcessNames(context);
    	if(killOnlyNotListedApps == false){
    		for(String processName: beforeKill){
    			if(!processName.contains(ourPackage)){
    				activityManager.killBackgroundProcesses(processName);
    			}
    		}
    	}else{
    		for(String processName: beforeKill){
    			if(!whitelist.contains(processName)){
    				activityManager.killBackgroundProcesses(processName);
    			}
    		}
    	}
    	ArrayList<String> afterKill = getRunningProcessNames(context);
        return DensityUtils.getClosedProcesses(context, beforeKill, afterKill);
    }
    
    /**
     * Returns false only when killBackgroundProcesses throws; a name containing this app's package
     * is not killed but still yields true.
     */
    public static boolean killProcess(final Context context, String packageName){
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	try{
    		final String ourPackage = "com.lorvono.master.antivirus";
    		if(!packageName.contains(ourPackage)){
    			am.killBackgroundProcesses(packageName);
    		}
    	}catch (Exception exc){
    		return false;
    	}
    	
    	return true;
    }
    
    
    
    /**
     * Uses getRunningProcessNames, so the source of the count depends on the API level in the same
     * way.
     */
    public static int getRunningProcessCount(Context context){
    	ArrayList<String> processNames = getRunningProcessNames(context);
    	int count = processNames.size();  
    	return count;
    }
    
    public static List<PackageInfo> getInstalledPackages(Context context){
    	PackageManager pm = context.getPackageManager();
    	List<PackageInfo> pkgList = pm.getInstalledPackages(PackageManager.GET_META_DATA);
    	return pkgList;    	
    }
    
	public static void removeApps(ArrayList<String> selectedForRemoval, Context context, List<AppInfo> appList){
		for(String packageId: selectedForRemoval){
    		AppActions.uninstallPackage(context, packageId);
    		
    	}
		scheduleRefresh(selectedForRemoval,context, appList);
		
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper; RefreshRunnable runs 10,000 ms later
	 * with the same selection and list.
	 */
	static void scheduleRefresh(ArrayList<String> selectedForRemoval, Context context, List<AppInfo> appList){
		
		Handler hand = new Handler();
  		hand.postDelayed(new RefreshRunnable(context, selectedForRemoval, appList), 10000);		
	}
	
	public static void scheduleDelayedAction(String action, Context context, AppInfo appInfo){
		
		Handler hand = new Handler();
  		hand.postDelayed(new DelayedActionRunnable(context, action, appInfo), 10000);		
	}
	
    /**
     * Returns every name whose killBackgroundProcesses call did not throw, without checking that
     * the process actually stopped; a name that fails is skipped silently.
     */
    public static ArrayList<String> killProcessList(ArrayList<String> selectedForKill, Context context){
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	ArrayList<String> processesClosedNames = new ArrayList<String>();
    	for(String processName: selectedForKill){
    		try{
    			am.killBackgroundProcesses(processName);
        		processesClosedNames.add(processName);
    		}catch (Exception e){
    			;
    		};  		
    	}
    	return processesClosedNames;  
    }
    
    /**
     * Toggles each package through a root shell, enabling disabled ones and disabling the rest,
     * and returns a name only if the state read back shows the change. The toast counts successful
     * disables only; enables are returned but not counted. An IOException or InterruptedException
     * ends the loop, and what was toggled so far is returned.
     */
    public static ArrayList<String> disableApps(ArrayList<String> selectedForKill, Context context){
    	ArrayList<String> toggledApps = new ArrayList<String>();
    	int disableTries = 0;
    	int disabledCount = 0;
		try {
			for(String processName: selectedForKill){
				boolean appIsDisabled = isAppDisabled(context, processName);
				if(appIsDisabled){
					setPackageDisabled(processName, false);
					if(!isAppDisabled(context, processName)){
						toggledApps.add(processName);
					}
				}else{
					setPackageDisabled(processName, true);
					disableTries ++;
					if(isAppDisabled(context, processName)){
						toggledApps.add(processName);
						disabledCount++;
					}
				}
			}
			if(disabledCount > 0){
				Toast.makeText(context, context.getString(R.string.disabled_apps) + ": " + disabledCount, Toast.LENGTH_LONG).show();
			}else if(disableTries > 0){
				Toast.makeText(context, context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        
		return toggledApps;
    }
    
    /**
     * Any package whose APK path lies outside /data/, such as one under /system/, counts as a
     * system app.
     */
    public static boolean isSystemApp(ApplicationInfo packageInfo) {
        return !packageInfo.sourceDir.startsWith("/data/");
    }
    
    /**
     * Fills only closedApps, with DensityUtils.getApplicationInfos for the names running now;
     * nothing is killed here.
     */
    public static CleanResult getRunningAppInfos(Context context){
    	CleanResult result = new CleanResult();
    	ArrayList<String> processNames = getRunningProcessNames(context);
    	result.closedApps = DensityUtils.getApplicationInfos(context, processNames);
    	return result;
    }
    
    
    public static boolean containsPackage(String packageName, ArrayList<String> packageNames){
    	return packageNames.contains(packageName);
    }
    
    /**
     * An already disabled app is enabled at once and the button is reset to the disable icon and
     * text. An enabled app gets a caution dialog, and its proceed button hands the work to
     * DisableProceedListener.
     */
    public static void  disableAppWithWarning(Context context, AppInfo appInfo, TextView disable){
    	   
        int iconSize = (int) DensityUtils.dpToPx(context, 32);
        if(AppCleanHelper.isAppDisabled(context, appInfo.getPackageName())){
        	try{
        		setPackageDisabled(appInfo.getPackageName(), false);
        		Drawable dr = context.getResources().getDrawable(R.drawable.ic_close);
        		// setCompoundDrawables draws with the drawable's own bounds, so the icon is sized
        		// to 32 dp first.
        		dr.setBounds(0, 0, iconSize, iconSize);
        		disable.setCompoundDrawables(dr, null, null, null);
        		disable.setText(context.getResources().getString(R.string.disable_this_app));
        	} catch (IOException ex_io) {
    			ex_io.printStackTrace();
    			Toast.makeText(context, "exit code err = " + ex_io, Toast.LENGTH_LONG).show();
    		} catch (InterruptedException ex_io) {
    			ex_io.printStackTrace();
    			Toast.makeText(context, "exit code err = " + ex_io, Toast.LENGTH_LONG).show();
    		}	
    	}else{
    		Log.d("%%%", "dis 0");
    		AlertDialog.Builder disableDialog = DialogFactory.createBuilder(context, context.getString(R.string.caution) , context.getString(R.string.disable_app_warning));
    		disableDialog.setPositiveButton(context.getString(R.string.proceed), new DisableProceedListener(appInfo, context, iconSize, disable));
    		disableDialog.setNegativeButton(context.getString(R.string.cancel), new CancelListener());
    		disableDialog.create();
    		disableDialog.show();  		
    	}
    }
    
    
    // runs "pm disable" (or "pm enable") for the package in a root shell
    public static void setPackageDisabled(String packageName, boolean disable) throws IOException, InterruptedException{

    	// The shell receives the command and then exit, and waitFor blocks the caller until su
    	// ends. The exit status is not read, so disableApps learns the outcome from isAppDisabled.
    	if(disable){
    		Process proc = Runtime.getRuntime().exec("su");
    		DataOutputStream os = new DataOutputStream(proc.getOutputStream());
    		os.writeBytes("pm disable " + packageName + "\n");
    		os.writeBytes("exit\n");  
    		os.flush();
    		proc.waitFor();
    		proc.destroy();
    	}else{
    		Process proc = Runtime.getRuntime().exec("su");
    		DataOutputStream os = new DataOutputStream(proc.getOutputStream());
    		os.writeBytes("pm enable " + packageName + "\n");
    		os.writeBytes("exit\n");  
    		os.flush();
    		proc.waitFor();
    		proc.destroy();
    	}
    }
    
    /**
     * Only COMPONENT_ENABLED_STATE_DISABLED counts; DEFAULT, DISABLED_USER and the other states
     * return false. An unknown package name makes getApplicationEnabledSetting throw
     * IllegalArgumentException.
     */
    public static boolean isAppDisabled(Context context, String packageName){
        int packageMatch = context.getPackageManager().getApplicationEnabledSetting(packageName);
        return packageMatch == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

	/**
	 * If any selected package is a system app by AppListUtils.isSystemApp, nothing is removed yet
	 * and one confirmation dialog covers the whole selection. Otherwise each package is
	 * uninstalled as root, a running-count toast follows each success, and a refresh is scheduled
	 * if at least one was removed. In every case the list is refreshed at once, keeping the
	 * expanded group's position.
	 */
	public static void uninstallSelected(ArrayList<String> selectedForRemoval,
			AppManagerActivity context, List<AppInfo> appList,
			AppListAdapter adapter) {
		int deletionCount = 0;
		Toast.makeText(context, context.getString(R.string.uninstalling), Toast.LENGTH_LONG).show();
		PackageManager pm = context.getPackageManager();
		try {
			boolean hasSystem = false;
			for(String packageName: selectedForRemoval){
				// A package that is no longer installed throws NameNotFoundException here; that
				// skips all removal and dialogs but still reaches the refresh below.
				ApplicationInfo pckgInfo = pm.getPackageInfo(packageName, 0).applicationInfo;
			   	if(AppListUtils.isSystemApp(pckgInfo)){
			   		hasSystem = true;
			   		break;
			   	}
			}
			if(!hasSystem){
		      	for(String packageName: selectedForRemoval){
		      		boolean uninstalled = AppActions.uninstallAsRoot(context, packageName);
		      		if(uninstalled){
		      			deletionCount++;
			      		Toast.makeText(context, context.getString(R.string.deleted_apps) + ": " + deletionCount, Toast.LENGTH_LONG).show();
		      		}
		      	}
		      	if(deletionCount != 0){
		      		// Partial success, for example 3 selected and 2 removed, reports 2 deleted and
		      		// 1 not deleted.
		      		if(selectedForRemoval.size() > deletionCount){
			      		Toast.makeText(context, context.getString(R.string.total_deleted_apps) + ": " + deletionCount + ". " + context.getString(R.string.not_deleted_apps) + ": " + (selectedForRemoval.size() - deletionCount), Toast.LENGTH_LONG).show();
		      		}else{
		      			Toast.makeText(context, context.getString(R.string.done), Toast.LENGTH_LONG).show();
		      		}
		      		
		      		scheduleRefresh(selectedForRemoval, context, appList);
		      		
		      	}else{
		      		if(selectedForRemoval.size() > 1){
		      			Toast.makeText(context, context.getString(R.string.could_not_delete), Toast.LENGTH_LONG).show();
		      		}else{
		      			Toast.makeText(context, context.getString(R.string.could_not_delete_one), Toast.LENGTH_LONG).show();
		      		}
		      		
		      	}
	
			} else {
				AlertDialog.Builder uninstallDialog = DialogFactory.createBuilder(context, context.getString(R.string.caution), context.getString(R.string.do_you_really_want_to_delete_root));
				uninstallDialog.setPositiveButton(context.getString(R.string.delete), new UninstallProceedListener(selectedForRemoval, context, appList));
				uninstallDialog.setNegativeButton(context.getString(R.string.cancel), new CancelDeleteListener());
				uninstallDialog.create();
				uninstallDialog.show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
			context.firstVisiblePosition = adapter.getExpandedGroup();
			context.refreshAppList();
		
        
	}


}
