package com.cyvetec.comic.business.unread;

import android.os.Handler;
import android.os.Looper;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.business.game.Game;
import com.cyvetec.comic.util.PreferencesStorageUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread counts shown as badges: new comics of subscribed topics, new feeds of followed users,
 * comment replies, notices and the game-center notice. The polling service writes the counts
 * (setUnread), the pages that show the items clear them (clearUnread); both then call
 * notifyListeners so the badges are redrawn.
 */
public final class UnReadManager {

    public enum Type {
        SUBSCRIBE_COMIC, SUBSCRIBE_FEED, COMMENT_REPLY, NOTI
    }

    public interface UnReadChangeListener {
        void onUnReadChanged(Type type);
    }

    private static UnReadManager instance;

    private final CopyOnWriteArrayList<UnReadChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile int subscribeComicCount;
    private volatile int subscribeFeedCount;
    private volatile int commentReplyCount;
    private volatile int notiCount;

    /**
     * The type changed last; it is passed to the listeners by notifyListeners.
     */
    private volatile Type lastChangedType = Type.SUBSCRIBE_COMIC;

    private UnReadManager() {
    }

    public static synchronized UnReadManager getInstance() {
        if (instance == null) {
            instance = new UnReadManager();
        }
        return instance;
    }

    public void addListener(UnReadChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UnReadChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener about the last change. Listeners redraw views, so they are called on the
     * main thread.
     */
    public void notifyListeners() {
        final Type type = lastChangedType;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(type);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(type);
                }
            });
        }
    }

    private void dispatch(Type type) {
        for (UnReadChangeListener listener : listeners) {
            listener.onUnReadChanged(type);
        }
    }

    /**
     * Stores a count as reported by the server; call notifyListeners afterwards.
     */
    public void setUnread(Type type, int count) {
        switch (type) {
            case SUBSCRIBE_COMIC:
                subscribeComicCount = count;
                break;
            case SUBSCRIBE_FEED:
                subscribeFeedCount = count;
                break;
            case COMMENT_REPLY:
                commentReplyCount = count;
                break;
            case NOTI:
                notiCount = count;
                break;
        }
        lastChangedType = type;
    }

    public void clearUnread(Type type) {
        setUnread(type, 0);
    }

    public int getSubscribeComicCount() {
        return subscribeComicCount;
    }

    public int getSubscribeFeedCount() {
        return subscribeFeedCount;
    }

    public int getCommentReplyCount() {
        return commentReplyCount;
    }

    public int getNotiCount() {
        return notiCount;
    }

    /**
     * The stored game-center notice, or null when there is none.
     */
    public Game getGame() {
        return Game.load();
    }

    /**
     * 1 while the game center is shown and has a notice not yet read, else 0.
     */
    public int getGameUnreadCount() {
        Game game = getGame();
        return Game.isGameCenterEnabled() && game != null && game.hasNotice() && !game.isRead() ? 1 : 0;
    }

    /**
     * The newest notice id already seen (max_since of the notice list), sent as max_since when
     * polling so the server only counts newer notices.
     */
    public long getLastTimelineId() {
        return PreferencesStorageUtil.getMsgNotiMaxSince(KKMHApp.getInstance());
    }

    public void setLastTimelineId(long id) {
        PreferencesStorageUtil.saveMsgNotiMaxSince(KKMHApp.getInstance(), id);
    }
}
