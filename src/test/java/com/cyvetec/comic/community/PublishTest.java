package com.cyvetec.comic.community;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.EditFeedActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.fragment.FeedAddFragment;
import com.cyvetec.comic.ui.fragment.FeedNewestFragment;
import com.cyvetec.comic.ui.fragment.RelatedGameFragment;
import com.cyvetec.comic.ui.fragment.RelatedTopicFragment;
import com.cyvetec.comic.ui.photo.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a feed: text and its counter, a related comic or game, photos from the album. */
public class PublishTest extends CommunityTest {

    /** The device's media store as the album reads it: the image files given. */
    public static class Media extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path, new File(path).getName(), new File(path).getName()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Ten photos in the media store, six in Camera and four in Screenshots, readable by the app. */
    static void photosInTheAlbum() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        Media.paths.clear();
        for (int i = 0; i < 10; i++) {
            String name = (i < 6 ? "Camera/" : "Screenshots/") + i + ".png";
            File file = new File(dir, name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
            Media.paths.add(file.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static String serverGet(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    static android.content.Intent parcelled(android.content.Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return android.content.Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    static EditFeedActivity editorFromTheFeedTab() throws Exception {
        return editorFromTheFeedTab(main());
    }

    static EditFeedActivity editorFromTheFeedTab(MainActivity main) throws Exception {
        signIn();
        tab(main, 2);
        tap(shown(main.findViewById(R.id.top_actionbar), "发布"));
        EditFeedActivity editor = follow(main, EditFeedActivity.class);
        assertEquals(editor.getString(R.string.feed_content_hint), ((android.widget.TextView) editor.findViewById(R.id.feed_content)).getHint());
        return editor;
    }

    static FeedAddFragment compose(EditFeedActivity editor) {
        return ProfileTest.fragment(editor, FeedAddFragment.class);
    }

    /** Text with its counter and a related comic, submitted through FeedTaskManager: the server has the feed, the feed tab says so and lists it. */
    @Test
    public void publishesATextFeedWithARelatedComic() throws Exception {
        MainActivity main = main();
        EditFeedActivity editor = editorFromTheFeedTab(main);
        String text = "今天读完了星之约 " + System.nanoTime();
        type(editor, R.id.feed_content, text);
        assertEquals(String.valueOf(text.length()), text(editor, R.id.text_number));

        tap(shown(editor, "关联漫画"));
        RelatedTopicFragment related = ProfileTest.fragment(editor, RelatedTopicFragment.class);
        RecyclerView topics = (RecyclerView) related.getView().findViewById(R.id.topic_container);
        waitFor("the recommended topics", () -> topics.getChildCount() > 0);
        topics.getChildAt(0).performClick();
        waitFor("the compose screen again", () -> compose(editor).getView() != null && compose(editor).isResumed());
        assertTrue(editor.findViewById(R.id.related_comic).isSelected());
        assertFalse(editor.findViewById(R.id.related_game).isShown());

        rightButton(editor.findViewById(R.id.action_bar)).performClick();
        assertTrue(editor.isFinishing());
        waitFor("the publish result", () -> editor.getString(R.string.feed_public_success).equals(ShadowToast.getTextOfLatestToast()));
        // the newest tab of the feed tab lists it
        tap(shown(main, "最新"));
        FeedTest.row(ProfileTest.list(ProfileTest.fragment(main, FeedNewestFragment.class)), text);
        List<com.google.gson.JsonObject> mine = serverFeeds(text);
        assertEquals("the feed is on the server", 1, mine.size());
        assertTrue(mine.get(0).get("related_topic_id").getAsLong() > 0);
    }

    private static boolean stored(String userId, String identity) {
        List<com.cyvetec.comic.db.model.FeedModel> feeds = com.cyvetec.comic.db.model.FeedModel.listByUserId(userId);
        return feeds != null && feeds.stream().anyMatch(f -> identity.equals(f.identity));
    }

    /** The test user's feeds on the server with that text. */
    private static List<com.google.gson.JsonObject> serverFeeds(String text) throws Exception {
        List<com.google.gson.JsonObject> found = new ArrayList<>();
        for (com.google.gson.JsonElement feed : new com.google.gson.JsonParser().parse(serverGet("v1/feeds/feed_lists?catalog_type=3&uid=23"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("feeds")) {
            if (text.equals(feed.getAsJsonObject().getAsJsonObject("content").get("text").getAsString())) {
                found.add(feed.getAsJsonObject());
            }
        }
        return found;
    }

    /** Publishing sends the editing event, and the feed goes with its AddFeedSuccess event. */
    @Test
    public void publishingReportsTheEditAndTheNewFeed() throws Exception {
        EditFeedActivity editor = editorFromTheFeedTab();
        String text = "写好就发 " + System.nanoTime();
        type(editor, R.id.feed_content, text);
        long edits = events("EditFeed");
        rightButton(editor.findViewById(R.id.action_bar)).performClick();
        com.cyvetec.library.tracker.manager.KKTrackAgent.getInstance().flush(editor);
        waitFor("the editing event", () -> events("EditFeed") > edits);
        waitFor("the feed", () -> server.reports().stream().anyMatch(r -> "/v1/feeds/add_feed".equals(r.get("path").getAsString())
                && r.get("content").getAsString().contains(text)
                && new String(android.util.Base64.decode(r.get("sa_event").getAsString(), android.util.Base64.URL_SAFE)).contains("\"AddFeedSuccess\"")));
    }

    /** A feed published while the one before is still being sent (its answers wait for the main thread) reaches the server once, as that one does. */
    @Test
    public void aFeedPublishedWhileAnotherIsSentIsSentOnce() throws Exception {
        String userId = com.cyvetec.comic.util.UserUtil.getUserId(signIn());
        String[] texts = {"第一条 " + System.nanoTime(), "第二条 " + System.nanoTime()};
        for (String text : texts) {
            com.cyvetec.comic.db.model.FeedModel feed = new com.cyvetec.comic.db.model.FeedModel();
            feed.userId = userId;
            feed.content = text;
            feed.createdAt = System.currentTimeMillis();
            feed.identity = java.util.UUID.randomUUID().toString();
            feed.setImagePaths(new String[0]);
            com.cyvetec.comic.manager.FeedTaskManager.getInstance().enqueueFeed(feed);
            for (int i = 0; i < 500 && !stored(userId, feed.identity); i++) {
                Thread.sleep(10); // the feed is stored before it is sent
            }
        }
        waitFor("each feed once", () -> serverFeeds(texts[0]).size() == 1 && serverFeeds(texts[1]).size() == 1);
    }

    /** Nothing to publish sends nothing; a signed-out user is asked to log in. */
    @Test
    public void anEmptyFeedOrASignedOutUserPublishesNothing() throws Exception {
        EditFeedActivity editor = start(EditFeedActivity.class, null);
        rightButton(editor.findViewById(R.id.action_bar)).performClick();
        assertFalse(editor.isFinishing());
        type(editor, R.id.feed_content, "一句话");
        rightButton(editor.findViewById(R.id.action_bar)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertFalse(editor.isFinishing());
    }

    /** A related game needs a title and a link; once given it replaces the comic link, until its remove button is tapped. */
    @Test
    public void linksARelatedGame() throws Exception {
        EditFeedActivity editor = editorFromTheFeedTab();
        tap(shown(editor, "关联游戏"));
        RelatedGameFragment game = ProfileTest.fragment(editor, RelatedGameFragment.class);
        // the platform header opens the list of platforms, which then shows at its own width
        tap(shown(editor, "平台"));
        com.cyvetec.comic.ui.view.HorizontalExpandableLayout platforms = (com.cyvetec.comic.ui.view.HorizontalExpandableLayout) editor.findViewById(R.id.platform_select);
        waitFor("the platforms", () -> platforms.isExpanded() && shown(editor, "Android") != null);
        assertTrue(platforms.getContentLayout().getWidth() > 0);
        tap(shown(editor, "iOS"));
        assertEquals("iOS", ((android.widget.TextView) platforms.getHeaderLayout()).getText().toString());
        type(editor, R.id.title_input, "星际远航");
        rightButton(game.getView().findViewById(R.id.action_bar)).performClick();
        assertTrue(game.isResumed());
        type(editor, R.id.link_input, "http://127.0.0.1/game");
        rightButton(game.getView().findViewById(R.id.action_bar)).performClick();
        waitFor("the compose screen again", () -> compose(editor).getView() != null && compose(editor).isResumed());
        assertTrue(editor.findViewById(R.id.related_game).isSelected());
        assertFalse(editor.findViewById(R.id.related_comic).isShown());
        android.view.View remove = editor.findViewById(R.id.related_game).findViewById(R.id.button);
        assertTrue(remove.getBackground() != null);
        remove.performClick();
        assertEquals("关联游戏", ((android.widget.TextView) editor.findViewById(R.id.related_game).findViewById(R.id.text)).getText().toString());
        assertTrue(shown(editor, "关联漫画") != null);
    }

    /** The album: folders and images from the media store, the selection limit, the choice back in the compose grid. */
    @Test
    public void picksPhotosInTheAlbum() throws Exception {
        photosInTheAlbum();
        EditFeedActivity editor = editorFromTheFeedTab();
        RecyclerView grid = (RecyclerView) editor.findViewById(R.id.photo_container);
        android.widget.ImageView add = (android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.image_item);
        assertEquals(R.drawable.ic_add_photo, shadowOf(add.getDrawable()).getCreatedFromResId());
        add.performClick();
        android.content.Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // the system hands each activity its own copy of an intent
        AlbumActivity album = start(AlbumActivity.class, parcelled(pick));
        RecyclerView images = (RecyclerView) album.findViewById(R.id.images_recycler_view);
        RecyclerView folders = (RecyclerView) album.findViewById(R.id.folder_recycler_view);
        waitFor("the images", () -> images.getAdapter() != null && images.getAdapter().getItemCount() == 10);
        assertEquals(3, folders.getAdapter().getItemCount());
        // a folder shows its own images, "all images" all of them; the bar's 相册 opens the folders
        assertTrue(album.findViewById(R.id.toolbar_switch_layout).getWidth() > 0);
        tap(shown(album, "相册"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(images.getAdapter().getItemCount() == 4 || images.getAdapter().getItemCount() == 6);
        tap(shown(album, "相册"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(10, images.getAdapter().getItemCount());
        assertEquals("0/9", text(album, R.id.select_text));
        for (int i = 0; i < 10; i++) {
            images.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            images.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(album.getString(R.string.photo_max_select_count, 9), ShadowToast.getTextOfLatestToast());
        assertEquals("9/9", text(album, R.id.select_text));
        album.findViewById(R.id.select_button).performClick();
        assertTrue(album.isFinishing());
        shadowOf(editor).receiveResult(pick, android.app.Activity.RESULT_OK, parcelled(shadowOf(album).getResultIntent()));
        waitFor("the photos in the compose grid", () -> grid.getAdapter().getItemCount() == 10);
    }
}
