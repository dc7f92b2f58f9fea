/*
 * Binds the settings page's checkboxes and notification text to the shared
 * SchedulerPageFragment.schedule. Each action is one character in the schedule's actions string:
 * "1" end apps, "2" airplane, "3" Wi-Fi, "8" Bluetooth, "4" data, "6" auto sync and "7"
 * notification. bindViews copies that string into the boxes. collectSettings rebuilds the string
 * from the boxes when the editor exits. onValue lets SchedulerRegistry hand over a different
 * schedule and rebinds the views to it.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.callbacks.ValueCallback;
import com.lorvono.master.antivirus.utils.DensityUtils;

public final class ScheduleSettingsPanel implements ValueCallback {

    /**
     * Package-visible because the click listeners use it for animations and for starting
     * activities.
     */
    Context context;
    private View root;
    private CheckBox endAppsBox, airplaneBox, wifiBox, bluetoothBox, dataBox,
            autoSyncBox;
    private EditText notificationText;
    private CheckBox notificationBox;
    private Button createButton, whitelistButton;
    private ImageView arrowView;
    /**
     * Comes from schedule.isPending(), so only a schedule that is not yet stored shows the create
     * button.
     */
    private boolean showCreate;

    public ScheduleSettingsPanel(Context context, View viewGroup, boolean showCreate) {
        root = viewGroup;
        this.context = context;
        this.showCreate = showCreate;
        bindViews();
    }

    /**
     * Called from the constructor and again from onValue. The checkboxes are looked up only on the
     * first call, while endAppsBox is still null. The buttons are looked up every time, and their
     * listeners are replaced on each call.
     */
    private void bindViews() {
        if (endAppsBox == null) {
            endAppsBox = (CheckBox) root.findViewById(R.id.chkboxEndApps);
            airplaneBox = (CheckBox) root.findViewById(R.id.chkboxAirplane);
            wifiBox = (CheckBox) root.findViewById(R.id.chkboxWiFi);
            bluetoothBox = (CheckBox) root.findViewById(R.id.chkboxBluetooth);
            dataBox = (CheckBox) root.findViewById(R.id.chkboxDataConnection);
            autoSyncBox = (CheckBox) root.findViewById(R.id.chkboxAutoSync);
            notificationBox = (CheckBox) root
                    .findViewById(R.id.chkboxShowNotification);
            notificationText = (EditText) root.findViewById(R.id.edNotificationText);
            arrowView = (ImageView) root.findViewById(R.id.viewPagerArroToLeft);
        }
        createButton = (Button) root.findViewById(R.id.btnCreateSchedulerTask);
        whitelistButton = (Button) root.findViewById(R.id.btnManageWhitelistScheduler);

        // When actions are null, the boxes and text keep whatever state they already have.
        if (SchedulerPageFragment.schedule.getActions() != null) {
            // Codes are single characters tested with contains, so their order in the string does
            // not matter; for example "137" checks end apps, Wi-Fi and notification.
            endAppsBox.setChecked(SchedulerPageFragment.schedule.getActions().contains("1"));
            airplaneBox.setChecked(SchedulerPageFragment.schedule.getActions().contains("2"));
            wifiBox.setChecked(SchedulerPageFragment.schedule.getActions().contains("3"));
            bluetoothBox.setChecked(SchedulerPageFragment.schedule.getActions().contains("8"));
            dataBox.setChecked(SchedulerPageFragment.schedule.getActions().contains("4"));
            autoSyncBox.setChecked(SchedulerPageFragment.schedule.getActions().contains("6"));
            notificationBox.setChecked(SchedulerPageFragment.schedule.getActions().contains("7"));
            notificationText.setText(SchedulerPageFragment.schedule.getNotification());
        }

        // From Jelly Bean MR2 on, if DensityUtils.canToggleAirplaneMode returns false, the
        // airplane box is hidden and unchecked, so collectSettings never writes "2".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !DensityUtils.canToggleAirplaneMode(context)) {
            airplaneBox.setVisibility(View.GONE);
            airplaneBox.setChecked(false);
        }

        // The hidden button still receives its click listener below.
        if (!showCreate) {
            createButton.setVisibility(View.GONE);
        }
        createButton.setOnClickListener(new CreateClickListener(this));
        arrowView.setOnClickListener(new ArrowClickListener(this));
        whitelistButton.setOnClickListener(new WhitelistClickListener(this));

    }

    /**
     * Appends one code per checked box in the fixed order 1, 2, 3, 8, 4, 6, 7. For example, end
     * apps, Bluetooth and notification give "187", and no checked box gives an empty string. The
     * same schedule object is returned after it has been updated.
     */
    public final Scheduler collectSettings(Scheduler schedule) {
        String config = "";
        if (endAppsBox.isChecked()) {
            // String concatenation turns the int 1 into the character "1".
            config = config + 1;
        }
        if (airplaneBox.isChecked()) {
            config = config + "2";
        }
        if (wifiBox.isChecked()) {
            config = config + "3";
        }
        if (bluetoothBox.isChecked()) {
            config = config + "8";
        }
        if (dataBox.isChecked()) {
            config = config + "4";
        }
        if (autoSyncBox.isChecked()) {
            config = config + "6";
        }
        if (notificationBox.isChecked()) {
            config = config + "7";
        }
        schedule.setActions(config);
        schedule.setNotification(notificationText.getText()
                .toString());
        return schedule;
    }

    /**
     * val must not be null, since getClass is called on it. The exact class comparison means
     * subclasses of Scheduler are ignored.
     */
    @Override
    public final void onValue(Object val) {
        if (val.getClass() == Scheduler.class) {
            SchedulerPageFragment.schedule = (Scheduler) val;
            if (SchedulerPageFragment.schedule.getActions() != null) {
                bindViews();
            }
        }
    }
}
