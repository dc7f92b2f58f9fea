/*
 * Shows the stored schedules in a list. Each onResume looks the views up again, reloads the
 * schedules from SchedulerStorage, sets a new adapter and click listeners, and registers the
 * activity with SchedulerRegistry. When the editor dispatches "load", onValue reloads the list,
 * then schedules alarms for each enabled entry and cancels them for each disabled one.
 * saveEnabledStates writes the enabled flags shown in the list back into storage.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.callbacks.SchedulerRegistry;
import com.lorvono.master.antivirus.callbacks.ValueCallback;
import com.lorvono.master.antivirus.utils.SchedulerStorage;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;

public class SchedulerManagerActivity extends FragmentActivity implements ValueCallback {
    Context context;

    private TextView infoText;
    private FloatingActionButton addButton;
    /**
     * Package-visible so the item click listener can reach it.
     */
    ListView listView;

    private ArrayList<Scheduler> schedules;

    boolean dirty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.schedulers);
        context = getBaseContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because the lookups run in onResume, every return to this screen rebinds the adapter and
        // listeners and registers again.
        listView = (ListView) findViewById(R.id.lvScheduler);
        infoText = (TextView) findViewById(R.id.tvInfoDetails);
        addButton = (FloatingActionButton) findViewById(R.id.btnAddScheduler);

        listView.setTag("1.0");
        ViewAnimator.fadeWithEndVisibility(context, listView, true, 0);
        addButton.setOnClickListener(new AddSchedulerClickListener(this));
        schedules = SchedulerStorage.loadSchedulers(context);
        listView.setAdapter(new SchedulerAdapter(context, schedules));
        listView.setOnItemClickListener(new SchedulerItemClickListener(this));
        SchedulerRegistry.registerManager(this);

        dirty = false;
        ViewAnimator.setClickAndAnimate(this, findViewById(R.id.reLaTitle), this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onValue(Object val) {
        if (val.equals("load")) {
            // The size before reloading is kept so the fade runs only when entries were added or
            // removed, for example 3 before and 4 after a create.
            int schedcount = schedules.size();
            schedules = SchedulerStorage.loadSchedulers(context);
            listView.setAdapter(new SchedulerAdapter(context, schedules));
            if (schedcount != schedules.size()) {
                ViewAnimator.fadeAlpha(context, listView, false);
            }
            // Every stored entry is brought in line with its flag: enabled ones get alarms, and
            // disabled ones lose them.
            for (Scheduler entry : schedules) {
                if (entry.isEnabled()) {
                    Scheduler.scheduleAlarms(context, entry);
                } else {
                    Scheduler.cancelAlarms(context, entry);
                }
            }
        }
    }

    /**
     * Loads a fresh copy from storage and copies only the enabled flag from the shown entry with
     * the same id. Stored entries that have no shown match keep their flag, and all other fields
     * keep their stored values.
     */
    final void saveEnabledStates() {
        ArrayList<Scheduler> stored = SchedulerStorage.loadSchedulers(context);
        for (Scheduler entry : stored) {
            for (Scheduler shown : schedules) {
                if (shown.getId() == entry.getId()) {
                    entry.setEnabled(shown.isEnabled());
                }
            }
        }
        SchedulerStorage.saveSchedulers(context, stored);
    }

}
