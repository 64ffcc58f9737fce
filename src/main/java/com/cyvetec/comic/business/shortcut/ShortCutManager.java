/*
 * Adds a launcher shortcut that opens a single comic topic, and manages a one-time hint about that
 * shortcut. createShortcut builds an install broadcast whose target intent carries the topic id.
 * It loads the topic's cover through Picasso as a square icon and sends the broadcast only when
 * the bitmap arrives, recording an add-to-home event first. The hint is shown once from a stored
 * preference and then hidden after three seconds. The hide is a Handler message on the main looper
 * that tells the registered listeners the hint is no longer visible.
 */
package com.cyvetec.comic.business.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.share.ShareManager;
import com.cyvetec.comic.ui.LaunchActivity;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AddToHomePageModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class ShortCutManager {
    /**
     * Created lazily in showShortcutHint and set to null by releaseHandler. handleMessage checks
     * it, so a message that arrives late after release does nothing.
     */
    private WorkHandler hideHandler;

    public interface OnTopicShortcutVisibleChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    private static ShortCutManager instance = null;

    /**
     * All access is synchronized on the list itself, and addListener skips duplicates and nulls.
     */
    private final List<OnTopicShortcutVisibleChangeListener> listeners = new ArrayList<>();

    private float iconWidth = UIUtil.getDimensionPixelSize(R.dimen.dimens_100dp);

    /**
     * The icon is square, so the cover is resized to the same width and height.
     */
    private float iconHeight = iconWidth;

    /**
     * Picasso holds a target only weakly, so the cover's target is kept here until it is called.
     */
    private Target coverTarget;

    private ShortCutManager() {
    }

    /**
     * The method is synchronized, so only one thread at a time can check and create the instance.
     */
    public static synchronized ShortCutManager getInstance() {
        if (instance == null) {
            synchronized (ShortCutManager.class) {
                instance = new ShortCutManager();
            }
        }
        return instance;
    }

    public void addListener(OnTopicShortcutVisibleChangeListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Callbacks run while the list lock is held, on the calling thread. For the hint timer this is
     * the main looper.
     */
    public void notifyVisibilityChanged(boolean visible) {
        synchronized (listeners) {
            for (OnTopicShortcutVisibleChangeListener listener : listeners) {
                listener.onVisibilityChanged(visible);
            }
        }
    }

    /**
     * Nothing happens for a null share info. A missing cover URL shows the failure toast at once,
     * and no shortcut is attempted.
     */
    public void createShortcut(final ShareManager.ShareInfo shareInfo) {
        if (shareInfo == null) return;
        long topicId = shareInfo.topicId;
        String title = shareInfo.title;
        String verticalImageUrl = shareInfo.verticalImageUrl;
        if (TextUtils.isEmpty(verticalImageUrl)) {
            UIUtil.showToastResId(KKMHApp.getInstance(), R.string.share_2_short_cut_create_failed);
            return;
        }
        final Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // Tells the launcher not to add a second shortcut with the same name.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_NAME, title);

        // This resource icon is set first. onBitmapLoaded replaces it with the cover bitmap before
        // the broadcast is sent.
        Parcelable icon = Intent.ShortcutIconResource
                .fromContext(KKMHApp.getInstance(), R.drawable.ic_launcher);
        shortcutIntent
                .putExtra(
                        Intent.EXTRA_SHORTCUT_ICON,
                        icon
                );

        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClass(KKMHApp.getInstance(), LaunchActivity.class);
        // copyTopicId reads this same key back, so the two must stay in sync.
        intent.putExtra("intent_key_topic_id", topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_INTENT,
                intent
        );

        // The URL is mapped to its high-quality form before loading, so the icon is taken from the
        // larger image.
        String highQuality = ImageQualityManager
                .getInstance()
                .getHighQualityUrl(
                        ImageQualityManager.FROM.COMIC_BRIEF_H5,
                        verticalImageUrl
                );
        Picasso
                .with(KKMHApp.getInstance())
                .load(highQuality)
                .priority(Picasso.Priority.HIGH)
                .resize((int) iconWidth, (int) iconHeight)
                .into(
                        coverTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(
                                    Bitmap bitmap, Picasso.LoadedFrom from
                            ) {
                                // The event is recorded before the broadcast, and only when the
                                // cover loaded.
                                trackAddToHome(shareInfo);
                                //处理图标
                                shortcutIntent
                                        .putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                                // 广播通知发送快捷方式
                                KKMHApp.getInstance().sendBroadcast(shortcutIntent);
                                // The first successful shortcut shows a different toast and saves
                                // the flag, so every later shortcut shows the plain success toast.
                                if (PreferencesStorageUtil.isShortcutGuideShowed(KKMHApp.getInstance())) {
                                    UIUtil.showToastResId(KKMHApp.getInstance(), R.string.share_2_short_cut_create_success);
                                } else {
                                    UIUtil.showToastResId(KKMHApp.getInstance(), R.string.share_2_short_cut_create_success_first);
                                    PreferencesStorageUtil.saveShortcutGuideShowed(KKMHApp.getInstance(), true);
                                }
                            }

                            // On failure no broadcast is sent, so no shortcut appears with the
                            // resource icon.
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                // 创建失败
                                UIUtil.showToastResId(KKMHApp.getInstance(), R.string.share_2_short_cut_create_failed);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        }
                );
    }

    /**
     * Copies the topic and author fields into the shared tracking model, then tracks the event. A
     * null share info records nothing.
     */
    final void trackAddToHome(ShareManager.ShareInfo shareInfo) {
        if(shareInfo != null){
            AddToHomePageModel model = KKTrackAgent.getInstance().getModel(EventType.AddToHomePage);
            model.TopicID = shareInfo.topicId;
            model.TopicName = shareInfo.topicTitle;
            model.AuthorID = shareInfo.authorId;
            model.NickName = shareInfo.authorNickname;
            KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.AddToHomePage);
        }
    }

    /**
     * -1 marks an absent id, so a topic id of -1 is never copied, and the target intent is left as
     * it was.
     */
    public void copyTopicId(Intent target, Intent original) {
        if (original != null) {
            long topicId = original.getLongExtra("intent_key_topic_id", -1L);
            if (topicId != -1) {
                target.putExtra("intent_key_topic_id", topicId);
            }
        }
    }

    /**
     * The stored "shown" preference acts as the pending flag. When it is true, the hint has yet to
     * be displayed.
     */
    private boolean isHintPending(Context context) {
        return PreferencesStorageUtil.isTopicShortcutShown(context);
    }

    public void setHintPending(Context context, boolean pending) {
        PreferencesStorageUtil.saveTopicShortcutShown(context, pending);
    }

    /**
     * The pending flag is cleared before the view is shown, so each time it is set the hint
     * appears once. Message 1 is sent 3000 ms later to hide it.
     */
    public void showShortcutHint(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        if (hideHandler == null) {
            hideHandler = new WorkHandler(context.getMainLooper());
        }
        if (isHintPending(context)) {
            setHintPending(context, false);
            view.setVisibility(View.VISIBLE);
            hideHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * This hides only the given view. It does not notify the listeners or cancel the timed
     * message.
     */
    public void hideShortcutHint(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Removes a pending hide message and drops the handler. The next showShortcutHint creates a
     * new one.
     */
    public void releaseHandler() {
        if (hideHandler != null && hideHandler.getLooper() != null) {
            hideHandler.removeMessages(1);
            hideHandler = null;
        }
    }

    class WorkHandler extends Handler {

        WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null hideHandler means releaseHandler has run, so the message is ignored.
            if (hideHandler == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Message 1 is the delayed hide sent by showShortcutHint. It reaches the
                    // listeners as visibility false, and the view is left for them to change.
                    ShortCutManager.getInstance().notifyVisibilityChanged(false);
                    break;
                default:
                    break;
            }
        }
    }
}
