/*
 * Maps topic reading-history rows between the history content provider and TopicHistory objects,
 * and wraps each query, update, hide and delete in a task handed to DatabaseExecutor. Writes go
 * through toContentValues or single-column ContentValues keyed by the _id column, which holds
 * topicId. Reads go through queryVisiblePage or findById, and both turn each row into a model with
 * fromCursor. Hiding sets is_show to 0 rather than deleting, and the paged query returns only rows
 * whose is_show is 1. The async wrappers report through an optional OnResultCallback, which is
 * null-checked before each use.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.data.OnResultCallback;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.rest.TopicHistory;
import com.cyvetec.comic.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends TopicHistory so query rows can be written straight into its fields; the paging query
 * hands these out typed as TopicHistory.
 */
public class TopicHistoryModel extends TopicHistory {
	
	public TopicHistoryModel(){}
	
	// read_time is always stamped with the current time
	public ContentValues toContentValues(){
		// Builds the full row that updateHistory writes, keyed by topicId. Fields are stored under
		// the column names given here, which do not all match the field names, and fromCursor
		// reads them back by position, so a change on either side must keep both in step.
		ContentValues constantValues = new ContentValues();
		constantValues.put("_id", topicId);
		constantValues.put("topic_title", topicTitle);
		constantValues.put("topic_image_url", coverImageUrl);
		constantValues.put("comic_id", comicId);
		constantValues.put("comic_title", comicTitle);
		constantValues.put("update_comic_id", lastReadTime);
		constantValues.put("update_comic_title", latestComicTitle);
		constantValues.put("read_position", unreadCount);
		constantValues.put("read_at_y", status);
		constantValues.put("account_id", updatedTime);
		constantValues.put("read_time", System.currentTimeMillis());
		// Booleans are stored as 1 or 0, and fromCursor treats only 1 as true.
		constantValues.put("is_readed", isSubscribed?1:0);
		constantValues.put("is_show", isVisible?1:0);
		return constantValues;
	}
	/**
	 * Reads columns by index, so it depends on DBConstants.TopicHistory.projection listing
	 * thirteen columns in exactly this order; the cursor must already be positioned on a row.
	 */
	public static TopicHistoryModel fromCursor(Cursor cursor){
		TopicHistoryModel history = new TopicHistoryModel();
		history.topicId = cursor.getLong(0);
		history.topicTitle = cursor.getString(1);
		history.coverImageUrl = cursor.getString(2);
		history.comicId = cursor.getLong(3);
		history.comicTitle = cursor.getString(4);
		history.lastReadTime = cursor.getLong(5);
		history.latestComicTitle = cursor.getString(6);
		history.unreadCount = cursor.getInt(7);
		history.status = cursor.getInt(8);
		history.updatedTime = cursor.getLong(9);
		history.createdTime = cursor.getLong(10);
		history.isSubscribed = cursor.getInt(11) == 1;
		history.isVisible = cursor.getInt(12)==1;
		return history;
	}
	
	public static void loadHistoryPage(final int start, final OnResultCallback<List<TopicHistory>> callback){
		// Passed to queryVisiblePage as the end index, not as a count, and turned there into LIMIT
		// start, end - start; with start 0 that is LIMIT 0, 50.
		final int MAX_HISTORIES = 50;
		DatabaseExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				List<TopicHistory> histories = queryVisiblePage(start, MAX_HISTORIES); 
				// histories may be null when no visible row exists, since queryVisiblePage returns
				// null rather than an empty list.
				if(null!=callback)callback.onResult(histories);
			}
		});
	}
	
	public static void updateHistoryAsync(final TopicHistoryModel history,final OnResultCallback<Boolean> callback){
		DatabaseExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				updateHistory(history);
				// Reports true once the update call returns without throwing; the number of rows
				// it changed is not checked.
				if(null!=callback)callback.onResult(true);
			}
		});
	}
	
	public static void findByIdAsync(final long topicId,final OnResultCallback<TopicHistoryModel> callback){
		DatabaseExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				TopicHistoryModel model = findById(topicId);
				// model is null when no row has this _id.
				if(null!=callback)callback.onResult(model);
			}
		});
	}
	
	public static void hideHistoryAsync(final long topicId,final OnResultCallback<Boolean> callback){
		DatabaseExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					ContentValues constantValues = new ContentValues();
					// Hides the row instead of deleting it, so queryVisiblePage stops returning it
					// while findById still finds it.
					constantValues.put("is_show", 0);
					KKMHApp.getInstance().getContentResolver().update(DBConstants.TopicHistory.contentUri,
							constantValues, "_id = ? ", new String[]{String.valueOf(topicId)});
				} catch (Throwable e) {
					// The callback hears false before the throwable is rethrown, so the caller
					// learns of the failure even though the task itself then ends with that
					// throwable.
					if(null!=callback)callback.onResult(false);
					throw e;
				}
				if(null!=callback)callback.onResult(true);
			}
		});
	}
	
	public static void updateComicTitlesAsync(final List<TopicHistory> histories){
		DatabaseExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();  
		        // Builds one update per history, each setting only update_comic_title on the row
		        // whose _id equals topicId, so the row's other stored fields stay as they are.
		        for (TopicHistory history : histories) { 
		        	ContentProviderOperation operation = ContentProviderOperation.newUpdate(DBConstants.TopicHistory.contentUri)
		        			.withSelection("_id = ? ", new String[]{String.valueOf(history.topicId)})
		        			.withValue("update_comic_title", history.latestComicTitle)
		        			.build();
		        	operations.add(operation); 
		        }
		        try {
					// All operations go to the provider in one applyBatch call. Any exception is
					// swallowed and printed only when debug logging is on, and no caller is
					// notified.
					KKMHApp.getInstance().getContentResolver().applyBatch("com.kuaikuai.comic.provider", operations);
				} catch (Exception e) {
					if(LogUtil.debugEnabled)e.printStackTrace();
				} finally {
					operations.clear();
				}
			}
		});
	}
	
	public static void hideAllAsync(final OnResultCallback<Boolean> callback){
		new ContentValues().put("is_show", 0);
		DatabaseExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					ContentValues constantValues = new ContentValues();
					constantValues.put("is_show", 0);
					// Matches only rows that are visible now, so rows already hidden are not
					// rewritten.
					KKMHApp.getInstance().getContentResolver().update(DBConstants.TopicHistory.contentUri,
							constantValues, "is_show=1", null);
				} catch (Throwable e) {
					if(null!=callback)callback.onResult(false);
					throw e;
				}
				if(null!=callback)callback.onResult(true);
			}
		});
	}
	
	
	/**
	 * end is an exclusive row index: start 10 and end 30 give LIMIT 10, 20, which is the eleventh
	 * through thirtieth most recently read visible rows. Returns null when the cursor is missing,
	 * closed or empty, and closes the cursor on every path.
	 */
	public static List<TopicHistory> queryVisiblePage(int start,int end){
		Cursor cursor = null;
		try {
			cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.TopicHistory.contentUri, 
					DBConstants.TopicHistory.projection, "is_show = ? ", 
					new String[]{"1"}, "read_time DESC LIMIT " + start + ", " + (end - start));
			if(null==cursor||cursor.isClosed())return null;
			int count = cursor.getCount();
			 if(count<=0)return null;
			 List<TopicHistory> histories = new ArrayList<TopicHistory>(count);
			 while (cursor.moveToNext()) {
				 histories.add(fromCursor(cursor));
			}
			 return histories;
		} finally {
			if(null!=cursor)cursor.close();
		}
	}
	
	public static TopicHistoryModel findById(long id){
		Cursor cursor = null;
		try {
			cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.TopicHistory.contentUri, 
					DBConstants.TopicHistory.projection, "_id = ? ", 
					new String[]{String.valueOf(id)}, "read_time DESC LIMIT 1 ");
			// A failed moveToFirst means no row matched, which also yields null.
			if(null==cursor||cursor.isClosed()||!cursor.moveToFirst())return null;
			return fromCursor(cursor);
		} finally {
			if(null!=cursor)cursor.close();
		}
	}
	
	public static void updateHistory(TopicHistoryModel model){
		// Runs an update, not an insert, keyed by topicId; because of toContentValues, each call
		// also resets read_time to now.
		KKMHApp.getInstance().getContentResolver().update(DBConstants.TopicHistory.contentUri,
				model.toContentValues(), "_id = ? ", new String[]{String.valueOf(model.topicId)});
	}
	
	public static void deleteHistoriesAsync(final List<Long> topicIds){
		
		DatabaseExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();  
		        for (Long topicId : topicIds) { 
		        	// Null ids are skipped, so an empty or all-null list still submits an empty
		        	// batch.
		        	if(null==topicId)continue;
		        	ContentProviderOperation operation = ContentProviderOperation.newDelete(DBConstants.TopicHistory.contentUri)
		        			.withSelection("_id = ? ", new String[]{String.valueOf(topicId)})
		        			.build();
		        	operations.add(operation); 
		        }
		        
		        try {
					// The deletes are applied together in one batch, and failures are logged only
					// in debug builds, the same way as in updateComicTitlesAsync.
					KKMHApp.getInstance().getContentResolver().applyBatch("com.kuaikuai.comic.provider", operations);
				} catch (Exception e) {
					if(LogUtil.debugEnabled)e.printStackTrace();
				} finally {
					operations.clear();
				}
			}
		});
		
	}
}
