/*
 * Screen where the user picks the apps to stop after boot and chooses whether everything is ended
 * at boot. Each onResume reloads the saved list and the settings and builds a new AutoStartAdapter
 * around that list. onPause writes the adapter's selection to autostartlist.txt in the app data
 * directory, and it saves the end-everything flag only when that flag has changed.
 */
package com.lorvono.master.antivirus.actions.autostartmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class AutoStartManagerActivity extends Activity {

    private ArrayList<String> packageNames;
    AutoStartAdapter adapter;
    ListView listView;
    private CheckBox showAllBox;
    private CheckBox endEverythingBox;
    private Context context;
    private AppSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.autostart_manager);
        context = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        settings = new AppSettings();
        settings.loadSettings(context);
        // This list object becomes the adapter's selection, so ticking or unticking a row edits it
        // directly.
        packageNames = AppSettings.loadAutoStartList(this);
        listView = (ListView) findViewById(R.id.lvAutoStart);

        showAllBox = (CheckBox) findViewById(R.id.cbShowAllApps);
        endEverythingBox = (CheckBox) findViewById(R.id.cbEndEverything);

        adapter = new AutoStartAdapter(this, packageNames);
        listView.setAdapter(adapter);
        showAllBox.setOnCheckedChangeListener(new AutoStartSwitchListener(this));
        endEverythingBox.setChecked(settings.isEndEverythingOnAutoStart());
        ViewAnimator.setClickAndAnimate(this, findViewById(R.id.reLaTitle), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter's selection is the same list that was loaded in onResume, now holding the
        // user's changes.
        packageNames = adapter.getSelectedPackages();
        File file = new File(getApplicationInfo().dataDir + "/autostartlist.txt");
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // FileWriter without append truncates the file, so afterwards it holds exactly the
            // current selection, one package name per line.
            BufferedWriter fos = new BufferedWriter(new FileWriter(file));
            for (String thisPackageName : packageNames) {
                fos.write(thisPackageName);
                fos.newLine();
                fos.flush();
            }
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Settings are written only when the checkbox differs from the stored value, which avoids
        // a save on every pause.
        if (settings.isEndEverythingOnAutoStart() != endEverythingBox.isChecked()) {
            settings.setEndEverythingOnAutoStart(endEverythingBox.isChecked());
            settings.saveSettings(context);
        }
    }
}
