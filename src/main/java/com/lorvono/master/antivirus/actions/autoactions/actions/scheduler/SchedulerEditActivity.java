/*
 * Editor screen for a single schedule. onCreate loads the stored list and either picks the
 * schedule named by the "id" extra or creates a new pending one with the next id. It then shows
 * two SchedulerPageFragment pages, time and settings, in a ViewPager. Both pages work on the same
 * object through the static SchedulerPageFragment.schedule. On back press or destroy, refreshAll
 * copies the pages into that schedule and saves it unless the static saved flag is set;
 * CreateClickListener and DeleteClickListener use that flag to control the save.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.callbacks.SchedulerRegistry;
import com.lorvono.master.antivirus.callbacks.ValueCallback;
import com.lorvono.master.antivirus.main.MainPagerAdapter;
import com.lorvono.master.antivirus.utils.SchedulerStorage;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class SchedulerEditActivity extends FragmentActivity implements ValueCallback {

    private MainPagerAdapter pagerAdapter;
    // Manage swiping fragments
    private static ViewPager pager;
    private Context context;
    private Scheduler schedule;
    /**
     * While true, leaving the editor does not write the schedule; onDestroy then dispatches "load"
     * instead.
     */
    public static boolean saved = false;

    /**
     * Launch color passed on to the whitelist screen by WhitelistClickListener; it is 0 when the
     * extra is missing.
     */
    protected static int color = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scheduler_fragment_holder);
        context = getBaseContext();
        Intent intent = getIntent();
        color = intent.getIntExtra("com.lorvono.master.antivirus.color", 0);

        ArrayList<Scheduler> schedules = SchedulerStorage.loadSchedulers(context);
        if (intent.hasExtra("id")) {
            int id = intent.getExtras().getInt("id");
            // The id has to match a stored schedule, otherwise schedule is still null when
            // setPending is called below.
            for (Scheduler scheduler : schedules)
                if (scheduler.getId() == id) {
                    schedule = scheduler;
                    break;
                }
            schedule.setPending(false);
        } else {
            // A new id is the last stored entry's id plus one, for example ids 0, 1, 4 give 5, and
            // an empty list gives 0.
            int id = 0;
            if (schedules.size() > 0) {
                id = schedules.get(schedules.size() - 1).getId() + 1;
            }
            schedule = new Scheduler(id);
            schedule.setPending(true);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Each newInstance call also sets the static schedule, so both pages share this one
        // object.
        fragments.add(SchedulerPageFragment.newInstance("FragmentSchedulerTime", schedule));
        fragments.add(SchedulerPageFragment.newInstance("FragmentSchedulerSettings", schedule));
        pagerAdapter = new MainPagerAdapter(fragmentManager, fragments);
        pager = (ViewPager) findViewById(R.id.viewPagerSchedulerHolder);
        pager.setAdapter(pagerAdapter);

        ViewAnimator.setClickAndAnimate(this, findViewById(R.id.reLaTitle), this);

        // Register for callbacks from the ui.
        SchedulerRegistry.registerEditor(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the editor clears the flag, so leaving again saves again.
        saved = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Copies the current page values into the schedule before it is saved.
        SchedulerPageFragment.refreshAll();

        if (!saved) {
            Scheduler.saveScheduler(context, schedule);
            saved = true;
        } else {
            // The schedule was already saved (normally by onBackPressed), so this tells the
            // registered manager to reload its list and alarms.
            SchedulerRegistry.dispatch("load");
        }

    }

    /**
     * Handles values dispatched from the UI; "back pressed" closes the editor.
     */
    @Override
    public final void onValue(Object val) {
        if (val.equals("back pressed")) {
            onBackPressed();
        }
    }

    public static void setPage(int index) {
        // Only valid after onCreate has set pager.
        pager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        SchedulerPageFragment.refreshAll();
        // Once this save has run, saved is true, so the onDestroy that follows takes the "load"
        // branch instead of saving twice.
        if (!saved) {
            Scheduler.saveScheduler(context, schedule);
            saved = true;
        }
        super.onBackPressed();
    }

}
