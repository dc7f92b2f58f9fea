/*
 * Robolectric tests for the junk finder screen. A scan of external storage fills an expandable
 * list with four groups: index 0 is app junk nested by app, 1 is more junk, 2 is old APKs and 3 is
 * big files. The tests then filter, tick, delete, whitelist and long-press entries in that list.
 * Setup points external storage at a temporary sdcard folder of sparse files and runs AsyncTasks
 * inline, so each scan completes within the activity's setup and the looper idles that follow. The
 * helpers find rows by their shown text, drive clicks and dialogs, and read a group either from
 * the adapter (names) or from the laid-out rows (rows).
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.UsageStats;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class JunkFinderJobsTest {
    /**
     * Bytes in a mebibyte, used for the file sizes made in setup.
     */
    static final int MB = 1024 * 1024;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The fake sdcard root; every path given to make() and exists() is relative to it.
     */
    File root;
    ActivityController<JunkFinderActivity> controller;
    JunkFinderActivity activity;

    @Before
    public void makeFilesAndApp() throws IOException {
        // Robolectric's own external storage folder, "external-cache", would make every file cache junk.
        root = folder.newFolder("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs AsyncTask work on the calling thread, so the scan's results are in place once the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The installed app that the media cache files belong to; its label "Game" becomes the
        // subgroup name under App junk.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = game.applicationInfo.publicSourceDir = "/data/app/game.apk";
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        // Byte-sized cache files are expected in the junk groups. Files of 4 MB and more are
        // candidates for Big files, and the media among them count only when their type box is
        // ticked.
        make("Android/media/com.example.game/cache/img.dat", 10);
        make("Android/media/com.example.game/cache/thumb.v1.png", 20);
        make("Android/data/com.example.game/files/level.pak", 8 * MB); // app data and camera photos are not scanned
        make("DCIM/Camera/IMG_1.jpg", 4 * MB);
        make("cache/old.tmp", 30);
        make("cache/ab", 5);
        make("Download/game.v2.apk", 100);
        make("Download/old.apk", 200);
        make("Download/notes.txt", 10);
        make("Download/backup.zip", 6 * MB);
        make("Download/log.bin", 4 * MB);
        // At 4 MB, session.tmp is expected both as more junk and as a big file.
        make("session.tmp", 4 * MB);
        make("big.img", 60 * MB);
        make("Movies/movie.mp4", 4 * MB);
        make("Music/song.mp3", 4 * MB);
        make("Pictures/photo.jpg", 4 * MB);
    }

    @Test
    public void scanListsAppJunkMoreJunkOldApksAndBigFiles() {
        start();
        assertEquals("Almost done…", text(view(R.id.tvProgressUpdate)));
        assertEquals(View.VISIBLE, activity.junkList.getVisibility());
        // App junk names carry their subgroup: the Game app's media cache, and a More subgroup for
        // the plain cache folder.
        assertEquals(List.of("Game/img.dat", "Game/thumb.v1.png", "More/ab", "More/old.tmp"), names(0));
        assertEquals(List.of("ab", "img.dat", "old.tmp", "session.tmp", "thumb.v1.png"), names(1));
        assertEquals(List.of("game.v2.apk", "old.apk"), names(2));
        assertEquals(List.of("backup.zip", "big.img", "log.bin", "session.tmp"), names(3));
        // The App junk header counts the four files across both of its subgroups.
        assertEquals("4 files", text(row("App junk").findViewById(R.id.tvGroupInfos)));
        assertEquals("2 files", text(row("Old APKs").findViewById(R.id.tvGroupInfos)));
    }

    @Test
    public void sizeSpinnerAndBoxesRefilterTheBigFilesAndTheBarSlides() {
        start();
        click(view(R.id.btnShowCheckboxes));
        assertEquals(View.VISIBLE, activity.checkBoxLayout.getVisibility());
        // Each type box adds its 4 MB media file to Big files: movie.mp4, song.mp3 and photo.jpg.
        click(view(R.id.cbShowVideo));
        click(view(R.id.cbShowMusic));
        click(view(R.id.cbShowPictures));
        assertEquals(List.of("backup.zip", "big.img", "log.bin", "movie.mp4", "photo.jpg", "session.tmp",
                "song.mp3"), names(3));
        // Expected big files for spinner positions 1 to 4: position 1 drops every 4 MB file,
        // positions 2 and 3 keep only the 60 MB file, and position 4 keeps none.
        String[][] bySize = {{"backup.zip", "big.img"}, {"big.img"}, {"big.img"}, {}};
        for (int position = 1; position <= 4; position++) {
            activity.sizeSpinner.setSelection(position);
            idle();
            assertEquals(List.of(bySize[position - 1]), names(3));
        }
        click(view(R.id.btnShowCheckboxes));
        assertEquals(View.GONE, activity.checkBoxLayout.getVisibility());
    }

    @Test
    public void tickedFilesAreDeletedAndCountedInTheStatistics() {
        start();
        expand(2, 3);
        tick("backup.zip", R.id.chkboxFile);
        // The checked size comes from the one ticked file: 6 MB.
        assertEquals("Checked files: 6.00 MB", text(view(R.id.tvCheckedMB)));
        // Ticking the Old APKs header ticks both APKs, 300 bytes in all, so the deletion counts
        // three files and still shows 6.00 MB.
        tick("Old APKs", R.id.chkboxGroup);
        click(view(R.id.btnDeleteCheckedFiles));
        assertEquals("Deleted files: 3 (6.00 MB)", text(view(R.id.tvDeletedMB)));
        assertFalse(exists("Download/backup.zip") || exists("Download/game.v2.apk") || exists("Download/old.apk"));
        assertEquals(List.of(), names(2));
        assertTrue(exists("Download/log.bin"));
        // The deleted megabytes, 6, reach UsageStats by the time the activity is destroyed.
        controller.pause().stop().destroy();
        assertEquals(6, new UsageStats(RuntimeEnvironment.getApplication()).getJunkDeletedMegabytes());
    }

    @Test
    public void whitelistKeepsEarlierPathsAndHidesTickedBigFilesUnlessShown() throws IOException {
        // Whitelist lines are absolute paths in junkwhitelist.txt in the app data folder; a listed
        // path is hidden from Big files.
        File whitelist = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "junkwhitelist.txt");
        whitelist.getParentFile().mkdirs();
        Files.write(whitelist.toPath(), List.of(new File(root, "big.img").getPath()));
        start();
        assertEquals(List.of("backup.zip", "log.bin", "session.tmp"), names(3));
        expand(3);
        tick("log.bin", R.id.chkboxFile);
        click(view(R.id.btnAddtoJunkWhitelist));
        // The file's line order is not relied on, so the lines are sorted before comparing.
        assertEquals(List.of(new File(root, "Download/log.bin").getPath(), new File(root, "big.img").getPath()),
                sorted(Files.readAllLines(whitelist.toPath())));
        assertEquals(List.of("backup.zip", "session.tmp"), names(3));
        // Show whitelist brings the whitelisted files back into the group.
        click(view(R.id.cbShowWhitelist));
        assertEquals(List.of("backup.zip", "big.img", "log.bin", "session.tmp"), names(3));
    }

    @Test
    public void longPressInTheMainListDeletesTicksFolderOrTypeAndOpens() {
        start();
        expand(1, 2, 3);
        // Groups 1 to 3 are collapsed while the long-press menu is open; cancelling the menu must
        // leave them expanded again.
        Dialog menu = longPress("backup.zip");
        for (int group = 1; group <= 3; group++) {
            activity.junkList.collapseGroup(group);
        }
        menu.cancel();
        idle();
        for (int group = 1; group <= 3; group++) {
            assertTrue("group " + group, activity.junkList.isGroupExpanded(group));
        }
        click(longPress("backup.zip").findViewById(R.id.btnCheckAllFilesFromThisFolder));
        // The folder action on backup.zip also ticks log.bin in the same Download folder: 6 MB + 4
        // MB = 10 MB.
        assertEquals("Checked files: 10.00 MB", text(view(R.id.tvCheckedMB)));
        assertTrue(ticked("log.bin"));
        // Check same files ticks other files of the same type, so old.apk brings in game.v2.apk;
        // the groups are expanded again before the tick is read.
        click(longPress("old.apk").findViewById(R.id.btnCheckSameFiles));
        expand(1, 2, 3);
        assertTrue(ticked("game.v2.apk"));
        // For ab, which has no extension, the same action still leaves ab ticked.
        click(longPress("ab").findViewById(R.id.btnCheckSameFiles));
        expand(1, 2, 3);
        assertTrue(ticked("ab"));
        // Open with starts a view intent whose MIME type follows the file's extension, here the
        // Android package archive type.
        click(longPress("game.v2.apk").findViewById(R.id.btnOpenWith));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/vnd.android.package-archive", opened.getType());
        // Deleting from the menu removes the file on disk and its entry in Big files.
        click(longPress("big.img").findViewById(R.id.btnDeleteThisFile));
        assertFalse(exists("big.img"));
        assertEquals(List.of("backup.zip", "log.bin", "session.tmp"), names(3));
        click(longPress("ab").findViewById(R.id.btnDeleteThisFile));
        expand(0);
        // Tapping the More subgroup opens its nested list, from which the deleted ab is now gone.
        click(row("More"));
        assertEquals(List.of("Game/img.dat", "Game/thumb.v1.png", "More/old.tmp"), names(0));
    }

    @Test
    public void longPressInAnAppsNestedListDeletesTicksFolderOrTypeAndOpens() {
        start();
        expand(0);
        openGame();
        // In the nested list, the folder action ticks both Game cache files: 10 + 20 = 30 bytes.
        click(longPress("img.dat").findViewById(R.id.btnCheckAllFilesFromThisFolder));
        assertEquals("Checked files: 30.00 B", text(view(R.id.tvCheckedMB)));
        openGame();
        click(longPress("thumb.v1.png").findViewById(R.id.btnOpenWith));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/png", opened.getType());
        openGame();
        click(longPress("img.dat").findViewById(R.id.btnDeleteThisFile));
        assertFalse(exists("Android/media/com.example.game/cache/img.dat"));
        // Deleting a nested file updates the App junk subgroup's data.
        assertEquals(List.of("Game/thumb.v1.png", "More/ab", "More/old.tmp"), names(0));
        openGame();
        click(longPress("thumb.v1.png").findViewById(R.id.btnDeleteThisFile));
        // With both of its files gone, the Game subgroup is dropped.
        assertEquals(List.of("More/ab", "More/old.tmp"), names(0));
        click(row("More"));
        assertTrue(find(activity.junkList, "old.tmp") != null);
        expand(1);
        // The deleted files also leave the more junk group, checked here on the laid-out rows.
        assertEquals(List.of("ab", "old.tmp", "session.tmp"), rows(1));
    }

    @Test
    public void helpAndTheOneTimeHintShowTheCautionDialog() {
        start();
        // The caution dialog appears on the first start only: a second start adds no dialog, while
        // the help button shows it again.
        assertCaution(ShadowDialog.getLatestDialog());
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        click(view(R.id.btnJunkFinderHelp));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertCaution(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mediaFilesAskFirstAndFilesThatCannotBeDeletedStay() {
        start();
        // With the video box on, movie.mp4 is listed in Big files.
        click(view(R.id.cbShowVideo));
        expand(3);
        tick("movie.mp4", R.id.chkboxFile);
        click(view(R.id.btnDeleteCheckedFiles));
        // A media file among the ticked files makes delete ask first, and the negative button
        // leaves the file in place.
        AlertDialog caution = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Some of the checked files may be important. Delete them anyway?",
                shadowOf(caution).getMessage().toString());
        click(caution.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(exists("Movies/movie.mp4"));
        click(view(R.id.btnDeleteCheckedFiles));
        // Confirming deletes it and counts 1 file of 4 MB.
        proceed();
        assertFalse(exists("Movies/movie.mp4"));
        assertEquals("Deleted files: 1 (4.00 MB)", text(view(R.id.tvDeletedMB)));

        tick("log.bin", R.id.chkboxFile);
        // log.bin is removed from disk while still listed, so deleting it fails: a toast appears,
        // the totals stay the same and the entry stays.
        new File(root, "Download/log.bin").delete();
        click(view(R.id.btnDeleteCheckedFiles));
        assertEquals("Can't delete this file", ShadowToast.getTextOfLatestToast());
        assertEquals("Deleted files: 1 (4.00 MB)", text(view(R.id.tvDeletedMB)));
        assertTrue(names(3).contains("log.bin"));
    }

    @Test
    public void afterAFilterChangeTheFilesShownTickedAreTheOnesDeleted() {
        start();
        expand(3);
        tick("backup.zip", R.id.chkboxFile);
        // Changing a filter after the tick refilters the group. Ticking the header then ticks
        // every shown file, and after the caution prompt exactly those are deleted.
        click(view(R.id.cbShowVideo));
        tick("Big files", R.id.chkboxGroup);
        click(view(R.id.btnDeleteCheckedFiles));
        proceed();
        assertEquals(List.of(), names(3));
        assertFalse(exists("Download/backup.zip"));
    }

    /**
     * The caution text is the dialog's own view, read as a TextView, while the dialog's message
     * stays empty.
     */
    static void assertCaution(Dialog dialog) {
        assertEquals("Caution", shadowOf((AlertDialog) dialog).getTitle().toString());
        assertEquals("", shadowOf((AlertDialog) dialog).getMessage().toString());
        String text = text(shadowOf((AlertDialog) dialog).getView());
        assertTrue(text, text.startsWith("The junk finder lists") && text.contains("deleted files cannot be restored")
                && text.endsWith("Delete at your own risk."));
    }

    /**
     * Creates the parent folders, then sets the length so the file reports the given size.
     */
    void make(String path, long size) throws IOException {
        new File(root, path).getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(new File(root, path), "rw")) {
            out.setLength(size); // sparse: takes no disk space
        }
    }

    boolean exists(String path) {
        return new File(root, path).exists();
    }

    void start() {
        controller = Robolectric.buildActivity(JunkFinderActivity.class).setup();
        activity = controller.get();
        idle();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    static void idle() {
        // Advances the main looper's clock by 2 seconds and runs whatever became due.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void proceed() {
        // Presses the positive button of the latest dialog, such as the delete caution.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    boolean ticked(String name) {
        return ((CheckBox) row(name).findViewById(R.id.chkboxFile)).isChecked();
    }

    void expand(int... groups) {
        for (int group : groups) {
            activity.junkList.expandGroup(group);
        }
        // A single idle after all the expands lets the list lay out the new child rows.
        idle();
    }

    /** The main list makes the app's nested list anew, closed, when it lays out again: tap the app to open it. */
    void openGame() {
        if (find(activity.junkList, "thumb.v1.png") == null) {
            click(row("Game"));
        }
    }

    void tick(String name, int box) {
        click(row(name).findViewById(box));
    }

    /**
     * The long press opens a dialog menu, returned as the latest shown dialog.
     */
    Dialog longPress(String name) {
        row(name).performLongClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Climbs from the matching text view to the row that is a direct child of the list. The name
     * must be laid out, because find() returns null otherwise.
     */
    View row(String name) {
        View view = find(activity.junkList, name);
        while (!(view.getParent() instanceof ExpandableListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals name exactly,
     * including inside nested lists.
     */
    static View find(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names on the rows the list shows for the group's files. */
    List<String> rows(int group) {
        List<String> names = new ArrayList<>();
        ExpandableListView list = activity.junkList;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Maps each laid-out child to its packed position, keeping only child rows of the
            // given group.
            long position = list.getExpandableListPosition(list.getFirstVisiblePosition() + i);
            if (ExpandableListView.getPackedPositionType(position) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                    && ExpandableListView.getPackedPositionGroup(position) == group) {
                names.add(text(list.getChildAt(i).findViewById(R.id.tvFileName)));
            }
        }
        return sorted(names);
    }

    List<String> names(int group) {
        // Reads the adapter's data rather than views, so rows need not be laid out; a nested group
        // yields each item as "subgroup/name".
        JunkGroup junk = (JunkGroup) activity.junkAdapter.getGroup(group);
        List<String> names = new ArrayList<>();
        for (JunkGroup app : junk.isNested() ? junk.getSubGroups() : Collections.singletonList(junk)) {
            for (JunkItem item : app.getItems()) {
                names.add((junk.isNested() ? app.getName() + "/" : "") + item.getName());
            }
        }
        return sorted(names);
    }

    /**
     * Sorts in place and returns the same list.
     */
    static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
