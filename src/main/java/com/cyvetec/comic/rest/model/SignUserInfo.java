/*
 * Carries a signed-in user's profile: avatar, id, nicknames, grade, registration type, reminder
 * flags, feed permission, follower count and an external user id. The constructor fills every
 * field except the two reminder flags, which stay null unless deserialization sets them.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

public class SignUserInfo extends BaseModel {

	/**
	 * These package-private fields can be read by classes in this package without going through
	 * the getters.
	 */
	String avatar_url;
	String id;
	String nickname;
	String grade;
	int alter_nickname;
	String raw_nickname;
	String msg_nickname;
	String update_remind_flag;
	String reply_remind_flag;

	/**
	 * Mapped from the JSON key pub_feed. canPubFeed treats only the value 1 as permission.
	 */
	@SerializedName("pub_feed")
	private int pubFeed;

	@SerializedName("follower_cnt")
	private int followers;

	@SerializedName("youzan_user_id")
	private String youzanUserId;

	String reg_type;

	/**
	 * The parameters are assigned in order to the matching fields; update_remind_flag and
	 * reply_remind_flag are not among them.
	 */
	public SignUserInfo(String avatarUrl, String id, String nickName, String grade, int alterNickname,
                        String rawNickname, String msgNickname, int pubFeed, int followers, String youzanUserId, String regType) {
		this.avatar_url = avatarUrl;
		this.id = id;
		this.nickname = nickName;
		this.grade = grade;
		this.alter_nickname = alterNickname;
		this.raw_nickname = rawNickname;
		this.msg_nickname = msgNickname;
		this.pubFeed = pubFeed;
		this.followers = followers;
		this.youzanUserId = youzanUserId;
		this.reg_type = regType;
	}


	public String getAvatar_url() {
		return avatar_url;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getReg_type() {
		return reg_type;
	}

	public String getUpdate_remind_flag() {
		return update_remind_flag;
	}

	public String getGrade() {
		return grade;
	}


	public int getAlterNickname() {
		return alter_nickname;
	}


	public String getRawNickName() {
		return raw_nickname;
	}

	public String getMsgNickName() {
		return msg_nickname;
	}

	public String getReplyRemindFlag() {
		return reply_remind_flag;
	}

	public int getPubFeed() {
		return pubFeed;
	}

	public void setPubFeed(int pubFeed) {
		this.pubFeed = pubFeed;
	}

	/**
	 * Any value other than 1, such as 0 or 2, returns false.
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

	public String getYouzanUserId() {
		return youzanUserId;
	}

	public void setYouzanUserId(String youzanUserId) {
		this.youzanUserId = youzanUserId;
	}
}
