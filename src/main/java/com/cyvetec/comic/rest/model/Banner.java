/*
 * Represents a banner slot parsed from JSON that can travel between Android components as a
 * Parcelable. It implements IActionType by mapping its snake_case fields onto the interface
 * getters, with type doubling as the action type. Besides the target links it carries the good*
 * fields and the sub_title, chapter_count and special_list_url details.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.listener.IActionType;

public class Banner extends BaseModel implements Parcelable, IActionType {
    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
    private long id;//banner的id
    /**
     * Stays 0 when JSON omits it; also returned as the action type.
     */
    private int type = 0;
    private long target_id;
    private String pic;//图片的url
    private String target_title;
    private String target_app_url;
    private String target_web_url;
    private String target_package_name;
    /**
     * The good* values are kept as raw strings, so goodPrice is not parsed as a number here.
     */
    @SerializedName("good_alias")
    private String goodAlias; //周边显示名称
    @SerializedName("good_price")
    private String goodPrice; //周边的价格
    @SerializedName("good_action")
    private String goodAction; // 周边的跳转链接
    @SerializedName("request_id")
    private String requestId;
    /**
     * sub_title, chapter_count and special_list_url are set only by JSON parsing, a parcel read or
     * their setters.
     */
    private String sub_title; // 副标题
    private int chapter_count; // 专题漫画数
    private String special_list_url; // 专题漫画列表链接
    @SerializedName("hybrid_url")
    private String hybridUrl;

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel reports false until setNeedShare
     * is called.
     */
    private boolean isNeedShare;

    /**
     * Used when fields come from parsing or setters; all strings start null and type starts at 0.
     */
    public Banner() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both methods together, or every later value lands in the wrong field.
     */
    protected Banner(Parcel in) {
        type = in.readInt();
        target_id = in.readLong();
        pic = in.readString();
        target_title = in.readString();
        target_app_url = in.readString();
        target_web_url = in.readString();
        target_package_name = in.readString();
        id = in.readLong();
        goodAlias = in.readString();
        goodPrice = in.readString();
        goodAction = in.readString();
        requestId = in.readString();
        sub_title = in.readString();
        chapter_count = in.readInt();
        special_list_url = in.readString();
        hybridUrl = in.readString();
    }

    public int getType() {
        return type;
    }

    /**
     * type 1 marks an in-app web target; any other value returns false.
     */
    public boolean isInnerWeb() {
        return type == 1;
    }

    /**
     * The target_* getters and the IActionType getters below return the same fields under two
     * naming styles.
     */
    public long getTarget_id() {
        return target_id;
    }

    @Override
    public String getPic() {
        return pic;
    }

    public String getTarget_title() {
        return target_title;
    }

    public String getTarget_app_url() {
        return target_app_url;
    }

    public String getTarget_web_url() {
        return target_web_url;
    }

    public String getTarget_package_name() {
        return target_package_name;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGoodAlias() {
        return goodAlias;
    }

    public void setGoodAlias(String goodAlias) {
        this.goodAlias = goodAlias;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getGoodAction() {
        return goodAction;
    }

    public void setGoodAction(String goodAction) {
        this.goodAction = goodAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format shared with Banner(Parcel): id goes after
        // target_package_name, not first.
        dest.writeInt(type);
        dest.writeLong(target_id);
        dest.writeString(pic);
        dest.writeString(target_title);
        dest.writeString(target_app_url);
        dest.writeString(target_web_url);
        dest.writeString(target_package_name);
        dest.writeLong(id);
        dest.writeString(goodAlias);
        dest.writeString(goodPrice);
        dest.writeString(goodAction);
        dest.writeString(requestId);
        dest.writeString(sub_title);
        dest.writeInt(chapter_count);
        dest.writeString(special_list_url);
        dest.writeString(hybridUrl);
    }

    @Override
    public String getTargetTitle() {
        return target_title;
    }

    @Override
    public long getTargetId() {
        return target_id;
    }

    @Override
    public String getTargetWebUrl() {
        return target_web_url;
    }

    @Override
    public String getTargetPackageName() {
        return target_package_name;
    }

    /**
     * Same value as getType; the JSON type key feeds both.
     */
    @Override
    public int getActionType() {
        return type;
    }

    @Override
    public String getTargetAppUrl() {
        return target_app_url;
    }

    @Override
    public boolean isNeedShare() {
        return isNeedShare;
    }

    public void setNeedShare(boolean isNeedShare) {
        this.isNeedShare = isNeedShare;
    }

    /**
     * Always true for banners, whereas Advertisement returns false.
     */
    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getSpecial_list_url() {
        return special_list_url;
    }

    public void setSpecial_list_url(String special_list_url) {
        this.special_list_url = special_list_url;
    }
    public void setHybridUrl(String hybridUrl) {
        this.hybridUrl = hybridUrl;
    }

    @Override
    public String getHybridUrl() {
        return hybridUrl;
    }
}
