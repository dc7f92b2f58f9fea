/*
 * Hosts the main screen. onCreate loads a banner ad and an interstitial ad, restores settings,
 * schedules the reminder, wires the three header buttons to listeners that read this activity's
 * context field, and fills a two-page ViewPager with HomeFragment instances. The lifecycle methods
 * dispatch "start" and "stop" through CallbackRegistry and keep the static isResumed flag in step
 * with them. The static backPressStage, which other code can set, decides what the back button
 * does.
 */
package com.lorvono.master.antivirus.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.common.EmptyStub;
import com.lorvono.master.antivirus.callbacks.CallbackRegistry;
import com.lorvono.master.antivirus.dialogs.PermissionDialog;
import com.lorvono.master.antivirus.main.dashboard.HomeFragment;
import com.lorvono.master.antivirus.notification.ReminderService;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.PermissionUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
    /**
     * Public and static so other code can switch the back mode. With 0, back finishes the
     * activity. With 1, back dispatches the close-result callback and then drops back to 0. Any
     * other value does nothing.
     */
    public static int backPressStage = 0;
    /**
     * Must stay a compile-time constant, because onRequestPermissionsResult uses it as a switch
     * case label.
     */
    private final int permissionRequestCode = 22;
    /**
     * Assigned to this activity in onCreate. The header-button listeners read it only when
     * clicked, by which time it is set.
     */
    Context context;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private RelativeLayout moreAppsAdLayout;
    private Button moreAppsButton;
    private ImageButton closeAdsButton;
    private ScrollView adsScrollView;

    private EmptyStub adsHelper;

    private PermissionDialog permissionDialog;
    private UsageStats usageStats;

    private ImageButton infoButton, recommendButton, settingsButton;
    /**
     * Becomes true only on API 23 and later. onResume keeps it true for as long as PermissionUtils
     * returns true, so the check repeats on every resume until then.
     */
    private boolean needsPermissionCheck = false;
    private boolean isLaunchPending = false;

    //Context, needed for various tasks
    public static Context appContext;
    /**
     * True from onResume until onPause. It is static so that code outside this activity can read
     * it.
     */
    public static boolean isResumed = false;

    /**
     * Package-private so InterstitialAdListener can load a new ad into it after the old one
     * closes.
     */
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);

        AdView adView = (AdView) findViewById(R.id.adView);
        // One request object serves both the banner and the first interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.big_ads_id));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        interstitialAd.loadAd(adRequest);

        context = this;

        appContext = this;


        // Runs after context is assigned, because both calls need it.
        AppSettings.restoreIfMissing(context);
        usageStats = new UsageStats(context);

        //Schedule the reminder
        ReminderService.scheduleReminder(context);



        //Initialize UI
        infoButton = (ImageButton) findViewById(R.id.btnInfo);
        infoButton.setOnClickListener(new InfoClickListener(this));
        recommendButton = (ImageButton) findViewById(R.id.btnRecommendThisApp);
        recommendButton.setOnClickListener(new RecommendClickListener(this));
        settingsButton = (ImageButton) findViewById(R.id.btnSettings);
        settingsButton.setOnClickListener(new SettingsClickListener(this));

        setupViewPager();

        moreAppsAdLayout = (RelativeLayout) findViewById(R.id.reLaMoreAppsAd);
        adsScrollView = (ScrollView) findViewById(R.id.svAds);
        moreAppsButton = (Button) findViewById(R.id.btnMoreApps);
        closeAdsButton = (ImageButton) findViewById(R.id.btnCloseAds);

        //Request permissions if supported/necessary
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            needsPermissionCheck = true;
        }
    }

    private void setupViewPager() {
        //Initialize adapter and the view pager itself
        FragmentManager fm = getSupportFragmentManager();
        // Page 0 gets the "FragmentAction" argument and page 1 gets "FragmentInfo". Each call
        // builds new fragment instances and a new adapter.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance("FragmentAction"));
        fragments.add(HomeFragment.newInstance("FragmentInfo"));
        pagerAdapter = new MainPagerAdapter(fm, fragments);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //check again for permissions
        if (needsPermissionCheck) {
            needsPermissionCheck = PermissionUtils.checkAndRequestPermissions(this, this.permissionDialog);
        }

        // isResumed is set before "start" is dispatched, and onPause dispatches "stop" before
        // clearing it, so callbacks for both events see it as true.
        isResumed = true;
        CallbackRegistry.dispatch("start");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            case permissionRequestCode: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "WRITE_CONTACTS Denied", Toast.LENGTH_SHORT).show();
                }

                break;
            }

            default:
                // Any other request code goes to the framework's own handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        CallbackRegistry.dispatch("stop");
        isResumed = false;

        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the pager with new fragments and a new adapter. This runs only for
        // configuration changes the activity handles itself instead of being restarted.
        setupViewPager();
    }


    @Override
    public void onBackPressed() {
        // The inner handling runs when the more-apps layout is missing or gone, or when adsHelper
        // is unset; otherwise this press only reaches the ad check below.
        if (moreAppsAdLayout == null || moreAppsAdLayout.getVisibility() == View.GONE || adsHelper == null) {
            // A visible help screen is hidden first, and that press neither finishes nor
            // dispatches anything.
            if (findViewById(R.id.reLaHelpScreen) != null && findViewById(R.id.reLaHelpScreen).getVisibility() == View.VISIBLE) {
                findViewById(R.id.reLaHelpScreen).setVisibility(View.GONE);
            } else {
                if (backPressStage == 0) {
                    finish();
                } else if (backPressStage == 1) {
                    CallbackRegistry.dispatch("back_pressed_close_result");
                    backPressStage = 0;
                }
            }
        }
        // Reached on every back press, whichever branch ran above (including the one that called
        // finish()), and shows the interstitial whenever one has finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
