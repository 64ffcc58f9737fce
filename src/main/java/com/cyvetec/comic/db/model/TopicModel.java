/*
 * Holds one topic row and moves it between the Topic content provider table and memory. fromCursor
 * builds a model from a row and also loads its author through AuthorModel, and saveTopic writes a
 * model back and then saves that author. A topicId of -1 and an isFav of -1 act as unset markers:
 * a model with a negative id is never saved, and an unknown favourite state leaves the stored
 * is_fav as it is. Reads run on the calling thread, while a save can run directly or go through
 * DatabaseExecutor.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;

import java.util.ArrayList;
import java.util.List;

public class TopicModel {
	private long topicId = -1;
	private AuthorModel author;
	private int comicsCount;
	private String coverImageUrl;
	private long createdAt;
	private String description;
	private String topicOrder;
	private String title;
	private long updatedAt; 
	/**
	 * Values read back by fromCursor are taken as they are, and queryFavorites selects the rows
	 * where this is 1.
	 */
	private int isFav = -1;
	
	public TopicModel(){
		
	}
	
	public TopicModel(long topicId){
		this.topicId = topicId;
	}
	

	public long getTopicId() {
		return topicId;
	}


	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}


	public AuthorModel getAuthor() {
		return author;
	}


	public void setAuthor(AuthorModel author) {
		this.author = author;
	}


	public int getComicsCount() {
		return comicsCount;
	}


	public void setComicsCount(int comicsCount) {
		this.comicsCount = comicsCount;
	}


	public String getCoverImageUrl() {
		return coverImageUrl;
	}


	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
	}


	public long getCreatedAt() {
		return createdAt;
	}


	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getTopicOrder() {
		return topicOrder;
	}


	public void setTopicOrder(String topicOrder) {
		this.topicOrder = topicOrder;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public long getUpdatedAt() {
		return updatedAt;
	}


	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}


	public int getIsFav() {
		return isFav;
	}


	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}


	/**
	 * Returns the first matching row, or null when the cursor is missing, closed or empty; the
	 * cursor is closed on every path.
	 */
	public static TopicModel findByTopicId(long topicId) {
		Cursor cursor = null;
		try {
			cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.Topic.contentUri, 
					DBConstants.Topic.projection, "topic_id = ? ", 
					new String[]{String.valueOf(topicId)}, null);
			if(null!=cursor && !cursor.isClosed() && cursor.getCount()>0){
				cursor.moveToFirst();  
				return fromCursor(cursor);
			}
		} finally {
			if(null!=cursor)cursor.close();
		}
		
		return null;
	}
	

	
	/**
	 * Unlike findByTopicId, this returns an empty list rather than null when nothing matches.
	 */
	public static List<TopicModel> queryFavorites(){
		List<TopicModel> systemTopics = new ArrayList<TopicModel>();
		
		Cursor cursor = null;
		try {
			cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.Topic.contentUri, 
					DBConstants.Topic.projection, "is_fav = ? ", 
					new String[]{String.valueOf("1")}, null);
			if(null!=cursor&&!cursor.isClosed()&&cursor.getCount()>0){
				cursor.moveToFirst(); 
				do {
					TopicModel model = fromCursor(cursor);
					// Rows whose topic_id is zero or negative are dropped, so only positive ids
					// reach the caller.
					if(null!=model && model.getTopicId()>0){
						systemTopics.add(model);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if(null!=cursor)cursor.close();
		}
		
		return systemTopics;
	}
	
	
	
	
	
	/**
	 * Reads ten columns by position, so DBConstants.Topic.projection must list them in this order.
	 * Each call also runs one author lookup for the row's author id.
	 */
	public static TopicModel fromCursor(Cursor cursor){
		int index = 0;
		// topic_id is read as an int and then widened to long for the constructor.
		int topicId = cursor.getInt(index++);
		TopicModel model = new TopicModel(topicId);
		AuthorModel authorModel = AuthorModel.getByAuthorId(cursor.getLong(index++));
		model.setAuthor(authorModel);
		model.setComicsCount(cursor.getInt(index++));
		model.setCoverImageUrl(cursor.getString(index++));
		model.setCreatedAt(cursor.getLong(index++));
		model.setDescription(cursor.getString(index++));
		model.setTopicOrder(cursor.getString(index++));
		model.setTitle(cursor.getString(index++));
		model.setUpdatedAt(cursor.getLong(index++));
		model.setIsFav(cursor.getInt(index++));
		return model;
	}
	
	public static void saveTopic(boolean sync,TopicModel model){
		// A null model or a negative id returns without writing anything, the author included.
		if(null == model || model.getTopicId()<0 )return;
		ContentValues values = new ContentValues();
		values.put("topic_id", model.getTopicId());
		if(null!=model.getAuthor())values.put("author_id", model.getAuthor().getAuthorId());
		values.put("comics_count", model.getComicsCount());
		values.put("cover_image_url", model.getCoverImageUrl());
		values.put("created_at", model.getCreatedAt());
		
		values.put("description", model.getDescription());
		values.put("topic_order", model.getTopicOrder());
		values.put("title", model.getTitle());
		values.put("updated_at", model.getUpdatedAt());
		// -1 means the favourite state is unknown and must not overwrite the stored one
		if(model.getIsFav()!=-1)values.put("is_fav", model.getIsFav());
		
		// sync chooses between updating on the calling thread and handing the values to
		// DatabaseExecutor, and the same flag is passed on to AuthorModel.save.
		if(sync){
			KKMHApp.getInstance().getContentResolver().update(DBConstants.Topic.contentUri, values, null, null);
		}else{
			DatabaseExecutor.update(DBConstants.Topic.contentUri, values);
		}
		AuthorModel.save(sync, model.getAuthor());
	}
	
	public static void clearAll(){
		// Removes every topic row through DatabaseExecutor; author rows are not touched here.
		DatabaseExecutor.delete(DBConstants.Topic.contentUri);
	}
}
