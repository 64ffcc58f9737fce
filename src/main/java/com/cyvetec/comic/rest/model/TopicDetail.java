/*
 * Holds the full detail of a comic topic as returned in JSON, including update status and day,
 * label id, favourite count, sort value, view count and its list of comic briefs. Besides the
 * default constructor, it can be built from a Topic or from a feed MixTopic, each copying only the
 * fields those classes expose. The conversions between Topic and TopicDetail carry the same
 * fourteen fields in both directions. Update status, update day, label id, favourite count, sort
 * and the comic list are lost when converting to a Topic.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopicDetail extends BaseModel{
	private long id;
	private String title;
	private String description;
	private String cover_image_url;
	private long created_at;
	private long updated_at;
	private String update_status;
	private String update_day;
	private int comics_count;
	private long label_id;
	private int order;
	private long comments_count;
	private long fav_count;
	private boolean is_favourite;
	private long likes_count;
	/**
	 * Initialized at declaration, so every constructor starts with an empty list, and getComics
	 * returns non-null unless setComics is given null.
	 */
	private List<ComicBrief> comics = new ArrayList<ComicBrief>();
	private User user;
	private int sort;
	/**
	 * The JSON key view_count maps to this camel-case field.
	 */
	@SerializedName("view_count")
	private long viewCount;
	private String[] category;

	/**
	 * Gives title, description, user and category non-null defaults for objects created in code.
	 */
	public TopicDetail(){
		description = "";
		title = "";
		user = new User();
		category = new String[0];
	}
	
	/**
	 * Mirrors Topic(TopicDetail). user and category are shared references with topic, so changes
	 * made through one object's User show up in the other's.
	 */
	public TopicDetail(Topic topic){
		comics_count = topic.getComics_count();
		comments_count = topic.getComments_count();
		cover_image_url = topic.getCover_image_url();
		created_at = topic.getCreated_at();
		description = topic.getDescription();
		id = topic.getId();
		is_favourite = topic.is_favourite();
		likes_count = topic.getLikes_count();
		order = topic.getOrder();
		title = topic.getTitle();
		updated_at = topic.getUpdated_at();
		user = topic.getUser();
		viewCount = topic.getView_count();
		category = topic.getCategory();
	}

	/**
	 * Copies the subset of fields that a feed card carries. target_id widens from int to long (42
	 * becomes 42L). Fields such as the cover, the timestamps, and every count other than comments
	 * and likes stay at zero or null.
	 */
	public TopicDetail(MixTopic topic) {
		this.comments_count = topic.getComments_count();
		this.description = topic.getDescription();
		this.id = topic.getTarget_id();
		this.title = topic.getTitle();
		this.user = topic.getUser();
		this.comments_count = topic.getComments_count();
		this.likes_count = topic.getLikes_count();
		this.category = topic.getCategory();
	}

	public List<ComicBrief> getComics() {
		return comics;
	}

	public void setComics(List<ComicBrief> comics) {
		this.comics = comics;
	}

	public int getComics_count() {
		return comics_count;
	}
	public void setComics_count(int comics_count) {
		this.comics_count = comics_count;
	}
	public long getComments_count() {
		return comments_count;
	}
	public void setComments_count(long comments_count) {
		this.comments_count = comments_count;
	}
	public String getCover_image_url() {
		return cover_image_url;
	}
	public void setCover_image_url(String cover_image_url) {
		this.cover_image_url = cover_image_url;
	}
	public long getCreated_at() {
		return created_at;
	}
	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getFav_count() {
		return fav_count;
	}
	public void setFav_count(long fav_count) {
		this.fav_count = fav_count;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public boolean is_favourite() {
		return is_favourite;
	}
	public void setIs_favourite(boolean is_favourite) {
		this.is_favourite = is_favourite;
	}
	public long getLabel_id() {
		return label_id;
	}
	public void setLabel_id(long label_id) {
		this.label_id = label_id;
	}
	public long getLikes_count() {
		return likes_count;
	}
	public void setLikes_count(long likes_count) {
		this.likes_count = likes_count;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getUpdated_at() {
		return updated_at;
	}
	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}
	public String getUpdate_status() {
		return update_status;
	}
	public void setUpdate_status(String update_status) {
		this.update_status = update_status;
	}
	
	public String getUpdate_day() {
		return update_day;
	}

	public void setUpdate_day(String update_day) {
		this.update_day = update_day;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getViewCount() {
		return viewCount;
	}

	public void setViewCount(long viewCount) {
		this.viewCount = viewCount;
	}

	public String[] getCategory() {
		return category;
	}

	public void setCategory(String[] category) {
		this.category = category;
	}
}
