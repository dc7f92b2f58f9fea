/*
 * Robolectric test of the one-click clean-up settings screen. It checks that the screen shows an
 * empty-list note when there is no whitelist and lists each saved whitelist entry, including one
 * for a package that is not installed. It also checks that a row's icon removes its entry, that
 * three options can be toggled, and that the list and the options are saved when the activity is
 * paused. The Add more apps button is checked to open the app manager with a whitelist flag.
 */
package com.lorvono.master.antivirus.actions.oneclicksettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.appmanager.AppManagerActivity;
import com.lorvono.master.antivirus.storage.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OneClickSettingsJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void optionsAndWhitelistRemovalsAreSavedOnLeaving() {
        // With no saved whitelist, the empty-list note is visible.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup().get()
                .findViewById(R.id.tvEmptyList).getVisibility());

        install("com.x.a");
        install("com.x.b");
        // com.x.gone is not installed but still gets a row, so three rows are shown.
        AppSettings.saveWhitelist(new ArrayList<>(Arrays.asList("com.x.a", "com.x.b", "com.x.gone")), app);
        ActivityController<OneClickCleanUpSettingsActivity> controller =
                Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup();
        OneClickCleanUpSettingsActivity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmptyList).getVisibility());
        ViewGroup list = activity.findViewById(R.id.lvWhitelist);
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("com.x.a", ((TextView) first.findViewById(R.id.tvAppName)).getText().toString());
        // The first row's icon drops com.x.a from the whitelist.
        first.findViewById(R.id.ivAddToWhitelist).performClick();
        // Each option is expected to start ticked, so one click turns it off, as the settings
        // loaded below confirm.
        activity.findViewById(R.id.cbEndApps).performClick();
        activity.findViewById(R.id.cbCleanCache).performClick();
        activity.findViewById(R.id.cbUseWhitelist).performClick();

        // Add more apps starts AppManagerActivity with the boolean extra "whitelist" set to true.
        activity.findViewById(R.id.btnAddMoreApps).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("whitelist", false));

        // Pausing saves the whitelist without com.x.a, keeping the remaining order, and saves all
        // three options as off.
        controller.pause();
        assertEquals(Arrays.asList("com.x.b", "com.x.gone"), AppSettings.loadWhitelist(app));
        AppSettings settings = new AppSettings();
        settings.loadSettings(app);
        assertFalse(settings.isOneClickEndAppsChecked());
        assertFalse(settings.isOneClickCleanCacheChecked());
        assertFalse(settings.isUseWhitelistChecked());
    }

    /**
     * Registers a bare package under the given name, with no flags or permissions and both source
     * paths set to a made-up APK path.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + name + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
