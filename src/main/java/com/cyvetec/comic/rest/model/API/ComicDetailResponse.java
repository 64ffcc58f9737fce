package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Topic;

import java.util.List;

/**
 * One comic with its topic (/v2/comic/{id}); field names match the JSON keys. The topic and
 * author getters read through topic and topic.user.
 */
public class ComicDetailResponse extends BaseModel {

    private long id;
    private String title;
    private String url;
    private String cover_image_url;
    private long likes_count;
    private long comments_count;
    private int serial_no;
    private boolean is_favourite;
    private Topic topic;
    /** The page images of the comic, top to bottom. */
    private List<String> images;
    private boolean is_liked;
    private long previous_comic_id;
    private long next_comic_id;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public long getComments_count() {
        return comments_count;
    }

    public int getSerial_no() {
        return serial_no;
    }

    public boolean is_favourite() {
        return is_favourite;
    }

    /**
     * These setters change only this object, such as after a like or favourite toggle; they send
     * nothing anywhere.
     */
    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public Topic getTopic() {
        return topic;
    }

    /**
     * Returns 0 when the topic is missing, so 0 here means no topic rather than a real id.
     */
    public long getTopicId() {
        return topic == null ? 0 : topic.getId();
    }

    public String getTopicName() {
        return topic == null ? null : topic.getTitle();
    }

    /**
     * Returns 0 when either the topic or its user is missing; getNickname gives null in the same
     * cases.
     */
    public long getAuthorId() {
        return topic == null || topic.getUser() == null ? 0 : topic.getUser().getId();
    }

    public String getNickname() {
        return topic == null || topic.getUser() == null ? null : topic.getUser().getNickname();
    }

    public List<String> getImages() {
        return images;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public void setComments_count(long comments_count) {
        this.comments_count = comments_count;
    }

    /**
     * Returns 0 when the key is absent, since Gson keeps the primitive default. That makes 0 the
     * only sign of no previous or next comic.
     */
    public long getPrevious_comic_id() {
        return previous_comic_id;
    }

    public long getNext_comic_id() {
        return next_comic_id;
    }
}
