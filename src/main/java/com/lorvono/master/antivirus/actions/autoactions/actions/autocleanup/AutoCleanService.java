/*
 * Performs one cleanup pass per start request and then stops itself. onStartCommand reloads
 * settings and calls runCleanup. runCleanup ends unlisted processes and/or clears the cache as the
 * settings allow, then posts a summary notification and updates the stored usage statistics. When
 * the start came from a widget update, it also redraws every one-click widget.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.notification.NotificationHelper;
import com.lorvono.master.antivirus.storage.AppListStore;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.widget.OneClickWidgetService;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoCleanService extends Service {
	private final IBinder binder = new AutoCleanBinder(this);
	private AppSettings settings;

	public AutoCleanService() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Load settings:
		settings = new AppSettings();
		settings.loadSettings(this);

		// A null intent skips the cleanup entirely and returns 0.
		if (intent != null) {
			// A widget update action marks the run as widget-triggered. That skips the auto-clean
			// counter and enables the widget refresh at the end.
			if (intent.getAction() != null
					&& AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
				runCleanup(true);
				return super.onStartCommand(intent, flags, startId);
			} else {
				runCleanup(false);
				return super.onStartCommand(intent, flags, startId);
			}
		}

		return 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void runCleanup(boolean fromWidget) {
		// Available memory is sampled before processes are ended so the difference afterwards is
		// the freed amount. For example, 800 MB before and 950 MB after records 150 MB.
		long avMemTemp = StorageUtils.getAvailableMemory(this);
		String notificationText = "";
		if (settings.isAutoCleanEndAppsChecked()) {
			ArrayList<String> killedApps = AppCleanHelper.killUnlistedProcesses(this,
					settings.isAutoCleanUseWhitelistChecked());

			// Update stats:
			HashMap<String, Integer> apps = AppListStore.loadStoppedApps(
					getBaseContext());
			// Adds one to the persisted stop count of each killed app before the map is saved
			// back.
			AppListStore.incrementAll(apps, killedApps);
			AppListStore.saveStoppedApps(apps, getBaseContext());

			avMemTemp = StorageUtils.getAvailableMemory(this) - avMemTemp;
			notificationText += killedApps.size() + " " + getString(R.string.apps_closed)
					+ "\n" + getString(R.string.new_free_memory) + ": "
					+ StorageUtils.formatFileSize(avMemTemp) + ". ";
		}

		if (settings.isAutoCleanCleanCacheChecked()) {
			// The newline separates the cache line only when an apps line precedes it.
			if (settings.isAutoCleanEndAppsChecked())
				notificationText += "\n";
			notificationText += getString(R.string.cleared_cache) + ": "
					+ AppCleanHelper.freeStorage(this);
		}
		// Shown only when the toast option is set. The text is empty when neither cleanup option
		// is checked.
		if (settings.isShowToast())
			NotificationHelper.showNotification(this, 69, notificationText);

		UsageStats usageStats = new UsageStats(this);
		if (!fromWidget)
			usageStats.setAutoCleanCount(usageStats.getAutoCleanCount() + 1);
		// When ending apps is off, avMemTemp still holds the raw available memory rather than a
		// difference, so zero is added instead.
		usageStats.setTotalFreedMemory((settings.isAutoCleanEndAppsChecked() ? avMemTemp : 0L) + usageStats.getTotalFreedMemory());
		usageStats.saveStats(true);

		if (fromWidget) {
			ComponentName thisWidget = new ComponentName(getApplicationContext(),
					OneClickWidgetService.class);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getApplicationContext());
			int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			// Each widget gets a freshly inflated layout, resetting whatever it showed.
			for (int widgetId: allWidgetIds) {
				RemoteViews remoteViews = new RemoteViews(getApplicationContext()
						.getPackageName(), R.layout.widget_layout);
				appWidgetManager.updateAppWidget(widgetId, remoteViews);
			}
		}
		// One pass per start; the next alarm or widget update starts the service again.
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
