/*
 * Lists installed apps in an expandable list with sort and filter spinners, check boxes and bulk
 * buttons, in one of three modes chosen from the launching intent: normal, whitelist or privacy
 * advisor. onCreate wires the views and starts LoadAppsTask. refreshAppList builds the AppInfo
 * entries on the first call; later calls keep only entries whose packages are still installed, and
 * every call builds a new AppListAdapter. Listener classes in this package read and write the
 * package-private fields directly. onPause saves the expanded group and its offset so the next
 * refresh restores the list position. In privacy mode, apps with dangerous permissions that are
 * not marked safe are counted and the count is shown.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.AppIconLoader;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppManagerActivity extends Activity {

	/**
	 * Static, so it is shared by all instances. onCreate resets it, and it becomes true only when
	 * the intent has "whitelist" and not "privacy".
	 */
	public static boolean whitelistMode;

	ImageButton deleteAllButton;

	private TextView disableAllButton;
	TextView loadedAppsText;

	CheckBox checkAllBox;
	ImageView loadedAppsIcon;
	ImageView loadedAppsBigIcon;

	/**
	 * Whitelisted package names loaded in the first refreshAppList and never null after that. The
	 * same list is passed to every AppListAdapter.
	 */
	ArrayList<String> savedPackages;
	/**
	 * Packages marked not suspicious. NotSuspiciousClickListener appends to it through
	 * AppActions.applyAction.
	 */
	ArrayList<String> notSuspiciousPackages;

	Context context;

	protected ExpandableListView appList;

	protected AppListAdapter adapter;

	/**
	 * Maps package name to its AppInfo. Each later refresh replaces it with a map of packages that
	 * are still installed.
	 */
	HashMap<String, AppInfo> packageToEntry;

	private UsageStats statsRecorder;

	LinearLayout buttonsLayout;

	/**
	 * Set in onPause from the adapter's expanded group and used with firstVisibleOffset to restore
	 * the list position in refreshAppList.
	 */
	public int firstVisiblePosition = 0;

	public int firstVisibleOffset = 0;

	// 排序控件及其恢复的选择索引
	Spinner sorterSpinner;
	int restoreSorterIndex = 0;

	// 用于存储排序、过滤选择
	int sortMode = 0;
	/**
	 * Both are passed to each new AppListAdapter outside privacy mode; privacy mode uses 4 and 1
	 * instead.
	 */
	int filterMode = 0;

	Spinner filterSpinner;

	// 适配器中的组数
	public int groupCount = 0;

	private int pendingCount = 0;

	// 存在危险权限且未标记为安全的应用数
	int permissionCount = 0;

	List<AppInfo> entries;

	// 确保首次 onResume() 时不刷新应用列表
	private boolean isFresh = true;

	// 表示以隐私顾问模式打开
	boolean privacyMode = false;
	boolean rootAvailable = false;

	static AppManagerActivity getActivity(AppManagerActivity activity) {
		return activity;
	}

	// 设置排序与过滤下拉框
	static void initSpinners(AppManagerActivity activity, List list) {
		ArrayAdapter<CharSequence> sorterAdapter = ArrayAdapter.createFromResource(activity, R.array.spinner_sort_by,
				android.R.layout.simple_spinner_dropdown_item);
		sorterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		activity.sorterSpinner.setAdapter(sorterAdapter);
		ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(activity, R.array.spinner_show,
				android.R.layout.simple_spinner_dropdown_item);
		filterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		activity.filterSpinner.setAdapter(filterAdapter);
		activity.sorterSpinner.setOnItemSelectedListener(new SorterSelectListener(activity, list));
		activity.filterSpinner.setOnItemSelectedListener(new FilterSelectListener(activity, list));
		// Privacy mode starts on sort entry 4, the same mode refreshAppList uses for it. Every
		// mode starts on filter entry 1.
		if (activity.privacyMode) {
			activity.sorterSpinner.setSelection(4);
		}
		activity.filterSpinner.setSelection(1);
	}

	/**
	 * Switches the title to the privacy advisor, shows the not-suspicious button with its
	 * listener, shows the current permissionCount, then rebuilds the list.
	 */
	static void showPrivacyAdvisor(AppManagerActivity activity) {
		((TextView) activity.findViewById(R.id.tvTitle)).setText(activity.getString(R.string.privacy_advisor));
		ImageView notSuspiciousButton = (ImageView) activity.findViewById(R.id.btnNotSuspiciousApp);
		notSuspiciousButton.setVisibility(ImageView.VISIBLE);
		activity.updatePermissionCount();
		notSuspiciousButton.setOnClickListener(new NotSuspiciousClickListener(activity));
		activity.refreshAppList();
	}

	/**
	 * Zeroes permissionCount and returns 0.
	 */
	static int resetPermissionCount(AppManagerActivity activity) {
		activity.permissionCount = 0;
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
		setContentView(R.layout.app_manager);

		this.context = this;
		this.statsRecorder = new UsageStats(this);

		// Decides both whether the disable-all button is shown and whether addAppEntry asks for
		// each app's disabled state.
		this.rootAvailable = DensityUtils.isRootAvailable(context);

		this.buttonsLayout = (LinearLayout) findViewById(R.id.liLaButtonsForSelectedApps);
		this.loadedAppsIcon = (ImageView) findViewById(R.id.ivLoadedApps);
		this.loadedAppsBigIcon = (ImageView) findViewById(R.id.ivLoadedAppsBig);
		this.loadedAppsText = (TextView) findViewById(R.id.tvLoadedApps);
		this.sorterSpinner = (Spinner) findViewById(R.id.spinnerSorter);
		this.filterSpinner = (Spinner) findViewById(R.id.spinnerFilter);

		if (this.rootAvailable) {
			this.disableAllButton = (TextView) findViewById(R.id.tvDisableAll);
			disableAllButton.setVisibility(TextView.VISIBLE);
		}

		// “全部停止”按钮
		ImageButton stopButton = (ImageButton) this.buttonsLayout.findViewById(R.id.btnStopAll);

			stopButton.setEnabled(true);

		stopButton.setOnClickListener(new StopAllListener(this));

		// disableAllButton is looked up only when root is available and stays null otherwise, so
		// the listener is attached under the same check.
		if (this.rootAvailable) {
			this.disableAllButton.setOnClickListener(new DisableAllListener(this));
		}

		this.checkAllBox = (CheckBox) findViewById(R.id.chkboxCheckAll);

		this.checkAllBox.setOnCheckedChangeListener(new CheckAllListener(this));

		this.appList = (ExpandableListView) findViewById(R.id.listInstalledApps);


		// Reset on every creation because the field is static and would otherwise keep an earlier
		// screen's mode. When both extras are present, "privacy" wins.
		AppManagerActivity.whitelistMode = false;
		// 确定模式，然后启动加载应用的后台任务
		if (this.getIntent().hasExtra("privacy")) {
			this.privacyMode = true;
		} else if (this.getIntent().hasExtra("whitelist")) {
			AppManagerActivity.whitelistMode = true;
		}

		// Started last, after the views are looked up and the mode flags are set.
		new LoadAppsTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
				ViewAnimator.setStatusBarColor(this, getResources().getColor(R.color.light_blue_dark));
		// isFresh turns false in the first onPause, so only resumes after that rebuild the list.
		if (!this.isFresh) {
			this.refreshAppList();
		}
	}

	@Override
	protected void onPause() {
		// adapter is null until the first refreshAppList, so nothing is saved before then.
		if (this.adapter != null) {
			this.firstVisiblePosition = this.adapter.getExpandedGroup();
			this.firstVisibleOffset = this.adapter.getExpandedTop();
			this.groupCount = this.adapter.getGroupCount();
		}
		super.onPause();
		// Cleared after the first pause so the following onResume rebuilds the list.
		this.isFresh = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * When entries is null, entries and packageToEntry are built from every installed package.
	 * Later calls keep only entries whose package is still installed, in the order
	 * getInstalledPackages returns them, so new installs are not added. For example, if entries
	 * hold a, b and c and b was uninstalled, they become a and c. The first build resets the usage
	 * counter only outside privacy mode; later calls always reset it.
	 */
	public final void refreshAppList() {
		List list;

		if (this.entries == null) {
			this.entries = new ArrayList<>();


			this.packageToEntry = new HashMap<>();
			PackageManager manager = getPackageManager();
			List<PackageInfo> packages = AppCleanHelper.getInstalledPackages(this);
			this.savedPackages = AppSettings.loadWhitelist(this);

			if (this.savedPackages == null) {
				this.savedPackages = new ArrayList<>();
			}

			// Zeroed before the loop because addAppEntry increments it for each counted app.
			this.permissionCount = 0;
			for (PackageInfo info : packages) {
				this.addAppEntry(info, manager);
			}

			if (!this.privacyMode) {
				this.statsRecorder.resetUsageCounter();
				this.statsRecorder.saveStats(false);
			}
		} else {
			list = AppCleanHelper.getInstalledPackages(this);
			ArrayList<AppInfo> appInfoList = new ArrayList<>();
			HashMap<String, AppInfo> appInfoMap = new HashMap<>();

			for (int i = 0; i < list.size(); ++i) {
				PackageInfo packageInfo = (PackageInfo) list.get(i);
				if (this.packageToEntry.containsKey(packageInfo.packageName)) {
					appInfoList.add(this.packageToEntry.get(packageInfo.packageName));
					appInfoMap.put(packageInfo.packageName, this.packageToEntry.get(packageInfo.packageName));
				}

				new File(packageInfo.applicationInfo.publicSourceDir).length();
			}

			// 隐私模式下，重新统计存在危险权限且未标记为安全的应用数
			if (this.privacyMode) {
				this.permissionCount = 0;
				Iterator<AppInfo> iterator = appInfoList.iterator();

				while (iterator.hasNext()) {
					AppInfo info = iterator.next();
					// Entries whose package is now in notSuspiciousPackages are marked safe before
					// counting, so they are not counted.
					if (this.notSuspiciousPackages.contains(info.getPackageName())) {
						info.markSafe();
					}

					if (info.getDangerousPermissionIndexes() != null && info.getDangerousPermissionIndexes().size() > 0 && !info.isSafe()) {
						++this.permissionCount;
					}
				}

				this.updatePermissionCount();
			}

			this.packageToEntry = appInfoMap;
			// entries is cleared and refilled instead of replaced, so any other reference to this
			// List object sees the new contents.
			this.entries.clear();
			this.entries.addAll(appInfoList);
			UsageStats stats = new UsageStats(this);
			stats.resetUsageCounter();
			stats.saveStats(false);
		}

		// Privacy mode always uses sort 4 and filter 1 and ignores the spinner choices.
		if (this.privacyMode) {
			this.adapter = new AppListAdapter(this, this.entries, 4, 1, this.savedPackages, this.buttonsLayout);
		} else {
			this.adapter = new AppListAdapter(this, this.entries, this.sortMode, this.filterMode, this.savedPackages, this.buttonsLayout);
		}

		this.appList.setAdapter(this.adapter);
		// Applies the position saved in onPause to the new adapter.
		this.appList.scrollTo(0, this.firstVisiblePosition);
		this.appList.setSelectionFromTop(this.firstVisiblePosition, this.firstVisibleOffset);
	}

	public final Context getAppContext() {
		return context;
	}


	/**
	 * Builds one AppInfo from a PackageInfo and adds it to both entries and packageToEntry. The
	 * scaled icon is returned even when the app is skipped.
	 */
	final Drawable addAppEntry(PackageInfo pInfo, PackageManager pm) {
		Drawable scaledIcon = AppIconLoader.loadScaledAppIcon(pInfo, getBaseContext(), getPackageManager());
		String name = pm.getApplicationLabel(pInfo.applicationInfo).toString();
		String packageName = pInfo.applicationInfo.packageName;
		long lastUpdateDate = pInfo.lastUpdateTime;
		long firstInstallDate = pInfo.firstInstallTime;
		String versionNumber = pInfo.versionName;
		boolean isNotSuspicious = false;
		// notSuspiciousPackages may be null here, which counts as not suspicious.
		if (this.notSuspiciousPackages != null) {
			isNotSuspicious = this.notSuspiciousPackages.contains(packageName);
		}

		boolean isWhitelisted = this.savedPackages.contains(packageName);
		boolean isSystem = AppCleanHelper.isSystemApp(pInfo.applicationInfo);

		boolean isDisabled = false;
		if (this.rootAvailable) {
			isDisabled = AppCleanHelper.isAppDisabled(this.context, packageName);
		}

		boolean hasSystemFlag = false;
		if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			hasSystemFlag = true;
		}

		// In privacy mode, apps with FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP are skipped; in other
		// modes every app is added. For example, an updated preinstalled app is listed normally
		// but left out of the privacy advisor.
		if (!this.privacyMode || !hasSystemFlag) {
			long size = new File(pInfo.applicationInfo.publicSourceDir).length();
			// The index argument is the size before adding minus one, so the first entry gets -1.
			AppInfo entry = new AppInfo(this.adapter, this.entries.size() - 1, scaledIcon, name, packageName, firstInstallDate, lastUpdateDate, versionNumber, size, isWhitelisted, isSystem, hasSystemFlag, isNotSuspicious, isDisabled);

			this.entries.add(entry);

			if (this.privacyMode) {
				if (pInfo != null) {
					entry.highlightPermissions(null, this);
				}

				// Counted only when the app has at least one dangerous permission index and is not
				// in notSuspiciousPackages.
				if (entry.getDangerousPermissionIndexes() != null && entry.getDangerousPermissionIndexes().size() > 0 && !isNotSuspicious) {
					++this.permissionCount;
				}
			}

			this.packageToEntry.put(packageName, entry);
		}

		return scaledIcon;
	}

	/**
	 * Shows permissionCount with style_circle when it is above zero and style_circle_green at
	 * zero. The singular text is used only for exactly 1, so 0 and 2 both use the plural text.
	 * Both views are then made visible.
	 */
	final void updatePermissionCount() {
		TextView permissionCountText = (TextView) findViewById(R.id.tvPermissionCount);
		TextView permissionCountDigit = (TextView) findViewById(R.id.tvPermissionCountValue);

		permissionCountDigit.setText(Integer.toString(this.permissionCount));

		if (this.permissionCount > 0) {
			permissionCountDigit.setBackgroundResource(R.drawable.style_circle);
		} else {
			permissionCountDigit.setBackgroundResource(R.drawable.style_circle_green);
		}

		if (this.permissionCount == 1) {
			permissionCountText.setText(R.string.permission_count_singular);
		} else {
			permissionCountText.setText(R.string.permission_count);
		}

		permissionCountText.setVisibility(TextView.VISIBLE);
		permissionCountDigit.setVisibility(TextView.VISIBLE);
	}
}
