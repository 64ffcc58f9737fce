/*
 * Keeps one registry of comic cache tasks keyed by id, runs them on a pool created with size 1,
 * and passes their progress to UI listeners held through weak references. startCache refuses to
 * run unless available system memory is above 3 MB. A first call for an id creates and queues a
 * task, and a later call for the same id pauses it instead. Every task reports through one shared
 * progress listener into notifyProgress, which calls each listener still reachable. Registration
 * and task changes are synchronized on the manager, while updateProgress, clearCache and
 * notifyProgress are not.
 */
package com.cyvetec.comic.cache;

import android.app.ActivityManager;
import android.content.Context;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.db.model.AuthorModel;
import com.cyvetec.comic.db.model.CacheTaskModel;
import com.cyvetec.comic.db.model.ComicBriefModel;
import com.cyvetec.comic.db.model.ComicModel;
import com.cyvetec.comic.db.model.TopicModel;
import com.cyvetec.comic.rest.PicassoProvider;
import com.cyvetec.comic.util.Algorithms;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.ThreadExecutors;
import com.cyvetec.comic.util.UIUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadPoolExecutor;

public class KKCacheManager {
     private static KKCacheManager instance;
     private static final String TAG = KKCacheManager.class.getSimpleName();
     /**
      * Live tasks by id, one entry per id: startCache adds entries and removeTask drops them.
      */
     private Map<Integer, CacheTask> tasks;
     /**
      * Created lazily by the first addListener, so it is null until then. Weak references let a UI
      * listener be garbage-collected without calling removeListener, and notifyProgress skips
      * cleared references. The copy-on-write set lets notifyProgress iterate while listeners are
      * added or removed.
      */
     private CopyOnWriteArraySet<WeakReference<UIListener>> listeners;
     /**
      * startCache submits tasks here and removeTask takes them back; ThreadPoolExecutor.remove
      * only drops a task still waiting in the queue, not one already running.
      */
     private static  ThreadPoolExecutor databaseExecutor= ThreadExecutors.createThreadPool(1, "DatabaseExecutor");

     /**
      * Receives each task update as status, progress count and total count.
      */
     public static interface UIListener{
          public abstract void onTaskStatusChanged(int status, int progress, int total);
     }

     /**
      * One instance is attached to every task created by startCache, so all tasks report through
      * the same path to notifyProgress.
      */
     private CacheTask.TaskProgressListener progressListener = new CacheTask.TaskProgressListener() {
          @Override
          public void onProgressChanged(int status, int progress, int total) {
               if(status == 2 || status == 3 || status == 4){
                    removeTask(0);
               }
               notifyProgress(status, progress, total);
          }
     };

     /**
      * Private so that callers go through getInstance; the map exists from construction on.
      */
     private KKCacheManager() {
          if (tasks == null){
               tasks = new HashMap<Integer, CacheTask>();
          }
     }

     /**
      * The limit is 3 * 1024 * 1024 = 3,145,728 bytes, and the test is strictly greater, so
      * exactly that much free memory still fails.
      */
     private boolean hasEnoughMemory(){
          long minAvailable = 3 * 1024 * 1024 ;
          return  (getAvailableMemory() > minAvailable);
     }

     // 任务状态为 1 时返回 true
     public  boolean isCached(int cid){
          // An id with no task, or any status other than 1, gives false.
          boolean cached = false;
          if (tasks != null){
               CacheTask task = tasks.get(cid);
               if (task != null){
                    int taskStatus = task.getStatus();
                    cached = (taskStatus == 1);
               }
          }
          return cached;
     }

     /**
      * The method-level lock already serializes callers, so the first call creates the instance
      * and every later call returns that same object.
      */
     public static synchronized KKCacheManager getInstance(){
          if (instance == null){
               synchronized (KKCacheManager.class){
                    instance = new KKCacheManager();
               }
          }
          return instance;
     }

     /**
      * Null is ignored. Each call wraps the listener in a new WeakReference, which compares by
      * identity, so adding the same listener twice stores two entries and it is then notified
      * twice.
      */
     public synchronized void addListener(UIListener listener){
          if (listener != null){
               if (listeners == null){
                    listeners =  new CopyOnWriteArraySet<WeakReference<UIListener>>();
               }
               listeners.add(new WeakReference<UIListener>(listener));
          }

     }

     public synchronized void removeListener(UIListener listener){
          if (listener != null){
               Algorithms.removeWeakReference(listeners, listener);
          }

     }



     /**
      * When memory is short it only shows a toast. Otherwise a new id gets a task wired to the
      * shared progress listener, stored under task.getId(), and then queued. An id already in the
      * map is paused, not restarted.
      */
     public synchronized void startCache(int cid) {
          if (!hasEnoughMemory()){
               UIUtil.showToastResId(KKMHApp.getInstance(), R.string.cache_memory_not_enough);
               return;
          }
          if (tasks != null){
               CacheTask task = tasks.get(cid);
               if (task == null){
                    task = new CacheTask(cid);
                    task.setProgressListener( progressListener);
                    tasks.put( task.getId(), task);
                  databaseExecutor.execute(task);
               }else {
                  // task already exists: pause it
                  pauseTask(tasks.get(cid));
            }
          }
     }

  /**
   * Pauses only a task present in the map; an unknown id does nothing.
   */
  private synchronized void pauseTask(int cid) {
    if (tasks != null){
      CacheTask task = tasks.get(cid);
      if (task != null){
        if (tasks.containsKey( task.getId())){
          task.pause();
        }
      }
    }
  }

  /**
   * Cancels the task, drops it from the map, then pulls it from the executor queue if it has not
   * started. An unknown id does nothing.
   */
  final synchronized void removeTask(int cid) {
          if (tasks != null){
               CacheTask task = tasks.get(cid);
               if (task != null){
                    if (tasks.containsKey( task.getId())){
                         task.cancel();
                         tasks.remove( task.getId());
                       databaseExecutor.remove(task);
                    }
               }
          }
     }

  /**
   * Delegates by the task's own id, so the map lookup decides whether anything is paused.
   */
  private  synchronized void pauseTask(CacheTask task) {
    this.pauseTask(task.getId());
  }

  /**
   * Pauses only when all four hold: the pause flag is set, the task recorded network type "WIFI",
   * the device is on a mobile network now, and the task status is 1, the same value isCached
   * treats as cached. The toast shows only after a pause.
   */
  public synchronized void pauseOnMobileNetwork(int cid,boolean pause) {
          if (tasks != null){
               CacheTask task = tasks.get(cid);
               if (task != null){
                    if (tasks.containsKey( task.getId())){
                      if(pause &&"WIFI".equals(task.getNetworkType()) && NetWorkUtil.isMobileNetwork(KKMHApp.getInstance()) && task.getStatus() == 1){
                         pauseTask(cid);
                         UIUtil.showToastResId(KKMHApp.getInstance(), R.string.toast_pause_cache_mobile_network);

                      }
                    }
               }
          }
     }

     /**
      * Unsynchronized; each listener is called on whatever thread reports the progress, and a
      * cleared weak reference is skipped rather than removed.
      */
     final void notifyProgress(int status, int progress, int total) {
          if (listeners != null && listeners.size() != 0){
               for(WeakReference<UIListener> l : listeners){
                    UIListener listener = l.get();
                    if (listener != null){
                         listener.onTaskStatusChanged(status,progress,total);
                    }
               }
          }
     }


     public void updateProgress(int cid,int status) {
        // The status and the current time in milliseconds are persisted first, even when no task
        // for cid is in the map.
        CacheTaskModel.saveStatus(System.currentTimeMillis(),status);

          if (tasks != null){
               CacheTask task = tasks.get(cid);
               if (task!= null){
                    task.setStatus(status);
               }
          }
     }

     /**
      * Runs the pause first, then clears the image cache and deletes stored comic, comic brief,
      * topic, author and cache task records, and ends with a success toast.
      */
     public void clearCache() {
          this.pauseTask(0);
          PicassoProvider.clearCache();
          ComicModel.deleteAll();
          ComicBriefModel.deleteAll();
          TopicModel.clearAll();
          AuthorModel.deleteAll();
          CacheTaskModel.deleteAll();
        UIUtil.showToast(KKMHApp.getInstance(), UIUtil.getString(R.string.clear_cache_sucess));

     }

     private long getAvailableMemory(){
          // ActivityManager.MemoryInfo.availMem is the system-wide available memory in bytes, not
          // this app's heap.
          ActivityManager mgr = (ActivityManager)KKMHApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
          ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
          mgr.getMemoryInfo(memInfo);
          return memInfo.availMem;
     }
}
