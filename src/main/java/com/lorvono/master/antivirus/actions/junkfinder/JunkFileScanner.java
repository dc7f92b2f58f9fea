/*
 * Recursively walks storage roots and keeps files over 3 MB, files whose path contains "cache",
 * and APKs. It turns them into JunkItems, each linked to an owning package where one matches and
 * given an icon. scanJunk drives the walk and reports progress through a static ScanProgress and
 * ScanTask that collectFiles also uses, so each call replaces the state of the previous one. The
 * resulting list can then be narrowed three ways: filterItems gives big files and honours the
 * media toggles and the whitelist, filterByCategory gives cache/tmp files or APKs, and groupItems
 * groups cache files by app label. Every filter skips removed items and stamps the category it
 * picks onto each item it keeps.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.dialogs.DialogFactory;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.AppUtils;
import com.lorvono.master.antivirus.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class JunkFileScanner {

    private static long sizeThreshold = 512L * 1024L;
    private static int counter = 0;
    /**
     * Extensions are compared as "." plus the entry against the lowercased name's end, so
     * "SONG.MP3" counts as audio but a file named just "mp3" does not.
     */
    private static String[] audioExtensions = { "mp3", "wav", "wma", "ogg", "au", "ra", "m4p" };
    private static String[] imageExtensions = { "png", "jpg", "tif", "bmp", "raw" };
    private static String[] videoExtensions = { "wmv", "mpg", "mp4", "avi", "mov", "flv", "swf",
            "rm", "3gp", "mts" };
    /**
     * Set at the start of each scan; collectFiles reports through it after every file it visits.
     */
    private static ScanTask scanListener;
    private static ScanProgress progress;
    /**
     * Each entry matches only as the last segment of a directory path: "/sdcard/Android/data" is
     * skipped, "/sdcard/Android/data2" is walked.
     */
    private static String[] excludedDirs = { ".android_secure", ".data", "DCIM", "Android/data" };

    /**
     * Lists every root before walking any of them, so a root that cannot be listed adds a null
     * array, which collectFiles ignores. Stage 0 covers the walk; stage 1 is reported once, just
     * before items are built.
     */
    public static ArrayList<JunkItem> scanJunk(Context context, List<PackageInfo> packages,
            ArrayList<String> rootDirs, ScanTask task) {

        ArrayList<File[]> filesInDirs = new ArrayList<File[]>();

        progress = new ScanProgress();
        progress.stage = 0;
        scanListener = task;

        for (String dir : rootDirs) {
            filesInDirs.add(new File(dir).listFiles());
        }

        ArrayList<File> foundFiles = new ArrayList<File>();

        for (File[] f : filesInDirs) {
            // All roots feed the same foundFiles list, so results from several roots end up in one
            // flat list.
            collectFiles(f, foundFiles);
        }

        // Progress moves to stage 1 here because package matching and icon loading for every found
        // file still follow.
        progress.stage = 1;
        scanListener.reportProgress(progress);

        // Package matching and icon lookup run only for the files kept by the walk, not for every
        // scanned file.
        return buildItems(context, foundFiles, packages);
    }

    /**
     * Depth-first walk that appends kept files to foundFiles and returns that same list. An
     * excluded directory is pruned together with its whole subtree. scannedCount rises for every
     * file visited, foundCount only for files that are kept.
     */
    private static ArrayList<File> collectFiles(File[] root, ArrayList<File> foundFiles) {

        if (root != null) {
            for (int i = 0; i < root.length; i++) {
                if (root[i].isDirectory()) {
                    // Pruning happens at the directory itself, so a subfolder such as
                    // "DCIM/Camera" is never reached even though its own path does not end in an
                    // excluded name.
                    if (!isExcludedDir(root[i].getPath())) {
                        collectFiles(root[i].listFiles(), foundFiles);
                    }
                } else {
                    progress.scannedCount++;
                    File file = root[i];
                    String path = file.toString();

                    // Large files, cache files and APKs are junk candidates
                    boolean addToList = (file.length() > (3 * 1024 * 1024)
                            || path.contains("cache") || path.endsWith(".apk")) ? true : false;
                    // The size limit is 3 * 1024 * 1024 = 3,145,728 bytes and must be exceeded.
                    // For example, a 2 MB "/sdcard/app/cache/x.dat" is kept for its path and a 4
                    // MB "song.mp3" for its size; the "cache" test is case-sensitive.
                    if (addToList) {
                        foundFiles.add(root[i]);
                        progress.foundCount++;
                    }
                    // Reported after every file, kept or not, so the listener sees scannedCount
                    // climb even while foundCount stays put.
                    scanListener.reportProgress(progress);
                }
            }
        }

        return foundFiles;
    }

    /**
     * Builds one JunkItem per found file from its name, absolute path and current length, tries to
     * tie it to an installed package, then chooses an icon. Output order follows the order of the
     * walk.
     */
    private static ArrayList<JunkItem> buildItems(Context context, ArrayList<File> files,
            List<PackageInfo> installedPackages) {
        ArrayList<JunkItem> junkItems = new ArrayList<JunkItem>();

        for (File f : files) {
            JunkItem item = new JunkItem();
            item.setName(f.getName());
            item.setPath(f.getAbsolutePath());
            item.setSize(f.length());
            String path = f.getPath();

            // When a package name, or for earlier matches an app label, occurs in the string,
            // matchPackage fills packageName and appLabel; otherwise both stay null.
            JunkListAdapter.matchPackage(item.getPath() + item.getName(), installedPackages, context, item);

            // An icon cached for the matched package wins over the file-type icons.
            if (JunkFinderActivity.iconCache.containsKey(item.getPackageName())) {
                item.setIcon(JunkFinderActivity.iconCache.get(item.getPackageName()));
            } else {
                // Type is judged by extension in the order image, audio, video; anything else gets
                // the generic file icon.
                if (isImageFile(path)) {
                    item.setIcon(context.getResources().getDrawable(R.drawable.ic_picture_file));
                } else if (isAudioFile(path)) {
                    item.setIcon(context.getResources().getDrawable(R.drawable.ic_audio_file));
                } else if (isVideoFile(path)) {
                    item.setIcon(context.getResources().getDrawable(R.drawable.ic_video_file));
                } else {
                    item.setIcon(context.getResources().getDrawable(R.drawable.ic_file_dark));
                }
            }

            junkItems.add(item);
        }
        return junkItems;
    }

    /**
     * Builds the big-files list: items not removed and strictly larger than size bytes, minus
     * media types whose flag is false and, unless includeWhitelisted is set, paths on the saved
     * whitelist. For example, with size 10,485,760, a 12 MB "clip.mp4" is kept only if
     * includeVideo is true. Each kept item is stamped CATEGORY_BIG_FILE; the others keep their old
     * category.
     */
    public static ArrayList<JunkItem> filterItems(Activity context, ArrayList<JunkItem> items,
            int size, boolean includeAudio, boolean includeImages, boolean includeVideo,
            boolean includeWhitelisted) {

        ArrayList<JunkItem> filteredItems = new ArrayList<JunkItem>();
        // Whitelist entries are compared exactly with the item's full path, so a path differing
        // only in case is not whitelisted.
        HashSet<String> nameList = AppSettings.loadJunkWhitelist(context);

        for (JunkItem item : items) {
            if (!item.isRemoved()) {
                boolean add = true;

                if (item.getSize() > size) {
                    // Media tests use the file name, so one item can fail several of these checks;
                    // any single failure excludes it.
                    if (!includeAudio && isAudioFile(item.getName())) {
                        add = false;
                    }
                    if (!includeImages && isImageFile(item.getName())) {
                        add = false;
                    }
                    if (!includeVideo && isVideoFile(item.getName())) {
                        add = false;
                    }
                    if (!includeWhitelisted) {
                        String name = item.getPath();
                        boolean whitelisted;
                        Log.d("%%%", "click whitelist " + nameList.size());
                        if (!nameList.isEmpty()) {
                            Log.d("%%%", "click whitelist name " + name);
                            Log.d("%%%", "click whitelist namelist " + nameList.toString());
                            whitelisted = nameList.contains(name);
                        } else {
                            whitelisted = false;
                        }
                        if (whitelisted) {
                            add = false;
                        }
                    }
                    if (add) {
                        filteredItems.add(item);
                        item.setCategory(JunkItem.CATEGORY_BIG_FILE);
                    }
                }
            }
        }

        return filteredItems;
    }

    /**
     * CATEGORY_JUNK keeps items with "cache" in the path or name, or whose name's last three
     * characters are "tmp" (no dot required). CATEGORY_OLD_APK keeps names ending in ".apk". Any
     * other category returns an empty list. Matching items are stamped with the requested
     * category.
     */
    public static ArrayList<JunkItem> filterByCategory(int category, ArrayList<JunkItem> items) {

        ArrayList<JunkItem> filteredItems = new ArrayList<JunkItem>();

        switch (category) {
            case JunkItem.CATEGORY_JUNK:
                for (JunkItem item : items) {
                    if (!item.isRemoved()) {
                        if (item.getPath().contains("cache") || item.getName().contains("cache")) {
                            filteredItems.add(item);
                            item.setCategory(JunkItem.CATEGORY_JUNK);
                        } else {
                            // The length check keeps substring from getting a negative start index
                            // for names shorter than three characters.
                            if (item.getName().length() > 2 && item.getName().substring(item.getName().length() - 3,
                                    item.getName().length()).equals("tmp")) {
                                filteredItems.add(item);
                                item.setCategory(JunkItem.CATEGORY_JUNK);
                            }
                        }
                    }
                }
                break;

            case JunkItem.CATEGORY_OLD_APK:
                for (JunkItem item : items) {
                    if (!item.isRemoved()) {
                        if (item.getName().length() > 2 && item.getName().endsWith(".apk")) {
                            filteredItems.add(item);
                            item.setCategory(JunkItem.CATEGORY_OLD_APK);
                        }
                    }
                }
                break;

            default:
                break;
        }

        return filteredItems;
    }

    /**
     * Builds one JunkGroup per app label for cache items (with "cache" in the path or name) and
     * appends each item to an existing group of the same name. Cache items with no label go to a
     * single "More" group made on first need. Only these groups are returned; items whose names
     * end in "tmp" are just stamped CATEGORY_JUNK. For example, three cache files of one app give
     * one group of three items.
     */
    public static ArrayList<JunkGroup> groupItems(Context context, ArrayList<JunkItem> items) {

        ArrayList<JunkGroup> groups = new ArrayList<JunkGroup>();
        ArrayList<JunkItem> junkItems = new ArrayList<JunkItem>();

        for (JunkItem item : items) {
            boolean handled = false;
            if (item.isRemoved()) {
                handled = true;
            }
            if (!handled && (item.getPath().contains("cache") || item.getName().contains("cache"))) {
                if (item.getAppLabel() != null) {

                    for (JunkGroup group : groups) {
                        if (group.getName().equals(item.getAppLabel())) {
                            group.getItems().add(item);
                            handled = true;
                        }
                    }

                    if (!handled) {
                        // A new group takes the icon of the item that created it.
                        groups.add(new JunkGroup(item.getAppLabel(), new ArrayList<JunkItem>(), item
                                .getIcon()));
                        groups.get(groups.size() - 1).getItems().add(item);
                        handled = true;
                    }
                }

                // Cache files without a known app go to the shared group
                if (!handled) {
                    for (JunkGroup group : groups) {
                        if (group.getName().equals("More")) {
                            group.getItems().add(item);
                            handled = true;
                        }
                    }
                    if (!handled) {
                        // The "More" group is created only on first need and placed after any app
                        // groups that exist at that point.
                        groups.add(new JunkGroup("More", new ArrayList<JunkItem>(), context
                                .getResources().getDrawable(R.drawable.ic_help)));
                        groups.get(groups.size() - 1).getItems().add(item);
                    }
                }
                item.setCategory(JunkItem.CATEGORY_JUNK);

            } else if (!handled) {
                if (item.getName().length() > 2 && item.getName().substring(item.getName().length() - 3,
                        item.getName().length()).equals("tmp")) {
                    junkItems.add(item);
                    item.setCategory(JunkItem.CATEGORY_JUNK);
                }
            }
        }
        return groups;
    }

    // Camera photos, app data and secure folders are never scanned
    private static boolean isExcludedDir(String path) {
        // Example: "/storage/emulated/0/DCIM" matches "/DCIM" and
        // "/storage/emulated/0/Android/data" matches "/Android/data".
        for (String dir : excludedDirs) {
            if (path.endsWith("/" + dir)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The audio, image and video tests share this shape: lowercase the name, then return true on
     * the first extension that is a suffix after a dot.
     */
    protected static boolean isAudioFile(String name) {
        boolean ret = false;
        for (String end : audioExtensions) {
            if (name.toLowerCase().endsWith("." + end)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    protected static boolean isImageFile(String name) {
        boolean ret = false;
        for (String end : imageExtensions) {
            if (name.toLowerCase().endsWith("." + end)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    protected static boolean isVideoFile(String name) {
        boolean ret = false;
        for (String end : videoExtensions) {
            if (name.toLowerCase().endsWith("." + end)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Builds a caution dialog whose body is three string resources joined by blank lines. The
     * TextView set below replaces the empty message passed to the factory, and the only button
     * just closes the dialog.
     */
    public static void showCautionDialog(Context context) {
        AlertDialog.Builder warnDialogBuilder = DialogFactory.createDialog(context,
                context.getString(R.string.caution), "");
        warnDialogBuilder.setIcon(AppUtils.getLauncherIcon(AppUtils
                .getPackageCategory(context)));
        warnDialogBuilder.setTitle(R.string.caution);
        warnDialogBuilder.setInverseBackgroundForced(true);
        SpannableString text = new SpannableString(context.getString(R.string.attention_text_1) + "\n\n"
                + context.getString(R.string.attention_text_2) + "\n\n" + context.getString(R.string.attention_text_3));
        TextView tv = new TextView(context);
        // Linkify marks web URLs as spans, and LinkMovementMethod makes those spans respond to
        // taps; without it the links would show but not open.
        Linkify.addLinks(text, Linkify.WEB_URLS);
        // 24 dp is converted to pixels so the padding scales with screen density; the top padding
        // stays 0.
        int padding = (int) DensityUtils.dpToPx(context, 24);
        tv.setPadding(padding, 0, padding, padding);
        tv.setText(text);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        warnDialogBuilder.setView(tv);
        warnDialogBuilder.setPositiveButton(R.string.close_btn_txt, new CloseDialogListener());
        warnDialogBuilder.show();
    }

    /**
     * Keeps only packages that have neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP set, so
     * preinstalled apps and their updates are dropped; input order is preserved.
     */
    public static List<PackageInfo> filterUserApps(List<PackageInfo> temp) {
        List<PackageInfo> list = new ArrayList<PackageInfo>();
        for (PackageInfo item : temp) {

            boolean isSystem = (item.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            boolean isUpdatedSystem = (item.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

            if (!isSystem && !isUpdatedSystem) {
                list.add(item);
            }
        }
        return list;
    }

}
