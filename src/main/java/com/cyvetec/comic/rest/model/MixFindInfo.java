/*
 * Holds one section of a mixed discovery feed: a title, an action and its type, a more-link flag,
 * an item type that selects the section layout, a display style, guide text, and lists of topics
 * and banners. Instances are filled from JSON, where the keys style and guide_text are mapped by
 * SerializedName, and they can pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, because a Parcel is read back by position
 * and not by name.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.R;
import com.cyvetec.comic.util.UIUtil;

import java.util.List;

public class MixFindInfo extends BaseModel implements Parcelable{
	private String action;
	private String title;
	private boolean more_flag;
	private int item_type;
	private int action_type;
	private List<MixTopic> topics;
	private List<Banner> banners;

	@SerializedName(value = "style")
	private int mStyle;

	@SerializedName(value = "guide_text")
	private String mGuideText;

	/**
	 * Known item_type values, numbered 1 through 17 with no gaps.
	 */
	public static final int ITEM_TYPE_BANNER_VIEW_PAGER = 1;
	public static final int ITEM_TYPE_RANK_BY_WEEK = 2;
	public static final int ITEM_TYPE_THREE_TOPIC = 3;
	public static final int ITEM_TYPE_SIX_TOPIC = 4;
	public static final int ITEM_TYPE_IMAGE_TEXT_TOPIC = 5;
	public static final int ITEM_TYPE_TWO_BANNER = 6;
	public static final int ITEM_TYPE_ONE_BANNER = 7;
	public static final int ITEM_TYPE_SEARCH_CATEGORY = 8;
	public static final int ITEM_TYPE_TWO_VERTICAL_TOPIC = 9;
	public static final int ITEM_TYPE_MALL_ENTRY = 10;
	public static final int ITEM_TYPE_GOODS_DETAIL = 11;
	public static final int ITEM_TYPE_SPECIAL_BANNER = 12;
	public static final int ITEM_TYPE_FOUR_HORIZONTAL_BANNER = 13;
	public static final int ITEM_TYPE_FOUR_RECOMMEND_TOPIC = 14;
	public static final int ITEM_TYPE_TOPIC_LIST = 15;
	public static final int ITEM_TYPE_FOUR_VERTICAL_IMAGE_TOPIC = 16;
	public static final int ITEM_TYPE_THREE_VERTICAL_TOPIC = 17;

	/**
	 * Known action_type values; only 9 and 10 are defined here.
	 */
	public static final int ACTION_TYPE_CATEGORY = 9;
	public static final int ACTION_TYPE_TOPIC_LIST = 10;

	/**
	 * Known style values, tested by isSpecialStyle and isCommonStyle.
	 */
	public static final int SHOW_STYLE_SPECIAL = 1;
	public static final int SHOW_STYLE_COMMON = 2;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isMore_flag() {
		return more_flag;
	}

	public void setMore_flag(boolean more_flag) {
		this.more_flag = more_flag;
	}

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public int getAction_type() {
		return action_type;
	}

	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}


	public List<MixTopic> getTopics() {
		return topics;

	}

	public void setTopics(List<MixTopic> topics) {
		this.topics = topics;

	}
	
	

	public List<Banner> getBanners() {
		return banners;

	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;

	}

	public int getStyle() {
		return mStyle;
	}

	public void setStyle(int style) {
		this.mStyle = style;
	}

	/**
	 * Any style other than 1 or 2, including an unset style of 0, makes both this method and
	 * isCommonStyle return false.
	 */
	public boolean isSpecialStyle() {
		return mStyle == SHOW_STYLE_SPECIAL;
	}

	public boolean isCommonStyle() {
		return mStyle == SHOW_STYLE_COMMON;
	}

	/**
	 * Falls back to the localized action_more string when the guide text is null or empty, so
	 * setting "" has the same effect as setting null.
	 */
	public String getGuide_text() {
		return TextUtils.isEmpty(mGuideText) ? UIUtil.getString(R.string.action_more) : mGuideText;
	}

	public void setGuide_text(String guideText) {
		this.mGuideText = guideText;
	}

	public MixFindInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. The boolean arrives as a
	 * byte, and any nonzero value means true. Null topic or banner lists come back as null.
	 */
	protected MixFindInfo(Parcel in) {
		action = in.readString();
		title = in.readString();
		more_flag = in.readByte() != 0;
		item_type = in.readInt();
		action_type = in.readInt();
		topics = in.createTypedArrayList(MixTopic.CREATOR);
		banners = in.createTypedArrayList(Banner.CREATOR);
		mStyle = in.readInt();
		mGuideText = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.action);
		dest.writeString(this.title);
		// more_flag is encoded as the byte 1 or 0 to match the readByte check in the Parcel
		// constructor.
		dest.writeByte(this.more_flag ? (byte) 1 : (byte) 0);
		dest.writeInt(this.item_type);
		dest.writeInt(this.action_type);
		// Each element is written through its own writeToParcel. The matching reads use
		// MixTopic.CREATOR and then Banner.CREATOR, in this same order.
		dest.writeTypedList(this.topics);
		dest.writeTypedList(this.banners);
		dest.writeInt(this.mStyle);
		dest.writeString(this.mGuideText);
	}

	/**
	 * Required by the Parcelable contract: Android looks up this static field by name to rebuild
	 * single instances and arrays.
	 */
	public static final Creator<MixFindInfo> CREATOR = new Creator<MixFindInfo>() {
		@Override
		public MixFindInfo createFromParcel(Parcel source) {
			return new MixFindInfo(source);
		}

		@Override
		public MixFindInfo[] newArray(int size) {
			return new MixFindInfo[size];
		}
	};
}
