/*
 * Delayed step that calls scheduleRefresh again, keeping the panel's 7-second refresh loop going.
 */
package com.lorvono.master.antivirus.main.dashboard;

final class MemoryInfoRefreshTask implements Runnable {
    final MemoryInfoPanel panel;

    MemoryInfoRefreshTask(MemoryInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.scheduleRefresh();
    }
}
