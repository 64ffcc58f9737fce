/*
 * Writes JSON log records to a file in the cache directory on one background thread. getInstance
 * lazily creates the singleton together with a HandlerThread and its Handler. Each log call posts
 * a task that, while holding LOCK, decides by sampling whether to write, recreates the file if it
 * is gone, trims it once it reaches 8 MiB, and appends one JSON line. The file is set up only when
 * external storage has 10 MiB free; otherwise logFile is null and records are dropped.
 */
package com.dalmeren.mca.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dalmeren.mca.config.DAppConfigUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONStringer;

public class DLogManager {
    public static String serverUrl  = "http://xxxx";
    public static boolean enabled = false;
    public static int sampleRate = 50;

    /**
     * Guards singleton creation, reads of logFile and every write task, so that file re-creation
     * and trimming do not overlap with getLogFile.
     */
    static final Object LOCK = new Object();

    public static long rotateIntervalMillis = 60*60*1000;

    private static DLogManager instance;
    File logFile;

    private static Handler handler;

    public static DLogManager getInstance(){
        if(instance == null){
            synchronized (LOCK){
                if(instance == null){
                    // The background thread and its handler are created once, inside the lock,
                    // together with the instance whose log calls post to them.
                    HandlerThread thread = new HandlerThread("logThread");
                    thread.start();
                    Looper looper = thread.getLooper();
                    handler = new Handler(looper);
                    instance = new DLogManager();
                }
            }
        }
        return instance;
    }

    private DLogManager(){
        initLogFile();
    }

    final void initLogFile(){
        if(DFileUtil.hasEnoughSpace()){
            logFile = new File(DAppConfigUtil.getCacheDirectory(),"httpdns.log");
            if(logFile != null && !logFile.exists()){
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            logFile = null;
        }
    }

    final void rotateFile(File file){
        // Once the file reaches 8 MiB (8,388,608 bytes), the earlier half of its lines is
        // discarded.
        DFileUtil.trimFile(file, 8 * 1024 *1024, 0.5f);
    }

    public File getLogFile(){
        synchronized (LOCK){
            return logFile;
        }
    }

    final String buildJson(int type, String action, String content){
        if(action == null){
            action = "";
        }
        if(content == null){
            content = "";
        }
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.object()
                    .key("type").value(type)
                    .key("action").value(action)
                    .key("content").value(content)
                    .key("versionName").value(DAppConfigUtil.getVersion())
                    .key("did").value(DAppConfigUtil.getSdkId())
                    .key("appkey").value(DAppConfigUtil.getAppKey())
                    .key("timestamp").value(System.currentTimeMillis())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error an empty object is logged instead.
            return "{}";
        }
        return stringer.toString();
    }

    public void log(int type, String action, String content){
        // The static enabled flag is passed on as the sampling switch: when it is true, only about
        // one in sampleRate records is written; when it is false, every record is written.
        logSampled(type, action, content, enabled);
    }

    public void logSampled(int type, String action, String content,boolean enabled){
        logWithRate(type, action, content, enabled, -1);
    }

    public void logWithRate(final int type, final String action,
                            final String content, final boolean sampled, final int sampleRate){
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    boolean doIt = true;
                    if (sampled) {
                        doIt = false;
                        int rate = DLogManager.sampleRate;
                        // A value of -1 means the static sampleRate is used; any other value
                        // overrides it for this call.
                        if (sampleRate != -1) {
                            rate = sampleRate;
                        }
                        // Math.random()*rate truncates to 0 with probability 1/rate: with rate 50,
                        // only a draw below 1 out of [0,50) keeps the record.
                        if ((int) (Math.random() * rate) == 0) {
                            doIt = true;
                        }
                    }
                    if (doIt) {
                        if (logFile != null && !logFile.exists()) {
                            initLogFile();
                        }
                        if (logFile != null) {
                            rotateFile(logFile);
                            String json = buildJson(type, action, content);
                            DFileUtil.appendLine(logFile, true, json);
                        }
                    }
                }
            }
        });
    }
}
