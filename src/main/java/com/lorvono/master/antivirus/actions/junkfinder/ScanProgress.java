/*
 * Holder for scan progress: files scanned, files found and a stage number; stage 0 shows the
 * counts and any other stage shows the almost-done text.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

public final class ScanProgress {
    public int scannedCount = 0;
    public int foundCount = 0;
    public int stage = 0;
}
