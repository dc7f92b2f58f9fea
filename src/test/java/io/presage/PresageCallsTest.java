/*
 * Checks app-facing behaviour of the Presage classes under Robolectric. The trigger and session
 * tracker are driven through real activity lifecycles. An AdView is built from a Creative parsed
 * by Gson and checked for its background, id and layout params. AdContainer's handling of ad views
 * by id and its back key are checked. Finally, package and network lookups are made through the
 * context given to PresageSdk. Callbacks are counted in one-element arrays or lists, since lambdas
 * and anonymous classes can only capture effectively final locals.
 */
package io.presage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import io.presage.lifecycle.TriggerListener;
import io.presage.lifecycle.tracker.ActivityTracker;
import io.presage.lifecycle.tracker.ActivityTrigger;
import io.presage.model.Creative;
import io.presage.util.InstalledPackages;
import io.presage.util.NetworkUtils;
import io.presage.widget.AdContainer;
import io.presage.widget.AdView;
import io.presage.widget.AdWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PresageCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void activityTriggerFiresWhenTheFirstActivityStartsAndTheTrackerSeesTheLastStop() {
        final int[] fired = {0};
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // No receiver for closing system dialogs exists before trigger(); the check after it shows
        // that trigger registers one.
        assertFalse(shadowOf(app).hasReceiverForIntent(closeDialogs));
        new ActivityTrigger(app, new TriggerListener() {
            public void onTriggered() {
                fired[0]++;
            }

            public void onActivityEntered(Activity currentActivity) {
            }
        }).trigger();
        assertTrue(shadowOf(app).hasReceiverForIntent(closeDialogs));
        final List<Activity> exits = new ArrayList<>();
        ActivityTracker tracker = new ActivityTracker();
        // The tracker is registered after the trigger, so it sees only the activities built below.
        tracker.setSessionListener(exits::add);
        app.registerActivityLifecycleCallbacks(tracker);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Two activities started but one firing: the trigger counts entering the app, not each
        // activity.
        assertEquals(1, fired[0]);
        first.pause().stop();
        // Stopping the first while the second is still started is not a session exit.
        assertTrue(exits.isEmpty());
        second.pause().stop();
        // Once no activity is left started, the listener receives the last one stopped, here the
        // second.
        assertEquals(Arrays.asList(second.get()), exits);
        first.start();
        // Starting an activity after all had stopped counts as a new entry and fires again.
        assertEquals(2, fired[0]);
    }

    @Test
    public void adViewTakesTheCreativeAndPassesTouches() {
        // Keys are unquoted and strings single-quoted; Gson's fromJson parses leniently, so it
        // accepts this.
        Creative creative = new Gson().fromJson("{name:'ad1',background:'#ff0000',size:{width:300,height:250},"
                + "margins:{left:1,top:2,right:3,bottom:4},gravity:['bottom','right']}", Creative.class);
        AdView view = AdView.create(app, creative);
        // '#ff0000' gives Color.RED, 0xFFFF0000.
        assertEquals(Color.RED, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals("ad1", view.getAdId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(250, params.height);
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(params.leftMargin, params.topMargin,
                params.rightMargin, params.bottomMargin));
        // The gravity words are expected to combine by bitwise OR.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        // A creative without a background is expected to show black.
        assertEquals(Color.BLACK, ((ColorDrawable) AdView.create(app,
                new Gson().fromJson("{name:'ad2'}", Creative.class)).getBackground()).getColor());

        final List<Object> clicked = new ArrayList<>();
        view.setListener(clicked::add);
        // A single ACTION_DOWN at (10, 10) must call the listener once, with the view itself as
        // the argument.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1, clicked.size());
        assertSame(view, clicked.get(0));
    }

    @Test
    public void adContainerHoldsAdViewsAndHandsOnTheBackKey() {
        AdContainer container = new AdContainer(app);
        AdView video = AdView.create(app, new Gson().fromJson("{name:'video'}", Creative.class));
        AdWebView web = new AdWebView(app, "web");
        container.addAdView(video);
        container.addAdView(web);
        assertSame(video, container.getAdView("video"));
        assertEquals(2, container.getChildCount());
        // Both views are children, but getViewIds lists just one of them, and it is empty once the
        // web view is removed, while the AdView stays a child.
        assertEquals(1, container.getViewIds().size());
        container.removeAdView("web");
        assertNull(container.getAdView("web"));
        assertEquals(1, container.getChildCount());
        assertTrue(container.getViewIds().isEmpty());

        final int[] backs = {0};
        container.setBackListener(() -> backs[0]++);
        container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Down and up of one back press must reach the listener only once.
        assertEquals(1, backs[0]);
    }

    @Test
    public void packagesAndNetworkAnswerFromTheSdkContext() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.x.ad";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.x.ad";
        // Installs a package record with application info and apk paths through the shadow package
        // manager.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/com.x.ad.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // setContext comes before the lookups, which are expected to work through the context held
        // by the PresageSdk singleton.
        PresageSdk.getInstance().setContext(app);

        assertTrue(InstalledPackages.getInstance().isInstalled("com.x.ad"));
        assertFalse(InstalledPackages.getInstance().isInstalled("com.x.none"));
        // assertSame requires the very NetworkInfo object given to the shadow, not an equal copy.
        assertSame(wifi, NetworkUtils.getNetworkInfo(PresageSdk.getInstance().getContext()));
    }
}
