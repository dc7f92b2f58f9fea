/*
 * A one-off task posted by scheduleRefresh. It sizes the memory ring and both storage rings from
 * their measured heights, then runs a memory and a storage refresh. If the memory ring's height is
 * still 0, updateMemoryInfo posts another one.
 */
package com.lorvono.master.antivirus.main.dashboard;

final class DelayedInitTask implements Runnable {
    final DashboardController dashboard;

    DelayedInitTask(DashboardController dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void run() {
        dashboard.oneClickRing.configure(dashboard.oneClickRing.getHeight(), 121, 299);
        dashboard.spaceInfoView.configure(dashboard.spaceInfoView.getHeight(), 120, 170);
        dashboard.secondSpaceView.configure(dashboard.secondSpaceView.getHeight(), 260, 172);
        dashboard.updateMemoryInfo();
        dashboard.updateStorageInfo();
    }
}
