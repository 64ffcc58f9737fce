/*
 * Builds and installs the app-wide Picasso singleton, backed by an OkHttp client with a disk
 * cache, a shared in-memory LRU cache and a three-thread download pool. init picks the disk cache
 * directory: a picasso folder under FileUtil.rootDir when external storage is mounted, otherwise
 * FileUtil.getPicassoCacheDir. The byte limit from MemoryCacheConfig sizes both the LRU cache and
 * the disk cache. Each image request passes through an interceptor that adds the app's User-Agent,
 * and clearCache empties the memory cache and deletes the external cache folder.
 */
package com.cyvetec.comic.rest;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.OkHttp3Instrumentation;
import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class PicassoProvider {
    static final String TAG = "KKMH" + PicassoProvider.class.getSimpleName();
    private static Cache memoryCache;
    /**
     * Set once init has installed the singleton; later init calls then do nothing.
     */
    private static volatile boolean initialized = false;
    private static ExecutorService executor;

    /**
     * Created lazily and reused; synchronized so concurrent callers share one pool.
     */
    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    /**
     * Lazily builds the shared LruCache sized by MemoryCacheConfig; the size getters below also
     * create it if init has not run yet.
     */
    private static synchronized Cache getMemoryCache(Context context) {
        if (memoryCache == null) {
            memoryCache = new LruCache(MemoryCacheConfig.getMemoryCacheSize(context));
        }
        if (LogUtil.debugEnabled) {
            Log.i(TAG, " memory cache size: " + memoryCache.maxSize());
        }
        return memoryCache;
    }

    /**
     * Needs the memory cache to exist already, via init or a size getter. The memory cache is
     * cleared on the calling thread, while disk files are removed on a new thread, and only when
     * external storage is mounted, since getCachePath names the external folder.
     */
    public static void clearCache() {
        memoryCache.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getExternalCacheDir() != null) {
                    FileUtil.deletePath(getCachePath());
                }
            }
        }).start();

    }

    /**
     * Must run before anything obtains the default Picasso instance, because Picasso accepts a
     * singleton instance only once.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            OkHttp3Downloader downloader;
            if (getExternalCacheDir() == null) {
                // The disk cache limit reuses the memory cache size in bytes, e.g. 80530636 for a
                // 256 MB memory class.
                downloader = new OkHttp3Downloader(createClient(context, MemoryCacheConfig.getMemoryCacheSize(context)));
                LogUtil.logDebug("Picasso cache path :  data/data/");
            } else {
                downloader = new OkHttp3Downloader(createClient(PicassoProvider.getExternalCacheDir(), MemoryCacheConfig.getMemoryCacheSize(context)));
                LogUtil.logDebug("Picasso cache path :  sdcard/");
            }
            Picasso.setSingletonInstance(new Picasso.Builder(context).loggingEnabled(LogUtil.debugEnabled)
                    .downloader(downloader)
                    .executor(getExecutor())
                    .memoryCache(getMemoryCache(context))
                    .listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                            Log.e(TAG, "Failed to load Uri:" + uri.toString());
                            e.printStackTrace();
                        }
                    }).build());
            initialized = true;
        }
    }

    /**
     * Returns null when external storage is not mounted; init uses that null to choose the
     * internal cache directory.
     */
    public static File getExternalCacheDir() {
        if (FileUtil.isExternalStorageMounted()) {
            return new File(FileUtil.rootDir + "/picasso");
        }

        return null;
    }

    /**
     * Same path as getExternalCacheDir, but returned even when storage is not mounted.
     */
    public static String getCachePath() {
        return FileUtil.rootDir + "/picasso";
    }

    public static int getCacheSize(Context context) {
        return getMemoryCache(context).size();
    }

    public static int getCacheMaxSize(Context context) {
        return getMemoryCache(context).maxSize();
    }

    /**
     * Both overloads build the same client and differ only in where the disk cache lives; this one
     * uses the app's internal Picasso directory.
     */
    private static OkHttpClient createClient(Context context, long maxSize) {
        OkHttpClient.Builder builder=OkHttp3Instrumentation.newOkHttpClientBuilder();
        File cacheDir = FileUtil.getPicassoCacheDir(context);
        okhttp3.Cache cache= new okhttp3.Cache(cacheDir, maxSize);
        builder.cache(cache);
        PicassoRequestInterceptor interceptor = new PicassoRequestInterceptor();
        builder.addInterceptor(interceptor);
        return builder.build();
    }

    private static OkHttpClient createClient(File externalCacheDir, long maxSize) {
        OkHttpClient.Builder builder=OkHttp3Instrumentation.newOkHttpClientBuilder();
        okhttp3.Cache cache= new okhttp3.Cache(externalCacheDir, maxSize);
        builder.cache(cache);
        PicassoRequestInterceptor interceptor = new PicassoRequestInterceptor();
        builder.addInterceptor(interceptor);
        return builder.build();
    }

    // Adds the app's User-Agent to image requests
    static class PicassoRequestInterceptor implements Interceptor {
        /**
         * When Client.userAgent is empty the request is rebuilt without changes and passed on.
         */
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Request.Builder builder = request.newBuilder();

            if (!TextUtils.isEmpty(Client.userAgent)){
                builder.addHeader("User-Agent", Client.userAgent);
            }

            request = builder.build();
            return chain.proceed(request);
        }
    }

}
