/*
 * Shows the settings screen. onCreate loads AppSettings, fills the widget-interval spinner from it
 * and attaches a separate listener object, holding this activity, to each button and to the root
 * checkbox. onPause writes the spinner choice back only when it differs from the stored value, and
 * then sends a refresh broadcast to each of the four widget classes. The rootCheckBox and context
 * fields are package-private because those listeners read them.
 */
package com.lorvono.master.antivirus.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.PermissionUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;
import com.lorvono.master.antivirus.widget.OneClickWidget;
import com.lorvono.master.antivirus.widget.OneClickWidgetDark;
import com.lorvono.master.antivirus.widget.OneClickWidgetDarkSmall;
import com.lorvono.master.antivirus.widget.OneClickWidgetSmall;

public class UserSettingsActivity extends Activity {
    CheckBox rootCheckBox;
    private Spinner updateIntervalSpinner;
    private AppSettings settings;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_settings);

        settings = new AppSettings();
        settings.loadSettings(this);
        context = this;
        ViewAnimator.setClickAndAnimate(this, findViewById(R.id.reLaTitle), this);

        //Initialize Spinner for Widget Update Interval
        updateIntervalSpinner = (Spinner) findViewById(R.id.spinWidgetUpdateInterval);
        // The spinner position is used directly as the stored interval value, so the entry order
        // in spinner_minutes_widget must match what the settings expect. For example, a stored 2
        // selects the third entry.
        ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_minutes_widget, android.R.layout.simple_spinner_dropdown_item);
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        updateIntervalSpinner.setAdapter(spinAdapter);
        updateIntervalSpinner.setSelection(settings.getWidgetUpdateInterval());

        Button btnShowHelp = (Button) findViewById(R.id.btnShowHelp);
        btnShowHelp.setOnClickListener(new ShowHelpListener(this));

        Button btnOneTouchSettings = (Button) findViewById(R.id.btnOneTouchSettings);
        Button btnCreateShortcut = (Button) findViewById(R.id.btnCreateShortcut);
        Button btnResetKillCounter = (Button) findViewById(R.id.btnResetKilledAppsCounter);
        Button btnResetLongRam = (Button) findViewById(R.id.btnResetHighestRamEver);

        btnOneTouchSettings.setOnClickListener(new OneTouchSettingsListener(this));
        btnCreateShortcut.setOnClickListener(new ShortcutClickListener(this));
        btnResetKillCounter.setOnClickListener(new ResetKilledAppsListener(this));
        btnResetLongRam.setOnClickListener(new ResetRamListener(this));

        rootCheckBox = (CheckBox) findViewById(R.id.cbRootEnabled);

        // The box is made visible only on rooted devices; on other devices it keeps the visibility
        // set in the layout.
        if (DensityUtils.isDeviceRooted()) {
            rootCheckBox.setVisibility(View.VISIBLE);
        }
        // The stored state is applied before the listener is attached, so setting it here does not
        // trigger RootCheckListener.
        rootCheckBox.setChecked(DensityUtils.isRootEnabled(context));
        rootCheckBox.setOnCheckedChangeListener(new RootCheckListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied each time the activity comes to the foreground.
        ViewAnimator.setStatusBarColor(this, this.getResources().getColor(R.color.blue_grey_dark));
    }

    @Override
    protected void onPause() {
        //Check if the widget update interval has changed and if so, save settings and notify the widgets
        if (settings.getWidgetUpdateInterval() != (updateIntervalSpinner.getSelectedItemPosition())) {
            settings.setWidgetUpdateInterval(updateIntervalSpinner.getSelectedItemPosition());
            settings.saveSettings(this);
            // Update all widgets
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            // Each widget class gets an explicit broadcast carrying configChangedAction and the
            // ids of its placed instances. The ids array may be empty, and the broadcast is still
            // sent.
            for (Class<?> widget : new Class<?>[] {OneClickWidget.class, OneClickWidgetDark.class, OneClickWidgetSmall.class, OneClickWidgetDarkSmall.class}) {
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), widget));
                Intent updateIntent = new Intent(this, widget);
                updateIntent.setAction(OneClickWidget.configChangedAction);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                getApplicationContext().sendBroadcast(updateIntent);
            }
        }

        super.onPause();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Passes on only the request code and the results; the permission names are not used.
        PermissionUtils.handlePermissionResult(this, requestCode, grantResults);
    }
}
