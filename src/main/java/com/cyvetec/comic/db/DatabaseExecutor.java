/*
 * Runs content-provider insert, update and delete calls off the caller's thread on a pool created
 * with size 1, using a context stored by initialize. Each operation is queued as a Runnable, and
 * when it runs it does nothing if no context was stored or no provider can be acquired for the
 * URI. Callers get no result or row count back. initialize stores a context only when Client
 * reports the main process, so in other processes every queued operation is skipped.
 */
package com.cyvetec.comic.db;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.util.ThreadExecutors;

import java.util.concurrent.ThreadPoolExecutor;

public class DatabaseExecutor {
  private static ThreadPoolExecutor executor = ThreadExecutors
      .createThreadPool(1, "DatabaseExecutor");
  /**
   * Set at most once by initialize, then read on the pool thread by each queued operation.
   */
  static Context context;

  // Initialize
  public static synchronized void initialize(Context context) {
    // Only the first main-process context is kept; later calls and calls from other processes
    // change nothing.
    if (Client.isMainProcess(context) && DatabaseExecutor.context == null) {
      synchronized (DatabaseExecutor.class) {
        DatabaseExecutor.context = context;
      }
    }
  }

  public static void execute(Runnable command) {
    executor.execute(command);
  }

  public static void update(final Uri uri, final ContentValues values) {
    // Passes a null selection and null arguments to the full update.
    update(uri, values, null, null);
  }

  public static void update(final Uri uri, final ContentValues values, final String selection,
      final String[] selectionArgs) {
    execute(new Runnable() {
      @Override
      public void run() {
        if (context != null && isProviderAvailable(uri)) {
          context.getContentResolver().update(uri, values, selection, selectionArgs);
        }
      }
    });
  }

  public static void delete(final Uri uri) {
    execute(new Runnable() {
      @Override
      public void run() {
        if (context != null && isProviderAvailable(uri)) {
          context.getContentResolver().delete(uri, null, null);
        }
      }
    });
  }

  public static void delete(final Uri uri, final String selection,
      final String[] selectionArgs) {
    execute(new Runnable() {
      @Override
      public void run() {
        if (context != null && isProviderAvailable(uri)) {
          context.getContentResolver().delete(uri, selection, selectionArgs);
        }
      }
    });
  }

  public static void insert(final Uri uri, final ContentValues values) {
    execute(new Runnable() {
      @Override
      public void run() {
        if (context != null && isProviderAvailable(uri)) {
          context.getContentResolver().insert(uri, values);
        }
      }
    });
  }

  /**
   * Acquires a client only to test that a provider answers for the URI, and releases it at once.
   * It reads context without a null check, so callers test context first.
   */
  static boolean isProviderAvailable(final Uri uri) {
    ContentProviderClient client = context.getContentResolver()
        .acquireContentProviderClient(uri);
    if (client == null) {
      return false;
    }
    client.release();
    return true;
  }

}
