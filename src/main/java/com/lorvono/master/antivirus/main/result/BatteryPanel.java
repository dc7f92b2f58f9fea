/*
 * Shows the battery card: bind reads the current battery state once, fills temperature and
 * voltage, and steps the icon and state label upward before revealing the real level. Each
 * BatteryLevel task posted by bind sets a larger icon and calls applyLevel with the next
 * threshold. The one whose limit first reaches the level writes the real text and posts the
 * temperature/voltage and last-charged reveals. The package-private fields are shared with those
 * tasks, and bind must run first because it creates the handler and looks up the views.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/*
 * Show battery information
 * current temperature, voltage, etc...
 */
public final class BatteryPanel {
    Context context;
    TextView voltageText;
    TextView lastChargedText;
    private android.os.Handler handler;
    private Button openStatsButton;
    TextView temperatureText;
    TextView stateText;
    ImageView batteryIcon;

    @SuppressWarnings("ConstantConditions")
    public final void bind(Context context, RelativeLayout view) {
        this.context = context;
        temperatureText = (TextView) view.findViewById(R.id.tvCurrentBatteryTemperatureText2);
        voltageText = (TextView) view.findViewById(R.id.tvCurrentBatteryVoltText);
        lastChargedText = (TextView) view.findViewById(R.id.tvLastTimeChargedText);
        stateText = (TextView) view.findViewById(R.id.tvCurrentBatteryStateText);
        batteryIcon = (ImageView) view.findViewById(R.id.ivBatteryIcon);
        // A null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryState = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryState.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryState.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scaled to a percentage with integer math: level 45 on scale 50 gives 90.
        level = level * 100 / scale;
        int batteryStatus = batteryState.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int temperature = batteryState.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int voltage = batteryState.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        voltageText.setText(voltage + " mV");
        // Temperature arrives in tenths of a degree, so 357 shows as 35 °C; integer division drops
        // the fraction.
        temperatureText.setText((temperature / 10) + " °C");
        // Created before the first applyLevel call, which posts its reveal tasks on this handler.
        handler = new Handler();

        batteryIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_battery_0));
        stateText.setVisibility(View.INVISIBLE);
        temperatureText.setVisibility(View.INVISIBLE);
        voltageText.setVisibility(View.INVISIBLE);
        lastChargedText.setVisibility(View.INVISIBLE);
        // For levels 0 to 100 exactly one applyLevel call succeeds: this one for 5 or less, else
        // the task for the highest threshold below the level. Level 55 shows 0%, then 5% at 600
        // ms, 20% at 700 ms and the real text at 750 ms; the 850 ms task is not posted.
        if (!applyLevel(level, batteryStatus, 5))
            stateText.setText("0%");
        if (level > 5)
            handler.postDelayed(new BatteryLevel5Task(this, level, batteryStatus), 600);
        if (level > 20)
            handler.postDelayed(new BatteryLevel20Task(this, level, batteryStatus), 700);
        if (level > 50)
            handler.postDelayed(new BatteryLevel50Task(this, level, batteryStatus), 750);
        if (level > 60)
            handler.postDelayed(new BatteryLevel60Task(this, level, batteryStatus), 850);
        if (level > 80)
            handler.postDelayed(new BatteryLevel80Task(this, level, batteryStatus), 1000);
        UsageStats stats = new UsageStats(this.context);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(stats.getLastChargeTime());
        // Weekday, day of month and short month name in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM");
        lastChargedText.setText(formatter.format(calendar.getTime()));
        openStatsButton = (Button) view.findViewById(R.id.btnOpenAppBatteryStats);
        openStatsButton.setOnClickListener(new OpenPowerUsageListener(this, context));
    }

    /**
     * Returns false without touching the view when the level exceeds limit; otherwise writes
     * "level% (state)" and schedules the later reveals. A charging status also stores the current
     * time as the last charge time.
     */
    final boolean applyLevel(int level, int status, int limit) {
        if (limit < level) return false;
        ViewAnimator.fadeInFadeOutOnce(context, stateText);
        stateText.setVisibility(View.VISIBLE);
        String currentState;
        StringBuilder textBuilder;
        TextView targetText;

        targetText = stateText;
        textBuilder = new StringBuilder();
        textBuilder.append(String.valueOf(level));
        textBuilder.append("% ");
        textBuilder.append("(");
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                UsageStats stats = new UsageStats(context);
                stats.setLastChargeTime(System.currentTimeMillis());
                stats.saveStats(true);
                currentState = context.getString(R.string.battery_status_charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                currentState = context.getString(R.string.battery_status_discharging);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                currentState = context.getString(R.string.battery_status_not_charging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                currentState = context.getString(R.string.battery_status_full);
                break;
            default:
                currentState = context.getString(R.string.battery_status_unknown);
                break;
        }
        textBuilder.append(currentState);
        textBuilder.append(")");
        targetText.setText(textBuilder.toString());
        Runnable showTemperatureVoltageTask = new ShowTemperatureVoltageTask(this);
        Runnable showLastChargedTask = new ShowLastChargedTask(this);
        // Temperature and voltage fade in 300 ms after the level text, the last-charged date at
        // 600 ms.
        handler.postDelayed(showTemperatureVoltageTask, 300);
        handler.postDelayed(showLastChargedTask, 600);
        return true;
    }

}
