/*
 * Scans storage for junk files, old APKs and large files and shows them in an expandable list,
 * where the user can tick entries, delete them or add them to a whitelist. onCreate wires the
 * views and listeners, collects the writable storage volumes, starts a ScanTask at once and loads
 * an interstitial ad. refreshList builds a new JunkListAdapter from junkItems, filtered by the
 * spinner's size threshold and by the media and whitelist checkboxes. Expanded groups and the
 * scroll offset are kept in static fields so they survive that rebuild and a pause. Static helpers
 * that take the activity as an argument cover scan settings, scan completion, deletion and checked
 * media files, and deleted bytes go into the usage stats when the activity is destroyed.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.utils.StorageVolume;
import com.lorvono.master.antivirus.utils.StorageVolumeFinder;
import com.lorvono.master.antivirus.utils.ViewAnimator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class JunkFinderActivity extends Activity {

    /**
     * Icon cache shared by every JunkListAdapter this activity builds. Being static, it outlives
     * any single activity instance.
     */
    public static HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
    public static ScanTask scanTask;
    /**
     * Indexes of expanded groups written one after another as digits. The starting value "0"
     * expands the first group on the first display.
     */
    protected static String expandedGroups = "0";
    /**
     * Vertical scroll offset saved together with the expanded groups and reapplied after each list
     * rebuild.
     */
    protected static int scrollPosition = 0;
    List<PackageInfo> installedPackages;
    ArrayList<JunkItem> junkItems;
    ArrayList<StorageVolume> storages;
    StorageVolume selectedStorage;
    Handler handler = new Handler();
    ProgressBar progressBar;
    Spinner sizeSpinner;
    TextView showCheckboxesButton;
    ExpandableListView junkList;
    JunkListAdapter junkAdapter;
    ImageButton deleteButton;
    ImageButton addWhitelistButton;
    Button findButton;
    TextView deletedSizeText;
    InterstitialAd interstitialAd;
    LinearLayout checkBoxLayout;
    ArrayList<CheckBox> storageBoxes;
    /**
     * Set to true when fewer than two writable volumes are found. In that case no storage
     * checkboxes are created and storageBoxes stays null.
     */
    boolean singleStorage = false;
    boolean scanFinished = false;
    /**
     * Running totals for this activity instance. They feed the deleted-files label and, in
     * onDestroy, the usage stats.
     */
    long deletedBytes = 0;
    int deletedCount = 0;
    private LinearLayout storageLayout;
    private ImageButton helpButton;
    private CheckBox showMusicBox;
    private CheckBox showPicturesBox;
    private CheckBox showVideoBox;
    private CheckBox showWhitelistBox;

    /**
     * Deletes every checked item that has a path. The file length is read before the delete,
     * because a file that no longer exists reports length zero. A failed delete shows a toast and
     * leaves the item unmarked, while an item without a path is only marked removed. Afterwards
     * the totals are shown, the list is rebuilt and the checked-size label is hidden.
     */
    static void deleteCheckedFiles(JunkFinderActivity activity, View view) {
        ViewAnimator.fadeAlpha(activity.getBaseContext(), view, true);
        for (Object checked : activity.junkAdapter.getCheckedItems()) {
            JunkItem item = (JunkItem) checked;
            if (item.getPath() != null) {
                File file = new File(item.getPath());
                long length = file.length();
                if (!file.delete()) {
                    Toast.makeText(activity, activity.getString(R.string.cant_delete), Toast.LENGTH_LONG).show();
                    continue;
                }
                activity.deletedBytes += length;
                activity.deletedCount++;
            }
            item.markRemoved();
        }
        activity.deletedSizeText.setText(activity.getResources().getString(R.string.deleted_files) + ": " + activity.deletedCount + " ("
                + StorageUtils.formatFileSize(activity.deletedBytes) + ")");
        activity.deletedSizeText.setVisibility(View.VISIBLE);
        activity.refreshList();
        activity.junkList.invalidateViews();
        activity.findViewById(R.id.tvCheckedMB).setVisibility(View.INVISIBLE);
    }

    static Context getContext(JunkFinderActivity activity) {
        return activity;
    }

    /**
     * Returns the storage paths to scan. With several volumes these are the tags of the checked
     * boxes, with one volume it is that volume's path, and with none the list is empty.
     */
    static ArrayList<String> getScanSettings(JunkFinderActivity activity) {
        ArrayList<String> labels = new ArrayList<String>();
        if (!activity.singleStorage) {
            for (CheckBox box : activity.storageBoxes) {
                if (box.isChecked()) {
                    labels.add(box.getTag().toString());
                }
            }
        } else if (activity.storages.size() > 0) {
            labels.add(activity.storages.get(0).path);
        }
        return labels;
    }

    /**
     * Reveals the result controls, hides the progress views, scrolls to the adapter's saved offset
     * and marks the scan as finished.
     */
    static void onScanFinished(JunkFinderActivity activity) {
        activity.junkList.setVisibility(View.VISIBLE);
        activity.deleteButton.setVisibility(View.VISIBLE);
        activity.addWhitelistButton.setVisibility(View.VISIBLE);
        activity.showCheckboxesButton.setVisibility(View.VISIBLE);
        activity.sizeSpinner.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.findViewById(R.id.tvProgressUpdate).setVisibility(View.GONE);
        activity.junkList.scrollTo(0, activity.junkAdapter.scrollY);
        activity.scanFinished = true;
        // The hint dialog is shown only once
        if (!activity.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE).getBoolean("junkFinderAlertShown", false)) {
            JunkFileScanner.showCautionDialog(activity);
            // commit writes synchronously, so the flag is stored before this method returns, and
            // the dialog will not appear on later scans.
            SharedPreferences.Editor editor = activity.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE).edit();
            editor.putBoolean("junkFinderAlertShown", true);
            editor.commit();
        }
    }

    /**
     * Collects the paths of checked items that JunkFileScanner classes as audio, image or video.
     * All other files are passed over by the continue.
     */
    static ArrayList<String> getCriticalFiles(JunkFinderActivity activity) {
        ArrayList<String> paths = new ArrayList<String>();
        for (Object checked : activity.junkAdapter.getCheckedItems()) {
            JunkItem item = (JunkItem) checked;
            if (item.getPath() != null) {
                File file = new File(item.getPath());
                if (!JunkFileScanner.isAudioFile(file.getPath()) && !JunkFileScanner.isImageFile(file.getPath())
                        && !JunkFileScanner.isVideoFile(file.getPath())) {
                    continue;
                }
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.junk_finder);
        junkList = (ExpandableListView) findViewById(R.id.listJunkFiles);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        findButton = (Button) findViewById(R.id.btnFindJunkFiles);
        sizeSpinner = (Spinner) findViewById(R.id.spinBigNumber);
        deleteButton = (ImageButton) findViewById(R.id.btnDeleteCheckedFiles);
        showMusicBox = (CheckBox) findViewById(R.id.cbShowMusic);
        showPicturesBox = (CheckBox) findViewById(R.id.cbShowPictures);
        showVideoBox = (CheckBox) findViewById(R.id.cbShowVideo);
        showWhitelistBox = (CheckBox) findViewById(R.id.cbShowWhitelist);
        deletedSizeText = (TextView) findViewById(R.id.tvDeletedMB);
        helpButton = (ImageButton) findViewById(R.id.btnJunkFinderHelp);
        showCheckboxesButton = (TextView) findViewById(R.id.btnShowCheckboxes);
        checkBoxLayout = (LinearLayout) findViewById(R.id.liLaBoxes);
        addWhitelistButton = (ImageButton) findViewById(R.id.btnAddtoJunkWhitelist);

        ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_big_numbers, android.R.layout.simple_spinner_dropdown_item);
        spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
        sizeSpinner.setAdapter(spinAdapter);
        junkAdapter = new JunkListAdapter(this, junkList, iconCache, (TextView) findViewById(R.id.tvCheckedMB));
        installedPackages = getPackageManager().getInstalledPackages(0);
        // The package list is narrowed by JunkFileScanner.filterUserApps before
        // PackageInfoCacheTask starts on a thread of its own.
        installedPackages = JunkFileScanner.filterUserApps(installedPackages);
        PackageInfoCacheTask packageInfoCacheTask = new PackageInfoCacheTask(this);
        new Thread(packageInfoCacheTask).start();
        findButton.setOnClickListener(new HideInfoClickListener(this));
        sizeSpinner.setOnItemSelectedListener(new SizeSelectedListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        ToggleCheckListener checkListener = new ToggleCheckListener(this);
        showMusicBox.setOnCheckedChangeListener(checkListener);
        showPicturesBox.setOnCheckedChangeListener(checkListener);
        showVideoBox.setOnCheckedChangeListener(checkListener);
        showWhitelistBox.setOnCheckedChangeListener(checkListener);
        helpButton.setOnClickListener(new HelpClickListener(this));
        showCheckboxesButton.setOnClickListener(new ToggleBarClickListener(this, new AnimateViewTask(this)));
        addWhitelistButton.setOnClickListener(new CollectPathsClickListener(this));
        // setupStorages can make the storage selection visible, but it runs before the lines below
        // hide that same view, so the view ends up hidden here.
        setupStorages();
        ViewAnimator.setClickAndAnimate(this, findViewById(R.id.reLaTitle), this);

        findViewById(R.id.infoView).setVisibility(View.GONE);
        findViewById(R.id.lilaSelectStorages).setVisibility(View.GONE);
        sizeSpinner.setVisibility(View.GONE);
        findButton.setVisibility(View.GONE);
        // The scan starts straight away rather than waiting for the find button, which is hidden
        // just above.
        startScan();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdClosedListener(this));
        loadAd();
    }

    final void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * Keeps the writable volumes with distinct paths, so two entries for the same path yield one.
     * If two or more remain, each gets a box that starts checked and is tagged with its path,
     * which getScanSettings reads later. selectedStorage ends up as the last volume.
     */
    private void setupStorages() {
        storageLayout = (LinearLayout) findViewById(R.id.lilaSelectStorages);
        List<StorageVolume> storageVolumes = StorageVolumeFinder.getStorageVolumes();
        storages = new ArrayList<StorageVolume>();
        for (StorageVolume storage : storageVolumes) {
            if (!storage.readOnly) {
                boolean isUnique = true;
                for (StorageVolume ss : storages) {
                    if (storage.path.equals(ss.path)) {
                        isUnique = false;
                    }
                }
                if (isUnique) {
                    storages.add(storage);
                }
            }
        }
        if (storages.size() < 2) {
            singleStorage = true;
        } else {
            singleStorage = false;
            storageLayout.setVisibility(View.VISIBLE);
            storageBoxes = new ArrayList<CheckBox>();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (StorageVolume volume : storages) {
                selectedStorage = volume;
                CheckBox box = new CheckBox(this);
                box.setText(volume.describe());
                box.setTag(volume.path);
                box.setButtonDrawable(null);
                box.setCompoundDrawables(getResources().getDrawable(R.drawable.style_checkbox), null, null, null);
                box.setLayoutParams(params);
                box.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                box.setChecked(true);
                storageLayout.addView(box);
                storageBoxes.add(box);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (deletedBytes > 0) {
            UsageStats usageStats = new UsageStats(this);
            // Integer division drops partial megabytes, so 5,500,000 bytes add 5 MB. Anything
            // under 1 MB adds nothing, though the stats are still saved.
            usageStats.setJunkDeletedMegabytes(usageStats.getJunkDeletedMegabytes() + deletedBytes / 1024 / 1024);
            usageStats.saveStats(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The expanded groups and scroll offset go into static fields, so the next onResume can
        // expand the same groups again.
        saveExpandedState();
        super.onPause();
    }

    @Override
    protected void onResume() {
        ViewAnimator.setStatusBarColor(this, getResources().getColor(R.color.green_primary));
        restoreExpandedState();
        super.onResume();
    }

    /**
     * Saves the expansion state from the current adapter before replacing it, then clears every
     * item's selection. It then fills a new adapter with the grouped items, the junk and old-APK
     * categories and the filtered items, and restores the expansion and scroll.
     */
    final void refreshList() {
        saveExpandedState();
        junkAdapter = new JunkListAdapter(this, junkList, iconCache, (TextView) findViewById(R.id.tvCheckedMB));
        for (JunkItem item : junkItems) {
            item.setSelected(false);
        }
        ArrayList<JunkGroup> groupedItems = JunkFileScanner.groupItems(this, junkItems);
        ArrayList<JunkItem> moreJunk = JunkFileScanner.filterByCategory(JunkItem.CATEGORY_JUNK, junkItems);
        ArrayList<JunkItem> oldApks = JunkFileScanner.filterByCategory(JunkItem.CATEGORY_OLD_APK, junkItems);
        // allItems and largeFiles come from identical calls, so they hold the same filtered items
        // in two separate lists.
        ArrayList<JunkItem> allItems = JunkFileScanner.filterItems(this, junkItems, getSizeThreshold(sizeSpinner.getSelectedItemPosition()), showMusicBox.isChecked(), showPicturesBox.isChecked(), showVideoBox.isChecked(), showWhitelistBox.isChecked());
        ArrayList<JunkItem> largeFiles = JunkFileScanner.filterItems(this, junkItems, getSizeThreshold(sizeSpinner.getSelectedItemPosition()), showMusicBox.isChecked(), showPicturesBox.isChecked(), showVideoBox.isChecked(), showWhitelistBox.isChecked());
        junkAdapter.populateGroups(groupedItems, moreJunk, oldApks, allItems);
        junkAdapter.setLargeFileItems(largeFiles);
        junkList.setAdapter(junkAdapter);
        restoreExpandedState();
        junkList.scrollTo(0, scrollPosition);
    }

    // Minimum file size in bytes for the spinner position: 3, 5, 10, 50 or 100 MB
    private static int getSizeThreshold(int itemPosition) {
        // Each value is n × 1,048,576 bytes; for example, position 2 gives 10 × 1,048,576 =
        // 10,485,760. Any position past 3 falls through to 100 MB.
        return itemPosition == 0 ? 3145728 :
                itemPosition == 1 ? 5242880 :
                        itemPosition == 2 ? 10485760 :
                                itemPosition == 3 ? 52428800 :
                                        104857600;
    }

    // Expanded group indexes are kept as one string of appended numbers
    private void saveExpandedState() {
        // Group indexes are joined with no separator, so groups 0 and 2 give "02".
        expandedGroups = "";
        for (int i = 0; i < junkAdapter.getGroupCount(); i++) {
            if (junkList.isGroupExpanded(i)) {
                expandedGroups += i;
            }
        }
        scrollPosition = junkList.getScrollY();
    }

    private void restoreExpandedState() {
        for (int i = 0; i < junkAdapter.getGroupCount(); i++) {
            // A group is expanded when its index appears anywhere in the saved string, so "02"
            // restores groups 0 and 2.
            if (expandedGroups.contains(String.valueOf(i))) {
                // The animated expandGroup overload exists only from API 14 on, and older devices
                // use the plain form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    junkList.expandGroup(i, true);
                } else {
                    junkList.expandGroup(i);
                }
            }
        }
    }

    final void startScan() {
        // Each call creates a new ScanTask and replaces the reference held in the static field.
        scanTask = new ScanTask(this);
        scanTask.execute();
    }
}
