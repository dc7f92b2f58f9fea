/*
 * Screen for configuring the periodic cleanup: which actions run, the interval chosen on two
 * spinners, the whitelist and notification options, and whether the cleanup is active. onCreate
 * loads AppSettings and snapshots the interval positions, activation and start time. onResume
 * binds the views and listeners that write into the shared settings object. onPause compares the
 * settings and checkboxes against that snapshot and, on any difference, saves and reschedules. The
 * alarm starts AutoCleanService through a PendingIntent that scheduleAlarm and cancelAlarm build
 * identically, so both address the same alarm.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.ViewAnimator;

public class AutoCleanUpActivity extends Activity {
	/**
	 * Shared with the listener classes, which write spinner positions and the activated flag into
	 * it directly.
	 */
	AppSettings settings;
	Context context;
	Button restartButton;
	private Button whitelistButton;
	private CheckBox endAppsBox;
	private CheckBox cleanCacheBox;
	private CheckBox deleteBrowserBox;
	private CheckBox whitelistBox;
	private CheckBox showToastBox;
	private CheckBox activateBox;
	private Spinner hourSpinner;
	private Spinner minuteSpinner;
	private TextView detailsText;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	/**
	 * Snapshot of the loaded values, used by onPause to detect changes. cancelAlarm resets
	 * savedActive to false.
	 */
	private int savedHour = 0;
	private int savedMinute = 0;
	private long savedTime;
	private boolean savedActive = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auto_clean_up);

		context = this;

		// Load settings:
		settings = new AppSettings();
		settings.loadSettings(this);

		// Save defaults:
		savedHour = settings.getValueSpinHours();
		savedMinute = settings.getValueSpinMinutes();
		savedActive = settings.isAutoCleanUpActivated();
		savedTime = settings.getFirstTimeAutoClean();
	}

	@Override
	protected void onResume() {
		super.onResume();

		hourSpinner = (Spinner) findViewById(R.id.spinnerHour);
		minuteSpinner = (Spinner) findViewById(R.id.spinnerMinute);
		ArrayAdapter<CharSequence> adapterHours = ArrayAdapter.createFromResource(
				this, R.array.spinner_hours,
				android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<CharSequence> adapterMinutes = ArrayAdapter
				.createFromResource(this, R.array.spinner_minutes,
						android.R.layout.simple_spinner_dropdown_item);
		adapterHours.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		adapterMinutes.setDropDownViewResource(R.layout.spinner_dropdown_item_white);

		// Both positions zero counts as no interval, and saveSettings deactivates in that case, so
		// the hour position defaults to 1.
		if (settings.getValueSpinHours() == 0 && settings.getValueSpinMinutes() == 0)
			settings.setValueSpinHours(1);

		hourSpinner.setAdapter(adapterHours);
		// Settings store spinner positions, not hour or minute values. getSavedInterval converts
		// them through the adapters.
		hourSpinner.setSelection(settings.getValueSpinHours());
		hourSpinner.setOnItemSelectedListener(new HourSelectedListener(this));
		minuteSpinner.setAdapter(adapterMinutes);
		minuteSpinner.setSelection(settings.getValueSpinMinutes());
		minuteSpinner.setOnItemSelectedListener(new MinuteSelectedListener(this));
		endAppsBox = (CheckBox) findViewById(R.id.cbEndApps);
		cleanCacheBox = (CheckBox) findViewById(R.id.cbCleanCache);
		activateBox = (CheckBox) findViewById(R.id.chkboxActivateAutoCleanUp);
		deleteBrowserBox = (CheckBox) findViewById(R.id.cbDeleteBrowserFiles);
		whitelistBox = (CheckBox) findViewById(R.id.cbUseWhitelist);
		showToastBox = (CheckBox) findViewById(R.id.chkboxShowToast);
		restartButton = (Button) findViewById(R.id.btnRestart);
		whitelistButton = (Button) findViewById(R.id.btnManageWhitelistAutoClean);
		detailsText = (TextView) findViewById(R.id.tvInfoDetails);
		endAppsBox.setChecked(settings.isAutoCleanEndAppsChecked());
		cleanCacheBox.setChecked(settings.isAutoCleanCleanCacheChecked());
		deleteBrowserBox.setChecked(settings.isAutoCleanDeleteBrowserFileChecked());
		whitelistBox.setChecked(settings.isAutoCleanUseWhitelistChecked());
		showToastBox.setChecked(settings.isShowToast());
		activateBox.setChecked(settings.isAutoCleanUpActivated());

		if (settings.isAutoCleanUpActivated())
			detailsText.setVisibility(View.GONE);
		else
			restartButton.setVisibility(View.INVISIBLE);
		activateBox.setOnCheckedChangeListener(new ActivateCheckListener(this));
		whitelistButton.setOnClickListener(new WhitelistClickListener(this));
		restartButton.setOnClickListener(new ApplyClickListener(this));

		// Countdown to the next run: the time elapsed since the first scheduled run, taken modulo
		// the interval, is subtracted from the interval. For example, a 7,200,000 ms interval with
		// 10,000,000 ms elapsed leaves 2,800,000, so 4,400,000 ms is shown as "1:13".
		long timeSinceStart = System.currentTimeMillis() - settings.getFirstTimeAutoClean();
		// Guards the modulo against a zero interval.
		if (getSavedInterval() != 0)
			timeSinceStart = timeSinceStart % getSavedInterval();
		showNextTime(getSavedInterval() - timeSinceStart);

		// Set status bar color and title handling:
		ViewAnimator.setStatusBarColor(this, getResources().getColor(
				R.color.pink_primary));
		ViewAnimator.setClickAndAnimate(this, findViewById(R.id.reLaTitle), this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Spinner listeners have already changed settings, so positions are compared against the
		// snapshot. Checkboxes are compared against settings because saveSettings is what copies
		// them in.
		if (settings.getValueSpinHours() != savedHour
				|| settings.getValueSpinMinutes() != savedMinute
				|| settings.isAutoCleanCleanCacheChecked() != cleanCacheBox.isChecked()
				|| settings.isAutoCleanEndAppsChecked() != endAppsBox.isChecked()
				|| settings.isAutoCleanDeleteBrowserFileChecked() != deleteBrowserBox
						.isChecked()
				|| settings.isAutoCleanUseWhitelistChecked() != whitelistBox.isChecked()
				|| settings.isShowToast() != showToastBox.isChecked()
				|| settings.getFirstTimeAutoClean() != savedTime
				|| settings.isAutoCleanUpActivated() != savedActive) {
			saveSettings();
			cancelAlarm();
			scheduleAlarm();
			settings.saveSettings(this);
		}
	}

	/**
	 * Acts only when auto clean-up is activated and the interval is nonzero. It records the
	 * current time as the first-run reference for onResume's countdown.
	 */
	final void scheduleAlarm() {
		if (settings.isAutoCleanUpActivated()) {
			long interval = getSelectedInterval();
			if (interval != 0) {
				Intent intent = new Intent(this, AutoCleanService.class);
				// Request code 0, no extras and no flags must match cancelAlarm's PendingIntent so
				// that cancel finds this alarm.
				pendingIntent = PendingIntent.getService(this, 0, intent, 0);

				alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// First run after one interval, then repeated at the selected interval:
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis() + interval, interval, pendingIntent);

				settings.setFirstTimeAutoClean(System.currentTimeMillis());
				showNextTime(getSelectedInterval());
			}
		}

	}

	/**
	 * Formats milliseconds as whole hours and minutes, hiding the text for negative values or when
	 * activation is unchecked. For example, 3,900,000 ms gives d=65, h=1, m=5 and the padded text
	 * "1:05", while 300,000 ms gives "5" minutes.
	 */
	private void showNextTime(long time) {
		String zero = "";
		long d = time / 60000;
		long h = d / 60;
		long m = d % 60;
		if (h > 0 && m < 10)
			zero = "0";
		else
			zero = "";
		if (h < 0 || m < 0) {
			findViewById(R.id.tvNextTime).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tvNextTime).setVisibility(View.VISIBLE);
			if (h > 0)
				((TextView) findViewById(R.id.tvNextTime))
						.setText(getString(R.string.next_time) + " " + h + ":"
								+ zero + m + " " + getString(R.string.hours) + ".");
			else
				((TextView) findViewById(R.id.tvNextTime))
						.setText(getString(R.string.next_time) + " " + zero + m + " "
								+ getString(R.string.minutes) + ".");
		}
		if (!activateBox.isChecked())
			findViewById(R.id.tvNextTime).setVisibility(View.GONE);
	}

	/**
	 * Parses the visible spinner text, e.g. "2" and "30" give 7,200,000 + 1,800,000 = 9,000,000
	 * ms.
	 */
	private long getSelectedInterval() {
		long interval = 0;
		interval += (3600 * 1000)
				* Integer.parseInt(hourSpinner.getSelectedItem().toString());
		interval += (60 * 1000)
				* Integer.parseInt(minuteSpinner.getSelectedItem().toString());
		return interval;
	}

	/**
	 * Rebuilds the same PendingIntent as scheduleAlarm so the cancel matches it.
	 */
	final void cancelAlarm() {
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		pendingIntent = PendingIntent.getService(this, 0, new Intent(this, AutoCleanService.class), 0);
		if (alarmManager != null)
			alarmManager.cancel(pendingIntent);
		// Resetting the snapshot makes onPause see an activated state as changed, so it
		// reschedules.
		savedActive = false;
	}

	/**
	 * Copies the checkbox states into settings. If no cleanup action is chosen, or both spinner
	 * positions are zero, auto clean-up is deactivated; otherwise activation is left as it is.
	 */
	final void saveSettings() {
		settings.setAutoCleanCleanCacheChecked(cleanCacheBox.isChecked());
		settings.setAutoCleanEndAppsChecked(endAppsBox.isChecked());
		settings.setAutoCleanDeleteBrowserFileChecked(deleteBrowserBox.isChecked());
		settings.setAutoCleanUseWhitelistChecked(whitelistBox.isChecked());
		settings.setShowToast(showToastBox.isChecked());

		if ((cleanCacheBox.isChecked() || endAppsBox.isChecked() || deleteBrowserBox
				.isChecked())
				&& !(settings.getValueSpinMinutes() == 0 && settings
						.getValueSpinHours() == 0)) {

		} else
			settings.deactivateAutoCleanUp();

	}

	/**
	 * Same sum as getSelectedInterval, but it looks up the item text at the stored positions
	 * rather than using the current selection.
	 */
	private long getSavedInterval() {
		long time = Integer.parseInt(hourSpinner.getItemAtPosition(
				settings.getValueSpinHours()).toString())
				* 3600 * 1000;
		time += Integer.parseInt(minuteSpinner.getItemAtPosition(
				settings.getValueSpinMinutes()).toString())
				* 60 * 1000;
		return time;
	}

}
