/*
 * A Runnable posted every 7000 ms by refreshCycle; running it calls refreshCycle again, which
 * checks its conditions and may queue the next one.
 */
package com.lorvono.master.antivirus.main.dashboard;

final class RefreshTask implements Runnable {
    final DashboardController dashboard;

    RefreshTask(DashboardController dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void run() {
        dashboard.refreshCycle();
    }
}
