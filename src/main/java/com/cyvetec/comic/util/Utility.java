/*
 * Static helpers used across the app. They cover null-tolerant size, emptiness and index checks on
 * lists, arrays and RecyclerView adapters, and string-to-number parsing that falls back to a value
 * instead of throwing. They also cover window and screen helpers for activities, view intents for
 * files, APKs and URLs, and reading a stream or file fully into bytes or a string. Most list and
 * array helpers return null, zero, a default or do nothing on null or out-of-range input rather
 * than throwing. readString builds on readBytes(File), which opens the file and delegates to
 * readBytes(InputStream).
 */
package com.cyvetec.comic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cyvetec.comic.KKMHApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utility {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    public static boolean isEmptyArray(Object... array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final RecyclerView.Adapter adapter) {
        return adapter == null || adapter.getItemCount() == 0;
    }
    /**
     * Returns null for a null list or an index outside 0..size-1, e.g. position 3 on a 3-element
     * list; because of the unchecked cast, a wrong T only fails with ClassCastException where the
     * caller uses the result.
     */
    public static <T> T getSafe(final List<?> list, final int position) {
        @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
        T result = (T) (isValidIndex(list, position) ? list.get(position) : null);
        return result;
    }

    public static String getSafe(final String[] array, final int position) {
        return getOrDefault(array, position, null);
    }

    /**
     * Falls back to defaultValue on a null array or an index outside 0..length-1; with debug
     * logging on, a miss at position 2 on a 2-element array logs "array:length=2, position=2".
     */
    public static String getOrDefault(String[] array, int position, String defaultValue) {
        String result;
        if (array == null || position < 0 || position >= array.length) {
            result = defaultValue;

            if (LogUtil.debugEnabled) {
                String arrayStr;
                if (array == null) {
                    arrayStr = "null";
                } else {
                    arrayStr = "length=" + array.length;
                }
                LogUtil.logDebug("array:" + arrayStr + ", position=" + position);
            }
        } else {
            result = array[position];
        }
        return result;
    }

    public static int sizeOf(final List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int sizeOf(String[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Does nothing for an invalid index; the int parameter selects List.remove(int), so this
     * removes by position, not by value.
     */
    public static void removeSafe(final List<?> list, final int position) {
        if (isValidIndex(list, position)) {
            list.remove(position);
        }
    }

    private static boolean isValidIndex(final List<?> list, final int position) {
        return list != null && position >= 0 && position < list.size();
    }

    /**
     * Returns null, not an empty array, for a null or empty list; toList below follows the same
     * rule.
     */
    public static String[] toArray(List<String> list) {
        String[] result = null;
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                result = new String[list.size()];
                for (int i = 0; i < size; ++i) {
                    result[i] = list.get(i);
                }
            }
        }

        return result;
    }

    public static List<String> toList(String[] array) {
        List<String> result = null;
        if (array != null) {
            int size = array.length;
            if (size > 0) {
                result = new ArrayList<>(size);
                for (int i = 0; i < size; ++i) {
                    result.add(array[i]);
                }
            }
        }

        return result;
    }

    /**
     * Joins with commas and no spaces, e.g. {1, 2, 3} gives "1,2,3" and an empty array gives "";
     * vals must not be null.
     */
    public static String join(long[] vals) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < vals.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(vals[i]);
        }
        return sb.toString();
    }

    /**
     * Returns -1 for null, empty or unparsable input, including out-of-range text such as
     * "9223372036854775808"; the text "-1" gives the same result.
     */
    public static long parseLong(String str) {
        long ret = -1;
        if (!TextUtils.isEmpty(str)) {
            try {
                ret = Long.valueOf(str);
            } catch (Throwable e) {
            }
        }

        return ret;
    }

    /**
     * Same fallback rule with a caller-given default, e.g. parseInt("12a", 0) gives 0.
     */
    public static int parseInt(String str, int defaultValue) {
        int ret = defaultValue;
        if (!TextUtils.isEmpty(str)) {
            try {
                ret = Integer.valueOf(str);
            } catch (Throwable e) {
            }
        }

        return ret;
    }

    public static long parseLong(String str, long defaultValue) {
        long ret = defaultValue;
        if (!TextUtils.isEmpty(str)) {
            try {
                ret = Long.valueOf(str);
            } catch (Throwable e) {
            }
        }

        return ret;
    }

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;

    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Does nothing for a null or finishing activity; using FLAG_FULLSCREEN as the mask in setFlags
     * changes only that bit.
     */
    public static void setFullScreen(Activity activity) {
        if (!(activity == null || activity.isFinishing())) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Any exception from startActivity, such as no app handling the MIME type, is only logged.
     */
    public static void openFile(Context context, String filePath) {
        Intent intent = new Intent();
        setFileData(intent, filePath);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logDebug(e.getMessage());
        }
    }

    /**
     * 设置Intent结构
     *
     * @param mIntent
     * @param filePath 路径名字
     */
    public static void setFileData(Intent mIntent, String filePath) {
        mIntent.setAction(Intent.ACTION_VIEW);
        String type = MIMETypeUtils.getMimeType(filePath);
        mIntent.setDataAndType(Uri.parse("file://" + filePath), type);
        // setFlags replaces any earlier flags; FLAG_ACTIVITY_NEW_TASK is required when the context
        // is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void installApk(Context context, String filePath) {
        try {
            // Mode 644 gives other users read access before another app is asked to open the file;
            // a failed chmod is only logged and the install intent is still sent.
            Runtime.getRuntime().exec(new String[]{"chmod", "644", filePath});
        } catch (IOException e) {
            LogUtil.logDebug(e.toString());
        }

        Uri pkgUri = Uri.parse("file://" + filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pkgUri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logDebug(e.getMessage());
        }
    }

    /**
     * Reads the application's configuration, not an activity's; returns "" when there is no
     * locale, otherwise a language code such as "en".
     */
    public static String getLanguage() {
        String lang = "";
        Configuration config = KKMHApp.getInstance().getResources().getConfiguration();

        if (config != null && config.locale != null) {
            lang = config.locale.getLanguage();
        }

        return lang;
    }

    /**
     * Returns quietly for a null context or empty URL; unlike openFile, an exception from
     * startActivity reaches the caller.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * Compiles the pattern on every call and requires it to match the whole input: matches("\\d+",
     * "12a") is false; an invalid pattern throws PatternSyntaxException.
     */
    public static boolean matches(String pattern, CharSequence input) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Returns null only for a null stream; an empty stream gives a zero-length array. The caller
     * keeps ownership of inputStream, which is never closed here; closing the byte stream does not
     * stop toByteArray from working.
     */
    public static byte[] readBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        try {
            // read may fill less than the 1024-byte buffer, so only the first len bytes of each
            // chunk are copied.
            byte[] buffer = new byte[1024];
            int len;

            while (true) {
                try {
                    len = inputStream.read(buffer, 0, buffer.length);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read error ends the read, so a stream that keeps failing is not read
                    // again without end.
                    len = -1;
                }
                if (len == -1) {
                    break;
                }
                byteStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            try {
                byteStream.close();
            } catch (IOException e) {
                if (LogUtil.debugEnabled) {
                    e.printStackTrace();
                }
            }
        }

        // whatever was read so far is returned, also after an error
        return byteStream.toByteArray();
    }

    /**
     * Returns null when the file cannot be opened; the stream opened here is closed in finally in
     * every case.
     */
    public static byte[] readBytes(File file) {
        byte[] output = null;
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            output = readBytes(inputStream);
        } catch (FileNotFoundException e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // any other failure is ignored and the bytes read so far are returned
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    if (LogUtil.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return output;
    }

    public static String readString(File file) {
        byte[] data = readBytes(file);
        // Decodes with the platform default charset and gives null when the file cannot be read.
        return data == null ? null : new String(data);
    }
}
