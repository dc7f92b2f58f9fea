package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.callbacks.SchedulerRegistry;

/**
 * One pager page, chosen by the message argument. The panels and the schedule are static, so the
 * most recently created ones are shared by all pages.
 */
public final class SchedulerPageFragment extends Fragment {
    private Context context;

    private static ScheduleTimePanel timePanel;
    private static ScheduleSettingsPanel settingsPanel;
    View view;

    public static Scheduler schedule;

    /**
     * Instantiates a new instance of this fragment.
     *
     * @param message A message to include in the arguments of this fragment.
     * @return a new instance of this fragment.
     */
    public static SchedulerPageFragment newInstance(
            String message, Scheduler schedule) {
        // Instantiate a new fragment
        SchedulerPageFragment fragment = new SchedulerPageFragment();

        Bundle args = new Bundle(1);
        args.putString("EXTRA_MESSAGE", message);
        fragment.setArguments(args);
        // Static, so the last call wins. SchedulerEditActivity passes the same schedule for both
        // pages.
        SchedulerPageFragment.schedule = schedule;
        return fragment;
    }

    /**
     * Inflates the time page or the settings page, depending on the message
     * passed to {@link #newInstance}.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String message = getArguments().getString("EXTRA_MESSAGE");
        context = container.getContext();
        View view;
        if (message.equals("FragmentSchedulerTime")) {
            view = inflater.inflate(R.layout.scheduler_fragment_time, container, false);
            timePanel = new ScheduleTimePanel(context, view, this);
        } else {
            this.view = inflater.inflate(R.layout.scheduler_fragment_settings, container, false);
            // Only a pending (new) schedule shows the create button.
            settingsPanel = new ScheduleSettingsPanel(context, this.view, schedule.isPending());
            SchedulerRegistry.registerScheduler(settingsPanel);
            view = this.view;
        }
        return view;
    }

    /**
     * Pulls the current widget values into the shared schedule. A panel whose page was never
     * created is skipped.
     */
    public static void refreshAll() {
        if (timePanel != null) {
            timePanel.saveToSchedule(schedule);
        }
        if (settingsPanel != null) {
            settingsPanel.collectSettings(schedule);
        }
    }

}
