/*
 * Drives the time page of the schedule editor. The constructor is given the context and the
 * inflated view. It looks up the time pickers, the weekday boxes and the name field, wires the
 * delete, arrow and preset controls, and then fills everything from the shared
 * SchedulerPageFragment.schedule through populate. saveToSchedule goes the other way and writes
 * the page back into a schedule. Weekdays are stored as digits that follow Calendar.DAY_OF_WEEK
 * numbering, Sunday 1 through Saturday 7, which is the numbering SchedulerReceiver.isDueToday
 * compares against.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

public final class ScheduleTimePanel extends Fragment {

    /**
     * Package-visible so that DeleteClickListener can animate views and load storage with it.
     */
    Context context;
    private SchedulerPageFragment fragment;
    private TimePicker fromPicker, untilPicker;
    private CheckBox mondayBox, tuesdayBox, wednesdayBox, thursdayBox, fridayBox, saturdayBox, sundayBox;
    private TextView mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel, sundayLabel;
    /**
     * Holds one digit per checked weekday, for example "246" for Monday, Wednesday and Friday.
     */
    private String dayCodes = "";
    private EditText nameInput;
    private View root;
    private ImageButton deleteButton;
    private ImageView arrowView;
    private CheckBox activeBox;

    private Spinner presetSpinner;

    /**
     * Android fragments need a public no-argument constructor. An instance created this way has no
     * views bound, and every view field stays null.
     */
    public ScheduleTimePanel() {
    }

    public ScheduleTimePanel(Context context, View viewGroup, SchedulerPageFragment fragment) {
        root = viewGroup;
        this.context = context;
        this.fragment = fragment;
        fromPicker = (TimePicker) root.findViewById(R.id.tpFrom);
        untilPicker = (TimePicker) root.findViewById(R.id.tpUntil);
        mondayBox = (CheckBox) root.findViewById(R.id.chkboxMonday);
        tuesdayBox = (CheckBox) root.findViewById(R.id.chkboxTuesday);
        wednesdayBox = (CheckBox) root.findViewById(R.id.chkboxWednesday);
        thursdayBox = (CheckBox) root.findViewById(R.id.chkboxThursday);
        fridayBox = (CheckBox) root.findViewById(R.id.chkboxFriday);
        saturdayBox = (CheckBox) root.findViewById(R.id.chkboxSaturday);
        sundayBox = (CheckBox) root.findViewById(R.id.chkboxSunday);
        mondayLabel = (TextView) root.findViewById(R.id.tvMon);
        tuesdayLabel = (TextView) root.findViewById(R.id.tvTue);
        wednesdayLabel = (TextView) root.findViewById(R.id.tvWed);
        thursdayLabel = (TextView) root.findViewById(R.id.tvThu);
        fridayLabel = (TextView) root.findViewById(R.id.tvFri);
        saturdayLabel = (TextView) root.findViewById(R.id.tvSat);
        sundayLabel = (TextView) root.findViewById(R.id.tvSun);
        nameInput = (EditText) root.findViewById(R.id.edName);
        deleteButton = (ImageButton) root.findViewById(R.id.btnDeleteSchedulerTask);
        arrowView = (ImageView) root.findViewById(R.id.viewPagerArro);
        activeBox = (CheckBox) root.findViewById(R.id.chkboxActivateScheduler);
        // Each label is cut to its first two characters, for example "Monday" to "Mo"; a label
        // shorter than two characters makes substring throw.
        mondayLabel.setText(mondayLabel.getText().toString().substring(0, 2));
        tuesdayLabel.setText(tuesdayLabel.getText().toString().substring(0, 2));
        wednesdayLabel.setText(wednesdayLabel.getText().toString().substring(0, 2));
        thursdayLabel.setText(thursdayLabel.getText().toString().substring(0, 2));
        fridayLabel.setText(fridayLabel.getText().toString().substring(0, 2));
        saturdayLabel.setText(saturdayLabel.getText().toString().substring(0, 2));
        sundayLabel.setText(sundayLabel.getText().toString().substring(0, 2));
        // With the 24-hour view, the pickers show the stored hours 0 to 23 directly, without
        // AM/PM.
        fromPicker.setIs24HourView(true);
        untilPicker.setIs24HourView(true);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        arrowView.setOnClickListener(new NextPageClickListener(this));
        // Applies the attention animation to the arrow so it stands out.
        ViewAnimator.attentionFade(context, arrowView);
        // Runs before the spinner is set up, so the preset listener is not attached yet while the
        // stored values are copied in.
        populate();
        presetSpinner = (Spinner) root.findViewById(R.id.spinPresets);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(context,
                        R.array.spinner_presets,
                        android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(adapter);
        presetSpinner
                .setOnItemSelectedListener(new PresetSelectedListener(
                        this));

        // A pending schedule starts with the spinner at index 1 instead of the first entry.
        if (SchedulerPageFragment.schedule.isPending()) {
            presetSpinner.setSelection(1);
        }
    }

    /**
     * Copies hours, minutes, weekdays and name from the static schedule into the views. Weekday
     * boxes are both checked and unchecked, so calling it again fully replaces the earlier state.
     */
    final void populate() {
        fromPicker.setCurrentHour(SchedulerPageFragment.schedule.getStartHour());
        untilPicker.setCurrentHour(SchedulerPageFragment.schedule.getEndHour());
        fromPicker.setCurrentMinute(SchedulerPageFragment.schedule.getStartMinute());
        untilPicker.setCurrentMinute(SchedulerPageFragment.schedule.getEndMinute());
        dayCodes = SchedulerPageFragment.schedule.getWeekdays();
        // If weekdays are null, the day boxes keep their current state.
        if (dayCodes != null) {
            if (dayCodes.contains("2")) {
                mondayBox.setChecked(true);
            } else {
                mondayBox.setChecked(false);
            }
            if (dayCodes.contains("3")) {
                tuesdayBox.setChecked(true);
            } else {
                tuesdayBox.setChecked(false);
            }
            if (dayCodes.contains("4")) {
                wednesdayBox.setChecked(true);
            } else {
                wednesdayBox.setChecked(false);
            }
            if (dayCodes.contains("5")) {
                thursdayBox.setChecked(true);
            } else {
                thursdayBox.setChecked(false);
            }

            if (dayCodes.contains("6")) {
                fridayBox.setChecked(true);
            } else {
                fridayBox.setChecked(false);
            }

            if (dayCodes.contains("7")) {
                saturdayBox.setChecked(true);
            } else {
                saturdayBox.setChecked(false);
            }
            // Sunday is code "1", which follows the Calendar numbering rather than the
            // Monday-first order of the boxes.
            if (dayCodes.contains("1")) {
                sundayBox.setChecked(true);
            } else {
                sundayBox.setChecked(false);
            }
        }

        nameInput.setText(SchedulerPageFragment.schedule.getName());

    }

    /**
     * Reads the pickers and boxes into the given schedule. refreshAll passes the static schedule
     * itself, so that object is updated in place before the editor saves it.
     */
    protected final void saveToSchedule(Scheduler schedule) {
        schedule.setName(nameInput.getText().toString());
        schedule.setStartHour(fromPicker.getCurrentHour());
        schedule.setStartMinute(fromPicker.getCurrentMinute());
        schedule.setEndHour(untilPicker.getCurrentHour());
        schedule.setEndMinute(untilPicker.getCurrentMinute());
        // Rebuilt from empty in the order Monday to Sunday, so Sunday's "1" comes last; for
        // example Monday and Sunday give "21".
        dayCodes = "";
        if (mondayBox.isChecked()) {
            dayCodes = dayCodes + "2";
        }
        if (tuesdayBox.isChecked()) {
            dayCodes = dayCodes + "3";
        }
        if (wednesdayBox.isChecked()) {
            dayCodes = dayCodes + "4";
        }
        if (thursdayBox.isChecked()) {
            dayCodes = dayCodes + "5";
        }
        if (fridayBox.isChecked()) {
            dayCodes = dayCodes + "6";
        }
        if (saturdayBox.isChecked()) {
            dayCodes = dayCodes + "7";
        }
        if (sundayBox.isChecked()) {
            dayCodes = dayCodes + "1";
        }

        schedule.setWeekdays(dayCodes);
        // Points the shared reference at the schedule that was just filled, so later readers see
        // these values.
        SchedulerPageFragment.schedule = schedule;

    }
}
