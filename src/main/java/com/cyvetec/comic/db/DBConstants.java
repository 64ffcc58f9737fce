/*
 * Gathers, for each local table, a content URI under one provider authority, the table name, its
 * columns written as table.column, and a projection array naming the columns a query returns.
 * Every URI path equals the matching table-name constant, so the comic_read path maps to table
 * comic_read. The column constants are compile-time string constants, so the nested projections
 * can refer to ones declared further down. Code that reads cursors by position depends on the
 * order inside each projection, and adding a column in the middle shifts every later index.
 */
package com.cyvetec.comic.db;

import android.net.Uri;

/**
 * Fields of an interface are implicitly public static final, so each projection and URI is reached
 * as, for example, DBConstants.Feed.projection.
 */
public interface DBConstants {
	//推送通知
	public interface MessageNoti {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/message_noti");
		/**
		 * A one-column projection holding only notify_at, for queries that need nothing else from
		 * a message row.
		 */
		String notifyAtColumns[] = new String[] { MESSAGE_NOTI_NOTIFY_AT };
		/**
		 * Lists all 18 message columns in declaration order: _id is index 0, notify_at index 11
		 * and target_title index 17.
		 */
		String[] projection = new String[] {MESSAGE_NOTI_TABLE_ID, MESSAGE_NOTI_TITLE,	MESSAGE_NOTI_MESSAGE_IMAGE
				,MESSAGE_NOTI_DESCRIPTION, MESSAGE_NOTI_MESSAGE_TYPE, MESSAGE_NOTI_ACTION_TYPE, MESSAGE_NOTI_TARGET_ID
				, MESSAGE_NOTI_TARGET_APP_URL, MESSAGE_NOTI_TARGET_WEB_URL, MESSAGE_NOTI_TARGET_PACKAGE_NAME
				, MESSAGE_NOTI_TARGET_GUIDE_NAME, MESSAGE_NOTI_NOTIFY_AT, MESSAGE_NOTI_MAX_SINCE, MESSAGE_NOTI_SINCE
				, MESSAGE_NOTI_SEND_USER_ID, MESSAGE_NOTI_NOTI_ID, MESSAGE_NOTI_BROADCAST, MESSAGE_NOTI_TARGET_TITLE};
	}
	//统计表
	public interface KKTrack{
        Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/kktrack");
		/**
		 * 24 columns: the four fixed ones, then c1 to c20, so column cN sits at index N + 3; for
		 * example, c1 is index 4 and c20 is index 23.
		 */
		String [] projection = new String[]{
				KKTRACK_ID,
				KKTRACK_TRACK_KEY,
				KKTRACK_STATUS,
				KKTRACK_CREATE_TIME,
				KKTRACK_C1,
				KKTRACK_C2,
				KKTRACK_C3,
				KKTRACK_C4,
				KKTRACK_C5,
				KKTRACK_C6,
				KKTRACK_C7,
				KKTRACK_C8,
				KKTRACK_C9,
				KKTRACK_C10,
				KKTRACK_C11,
				KKTRACK_C12,
				KKTRACK_C13,
				KKTRACK_C14,
				KKTRACK_C15,
				KKTRACK_C16,
				KKTRACK_C17,
				KKTRACK_C18,
				KKTRACK_C19,
				KKTRACK_C20
		};
	}

	public interface ComicRead {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/comic_read");
		/**
		 * Five columns by index: _id 0, comic_id 1, read_count 2, total_count 3, create_time 4.
		 */
		String[] projection = new String[] {COMIC_READ_TABLE_ID, COMIC_READ_COMIC_ID,COMIC_READ_READ_COUNT,COMIC_READ_TOTAL_COUNT,COMIC_READ_CREATE_TIME};
	}
	//最近阅读列表
	public interface TopicHistory {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/topic_history");
		/**
		 * 13 columns in declaration order; account_id, named by TOPIC_HISTORY_ACCOUN_ID, is index
		 * 9 and is_show is last at index 12.
		 */
		String[] projection = new String[] {TOPIC_HISTORY_TABLE_ID, TOPIC_HISTORY_TOPIC_TITLE,TOPIC_HISTORY_TOPIC_IMAGE_URL,TOPIC_HISTORY_COMIC_ID,
				TOPIC_HISTORY_COMIC_TITLE,TOPIC_HISTORY_UPDATE_COMIC_ID,TOPIC_HISTORY_UPDATE_COMIC_TITLE,TOPIC_HISTORY_READ_POSITION,TOPIC_HISTORY_READ_AT_Y
		,TOPIC_HISTORY_ACCOUN_ID,TOPIC_HISTORY_READ_TIME,TOPIC_HISTORY_IS_READED,TOPIC_HISTORY_IS_SHOW};
	}
	//feed image
	public interface FeedImage {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/feed_image");
		/**
		 * Nine columns in declaration order; status is index 4 and use_target index 8.
		 */
		String[] projection = new String[] {FEED_IMAGE_TABLE_ID, FEED_IMAGE_IDENTITY,FEED_IMAGE_IMAGE_PATH,FEED_IMAGE_QINIU_KEY,FEED_IMAGE_STATUS,FEED_IMAGE_RANK
                ,FEED_IMAGE_ACCOUNT_ID,FEED_IMAGE_FEED_SOURCE,FEED_IMAGE_USE_TARGET};
	}
	//feed
	public interface Feed {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/feed");
		/**
		 * 28 columns, indexes 0 to 27, in the same order as the feed constants below; feed_id is
		 * index 7 and link_platform index 27.
		 */
		String[] projection = new String[] {FEED_TABLE_ID, FEED_USER_ID,FEED_FEED_TYPE,FEED_IDENTITY,FEED_IMAGE_BASE,FEED_CONTENT,
				FEED_CREATE_AT,FEED_FEED_ID,FEED_FOLLOWING,FEED_ACCOUNT_ID,FEED_IS_LIKED,FEED_LIKES_COUNT,FEED_COMMENTS_COUNT,
				FEED_UPDATED_AT,FEED_SHARE_URL,FEED_SHAREED_COUNT,FEED_USER_GRADE,FEED_USER_NICKNAME,FEED_USER_AVATER_URL,
				FEED_USER_PUB_FEED,FEED_USER_REG_TYPE,FEED_FEED_SOURCE,FEED_USE_TARGET,
				FEED_RELATED_TOPIC_ID,FEED_RELATED_TOPIC_NAME,FEED_LINK_NAME,FEED_RELATED_LINK,FEED_LINK_PLATFORM};
	}
	//缓存表
	public interface CacheTask {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/cache_task");
		/**
		 * Seven columns and no _id: time 0, status 1, type 2, images 3, total 4, progress 5,
		 * cached_comic_ids 6.
		 */
		String[] projection = new String[] {CACHE_TASK_TIME,CACHE_TASK_STATUS,CACHE_TASK_TYPE,CACHE_TASK_IMAGES,CACHE_TASK_TOTAL,CACHE_TASK_PROGRESS
		,CACHE_TASK_CACHED_COMIC_IDS};
	}
	//find banner
	public interface FindBanner {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/find_banner");
		/**
		 * The order here is url, title, type, value, the reverse of how the find_banner constants
		 * are declared below, so url is index 0 and value index 3. Readers must follow this array,
		 * not the declarations.
		 */
		String[] projection = new String[] {FIND_BANNER_URL, FIND_BANNER_TITLE,FIND_BANNER_TYPE,FIND_BANNER_VALUE};
	}
	//搜索数据
	public interface SearchHistory {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/search_history");
		/**
		 * A single column, so a cursor from this projection has only index 0.
		 */
		String[] projection = new String[] {SEARCH_HISTORY_CONTENT};
	}
	//comic brief
	public interface ComicBrief {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/comic_brief");
		/**
		 * 18 columns with no _id, in declaration order: comic_id is index 0, cache_index 14 and
		 * data_category 17.
		 */
		String[] projection = new String[] {
				COMIC_BRIEF_COMIC_ID, COMIC_BRIEF_TOPIC_ID, COMIC_BRIEF_COMMENTS_COUNT,
				COMIC_BRIEF_COVER_IMAGE_URL, COMIC_BRIEF_CREATED_AT, COMIC_BRIEF_LIKES_COUNT,
				COMIC_BRIEF_TITLE, COMIC_BRIEF_UPDATED_AT,
				COMIC_BRIEF_URL, COMIC_BRIEF_IS_LIKED, COMIC_BRIEF_SHARED_COUNT,
				COMIC_BRIEF_LABEL_TEXT, COMIC_BRIEF_LABEL_TEXT_COLOR, COMIC_BRIEF_LABEL_COLOR
                ,COMIC_BRIEF_CACHE_INDEX,COMIC_BRIEF_SINCE,COMIC_BRIEF_SERIAL_NO, COMIC_BRIEF_DATA_CATEGORY};
	}
	//comic
	public interface Comic {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/comic");
		/**
		 * 15 columns: images is index 2, is_favourite (named by COLUMN_IS_FAVOURITE) index 3, and
		 * serial_no last at 14.
		 */
		String[] projection = new String[] {COMIC_COMIC_ID, COMIC_TOPIC_ID, COMIC_IMAGES,
				COLUMN_IS_FAVOURITE, COMIC_NEXT_COMIC_ID,
                COMIC_PREVIOUS_COMIC_ID, COMIC_COMMENTS_COUNT, COMIC_COVER_IMAGE_URL,
				COMIC_CREATED_AT, COMIC_LIKES_COUNT, COMIC_TITLE, COMIC_UPDATED_AT,
				COMIC_URL, COMIC_IS_LIKED, COMIC_SERIAL_NO};
	}
	//topic
	public interface Topic {
		Uri contentUri =  Uri.parse("content://com.kuaikuai.comic.provider/topic");
		/**
		 * Ten columns in declaration order, with topic_id at index 0 and is_fav at 9.
		 */
		String[] projection = new String[] { TOPIC_TOPIC_ID, TOPIC_AUTHOR_ID, TOPIC_COMICS_COUNT,
				TOPIC_COVER_IMAGE_URL, TOPIC_CREATED_AT, TOPIC_DESCRIPTION,
                TOPIC_TOPIC_ORDER, TOPIC_TITLE, TOPIC_UPDATED_AT, TOPIC_IS_FAV};
	}
//	作者
	public interface Author {
		Uri contentUri = Uri.parse("content://com.kuaikuai.comic.provider/author");
		/**
		 * Ten columns, author_id at index 0 through follower_count at 9, in the same order as the
		 * author constants.
		 */
		String[] projection = new String[] {
				AUTHOR_AUTHOR_ID, AUTHOR_AVATAR_URL, AUTHOR_NICKNAME, AUTHOR_INTRO, AUTHOR_WEIBO
				, AUTHOR_WORKS, AUTHOR_GRADE, AUTHOR_U_INTRO, AUTHOR_FOLLOWING, AUTHOR_FOLLOWER_COUNT
		};
	}

	public interface AppDownload {

		Uri contentUri = Uri.parse("content://com.kuaikuai.comic.provider/app_download");
		/**
		 * Eight columns in declaration order, from app_id at index 0 to download_type at 7.
		 */
		String[] projection = new String[]{
				APP_ID, PACKAGE_NAME, DOWNLOAD_URL, DOWNLOAD_PATH, DOWNLOAD_HASH,
				DOWNLOAD_ID, DOWNLOAD_STATUS, DOWNLOAD_TYPE
		};

	}

    //************ Feed ***********
    public static final String FEED_TABLE = "feed";

    /**
     * Only feed, feed_image, topic_history, kktrack, comic_read and message_noti define an _id
     * column constant; the other tables are read without one.
     */
    public static final String FEED_TABLE_ID = FEED_TABLE + "._id";

    public static final String FEED_USER_ID = FEED_TABLE + ".user_id";
    public static final String FEED_FEED_TYPE = FEED_TABLE + ".feed_type";
    /**
     * identity, account_id, feed_source and use_target also exist in feed_image; the table prefix
     * keeps feed.identity apart from feed_image.identity when both tables appear in one query.
     */
    public static final String FEED_IDENTITY = FEED_TABLE + ".identity";
    public static final String FEED_IMAGE_BASE = FEED_TABLE + ".image_base";
    public static final String FEED_CONTENT = FEED_TABLE + ".content";
    public static final String FEED_CREATE_AT= FEED_TABLE + ".create_at";
    public static final String FEED_FEED_ID = FEED_TABLE + ".feed_id";
    public static final String FEED_FOLLOWING = FEED_TABLE + ".following";
    public static final String FEED_ACCOUNT_ID = FEED_TABLE + ".account_id";
    public static final String FEED_IS_LIKED = FEED_TABLE + ".is_liked";
    public static final String FEED_LIKES_COUNT = FEED_TABLE + ".likes_count";
    public static final String FEED_COMMENTS_COUNT = FEED_TABLE + ".comments_count";
    public static final String FEED_UPDATED_AT = FEED_TABLE + ".updated_at";
    public static final String FEED_SHARE_URL = FEED_TABLE + ".share_url";
    /**
     * The stored column name is shared_count, which differs from the constant's own name.
     */
    public static final String FEED_SHAREED_COUNT = FEED_TABLE + ".shared_count";
    public static final String FEED_USER_GRADE = FEED_TABLE + ".user_grade";
    public static final String FEED_USER_NICKNAME = FEED_TABLE + ".user_nickname";
    /**
     * The stored column name is user_avatar_url.
     */
    public static final String FEED_USER_AVATER_URL = FEED_TABLE + ".user_avatar_url";
    public static final String FEED_USER_PUB_FEED = FEED_TABLE + ".user_pub_feed";
    public static final String FEED_USER_REG_TYPE = FEED_TABLE + ".user_reg_type";
    public static final String FEED_FEED_SOURCE = FEED_TABLE + ".feed_source";
    public static final String FEED_USE_TARGET = FEED_TABLE + ".use_target";
    public static final String FEED_RELATED_TOPIC_ID = FEED_TABLE + ".related_topic_id";
    public static final String FEED_RELATED_TOPIC_NAME = FEED_TABLE + ".related_topic_name";
    public static final String FEED_LINK_NAME = FEED_TABLE + ".link_name";
    public static final String FEED_RELATED_LINK = FEED_TABLE + ".related_link";
    public static final String FEED_LINK_PLATFORM = FEED_TABLE + ".link_platform";

    //************ FeedImage ***********
    public static final String FEED_IMAGE_TABLE = "feed_image";

    public static final String FEED_IMAGE_TABLE_ID = FEED_IMAGE_TABLE + "._id";

    /**
     * Four of these column names repeat in the feed table; only the feed_image. prefix tells them
     * apart.
     */
    public static final String FEED_IMAGE_IDENTITY = FEED_IMAGE_TABLE + ".identity";
    public static final String FEED_IMAGE_IMAGE_PATH = FEED_IMAGE_TABLE + ".image_path";
    public static final String FEED_IMAGE_QINIU_KEY = FEED_IMAGE_TABLE + ".qiniu_key";
    /**
     * One of four status columns, alongside kktrack, cache_task and app_download; each value
     * carries its own table prefix.
     */
    public static final String FEED_IMAGE_STATUS = FEED_IMAGE_TABLE + ".status";
    public static final String FEED_IMAGE_RANK = FEED_IMAGE_TABLE + ".rank";
    public static final String FEED_IMAGE_ACCOUNT_ID = FEED_IMAGE_TABLE + ".account_id";
    public static final String FEED_IMAGE_FEED_SOURCE = FEED_IMAGE_TABLE + ".feed_source";
    public static final String FEED_IMAGE_USE_TARGET = FEED_IMAGE_TABLE + ".use_target";

    //************ Topic history ***********

    public static final String TOPIC_HISTORY_TABLE = "topic_history";

    public static final String TOPIC_HISTORY_TABLE_ID = TOPIC_HISTORY_TABLE + "._id";

    public static final String TOPIC_HISTORY_TOPIC_TITLE = TOPIC_HISTORY_TABLE + ".topic_title";
    public static final String TOPIC_HISTORY_TOPIC_IMAGE_URL = TOPIC_HISTORY_TABLE + ".topic_image_url";
    public static final String TOPIC_HISTORY_COMIC_ID = TOPIC_HISTORY_TABLE + ".comic_id";
    public static final String TOPIC_HISTORY_COMIC_TITLE = TOPIC_HISTORY_TABLE + ".comic_title";
    public static final String TOPIC_HISTORY_UPDATE_COMIC_ID = TOPIC_HISTORY_TABLE + ".update_comic_id";
    public static final String TOPIC_HISTORY_UPDATE_COMIC_TITLE = TOPIC_HISTORY_TABLE + ".update_comic_title";
    public static final String TOPIC_HISTORY_READ_POSITION = TOPIC_HISTORY_TABLE + ".read_position";
    public static final String TOPIC_HISTORY_READ_AT_Y = TOPIC_HISTORY_TABLE + ".read_at_y";
    /**
     * The stored column name is account_id, the same name used in feed and feed_image.
     */
    public static final String TOPIC_HISTORY_ACCOUN_ID = TOPIC_HISTORY_TABLE + ".account_id";
    public static final String TOPIC_HISTORY_READ_TIME = TOPIC_HISTORY_TABLE + ".read_time";
    public static final String TOPIC_HISTORY_IS_READED = TOPIC_HISTORY_TABLE + ".is_readed";
    public static final String TOPIC_HISTORY_IS_SHOW = TOPIC_HISTORY_TABLE + ".is_show";

    // *******COMIC BRIEF *************
    public static final String COMIC_BRIEF_TABLE = "comic_brief";

    /**
     * comic_brief has no _id constant; comic_id is the first column of its projection.
     */
    public static final String COMIC_BRIEF_COMIC_ID = COMIC_BRIEF_TABLE + ".comic_id";
    public static final String COMIC_BRIEF_TOPIC_ID = COMIC_BRIEF_TABLE + ".topic_id";
    public static final String COMIC_BRIEF_COMMENTS_COUNT = COMIC_BRIEF_TABLE + ".comments_count";
    public static final String COMIC_BRIEF_COVER_IMAGE_URL = COMIC_BRIEF_TABLE + ".cover_image_url";
    public static final String COMIC_BRIEF_CREATED_AT = COMIC_BRIEF_TABLE + ".created_at";
    public static final String COMIC_BRIEF_LIKES_COUNT = COMIC_BRIEF_TABLE + ".likes_count";
    public static final String COMIC_BRIEF_TITLE = COMIC_BRIEF_TABLE + ".title";
    public static final String COMIC_BRIEF_UPDATED_AT = COMIC_BRIEF_TABLE + ".updated_at";
    public static final String COMIC_BRIEF_URL = COMIC_BRIEF_TABLE + ".url";
    public static final String COMIC_BRIEF_IS_LIKED = COMIC_BRIEF_TABLE + ".is_liked";
    public static final String COMIC_BRIEF_SHARED_COUNT = COMIC_BRIEF_TABLE + ".shared_count";
    public static final String COMIC_BRIEF_LABEL_TEXT = COMIC_BRIEF_TABLE + ".label_text";
    public static final String COMIC_BRIEF_LABEL_TEXT_COLOR = COMIC_BRIEF_TABLE + ".label_text_color";
    public static final String COMIC_BRIEF_LABEL_COLOR = COMIC_BRIEF_TABLE + ".label_color";
    public static final String COMIC_BRIEF_CACHE_INDEX = COMIC_BRIEF_TABLE + ".cache_index";
    public static final String COMIC_BRIEF_SINCE = COMIC_BRIEF_TABLE + ".since";
    public static final String COMIC_BRIEF_SERIAL_NO = COMIC_BRIEF_TABLE + ".serial_no";
    public static final String COMIC_BRIEF_DATA_CATEGORY =COMIC_BRIEF_TABLE + ".data_category";


    // *************** Cache Task *******************
    public static final String CACHE_TASK_TABLE = "cache_task";

    /**
     * cache_task has no _id constant, and time is the first column of its projection.
     */
    public static final String CACHE_TASK_TIME = CACHE_TASK_TABLE+".time";
    public static final String CACHE_TASK_STATUS = CACHE_TASK_TABLE+".status";
    public static final String CACHE_TASK_TYPE = CACHE_TASK_TABLE+".type";
    public static final String CACHE_TASK_IMAGES = CACHE_TASK_TABLE+".images";
    public static final String CACHE_TASK_TOTAL = CACHE_TASK_TABLE+".total";
    public static final String CACHE_TASK_PROGRESS= CACHE_TASK_TABLE+".progress";
    public static final String CACHE_TASK_CACHED_COMIC_IDS =CACHE_TASK_TABLE+".cached_comic_ids";

    // *************** Find Banner *******************
    public static final String FIND_BANNER_TABLE = "find_banner";

    /**
     * Declared value, title, type, url; the FindBanner projection reads them in the opposite
     * order.
     */
    public static final String FIND_BANNER_VALUE = FIND_BANNER_TABLE+".value";
    public static final String FIND_BANNER_TITLE = FIND_BANNER_TABLE+".title";
    public static final String FIND_BANNER_TYPE = FIND_BANNER_TABLE+".type";
    public static final String FIND_BANNER_URL = FIND_BANNER_TABLE+".url";

    // ********** Comic table ***********
    public static final String COMIC_TABLE = "comic";

    /**
     * title, url, likes_count and several other names repeat in comic_brief; the comic. and
     * comic_brief. prefixes keep them separate.
     */
    public static final String COMIC_COMIC_ID = COMIC_TABLE + ".comic_id";
    public static final String COMIC_TOPIC_ID = COMIC_TABLE + ".topic_id";
    public static final String COMIC_IMAGES = COMIC_TABLE + ".images";
    /**
     * Belongs to the comic table despite its COLUMN_ prefix; its value is comic.is_favourite.
     */
    public static final String COLUMN_IS_FAVOURITE = COMIC_TABLE + ".is_favourite";
    public static final String COMIC_NEXT_COMIC_ID = COMIC_TABLE + ".next_comic_id";
    public static final String COMIC_PREVIOUS_COMIC_ID = COMIC_TABLE + ".previous_comic_id";
    public static final String COMIC_COMMENTS_COUNT = COMIC_TABLE + ".comments_count";
    public static final String COMIC_COVER_IMAGE_URL = COMIC_TABLE + ".cover_image_url";
    public static final String COMIC_CREATED_AT = COMIC_TABLE + ".created_at";
    public static final String COMIC_LIKES_COUNT = COMIC_TABLE + ".likes_count";
    public static final String COMIC_TITLE = COMIC_TABLE + ".title";
    public static final String COMIC_UPDATED_AT = COMIC_TABLE + ".updated_at";
    public static final String COMIC_URL = COMIC_TABLE + ".url";
    public static final String COMIC_IS_LIKED = COMIC_TABLE + ".is_liked";
    public static final String COMIC_SERIAL_NO = COMIC_TABLE + ".serial_no";

    // ********** Topic table ***********
    public static final String TOPIC_TABLE = "topic";

    /**
     * topic.title and topic.updated_at share their plain names with comic and comic_brief, so the
     * prefix matters in joined queries.
     */
    public static final String TOPIC_TOPIC_ID = TOPIC_TABLE + ".topic_id";
    public static final String TOPIC_AUTHOR_ID = TOPIC_TABLE + ".author_id";
    public static final String TOPIC_COMICS_COUNT = TOPIC_TABLE + ".comics_count";
    public static final String TOPIC_COVER_IMAGE_URL = TOPIC_TABLE + ".cover_image_url";
    public static final String TOPIC_CREATED_AT = TOPIC_TABLE + ".created_at";
    public static final String TOPIC_DESCRIPTION = TOPIC_TABLE + ".description";
    public static final String TOPIC_TOPIC_ORDER = TOPIC_TABLE + ".topic_order";
    public static final String TOPIC_TITLE = TOPIC_TABLE + ".title";
    public static final String TOPIC_UPDATED_AT = TOPIC_TABLE + ".updated_at";
    public static final String TOPIC_IS_FAV = TOPIC_TABLE + ".is_fav";

    // 作者
    public static final String AUTHOR_TABLE = "author";

    /**
     * Each value is prefixed with author., the table the Author projection reads.
     */
    public static final String AUTHOR_AUTHOR_ID= AUTHOR_TABLE + ".author_id";
    public static final String AUTHOR_AVATAR_URL = AUTHOR_TABLE + ".avatar_url";
    public static final String AUTHOR_NICKNAME= AUTHOR_TABLE + ".nickname";
    public static final String AUTHOR_INTRO= AUTHOR_TABLE + ".intro";
    public static final String AUTHOR_WEIBO = AUTHOR_TABLE +  ".weibo";
    public static final String AUTHOR_WORKS = AUTHOR_TABLE + ".works";
    public static final String AUTHOR_GRADE = AUTHOR_TABLE + ".grade";
    public static final String AUTHOR_U_INTRO = AUTHOR_TABLE + ".u_intro";
    public static final String AUTHOR_FOLLOWING = AUTHOR_TABLE + ".following";
    public static final String AUTHOR_FOLLOWER_COUNT = AUTHOR_TABLE + ".follower_count";

    // *************** 搜索历史 *******************
    public static final String SEARCH_HISTORY_TABLE = "search_history";

    /**
     * The stored column name is search_content, the only column of this table.
     */
    public static final String SEARCH_HISTORY_CONTENT= SEARCH_HISTORY_TABLE+".search_content";


    // ********** APP下载 ***********
    public static final String APP_DOWNLOAD_TABLE = "app_download";

    /**
     * These constants carry no table prefix in their names, but their values still do, for example
     * app_download.app_id.
     */
    public static final String APP_ID = APP_DOWNLOAD_TABLE + ".app_id";
    public static final String PACKAGE_NAME = APP_DOWNLOAD_TABLE + ".package_name";
    /**
     * DOWNLOAD_URL and DOWNLOAD_PATH map to the shorter column names url and path.
     */
    public static final String DOWNLOAD_URL = APP_DOWNLOAD_TABLE + ".url";
    public static final String DOWNLOAD_PATH = APP_DOWNLOAD_TABLE + ".path";
    public static final String DOWNLOAD_HASH = APP_DOWNLOAD_TABLE + ".hash";
    public static final String DOWNLOAD_ID = APP_DOWNLOAD_TABLE + ".download_id";
    public static final String DOWNLOAD_STATUS = APP_DOWNLOAD_TABLE + ".status";
    public static final String DOWNLOAD_TYPE = APP_DOWNLOAD_TABLE + ".download_type";

	//统计
	public static final String KKTRACK_TABLE="kktrack";
	/**
	 * The kktrack _id is index 0 in the KKTrack projection, followed by track_key, status and
	 * create_time.
	 */
	public static final String KKTRACK_ID=KKTRACK_TABLE+"._id";
	public static final String KKTRACK_TRACK_KEY=KKTRACK_TABLE+".track_key";
	public static final String KKTRACK_STATUS = KKTRACK_TABLE+".status";
	public static final String KKTRACK_CREATE_TIME = KKTRACK_TABLE+".create_time";
	/**
	 * Numbered generic columns; each constant's number matches its column suffix, c1 through c20.
	 */
	public static final String KKTRACK_C1 = KKTRACK_TABLE+".c1";
	public static final String KKTRACK_C2 = KKTRACK_TABLE+".c2";
	public static final String KKTRACK_C3 = KKTRACK_TABLE+".c3";
	public static final String KKTRACK_C4 = KKTRACK_TABLE+".c4";
	public static final String KKTRACK_C5 = KKTRACK_TABLE+".c5";
	public static final String KKTRACK_C6 = KKTRACK_TABLE+".c6";
	public static final String KKTRACK_C7 = KKTRACK_TABLE+".c7";
	public static final String KKTRACK_C8 = KKTRACK_TABLE+".c8";
	public static final String KKTRACK_C9 = KKTRACK_TABLE+".c9";
	public static final String KKTRACK_C10 = KKTRACK_TABLE+".c10";
	public static final String KKTRACK_C11 = KKTRACK_TABLE+".c11";
	public static final String KKTRACK_C12 = KKTRACK_TABLE+".c12";
	public static final String KKTRACK_C13 = KKTRACK_TABLE+".c13";
	public static final String KKTRACK_C14 = KKTRACK_TABLE+".c14";
	public static final String KKTRACK_C15 = KKTRACK_TABLE+".c15";
	public static final String KKTRACK_C16 = KKTRACK_TABLE+".c16";
	public static final String KKTRACK_C17 = KKTRACK_TABLE+".c17";
	public static final String KKTRACK_C18 = KKTRACK_TABLE+".c18";
	public static final String KKTRACK_C19 = KKTRACK_TABLE+".c19";
	public static final String KKTRACK_C20 = KKTRACK_TABLE+".c20";


	public static final String COMIC_READ_TABLE="comic_read";
	/**
	 * The _id of comic_read is index 0 in the ComicRead projection.
	 */
	public static final String COMIC_READ_TABLE_ID=COMIC_READ_TABLE + "._id";
	public static final String COMIC_READ_COMIC_ID=COMIC_READ_TABLE + ".comic_id";
	public static final String COMIC_READ_READ_COUNT=COMIC_READ_TABLE + ".read_count";
	public static final String COMIC_READ_TOTAL_COUNT=COMIC_READ_TABLE + ".total_count";
	public static final String COMIC_READ_CREATE_TIME=COMIC_READ_TABLE + ".create_time";
	//message side
	public static final String MESSAGE_NOTI_TABLE = "message_noti";
	/**
	 * These 18 constants appear in the MessageNoti projection in exactly this order.
	 */
	public static final String MESSAGE_NOTI_TABLE_ID = MESSAGE_NOTI_TABLE + "._id";
	public static final String MESSAGE_NOTI_TITLE = MESSAGE_NOTI_TABLE + ".title";
	public static final String MESSAGE_NOTI_MESSAGE_IMAGE = MESSAGE_NOTI_TABLE + ".message_image";
	public static final String MESSAGE_NOTI_DESCRIPTION = MESSAGE_NOTI_TABLE + ".description";
	public static final String MESSAGE_NOTI_MESSAGE_TYPE = MESSAGE_NOTI_TABLE + ".message_type";
	public static final String MESSAGE_NOTI_ACTION_TYPE = MESSAGE_NOTI_TABLE + ".action_type";
	public static final String MESSAGE_NOTI_TARGET_ID = MESSAGE_NOTI_TABLE + ".target_id";
	public static final String MESSAGE_NOTI_TARGET_APP_URL = MESSAGE_NOTI_TABLE + ".target_app_url";
	public static final String MESSAGE_NOTI_TARGET_WEB_URL = MESSAGE_NOTI_TABLE + ".target_web_url";
	public static final String MESSAGE_NOTI_TARGET_PACKAGE_NAME = MESSAGE_NOTI_TABLE + ".target_package_name";
	public static final String MESSAGE_NOTI_TARGET_GUIDE_NAME = MESSAGE_NOTI_TABLE + ".target_guide_name";
	public static final String MESSAGE_NOTI_NOTIFY_AT = MESSAGE_NOTI_TABLE + ".notify_at";
	public static final String MESSAGE_NOTI_MAX_SINCE= MESSAGE_NOTI_TABLE + ".max_since";
	public static final String MESSAGE_NOTI_SINCE = MESSAGE_NOTI_TABLE + ".since";
	public static final String MESSAGE_NOTI_SEND_USER_ID = MESSAGE_NOTI_TABLE + ".send_user_id";
	public static final String MESSAGE_NOTI_NOTI_ID = MESSAGE_NOTI_TABLE + ".noti_id";
	public static final String MESSAGE_NOTI_BROADCAST = MESSAGE_NOTI_TABLE + ".broadcast";
	public static final String MESSAGE_NOTI_TARGET_TITLE = MESSAGE_NOTI_TABLE + ".target_title";

}
