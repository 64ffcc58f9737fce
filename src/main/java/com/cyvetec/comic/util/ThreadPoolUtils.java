/*
 * Runs work on two shared pools, one sized from the CPU count and one with a single thread, and
 * delivers results on the main thread through a Handler. Plain Runnables are wrapped so that any
 * throwable they raise is dropped. Processor tasks call process on a pool thread and then onResult
 * on the main thread, with null when process threw.
 */
package com.cyvetec.comic.util;

import android.os.Handler;
import android.os.Looper;

import com.cyvetec.comic.listener.Processor;

import java.util.concurrent.ThreadPoolExecutor;

public final class ThreadPoolUtils {
    /**
     * With 4 processors this gives 9 threads.
     */
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1; // Default pool size
    private static ThreadPoolExecutor multiExecutor = ThreadExecutors.createThreadPool(POOL_SIZE, "ThreadPoolUtils_Executor_Multiple"); // Default multiple executor
    /**
     * One thread and a FIFO queue, so tasks sent here run one at a time in the order they were
     * submitted.
     */
    private static ThreadPoolExecutor singleExecutor = ThreadExecutors.createThreadPool(1, "ThreadPoolUtils_Executor_Single"); // Default single executor

    /**
     * Bound to the main looper, so posted Runnables run on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    // execute with multiple thread
    public static void executeMultiple(final Runnable runnable) {
        if (null != runnable) {
            multiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Catching every throwable keeps one failing task from ending the pool thread.
                    try {
                        runnable.run();
                    } catch (Throwable t) {
                        // Nothing to do
                    }
                }
            });
        }
    }

    // execute with single thread
    public static void executeSingle(final Runnable runnable) {
        if (null != runnable) {
            singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Throwable t) {
                        // Nothing to do
                    }
                }
            });
        }
    }

    // execute with a processor and multiple thread
    public static <T> void executeMultiple(final Processor<T> processor) {
        if (null != processor) {
            multiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final T t;
                    try {
                        // Runs on a pool thread; onResult is posted to the main thread on both the
                        // success and the failure path and is never called here.
                        t = processor.process();
                    } catch (final Throwable throwable) {
                        // On failure onResult receives null, and the throwable is then rethrown on
                        // the pool thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                processor.onResult(null);
                            }
                        });
                        throw throwable;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            processor.onResult(t);
                        }
                    });
                }
            });
        }
    }

    // execute with a processor and single thread
    public static <T> void executeSingle(final Processor<T> processor) {
        if (null != processor) {
            singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final T t;
                    try {
                        t = processor.process();
                    } catch (final Throwable throwable) {
                        // Same failure handling as executeMultiple: null goes to onResult, then
                        // the throwable is rethrown.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                processor.onResult(null);
                            }
                        });
                        throw throwable;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            processor.onResult(t);
                        }
                    });
                }
            });
        }
    }

    // post to main thread
    public static void postToMainThread(Runnable runnable) {
        // Null is ignored; otherwise the Runnable is queued on the main thread, even when this is
        // called from the main thread.
        if (null != runnable) {
            mainHandler.post(runnable);
        }
    }
}
