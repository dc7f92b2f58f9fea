/*
 * Static helpers for the app manager. They open the system uninstall screen or app details screen
 * for a package, launch an app, mark a set of packages as whitelisted or not suspicious, and
 * uninstall a package through a root shell. applyAction updates both the stored package list and
 * the matching in-memory AppInfo entries before it saves the list.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AppActions {

	public static void uninstallPackage(Context context, String packageName) {
		final Intent intent = new Intent("android.intent.action.DELETE");
		intent.setData(Uri.parse("package:" + packageName));
		context.startActivity(intent);
	}

	public static void openAppSettings(Context context, String packageName) {
		final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.parse("package:" + packageName));
		context.startActivity(intent);
	}

	public static void launchApp(Context context, String packageName) {
		try {
			final PackageManager pm = context.getPackageManager();
			// Any exception from getting or starting the launch intent is turned into the
			// cannot-launch toast.
			context.startActivity(pm.getLaunchIntentForPackage(packageName));
		} catch (Exception e) {
			Toast.makeText(context, context.getResources().getString(R.string.cannot_launch_app), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Action 0 whitelists packages and action 1 marks them safe. Each package not yet in
	 * storedPackages is appended to it, and every AppInfo with that name gets the flag and is
	 * unchecked. Packages already stored are skipped entirely, so they stay checked. For example,
	 * with storedPackages [a] and packageNames [a, b], only b is added and only b's entries
	 * change. Any other action value unchecks the entries but saves nothing.
	 */
	public static void applyAction(ArrayList<String> packageNames, Context context, ArrayList<String> storedPackages, List<AppInfo> entries, int action) {
		for (String next : packageNames) {
			if (!storedPackages.contains(next)) {
				storedPackages.add(next);
				for (AppInfo entry : entries) {
					if (entry.getPackageName().equals(next)) {
						if (action == 0) {
							entry.setWhitelisted(true);
						}

						if (action == 1) {
							entry.markSafe();
						}

						entry.setChecked(false);
					}
				}
			}
		}

		// The whole storedPackages list is saved, not just the newly added names.
		switch (action) {
			case 0:
				AppSettings.saveWhitelist(storedPackages, context);
				break;
			case 1:
				AppSettings.saveNotSuspicious(storedPackages, context);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only when the package is no longer installed after the root shell has exited. A
	 * rejected name, an IOException or an interruption gives false.
	 */
	public static boolean uninstallAsRoot(Context context, String packageName) {
		// 只允许合法的包名字符，避免注入 shell 命令
		if (packageName == null || !packageName.matches("[A-Za-z0-9_.]+")) {
			return false;
		}
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("pm uninstall " + packageName + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();

			// Success is judged by asking PackageManager afterwards, not by the shell's exit
			// status.
			if (AppActions.isInstalled(context, packageName)) {
				return false;
			} else {
				return true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// The su process is destroyed on every path, including the returns inside try.
			if (process != null) {
				process.destroy();
			}
		}
		return false;
	}

	/**
	 * True when PackageManager resolves the package; NameNotFoundException means it is not
	 * installed.
	 */
	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
}
