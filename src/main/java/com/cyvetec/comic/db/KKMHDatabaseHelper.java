/*
 * Defines and maintains the SQLite schema of the app's local database file "kkmh.db", which is at
 * version 13. A single shared helper is handed out by getInstance, and the Android framework calls
 * onCreate, onUpgrade or onDowngrade depending on the version stored in the file. A fresh file
 * gets every table from the create methods. An older file is migrated by a fall-through switch
 * that applies one transaction per version step until version 13. A newer file, an unknown old
 * version or a failed step drops every table and rebuilds the schema, so all local rows are lost.
 */
package com.cyvetec.comic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyvetec.comic.util.LogUtil;

/**
 * The create methods hold the current column lists. The upgrade steps must add up to the same
 * tables, so a schema change belongs in both places and needs a higher version number.
 */
public class KKMHDatabaseHelper extends SQLiteOpenHelper{
    /**
     * Lazily built and shared by every caller. It keeps whatever context the first getInstance
     * call passed in.
     */
    private static KKMHDatabaseHelper instance = null;
    private final static String logTag = KKMHDatabaseHelper.class.getSimpleName();

    private KKMHDatabaseHelper(Context ctx) {
        // SQLiteOpenHelper compares this version, 13, with the one stored in the file to decide
        // between onCreate, onUpgrade and onDowngrade. Raising it needs a matching case in
        // upgradeDatabase.
        super(ctx, "kkmh.db", null, 13);
    }

    /**
     * Only the first call creates the helper. Later calls return it unchanged and ignore their
     * context argument.
     */
    public static KKMHDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (KKMHDatabaseHelper.class) {
                if (instance == null) {
                    instance = new KKMHDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The framework calls this only when the file has no stored version yet. It is also reused by
     * dropAndCreateAllTables after everything has been dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(logTag, "create tables:");
        createAllTables(db);
    }

    /**
     * The framework calls this when the stored version is lower than 13. For example, a file at 9
     * enters the switch at case 9.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(logTag, "update database from " + oldVersion + " to " + newVersion);
        upgradeDatabase(db, oldVersion, newVersion);
    }

    /**
     * Any stored version above 13 loses all local data, because no downgrade path exists.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(logTag, "drop all tables caused by download grade from " + oldVersion + " to " + newVersion);
    	dropAndCreateAllTables(db);
    }
    
    private void createDownloadTable(SQLiteDatabase db) {
    	Log.i(logTag, "create download table");
    	// download_type and its default of -1 match the column added by the version 10 to 11 step.
    	String sql = "CREATE TABLE IF NOT EXISTS app_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id INTEGER, package_name TEXT, url TEXT, path TEXT, hash TEXT, download_id INTEGER, status INTEGER, download_type INTEGER DEFAULT '-1' );";
    	db.execSQL(sql);
    }
    
    private void createAuthorTable(SQLiteDatabase db) {
    	Log.i(logTag, "create author table");
        // u_intro, following and follower_count are the columns that the steps from 4 and 5 append
        // to an older author table.
        String createAuthor = "CREATE TABLE IF NOT EXISTS author (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_id INTEGER, avatar_url TEXT, nickname TEXT, intro TEXT, works TEXT, weibo TEXT, grade TEXT, u_intro TEXT, following INTEGER DEFAULT '0', follower_count INTEGER DEFAULT '0' );";
    	db.execSQL(createAuthor);
    }
    
    private void createTopicTable(SQLiteDatabase db) {
    	Log.i(logTag, "create topic table");
        // No upgrade step alters topic after step 1 creates it, so this column list is also what
        // migrated files have.
        String createTopic = "CREATE TABLE IF NOT EXISTS topic (_id INTEGER PRIMARY KEY AUTOINCREMENT,topic_id INTEGER, author_id INTEGER, comics_count INTEGER, cover_image_url TEXT, created_at TEXT, description TEXT, topic_order INTEGER, title TEXT, updated_at TEXT, is_fav INTEGER );";
    	db.execSQL(createTopic);
    }
    
    private void createComicTable(SQLiteDatabase db) {
    	Log.i(logTag, "create comic table");
         // serial_no is the only column here that migrated files get later, from the step for old
         // version 7.
         String createComic = "CREATE TABLE IF NOT EXISTS comic (_id INTEGER PRIMARY KEY AUTOINCREMENT,comic_id INTEGER, topic_id INTEGER, images TEXT, is_favourite BOOLEAN, next_comic_id INTEGER, previous_comic_id INTEGER, comments_count TEXT, cover_image_url TEXT, created_at TEXT, likes_count TEXT, title TEXT, updated_at TEXT, url TEXT, is_liked BOOLEAN, serial_no INTEGER DEFAULT '0' );";
    	db.execSQL(createComic);
    }
    
    private void createComicBriefTable(SQLiteDatabase db) {
    	Log.i(logTag, "create comic brief table");
         // serial_no comes from step 7 and data_category from step 10 on migrated files. The rest
         // matches the table step 2 creates.
         String createComic = "CREATE TABLE IF NOT EXISTS comic_brief (_id INTEGER PRIMARY KEY AUTOINCREMENT,comic_id INTEGER, topic_id INTEGER, comments_count TEXT, cover_image_url TEXT, created_at TEXT, likes_count TEXT, title TEXT, updated_at TEXT, url TEXT, is_liked BOOLEAN, shared_count TEXT, label_text TEXT, label_text_color TEXT, label_color TEXT, cache_index INTEGER, since INTEGER, serial_no INTEGER DEFAULT '0', data_category INTEGER DEFAULT '0' );";
    	db.execSQL(createComic);
    }
    
    private void createSearchHistoryTable(SQLiteDatabase db) {
    	Log.i(logTag, "create search history table");
        String createSearchHistory = "CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, search_content TEXT );";
        db.execSQL(createSearchHistory);
    }
    
    /**
     * 发现页横幅表
     * @param db
     */
    private void createFindBannerTable(SQLiteDatabase db) {
    	Log.i(logTag, "create find banner table");
        String createFindBanner = "CREATE TABLE IF NOT EXISTS find_banner (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, type INTEGER, value TEXT );";
        db.execSQL(createFindBanner);
    }
    
    /**
     * 缓存任务表
     * @param db
     */
    private void createCacheTaskTable(SQLiteDatabase db) {
    	Log.i(logTag, "create cache task table");
        // Created for migrated files by the step for old version 2.
        String createSearchHistory = "CREATE TABLE IF NOT EXISTS cache_task (_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, status INTEGER, type INTEGER, images TEXT, total INTEGER, progress INTEGER, cached_comic_ids TEXT );";
        db.execSQL(createSearchHistory);
    }

    /**
     * 动态表及动态图片表
     * @param db
     */
    private void createFeedTables(SQLiteDatabase db) {
    	Log.i(logTag, "create feed table");
        // On migrated files, the columns up to create_at come from step 3, feed_id through rank
        // from addFeedColumns in step 6, and related_topic_id onward from step 12.
        String createFeed = "CREATE TABLE IF NOT EXISTS feed (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, feed_type INTEGER, identity NVARCHAR, image_base TEXT, content TEXT, create_at LONG, feed_id LONG DEFAULT '0', following INTEGER DEFAULT '0', account_id NVARCHAR DEFAULT '0', is_liked INTEGER DEFAULT '0', likes_count LONG DEFAULT '0', comments_count LONG DEFAULT '0', updated_at LONG DEFAULT '0', share_url NVARCHAR , shared_count LONG DEFAULT '0', user_grade NVARCHAR DEFAULT '0', user_nickname NVARCHAR DEFAULT '', user_avatar_url NVARCHAR , user_pub_feed INTEGER DEFAULT '0', user_reg_type NVARCHAR DEFAULT '', feed_source INTEGER DEFAULT '0', use_target INTEGER DEFAULT '-1', rank INTEGER DEFAULT '0', related_topic_id LONG DEFAULT '0', related_topic_name NVARCHAR , link_name NVARCHAR , related_link NVARCHAR , link_platform NVARCHAR );";
        db.execSQL(createFeed);

        // account_id, feed_source and use_target reach migrated files through addFeedImageColumns
        // in step 6.
        String createFeedImage = "CREATE TABLE IF NOT EXISTS feed_image (_id INTEGER PRIMARY KEY AUTOINCREMENT, identity NVARCHAR, image_path TEXT, qiniu_key TEXT, status INTEGER, rank INTEGER, account_id NVARCHAR DEFAULT '0', feed_source INTEGER DEFAULT '0', use_target INTEGER DEFAULT '0' );";
        db.execSQL(createFeedImage);
    }
    
    /**
     * 阅读记录表
     * @param db
     */
    private void createTopicHistoryTable(SQLiteDatabase db) {
    	// _id is NOT NULL with no default and is not an INTEGER PRIMARY KEY, so SQLite assigns
    	// nothing. Every insert must supply _id itself or it fails. is_readed and is_show come
    	// from steps 10 and 11 on migrated files.
    	String sql = "CREATE TABLE IF NOT EXISTS topic_history (_id LONG NOT NULL, topic_title NVARCHAR, topic_image_url TEXT, comic_id LONG, comic_title NVARCHAR, update_comic_id LONG, update_comic_title TEXT, read_position INTEGER DEFAULT '0', read_at_y INTEGER DEFAULT '0', account_id LONG, read_time LONG DEFAULT '0', is_readed INTEGER DEFAULT '0',is_show INTEGER DEFAULT '1');";
        db.execSQL(sql);
    }
    
    private void createComicReadTable(SQLiteDatabase db) {
    	// read_count starts at -1 rather than 0 unless an insert sets it.
    	String sql = "CREATE TABLE IF NOT EXISTS comic_read (_id INTEGER PRIMARY KEY AUTOINCREMENT, comic_id INTEGER DEFAULT '0', read_count INTEGER DEFAULT '-1', total_count INTEGER DEFAULT '0', create_time LONG DEFAULT '0' );";
        db.execSQL(sql);
    }
    
    private void createKktrackTable(SQLiteDatabase db) {
    	// track_key is the only required column. An insert without it is rejected.
    	String sql = "CREATE TABLE IF NOT EXISTS kktrack (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_key NVARCHAR NOT NULL, status INT DEFAULT '0', create_time LONG DEFAULT '0', c1 NVARCHAR, c2 NVARCHAR, c3 NVARCHAR, c4 NVARCHAR, c5 NVARCHAR, c6 NVARCHAR, c7 NVARCHAR, c8 NVARCHAR, c9 NVARCHAR, c10 NVARCHAR, c11 NVARCHAR, c12 NVARCHAR, c13 NVARCHAR, c14 NVARCHAR, c15 NVARCHAR, c16 NVARCHAR, c17 NVARCHAR, c18 NVARCHAR, c19 NVARCHAR, c20 NVARCHAR );";
        db.execSQL(sql);
    }
    
    private void createMessageNotiTable(SQLiteDatabase db) {
    	// Created for migrated files by the step for old version 9.
    	String sql = "CREATE TABLE IF NOT EXISTS message_noti (_id INTEGER PRIMARY KEY AUTOINCREMENT, title NVARCHAR, message_image NVARCHAR, description NVARCHAR, message_type NVARCHAR, action_type INTEGER, target_id LONG DEFAULT '0', target_app_url NVARCHAR, target_web_url NVARCHAR, target_package_name NVARCHAR, target_guide_name NVARCHAR, notify_at LONG DEFAULT '0', max_since LONG DEFAULT '0', since LONG DEFAULT '0', send_user_id NVARCHAR DEFAULT '0', noti_id NVARCHAR DEFAULT '0', broadcast INTEGER, target_title  NVARCHAR );";

        db.execSQL(sql);
    }
    
    /**
     * No statement refers to another table, so the order of these calls does not matter. Each one
     * uses IF NOT EXISTS, so running this on a partly built file only adds the missing tables.
     */
    private void createAllTables(SQLiteDatabase db) {
        createFeedTables(db);
        createComicBriefTable(db);
        createCacheTaskTable(db);
        createAuthorTable(db);
        createTopicTable(db);
        createComicTable(db);
        createSearchHistoryTable(db);
        createFindBannerTable(db);
    	createDownloadTable(db);
    	createTopicHistoryTable(db);
    	createComicReadTable(db);
    	createKktrackTable(db);
    	createMessageNotiTable(db);
    }

    /**
     * A case label N holds the step from version N to N+1, and each step falls through into the
     * next. Example: 3 to 13 runs cases 3 through 12 in order. Case 12 then returns, so the
     * rebuild below is never reached on success.
     */
    private void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logDebug("upGradeDB oldVersion " + oldVersion + " newVersion " + newVersion);
        // Each step runs in its own transaction and falls through to the next one;
        // a failed step leaves the switch and all tables are dropped and recreated.
        switch (oldVersion) {
            // Java jumps to the matching label wherever it stands, so this is reached only for an
            // old version outside 1 to 12, such as 0.
            default:
                // Unknown version: drop all and recreate.
                break;
            case 1:
                // Every step checks the target version so that a partial upgrade stops at the
                // right point. The final check in case 12 ends the method.
                if (newVersion > 1) {
                    db.beginTransaction();
                    try {
                        // The author table at its version-2 columns; later steps add the rest.
                        db.execSQL("CREATE TABLE IF NOT EXISTS author (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_id INTEGER, avatar_url TEXT, nickname TEXT, intro TEXT, works TEXT, weibo TEXT, grade TEXT );");
                        createTopicTable(db);
                        createComicTable(db);
                        createSearchHistoryTable(db);
                        createFindBannerTable(db);
                        // This call is the last statement of the try block. If any statement
                        // before it throws, endTransaction rolls the whole step back.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    	LogUtil.logDebug("upGradeDB oldVersion " + oldVersion + " newVersion " + e.getMessage());
                        // The finally block runs before the break leaves the switch, so the
                        // transaction is rolled back first. Control then reaches the
                        // drop-and-rebuild at the end.
                        break;
                    } finally {
                        db.endTransaction();
                    }
                }
            // The comic table is dropped before being recreated with more columns, so any comic
            // rows stored at version 2 are discarded.
            case 2:
            	if(newVersion > 2){
            		db.beginTransaction();
                    try {
                    	String sql = "DROP TABLE IF EXISTS comic;";
                		db.execSQL(sql);
                		// comic and comic_brief at their version-3 columns; later steps add the rest.
                		db.execSQL("CREATE TABLE IF NOT EXISTS comic (_id INTEGER PRIMARY KEY AUTOINCREMENT,comic_id INTEGER, topic_id INTEGER, images TEXT, is_favourite BOOLEAN, next_comic_id INTEGER, previous_comic_id INTEGER, comments_count TEXT, cover_image_url TEXT, created_at TEXT, likes_count TEXT, title TEXT, updated_at TEXT, url TEXT, is_liked BOOLEAN );");
                		db.execSQL("CREATE TABLE IF NOT EXISTS comic_brief (_id INTEGER PRIMARY KEY AUTOINCREMENT,comic_id INTEGER, topic_id INTEGER, comments_count TEXT, cover_image_url TEXT, created_at TEXT, likes_count TEXT, title TEXT, updated_at TEXT, url TEXT, is_liked BOOLEAN, shared_count TEXT, label_text TEXT, label_text_color TEXT, label_color TEXT, cache_index INTEGER, since INTEGER );");
                		createCacheTaskTable(db);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    	LogUtil.logDebug("upGradeDB oldVersion " + oldVersion + " newVersion " + e.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
            	}
            // Creates the feed and feed_image tables at their first shape. Steps 6 and 12 later
            // widen them with ALTER statements.
            case 3:
            	if(newVersion > 3){
            		db.beginTransaction();
                    try {
                    	// Feed tables at their version-4 columns; later steps add the rest.
                    	String sql = "CREATE TABLE IF NOT EXISTS feed (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, feed_type INTEGER, identity NVARCHAR, image_base TEXT, content TEXT, create_at LONG );";
                    	db.execSQL(sql);
                    	sql = "CREATE TABLE IF NOT EXISTS feed_image (_id INTEGER PRIMARY KEY AUTOINCREMENT, identity NVARCHAR, image_path TEXT, qiniu_key TEXT, status INTEGER, rank INTEGER );";
                    	db.execSQL(sql);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    	LogUtil.logDebug("upGradeDB oldVersion " + oldVersion + " newVersion " + e.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
            	}
			// SQLite rejects ADD for a column that already exists. Such a file fails this step and
			// is rebuilt from scratch.
			case 4:
				if (newVersion > 4) {
					db.beginTransaction();
					try {
						String sql = "ALTER TABLE author ADD u_intro TEXT;";
						db.execSQL(sql);
						db.setTransactionSuccessful();
					} catch (Exception e) {
						LogUtil.logDebug("upGradeDB oldVersion " + oldVersion
								+ " newVersion " + e.getMessage());
						break;
					} finally {
						db.endTransaction();
					}
				}
			// Both columns are added inside one transaction, so either both exist afterwards or
			// neither does.
			case 5:
				if (newVersion > 5) {
					db.beginTransaction();
					try {
						String sql = "ALTER TABLE author ADD following INTEGER DEFAULT '0';";
						db.execSQL(sql);
						sql = "ALTER TABLE author ADD follower_count INTEGER DEFAULT '0';";
						db.execSQL(sql);
						db.setTransactionSuccessful();
					} catch (Exception e) {
						LogUtil.logDebug("upGradeDB oldVersion " + oldVersion
								+ " newVersion " + e.getMessage());
						break;
					} finally {
						db.endTransaction();
					}
				}
			// The two helper methods issue twenty ALTER statements inside this single transaction.
			// If any one fails, none of them are kept.
			case 6:
            	if(newVersion > 6){
            		db.beginTransaction();
                    try {
                    	addFeedColumns(db);
                    	addFeedImageColumns(db);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    	LogUtil.logDebug("upGradeDB oldVersion " + oldVersion + " newVersion " + e.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
            	}
			// Besides creating topic_history, this step adds serial_no to comic and comic_brief.
			// All three changes are undone together on failure.
			case 7:
            	if(newVersion > 7){
            		db.beginTransaction();
                    try {
                    	String sql = "CREATE TABLE IF NOT EXISTS topic_history (_id LONG NOT NULL, topic_title NVARCHAR, topic_image_url TEXT, comic_id LONG, comic_title NVARCHAR, update_comic_id LONG, update_comic_title TEXT, read_position INTEGER DEFAULT '0', read_at_y INTEGER DEFAULT '0', account_id LONG, read_time LONG DEFAULT '0' );";
            			db.execSQL(sql);
            			sql = "ALTER TABLE comic ADD serial_no INTEGER DEFAULT '0';";
            			db.execSQL(sql);
            			sql = "ALTER TABLE comic_brief ADD serial_no INTEGER DEFAULT '0';";
            			db.execSQL(sql);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    	LogUtil.logDebug("upGradeDB oldVersion " + oldVersion + " newVersion " + e.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
            	}
            // Both tables use IF NOT EXISTS, so a file that already has either one still passes
            // this step.
            case 8:
            	if(newVersion > 8){
            		db.beginTransaction();
                    try {
                    	String sql = "CREATE TABLE IF NOT EXISTS comic_read (_id INTEGER PRIMARY KEY AUTOINCREMENT, comic_id INTEGER DEFAULT '0', read_count INTEGER DEFAULT '-1', total_count INTEGER DEFAULT '0', create_time LONG DEFAULT '0' );";
                        db.execSQL(sql);
                        
                        sql = "CREATE TABLE IF NOT EXISTS kktrack (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_key NVARCHAR NOT NULL, status INT DEFAULT '0', create_time LONG DEFAULT '0', c1 NVARCHAR, c2 NVARCHAR, c3 NVARCHAR, c4 NVARCHAR, c5 NVARCHAR, c6 NVARCHAR, c7 NVARCHAR, c8 NVARCHAR, c9 NVARCHAR, c10 NVARCHAR, c11 NVARCHAR, c12 NVARCHAR, c13 NVARCHAR, c14 NVARCHAR, c15 NVARCHAR, c16 NVARCHAR, c17 NVARCHAR, c18 NVARCHAR, c19 NVARCHAR, c20 NVARCHAR );";
                        db.execSQL(sql);
                        
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    	LogUtil.logDebug("upGradeDB oldVersion " + oldVersion + " newVersion " + e.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
            	}
			// Adds the message_noti table, the last table introduced by any step.
			case 9:
				if (newVersion > 9) {
					db.beginTransaction();
					try {
						String sql = "CREATE TABLE IF NOT EXISTS message_noti (_id INTEGER PRIMARY KEY AUTOINCREMENT, title NVARCHAR, message_image NVARCHAR, description NVARCHAR, message_type NVARCHAR, action_type INTEGER, target_id LONG DEFAULT '0', target_app_url NVARCHAR, target_web_url NVARCHAR, target_package_name NVARCHAR, target_guide_name NVARCHAR, notify_at LONG DEFAULT '0', max_since LONG DEFAULT '0', since LONG DEFAULT '0', send_user_id NVARCHAR DEFAULT '0', noti_id NVARCHAR DEFAULT '0', broadcast INTEGER, target_title NVARCHAR );";

						db.execSQL(sql);
						db.setTransactionSuccessful();
					} catch (Exception e) {
						LogUtil.logDebug("upGradeDB oldVersion " + oldVersion
								+ " newVersion " + e.getMessage());
						break;
					} finally {
						db.endTransaction();
					}
				}
			// This step alters three tables. If any of them is missing, the ALTER throws and the
			// step rolls back, leading to a full rebuild.
			case 10:
				if (newVersion > 10) {
					db.beginTransaction();
					try {
						String sql = "ALTER TABLE comic_brief ADD data_category INTEGER DEFAULT '0';";
						db.execSQL(sql);
						
                        // No step creates app_download: it dates from version 1.
                        sql = "ALTER TABLE app_download ADD download_type INTEGER DEFAULT '-1';";
                        db.execSQL(sql);
                        
                        sql = "ALTER TABLE topic_history ADD is_readed INTEGER DEFAULT '0';";
                        db.execSQL(sql);

						db.setTransactionSuccessful();
					} catch (Exception e) {
						LogUtil.logDebug("upGradeDB oldVersion " + oldVersion
								+ " newVersion " + e.getMessage());
						break;
					} finally {
						db.endTransaction();
					}
				}
            // is_show defaults to 1, so rows already in topic_history count as shown after the
            // upgrade.
            case 11:
                if (newVersion > 11) {
                    db.beginTransaction();
                    try {
                        String sql = "ALTER TABLE topic_history ADD is_show INTEGER DEFAULT '1';";
                        db.execSQL(sql);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        LogUtil.logDebug("upGradeDB oldVersion " + oldVersion
                                + " newVersion " + e.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
                }
            // This is the last step, so the guard returns instead of falling out of the switch.
            // Reaching the code after the switch would rebuild the database. Example: 3 to 5 runs
            // cases 3 and 4, skips 5 through 11, and returns here.
            case 12 :
                if (newVersion <= 12){
                    return;
                }
                db.beginTransaction();
                try {
                    String sql = "ALTER TABLE feed ADD related_topic_id LONG DEFAULT '0';";
                    db.execSQL(sql);
                    sql = "ALTER TABLE feed ADD related_topic_name NVARCHAR ;";
                    db.execSQL(sql);
                    sql = "ALTER TABLE feed ADD link_name NVARCHAR ;";
                    db.execSQL(sql);
                    sql = "ALTER TABLE feed ADD related_link NVARCHAR ;";
                    db.execSQL(sql);
                    sql = "ALTER TABLE feed ADD link_platform NVARCHAR ;";
                    db.execSQL(sql);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.logDebug("upGradeDB oldVersion " + oldVersion + " newVersion " + e.getMessage());
                    break;
                } finally {
                    db.endTransaction();
                }
                // Needed because falling off the switch would run the rebuild below, even after a
                // successful step.
                return;
        }//end of swtich
        // Reached only by a break, meaning a failed step or an unknown old version.
        LogUtil.logDebug("upGradeDB failed, dropAndCreateAllTables");
        dropAndCreateAllTables(db);
    }

    /**
     * Drops the same fourteen tables that createAllTables creates. A new table must be added to
     * both lists, or it survives a rebuild with its old columns.
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS app_download;");
        db.execSQL("DROP TABLE IF EXISTS author;");
        db.execSQL("DROP TABLE IF EXISTS topic;");
        db.execSQL("DROP TABLE IF EXISTS comic;");
        db.execSQL("DROP TABLE IF EXISTS comic_brief;");
        db.execSQL("DROP TABLE IF EXISTS search_history;");
        db.execSQL("DROP TABLE IF EXISTS find_banner;");
        db.execSQL("DROP TABLE IF EXISTS cache_task;");
        db.execSQL("DROP TABLE IF EXISTS feed;");
        db.execSQL("DROP TABLE IF EXISTS feed_image;");
        db.execSQL("DROP TABLE IF EXISTS topic_history;");
        db.execSQL("DROP TABLE IF EXISTS comic_read;");
        db.execSQL("DROP TABLE IF EXISTS kktrack;");
        db.execSQL("DROP TABLE IF EXISTS message_noti;");
    }

    /**
     * Runs outside any transaction of its own. onCreate re-creates the tables with their current
     * column lists.
     */
    private void dropAndCreateAllTables(SQLiteDatabase db) {
    	dropAllTables(db);
        onCreate(db);
    }

    /**
     * SQLite adds one column per ALTER statement, hence one call per column. Called only from step
     * 6, inside its transaction.
     */
    private void addFeedColumns(SQLiteDatabase db){
        db.execSQL(" ALTER TABLE feed ADD feed_id LONG DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD following INTEGER DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD account_id NVARCHAR DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD is_liked INTEGER DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD likes_count LONG DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD comments_count LONG DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD updated_at LONG DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD share_url NVARCHAR; ");
        db.execSQL(" ALTER TABLE feed ADD shared_count LONG DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD user_grade NVARCHAR DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD user_nickname NVARCHAR DEFAULT ''; ");
        db.execSQL(" ALTER TABLE feed ADD user_avatar_url NVARCHAR; ");
        db.execSQL(" ALTER TABLE feed ADD user_pub_feed INTEGER DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD user_reg_type INTEGER DEFAULT ''; ");
        db.execSQL(" ALTER TABLE feed ADD feed_source INTEGER DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD use_target INTEGER DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed ADD rank INTEGER DEFAULT '0'; ");
    }

    /**
     * Called right after addFeedColumns in step 6, so a failure here also discards the feed
     * columns added there.
     */
    private void addFeedImageColumns(SQLiteDatabase db){
        db.execSQL(" ALTER TABLE feed_image ADD account_id NVARCHAR DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed_image ADD feed_source INTEGER DEFAULT '0'; ");
        db.execSQL(" ALTER TABLE feed_image ADD use_target INTEGER DEFAULT '0'; ");
    }
}
