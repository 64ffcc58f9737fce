package com.cyvetec.comic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the share images: files are written to the external cache directory when
 * there is one, so other apps can read them.
 */
public class ImageUtil {

    private ImageUtil() {
        //no instance
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // a copy, so the caller may recycle it without breaking the drawable
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            // Some bitmaps report a null config, which copy does not accept, so ARGB_8888 is used
            // instead.
            return source.copy(source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig(), false);
        }
        // Drawables with no intrinsic size, such as a plain color, report -1. Keeping at least 1
        // pixel stops createBitmap from throwing.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This also changes the drawable's own bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static File getImageDir(Context context) {
        File base = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is not available.
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String writeBitmap(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            if (LogUtil.debugEnabled) e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Saves the bitmap as a PNG and returns its path, or null when writing fails.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        // Named by the current time, so two saves in the same millisecond write the same file.
        return writeBitmap(new File(getImageDir(context), System.currentTimeMillis() + ".png"), bitmap);
    }

    /**
     * Loads the image at url (blocking, so not on the main thread) and saves it; returns the path,
     * or null when the load or the write fails.
     */
    public static String downloadImageToFile(Context context, String url) {
        try {
            Bitmap bitmap = Picasso.with(context).load(url).get();
            if (bitmap == null) {
                return null;
            }
            // Named by the MD5 of the url, so loading the same url again overwrites the earlier
            // file.
            return writeBitmap(new File(getImageDir(context), Coder.encode(url) + ".png"), bitmap);
        } catch (IOException e) {
            if (LogUtil.debugEnabled) e.printStackTrace();
            return null;
        }
    }
}
