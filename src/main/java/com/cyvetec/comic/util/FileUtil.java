package com.cyvetec.comic.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Paths of the app's directories and file helpers. rootDir is the app's folder on the external
 * storage; downloads fall back to the private cache when no external storage is mounted.
 */
public class FileUtil {

    /**
     * Read once when the class loads. It is public and not final, so other code may point it
     * elsewhere.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "cyvetec";

    private FileUtil() {
        //no instance
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The path is returned whether or not mkdirs succeeds. A failure shows only when a
            // file is written there.
            dir.mkdirs();
        }
        return path;
    }

    /**
     * A sub directory of the app's private files directory, created when missing.
     */
    public static String getFilesDirPath(String sub) {
        return ensureDir(KKMHApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + sub);
    }

    /**
     * Where downloaded files (zips, packages) are written, created when missing.
     */
    public static String getDownloadDir() {
        // Same fallback as getApksDir: the private cache when no external storage is mounted.
        String base = isExternalStorageMounted() ? rootDir
                : KKMHApp.getInstance().getCacheDir().getAbsolutePath();
        return ensureDir(base + File.separator + "download");
    }

    /**
     * Where APK files are kept, created when missing.
     */
    public static String getApksDir() {
        String base = isExternalStorageMounted() ? rootDir
                : KKMHApp.getInstance().getCacheDir().getAbsolutePath();
        return ensureDir(base + File.separator + "apks");
    }

    /**
     * The web view cache directory.
     */
    public static String getCacheDirPath() {
        return ensureDir(KKMHApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "webview");
    }

    /**
     * The private Picasso disk cache, used when there is no external storage.
     */
    public static File getPicassoCacheDir(Context context) {
        return new File(ensureDir(context.getCacheDir().getAbsolutePath() + File.separator + "picasso"));
    }

    public static boolean fileExists(String path) {
        // null or "" gives false.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * true when dir is a directory with at least one entry.
     */
    public static boolean hasFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deletePath(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a directory that is not empty.
        // Only the result for the path itself is returned.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static void unzip(File zipFile, String dir) throws IOException {
        // The stream is closed by the overload below.
        unzip(new java.io.FileInputStream(zipFile), dir);
    }

    /**
     * Extracts a zip stream into dir and closes the stream. Entries that would land outside dir
     * are skipped.
     */
    public static void unzip(InputStream in, String dir) throws IOException {
        File target = new File(ensureDir(dir));
        // The separator is appended so that a sibling such as dir2 does not pass the prefix test
        // for dir. Canonical paths resolve "..", so an entry named "../x" is skipped.
        String targetPath = target.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come before the entry of its directory, or with no directory
                // entry at all.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    while ((len = zin.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    /**
     * A complete package: the file opens as a zip archive that holds AndroidManifest.xml.
     */
    public static boolean isApkFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        ZipFile zip = null;
        try {
            // A truncated download fails to open as a zip and counts as not an APK.
            zip = new ZipFile(file);
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isApkFileName(String url) {
        // Only the name is checked, not the content. Query and fragment are ignored.
        return "apk".equalsIgnoreCase(getFileExtension(url));
    }

    /**
     * The last path segment of a path or URL, without query and fragment.
     */
    public static String getShortFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String path = url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension of the file name without the dot (apk, jpg), or null when there is none.
     */
    public static String getFileExtension(String url) {
        String name = getShortFileName(url);
        int dot = name.lastIndexOf('.');
        // "a." and "a" give null, while ".nomedia" gives "nomedia".
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1);
    }

    /**
     * A byte count as B, KB, MB or GB with up to two decimals.
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        // For example, 1536 gives 1.5KB and 1048576 gives 1MB. Negative sizes fall into B.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static String imageFileName(String url) {
        String extension = getFileExtension(url);
        // Named by the MD5 of the URL, so the same URL always maps to the same file. The extension
        // is jpg when the URL has none.
        return Coder.encode(url) + "." + (extension == null ? "jpg" : extension);
    }

    /**
     * Where the original (full size) image of url is downloaded for viewing.
     */
    public static String getOriginalPath(String url) {
        // Always under rootDir; there is no fallback to the cache when external storage is
        // missing.
        return ensureDir(rootDir + File.separator + "original") + File.separator + imageFileName(url);
    }

    public static boolean isOriginalCached(String url) {
        return !TextUtils.isEmpty(url) && new File(getOriginalPath(url)).exists();
    }

    /**
     * Where an image saved by the user goes: the pictures folder of the external storage.
     */
    public static String getSavePath(String url) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + "cyvetec";
        return ensureDir(dir) + File.separator + imageFileName(url);
    }
}
