/*
 * Background junk scan. onPreExecute shows the progress views, and doInBackground runs
 * JunkFileScanner.scanJunk with the activity's packages and settings, storing the result in
 * activity.junkItems. The scanner reports progress through reportProgress. onPostExecute hides the
 * bar, refreshes the list and tells the activity the scan has finished.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;

public final class ScanTask extends AsyncTask {
    final JunkFinderActivity activity;
    TextView progressText;
    /**
     * Called by the scanner on the background thread; publishProgress hands the snapshot to
     * onProgressUpdate on the UI thread.
     */
    public final void reportProgress(ScanProgress progress) {
        this.publishProgress(new ScanProgress[]{progress});
    }

    @Override
    protected final void onProgressUpdate(Object[] progressUpdate) {
        ScanProgress[] progress = (ScanProgress[]) progressUpdate;
        super.onProgressUpdate(progress);
        // Stage 0 shows both counts on two lines, for example "120 files scanned" above "7 files
        // found". Any other stage shows the almost-done text.
        if (progress[0].stage == 0) {
            progressText.setText(progress[0].scannedCount + " " + activity.getString(R.string.files_scanned) + "\n" + progress[0].foundCount + " " + activity.getString(R.string.files_found));
        } else {
            progressText.setText(activity.getString(R.string.almost_done));
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground has returned, so junkItems is already set
        // when the list is refreshed.
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshList();
        JunkFinderActivity.onScanFinished(activity);
    }

    @Override
    protected final void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        activity.junkItems = JunkFileScanner.scanJunk(activity, activity.installedPackages, JunkFinderActivity.getScanSettings(activity), this);
        return null;
    }

    public ScanTask(JunkFinderActivity activity) {
        super();
        this.activity = activity;
        // The constructor looks up the progress text view, so the activity's layout must be set
        // before the task is created.
        progressText = ((TextView) activity.findViewById(R.id.tvProgressUpdate));
    }
}
