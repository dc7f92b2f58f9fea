package com.lorvono.master.antivirus.main.dashboard;

final class RefreshTask2 implements Runnable {
    final MemoryInfoPanel panel;

    RefreshTask2(MemoryInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.scheduleRefresh();
    }
}
