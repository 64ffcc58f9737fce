/*
 * Represents a comic topic: cover and other image URLs, timestamps, description, order, author,
 * favourite state, counts, related authors, latest comic title and categories. Objects come from
 * JSON, a Parcel, a TopicDetail or a database TopicModel, and toTopicModel converts back to the
 * database form. Conversions to and from TopicModel carry only the id, author, comics count,
 * cover, creation and update times, description, order, title and favourite flag; all other fields
 * keep their defaults. The Parcel constructor and writeToParcel share one fixed field order.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.db.model.AuthorModel;
import com.cyvetec.comic.db.model.TopicModel;
import com.cyvetec.comic.util.Utility;

import java.util.List;

public class Topic extends BaseModel implements Parcelable {

	private int comics_count;
	private String cover_image_url;
	private String vertical_image_url;
	private String discover_image_url;
	private long created_at;
	private String description;
	private long id;
	private int order;
	private String title;
	private long updated_at;
	private User user;
	private boolean is_favourite;
	private long comments_count;
	private long likes_count;
	private long view_count;

	/**
	 * The JSON key related_authors maps here. The list stays null unless JSON or a Parcel provides
	 * it.
	 */
	@SerializedName("related_authors")
	private List<User> relatedAuthors;
	private String latest_comic_title;
	private String[] category;
	/**
	 * Gives user, title, description and category non-null defaults for objects built in code.
	 */
	public Topic() {
		user = new User();
		title = "";
		description = "";
		category = new String[0];
	}

	/**
	 * Copies the fields that TopicDetail shares. The vertical and discover image URLs, related
	 * authors and latest comic title stay null, and user and category refer to the same objects
	 * that td holds.
	 */
	public Topic(TopicDetail td) {
		comics_count = td.getComics_count();
		comments_count = td.getComments_count();
		cover_image_url = td.getCover_image_url();
		created_at = td.getCreated_at();
		description = td.getDescription();
		id = td.getId();
		is_favourite = td.is_favourite();
		likes_count = td.getLikes_count();
		order = td.getOrder();
		title = td.getTitle();
		updated_at = td.getUpdated_at();
		user = td.getUser();
		view_count = td.getViewCount();
		category = td.getCategory();
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
	 * value.
	 */
	private Topic(Parcel in) {
		comics_count = in.readInt();
		cover_image_url = in.readString();
		vertical_image_url = in.readString();
		discover_image_url = in.readString();
		created_at = in.readLong();
		description = in.readString();
		id = in.readLong();
		order = in.readInt();
		title = in.readString();
		updated_at = in.readLong();
		user = in.readParcelable(User.class.getClassLoader());
		is_favourite = in.readByte() != 0;
		comments_count = in.readLong();
		likes_count = in.readLong();
		latest_comic_title = in.readString();
		relatedAuthors = in.createTypedArrayList(User.CREATOR);
		view_count = in.readLong();
		category = in.createStringArray();
	}

	public int getComics_count() {
		return comics_count;
	}

	public String getCover_image_url() {
		return cover_image_url;
	}

	public String getDiscover_image_url() {
		return discover_image_url;
	}


	public long getCreated_at() {
		return created_at;
	}

	public String getDescription() {
		return description;
	}

	public long getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getTitle() {
		return title;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	public User getUser() {
		return user;
	}

	public String getVerticalImageUrl() {
		return vertical_image_url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean is_favourite() {
		return is_favourite;
	}

	public void setIsFavourite(boolean isFavourite) {
		this.is_favourite = isFavourite;
	}

	public long getComments_count() {
		return comments_count;
	}

	public void setComments_count(long comments_count) {
		this.comments_count = comments_count;
	}

	public long getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(long likes_count) {
		this.likes_count = likes_count;
	}

	public String getLatest_comic_title() {
		return latest_comic_title;
	}

	public void setLatest_comic_title(String latest_comic_title) {
		this.latest_comic_title = latest_comic_title;
	}

	public List<User> getRelatedAuthors() {
		return relatedAuthors;
	}

	public void setRelatedAuthors(List<User> relatedAuthors) {
		this.relatedAuthors = relatedAuthors;
	}

	public long getView_count() {
		return view_count;
	}

	public void setView_count(long view_count) {
		this.view_count = view_count;
	}

	public String[] getCategory() {
		return category;
	}

	public void setCategory(String[] category) {
		this.category = category;
	}

	/**
	 * category can be null after copying from a TopicDetail whose category is null, or after
	 * reading a null array from a Parcel.
	 */
	public int getCategoryCount(){
		return Utility.sizeOf(category);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.comics_count);
		dest.writeString(this.cover_image_url);
		dest.writeString(this.vertical_image_url);
		dest.writeString(this.discover_image_url);
		dest.writeLong(this.created_at);
		dest.writeString(this.description);
		dest.writeLong(this.id);
		dest.writeInt(this.order);
		dest.writeString(this.title);
		dest.writeLong(this.updated_at);
		dest.writeParcelable(this.user, 0);
		// Encoded as 1 or 0; the Parcel constructor treats any nonzero byte as true.
		dest.writeByte(this.is_favourite ? (byte) 1 : (byte) 0);
		dest.writeLong(this.comments_count);
		dest.writeLong(this.likes_count);
		dest.writeString(this.latest_comic_title);
		dest.writeTypedList(this.relatedAuthors);
		dest.writeLong(this.view_count);
		dest.writeStringArray(this.category);
	}

	public static final Creator<Topic> CREATOR = new Creator<Topic>() {
		@Override
		public Topic createFromParcel(Parcel source) {
			return new Topic(source);
		}

		@Override
		public Topic[] newArray(int size) {
			return new Topic[size];
		}
	};

	/**
	 * Builds the database row form. The author is set only when user is non-null, order becomes
	 * its decimal string (7 becomes "7"), and the favourite flag becomes 1 or 0. Comment, like and
	 * view counts, image URLs other than the cover, categories and related authors are not stored.
	 */
	public TopicModel toTopicModel() {
		TopicModel tm = new TopicModel();
		tm.setTopicId(id);
		if (user != null)
			tm.setAuthor(user.toAuthorModel());
		tm.setComicsCount(comics_count);
		tm.setCoverImageUrl(cover_image_url);
		tm.setCreatedAt(created_at);
		tm.setDescription(description);
		tm.setTopicOrder(String.valueOf(order));
		tm.setTitle(title);
		tm.setUpdatedAt(updated_at);
		tm.setIsFav(is_favourite ? 1 : 0);

		return tm;
	}

	/**
	 * Reverses toTopicModel. A missing author becomes a User built from an empty AuthorModel, so
	 * user is never null here. An empty or null order string yields 0, "7" yields 7, and a
	 * non-numeric string makes Integer.valueOf throw NumberFormatException. Only an isFav of
	 * exactly 1 counts as favourite.
	 */
	public Topic(TopicModel tm) {
		id = tm.getTopicId();
		user = new User(tm.getAuthor() == null ? new AuthorModel() : tm.getAuthor());
		comics_count = tm.getComicsCount();
		cover_image_url = tm.getCoverImageUrl();
		created_at = tm.getCreatedAt();
		description = tm.getDescription();
		order = TextUtils.isEmpty(tm.getTopicOrder()) ? 0 : Integer.valueOf(tm.getTopicOrder());
		title = tm.getTitle();
		updated_at = tm.getUpdatedAt();
		is_favourite = tm.getIsFav() == 1;
	}

}
