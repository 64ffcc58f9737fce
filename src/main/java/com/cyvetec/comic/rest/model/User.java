package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.db.model.AuthorModel;

import java.util.List;

/**
 * A user as other people see them (author, feed poster, commenter); AuthorModel is its stored
 * twin. Field names match the JSON keys except where annotated.
 */
public class User extends BaseModel implements Parcelable {

	private long id;
	private String nickname;
	private String avatar_url;
	private String grade;
	private String reg_type;
	private String intro;
	@SerializedName("u_intro")
	private String uIntro;
	private String weibo;
	private String works;
	@SerializedName("pub_feed")
	private int pubFeed;
	@SerializedName("follower_cnt")
	private int followers;
	private boolean following;
	private List<Topic> topics;

	public User() {
	}

	public User(AuthorModel am) {
		id = am.getAuthorId();
		avatar_url = am.getAvatarUrl();
		nickname = am.getNickname();
		intro = am.getIntro();
		weibo = am.getWeibo();
		works = am.getWorks();
		grade = am.getGrade();
		uIntro = am.getUIntro();
		following = am.getFollowing() == 1;
		followers = am.getFollowerCount();
	}

	/**
	 * Reads in the same order writeToParcel writes.
	 */
	protected User(Parcel in) {
		id = in.readLong();
		nickname = in.readString();
		avatar_url = in.readString();
		grade = in.readString();
		reg_type = in.readString();
		intro = in.readString();
		uIntro = in.readString();
		weibo = in.readString();
		works = in.readString();
		pubFeed = in.readInt();
		followers = in.readInt();
		following = in.readByte() != 0;
		topics = in.createTypedArrayList(Topic.CREATOR);
	}

	public AuthorModel toAuthorModel() {
		AuthorModel am = new AuthorModel(id);
		am.setAvatarUrl(avatar_url);
		am.setNickname(nickname);
		am.setIntro(intro);
		am.setWeibo(weibo);
		am.setWorks(works);
		am.setGrade(grade);
		am.setUIntro(uIntro);
		am.setFollowing(following ? 1 : 0);
		am.setFollowerCount(followers);
		return am;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * Grade "1" marks a verified (V) user, the same test as UserUtil.isUserVip.
	 */
	public boolean isV() {
		return "1".equals(grade);
	}

	public String getReg_type() {
		return reg_type;
	}

	public void setReg_type(String reg_type) {
		this.reg_type = reg_type;
	}

	public String getIntro() {
		return intro;
	}

	public String getUintro() {
		return uIntro;
	}

	public int getPubFeed() {
		return pubFeed;
	}

	public void setPubFeed(int pubFeed) {
		this.pubFeed = pubFeed;
	}

	/**
	 * Only the exact value 1 allows posting, as in SignUserInfo.
	 */
	public boolean canPubFeed() {
		return pubFeed == 1;
	}

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(nickname);
		dest.writeString(avatar_url);
		dest.writeString(grade);
		dest.writeString(reg_type);
		dest.writeString(intro);
		dest.writeString(uIntro);
		dest.writeString(weibo);
		dest.writeString(works);
		dest.writeInt(pubFeed);
		dest.writeInt(followers);
		dest.writeByte(following ? (byte) 1 : (byte) 0);
		dest.writeTypedList(topics);
	}

	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
