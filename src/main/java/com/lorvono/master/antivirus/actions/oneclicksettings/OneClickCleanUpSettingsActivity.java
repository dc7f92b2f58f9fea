/*
 * Screen for the one-click clean-up options: three checkboxes backed by AppSettings and a list of
 * whitelisted packages shown through WhitelistAdapter. Each onResume reloads the settings and the
 * whitelist and rebuilds the views, so edits made in the app manager opened by the add-apps button
 * appear on return. onPause writes the checkboxes only if one differs from the loaded settings. It
 * rewrites the whitelist only if the adapter reports a toggle.
 */
package com.lorvono.master.antivirus.actions.oneclicksettings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;
import java.util.HashMap;

public class OneClickCleanUpSettingsActivity extends Activity {

    /**
     * Package-visible so OpenAppManagerListener can start activities from it; set in onResume.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.one_click_clean_up_settings);
    }

    @Override
    public void onResume() {
        super.onResume();

        ViewAnimator.setStatusBarColor(this, getResources().getColor(R.color.purple_dark));

        // Settings and whitelist are reloaded on every resume, not only in onCreate, so the list
        // reflects changes saved while another activity was in front.
        settings = new AppSettings();
        settings.loadSettings(this);
        context = this;

        whitelist = AppSettings.loadWhitelist(context);

        // Find the views
        cleanCacheBox = (CheckBox) findViewById(R.id.cbCleanCache);
        endAppsBox = (CheckBox) findViewById(R.id.cbEndApps);
        whitelistBox = (CheckBox) findViewById(R.id.cbUseWhitelist);
        whitelistView = (ListView) findViewById(R.id.lvWhitelist);
        addAppsButton = (Button) findViewById(R.id.btnAddMoreApps);

        cleanCacheBox.setChecked(settings.isOneClickCleanCacheChecked());
        endAppsBox.setChecked(settings.isOneClickEndAppsChecked());
        whitelistBox.setChecked(settings.isUseWhitelistChecked());

        addAppsButton.setOnClickListener(new OpenAppManagerListener(this));

        // A new adapter on each resume starts with empty checked states and changed set to false.
        whitelistView.setAdapter(new WhitelistAdapter(context, whitelist));

        // The empty-list label is shown only when the whitelist has no entries.
        if (whitelistView.getAdapter().getCount() <= 0) {
            findViewById(R.id.tvEmptyList).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvEmptyList).setVisibility(View.GONE);
        }

        ViewAnimator.setClickAndAnimate(this, findViewById(R.id.reLaTitle), this);
    }

    @Override
    public void onPause() {
        // Saving is skipped unless at least one checkbox differs from its stored value; when one
        // does, all three are written together.
        if (
                cleanCacheBox.isChecked() != settings.isOneClickCleanCacheChecked() ||
                        endAppsBox.isChecked() != settings.isOneClickEndAppsChecked() ||
                        whitelistBox.isChecked() != settings.isUseWhitelistChecked()
                ) {
            settings.setOneClickCleanCacheChecked(cleanCacheBox.isChecked());
            settings.setOneClickEndAppsChecked(endAppsBox.isChecked());
            settings.setUseWhitelistChecked(whitelistBox.isChecked());

            settings.saveSettings(context);
        }

        if (!((WhitelistAdapter) whitelistView.getAdapter()).isChanged()) {
            super.onPause();
            return;
        }

        // Entries with no state, because their row was never shown or their package is not
        // installed, are kept; only entries toggled to false are dropped. For example, whitelist
        // [a, b, c] with states {a: true, b: false} saves [a, c].
        HashMap<String, Boolean> states = ((WhitelistAdapter) whitelistView.getAdapter()).getCheckedStates();
        ArrayList<String> newWhitelist = new ArrayList<>();

        for (String s : whitelist) {
            if (states.get(s) == null || states.get(s)) {
                Log.d("PO (OCCUSA)", "!= null " + s);
                newWhitelist.add(s);
            }
        }

        AppSettings.saveWhitelist(newWhitelist, context);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // The option check boxes
    private CheckBox cleanCacheBox;
    private CheckBox endAppsBox;
    private CheckBox whitelistBox;

    private ListView whitelistView;

    // The "Add More Apps" Button
    private Button addAppsButton;

    // The stored settings
    private AppSettings settings;

    // Our whitelist
    private ArrayList<String> whitelist;
}
