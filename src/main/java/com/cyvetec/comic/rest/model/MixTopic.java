/*
 * Describes one topic card inside a feed section: target id, picture, text, label text and
 * colours, type, author, recommendation text, comment and like counts, and categories. The no-arg
 * constructor leaves user, title and description non-null and category empty, and the two colour
 * getters fill gaps from string resources. Parcelable support writes the fields in a fixed order,
 * which the package-private Parcel constructor reads back in the same sequence. TopicDetail can
 * also build itself from an instance of this class.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;

public class MixTopic extends BaseModel  implements Parcelable{
	
	private int target_id;
	private String pic;
	private String description;
	private String title;
	private String label_text;
	private String label_text_color;
	private String label_color;
	private int type;
	private User user;
	/**
	 * The JSON key recommended_text maps to this camel-case field.
	 */
	@SerializedName("recommended_text")
	private String recommendedText;
	private long comments_count;
	private long likes_count;
	/**
	 * Starts as an empty array, so getCategory returns non-null on a fresh object. If null is set
	 * directly, or a null array is written to a Parcel, it still comes back as null.
	 */
	private String[] category = new String[0];

	/**
	 * These defaults spare null checks on user, description and title for objects built in code.
	 * Deserialization may still overwrite them with null.
	 */
	public MixTopic(){
		user = new User();
		description = "";
		title = "";
	}
	
	public User getUser() {
		return user;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// target_id and type are written first even though they are declared apart, so the Parcel
		// constructor must read them in this same order.
		dest.writeInt(this.target_id);
		dest.writeInt(this.type);
		dest.writeString(this.pic);
		dest.writeString(this.description);
		dest.writeString(this.title);
		dest.writeString(this.label_text);
		dest.writeString(this.label_text_color);
		dest.writeString(this.label_color);
		// writeParcelable records the User class name along with its data, so readParcelable can
		// rebuild it with User's class loader.
		dest.writeParcelable(this.user, 0);
		dest.writeString(this.recommendedText);
		dest.writeLong(this.comments_count);
		dest.writeLong(this.likes_count);
		dest.writeStringArray(this.category);
	}

	/**
	 * Package-private, so outside code rebuilds instances only through CREATOR. Each read here
	 * mirrors one write in writeToParcel.
	 */
	MixTopic(Parcel in) {
		this.target_id = in.readInt();
		this.type = in.readInt();
		this.pic = in.readString();
		this.description = in.readString();
		this.title = in.readString();
		this.label_text = in.readString();
		this.label_text_color = in.readString();
		this.label_color = in.readString();

		this.user = in.readParcelable(User.class.getClassLoader());
		this.recommendedText = in.readString();
		this.comments_count = in.readLong();
		this.likes_count = in.readLong();
		this.category = in.createStringArray();
	}

	public static final Creator<MixTopic> CREATOR = new Creator<MixTopic>() {
		public MixTopic createFromParcel(Parcel source) {
			return new MixTopic(source);
		}

		public MixTopic[] newArray(int size) {
			return new MixTopic[size];
		}
	};
	public int getTarget_id() {
		return target_id;
	}
	public void setTarget_id(int topicId) {
		this.target_id = topicId;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLabel_text() {
		return label_text;
	}
	public void setLabel_text(String label_text) {
		this.label_text = label_text;
	}
	public String getLabel_text_color() {
		// A null or empty colour falls back to the default_comic_label_text_color resource, read
		// through the application singleton, so the app instance must exist before this is called.
		return TextUtils.isEmpty(label_text_color) ? KKMHApp.getInstance().getResources().getString(R.string.default_comic_label_text_color) : label_text_color;
	}

	public void setLabel_text_color(String label_text_color) {
		this.label_text_color = label_text_color;
	}
	public String getLabel_color() {
		// Uses the same fallback as getLabel_text_color, but with the default_comic_label_color
		// resource.
		return TextUtils.isEmpty(label_color) ? KKMHApp.getInstance().getResources().getString(R.string.default_comic_label_color) : label_color;
	}

	public void setLabel_color(String label_color) {
		this.label_color = label_color;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRecommendedText() {
		return this.recommendedText;
	}

	public void setRecommendedText(String recommendedText) {
		this.recommendedText = recommendedText;
	}

	public long getComments_count() {
		return this.comments_count;
	}

	public void setComments_count(long comments_count) {
		this.comments_count = comments_count;
	}

	public long getLikes_count() {
		return this.likes_count;
	}

	public void setLikes_count(long likes_count) {
		this.likes_count = likes_count;
	}

	public String[] getCategory() {
		return category;
	}

	public void setCategory(String[] category) {
		this.category = category;
	}
}
