/*
 * Drives the main dashboard screen: it finds its widgets in the inflated root view, wires a
 * listener object to each button, and keeps the memory ring, two storage rings and last-action
 * text current. Updates run through Handler posts: DelayedInitTask does a full update once layout
 * is done, and refreshCycle re-posts itself through RefreshTask every 7000 ms while the dashboard
 * is active and MainActivity is resumed. The listener classes read its package-private fields, so
 * the constructor must assign those before any click. onEvent lets other components start, stop or
 * nudge these updates with string messages.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.callbacks.Callback;
import com.lorvono.master.antivirus.dialogs.LikeDialog;
import com.lorvono.master.antivirus.main.MainActivity;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;
import com.lorvono.master.antivirus.views.ColoredBackgroundView;
import com.lorvono.master.antivirus.views.RoundInfoView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DashboardController implements Callback {
    /**
     * The last background colour read in updateMemoryInfo, kept static so other classes can read
     * it without a controller; 0 until the first memory update.
     */
    public static int currentColor = 0;
    /**
     * Holds the most recent rating dialog shown by WooshResultTask; each new one replaces it.
     */
    public static LikeDialog resultDialog;
    private ImageButton batteryStatsButton;
    private LinearLayout cleanUpButton;
    private ImageButton closeButton;
    Context context;
    ColoredBackgroundView coloredBackground;
    /**
     * Cleared by the "stop" event; while false, refreshCycle no longer re-posts itself and
     * updateLastAction leaves the text unchanged.
     */
    private boolean active = true;
    /**
     * Free memory as a whole percent of total, recomputed by updateMemoryInfo; 100 until then.
     */
    private int percentage = 100;
    private HomeFragment fragment;
    /**
     * Replaced by scheduleRefresh and refreshCycle; WooshTouchListener posts to whichever handler
     * is current. Each is bound to the looper of the thread that creates it.
     */
    Handler handler;
    private long lastAnimationMillis = 0;
    /**
     * Time of the last refreshCycle pass; because it starts at 0, the first call passes the 7000
     * ms check.
     */
    private long lastRefreshMillis = 0;
    private TextView lastActionText;
    private LinearLayout autoCleanupButton;
    private LinearLayout appManagerButton;
    private LinearLayout privacyButton;
    private TextView memoryTotalValue;
    private TextView memoryFreeValue;
    private TextView oneClickButton;
    private TextView oneClickPercentage;
    RoundInfoView oneClickRing;
    private TextView oneClickSettingsButton;
    private ImageView rankImage;
    private TextView rankPercentage;
    private TextView pointsText;
    private TextView rankPointsText;
    private TextView rankText;
    private RoundInfoView rankInfoView;
    RelativeLayout helpScreen;
    RelativeLayout resultScreen;
    private Runnable refreshRunnable;
    AppSettings settings;
    UsageStats usageStats;
    private TextView spacePercentage;
    RoundInfoView spaceInfoView;
    RoundInfoView secondSpaceView;
    private TextView secondSpacePercentage;
    /**
     * Kept so WooshTouchListener and updateStorageInfo can look up views after construction.
     */
    View rootView;
    /**
     * Expects a root view inflated from a layout that holds every id looked up below; a view that
     * is not found gives a NullPointerException on first use.
     */
    public DashboardController(Context context, View root, HomeFragment homeFragment) {
        rootView = root;
        this.context = context;
        fragment = homeFragment;
        oneClickRing = (RoundInfoView) rootView.findViewById(R.id.oneClickRingColor);
        spaceInfoView = (RoundInfoView) rootView.findViewById(R.id.infoViewSpace);
        secondSpaceView = (RoundInfoView) rootView.findViewById(R.id.infoViewSpace1);
        rankInfoView = (RoundInfoView) rootView.findViewById(R.id.infoViewRank);
        oneClickButton = (TextView) rootView.findViewById(R.id.btnOneClick);
        oneClickPercentage = (TextView) rootView.findViewById(R.id.tvOneClickPercentage);
        memoryTotalValue = (TextView) rootView.findViewById(R.id.tvOneClickMemoryTotalValue);
        memoryFreeValue = (TextView) rootView.findViewById(R.id.tvOneClickMemoryFreeValue);
        spacePercentage = (TextView) rootView.findViewById(R.id.tvInfoViewSpacePercentage);
        secondSpacePercentage = (TextView) rootView.findViewById(R.id.tvInfoViewSpacePercentage1);
        lastActionText = (TextView) rootView.findViewById(R.id.tvLastAction);
        rankText = (TextView) rootView.findViewById(R.id.tvRank);
        rankPointsText = (TextView) rootView.findViewById(R.id.tvRankPoints);
        pointsText = (TextView) rootView.findViewById(R.id.tvPoints);
        rankImage = (ImageView) rootView.findViewById(R.id.ivRank);
        rankPercentage = (TextView) rootView.findViewById(R.id.tvInfoViewRankPercentage);
        helpScreen = (RelativeLayout) rootView.findViewById(R.id.reLaHelpScreen);
        resultScreen = (RelativeLayout) rootView.findViewById(R.id.reLaResult);
        closeButton = (ImageButton) rootView.findViewById(R.id.btnClose);
        pointsText.setShadowLayer(5.0f, 0.0f, 0.0f, Color.BLACK);
        coloredBackground = (ColoredBackgroundView) rootView.findViewById(R.id.vColoredBackground);
        rankInfoView.secondaryValue = 1;
        // The root label is shown or removed from the layout depending on what
        // DensityUtils.isRootAvailable reports.
        if (DensityUtils.isRootAvailable(context)) {
            rootView.findViewById(R.id.tvRoot).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tvRoot).setVisibility(View.GONE);
        }
        // These five views must stay in this count: revealViews reads exactly indexes 0 to 4 and
        // staggers them by its delay table in this order.
        View[] targetViews = {
                rootView.findViewById(R.id.ivOneTouch),
                rootView.findViewById(R.id.ivCleanUp),
                rootView.findViewById(R.id.ivAuto),
                rootView.findViewById(R.id.ivAppMan),
                rootView.findViewById(R.id.ivPrivacyAdvisor)
        };
        ViewRevealAnimator.revealViews(context, targetViews);
        // The settings are loaded here so that WooshResultTask can later read the whitelist
        // choice.
        usageStats = new UsageStats(context);
        settings = new AppSettings();
        settings.loadSettings(context);
        closeButton.setOnClickListener(new CloseResultListener(this));
        oneClickButton.setOnTouchListener(new WooshTouchListener(this));
        spaceInfoView.setOnClickListener(new SpaceInfoClickListener(this));
        secondSpaceView.setOnClickListener(new SecondSpaceClickListener(this));
        oneClickRing.setOnClickListener(new MemoryClickListener(this));
        // The first-start flag defaults to true, so a missing key counts as a first start. It is
        // then written as false with commit(), which writes synchronously, so the help overlay
        // appears only on the construction that found the key absent.
        SharedPreferences prefs = context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE);
        boolean firstStart = prefs.getBoolean("firstStart", true);
        if (firstStart) {
            android.content.SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("firstStart", false);
            prefsEditor.commit();
        }
        // On first start the help overlay is animated, and the overlay and the optimize button
        // share one HelpScreenClickListener that fades it away.
        if (firstStart) {
            ViewAnimator.fadeWithEndVisibility(context, helpScreen, true, View.GONE);
            HelpScreenClickListener helpListener = new HelpScreenClickListener(this, context);
            helpScreen.setOnClickListener(helpListener);
            rootView.findViewById(R.id.btnOptimize).setOnClickListener(helpListener);
        }
        batteryStatsButton = (ImageButton) rootView.findViewById(R.id.btnBatteryStats);
        batteryStatsButton.setOnClickListener(new BatteryStatsClickListener(this, context));
        cleanUpButton = (LinearLayout) rootView.findViewById(R.id.btnCleanUp);
        cleanUpButton.setOnClickListener(new CleanUpClickListener(this, context));
        // The view is cast to Button but stored in a TextView field, which works because Button
        // extends TextView.
        oneClickSettingsButton = (Button) rootView.findViewById(R.id.btnOneClickSettings);
        oneClickSettingsButton.setOnClickListener(new OneClickSettingsClickListener(this, context));
        privacyButton = (LinearLayout) rootView.findViewById(R.id.btnPrivacy);
        // PrivacyClickListener opens the same app manager activity as the app manager button and
        // adds a privacy flag.
        privacyButton.setOnClickListener(new PrivacyClickListener(this,  context));
        appManagerButton = (LinearLayout) rootView.findViewById(R.id.btnAppManager);
        appManagerButton.setOnClickListener(new AppManagerClickListener(this, context));
        autoCleanupButton = (LinearLayout) rootView.findViewById(R.id.btnAutoCleanUp);
        autoCleanupButton.setOnClickListener(new AutoCleanupClickListener(this, context));
        // scheduleRefresh posts DelayedInitTask to run after layout, while refreshCycle starts the
        // periodic loop right away. View heights may still be 0 at this point, and
        // updateMemoryInfo handles that by queuing another DelayedInitTask.
        scheduleRefresh();
        refreshCycle();
        updateLastAction();
    }

    /**
     * Posts a one-off DelayedInitTask with a 1 ms delay, so it runs on a later pass of the message
     * loop instead of during construction.
     */
    private void scheduleRefresh() {
        handler = new Handler();
        handler.postDelayed(new DelayedInitTask(this), 1);
    }

    final void refreshCycle() {
        // All three conditions must hold: active, MainActivity resumed, and more than 7000 ms
        // since the last pass. If any fails, no new RefreshTask is posted and the loop ends;
        // onEvent("start") restarts it only on an inactive controller.
        if (active && MainActivity.isResumed && System.currentTimeMillis() - lastRefreshMillis > 7000) {
            lastRefreshMillis = System.currentTimeMillis();
            oneClickRing.configure(oneClickRing.getHeight(), 121, 299);
            spaceInfoView.configure(spaceInfoView.getHeight(), 120, 170);
            secondSpaceView.configure(secondSpaceView.getHeight(), 260, 172);
            updateMemoryInfo();
            if (oneClickPercentage.getVisibility() == View.INVISIBLE) {
                oneClickPercentage.setVisibility(View.VISIBLE);
            }
            // A new Handler replaces the field before the next pass is queued, and the RefreshTask
            // calls back into this method, which closes the loop.
            refreshRunnable = new RefreshTask(this);
            handler = new Handler();
            handler.postDelayed(refreshRunnable, 7000);
        }
    }

    /**
     * A zero height means the ring has not been laid out, so another DelayedInitTask is queued and
     * calls this method again, retrying until layout. The code below still runs with the current
     * values.
     */
    final void updateMemoryInfo() {
        if (oneClickRing.getHeight() == 0) {
            scheduleRefresh();
        }
        double memoryTotal = (double) StorageUtils.getTotalMemoryKb();
        // Available memory is divided by 1024 here, and the display call below multiplies both
        // figures by 1024 again.
        double memoryFree = (double) (StorageUtils.getAvailableMemory(context) / 1024);
        // Dividing 100 by total-over-free gives free memory as a rounded percent of total. For
        // example, a total of 4,000,000 and free of 1,000,000 give 100 / 4.0 = 25. With free at 0
        // the ratio is infinite and the result rounds to 0.
        percentage = (int) Math.round(100.0d / (memoryTotal / memoryFree));
        // The ring update also receives the background view, so the colour is read only after this
        // line.
        oneClickRing.updateValue(percentage, oneClickPercentage, coloredBackground);
        RoundInfoView.setFormattedSizes(memoryFreeValue, memoryTotalValue, ((long) memoryFree) * 1024, ((long) memoryTotal) * 1024);
        currentColor = coloredBackground.getColor();
        ViewAnimator.setStatusBarColor(fragment.getActivity(), currentColor);
        // Each memory update also rereads the saved stats for the last-action line.
        updateLastAction();
    }

    /**
     * Both storage rings show the same free-space figure, computed as free over total times 100
     * and truncated by the int cast: 30 of 64 units gives 46.875, shown as 46. Each ring writes
     * its size text to its own pair of views.
     */
    final void updateStorageInfo() {
        spaceInfoView.updateValue((int) (((float) StorageUtils.getAvailableStorageSpace()) / ((float) StorageUtils.getTotalStorageSpace()) * 100.0f), spacePercentage, null);
        RoundInfoView.setFormattedSizes((TextView) rootView.findViewById(R.id.tvSdFreeValue), (TextView) rootView.findViewById(R.id.tvSdTotalValue), StorageUtils.getAvailableStorageSpace(), StorageUtils.getTotalStorageSpace());
        secondSpaceView.updateValue((int) (((float) StorageUtils.getAvailableStorageSpace()) / ((float) StorageUtils.getTotalStorageSpace()) * 100.0f), secondSpacePercentage, null);
        RoundInfoView.setFormattedSizes((TextView) rootView.findViewById(R.id.tvSdFreeValue1), (TextView) rootView.findViewById(R.id.tvSdTotalValue1), StorageUtils.getAvailableStorageSpace(), StorageUtils.getTotalStorageSpace());
    }

    /**
     * Builds a fresh UsageStats on every call so it picks up values saved elsewhere, such as by
     * WooshResultTask. It then sets the ring's colour percent from the best free-memory value and
     * shows the last update time.
     */
    final void updateLastAction() {
        String actionText;
        if (active) {
            usageStats = new UsageStats(context);
            oneClickRing.setColorPercent(usageStats.getBestFreeMemoryPercent());
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(usageStats.getLastUpdateTime());
            // Only a positive timestamp is formatted, as weekday, day, month name, year and
            // 24-hour time; 0 or less shows "0".
            if (usageStats.getLastUpdateTime() > 0) {
                actionText = new SimpleDateFormat("EEE dd MMM yyyy HH:mm").format(cal.getTime());
            } else {
                actionText = "0";
            }
            lastActionText.setText(actionText);
        }
    }

    @Override
    public final void onEvent(Object data) {
        if (data.equals("start")) {
            if (!active) {
                active = true;
                scheduleRefresh();
                refreshCycle();
            }
            updateLastAction();
            updateMemoryInfo();
            updateStorageInfo();
        } else if (data.equals("stop")) {
            if (active) {
                active = false;
            }
        } else if (data.equals("back_pressed_close_result")) {
            ViewAnimator.slideOut(context, resultScreen);
        } else {
            oneClickRing.configure(oneClickRing.getHeight(), 121, 299);
            rankInfoView.configure(rankInfoView.getHeight(), 260, 172);
            updateMemoryInfo();
        }
    }
}
