package com.cyvetec.comic.manager;

import com.cyvetec.comic.util.Algorithms;
import com.cyvetec.comic.util.Utility;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Sends typed notifications to listeners held by weak references, so registering does not keep a
 * listener alive.
 */
public final class NotifyManager {
    private static NotifyManager instance;
    private CopyOnWriteArraySet<WeakReference<NotifyListener>> listeners;

    private NotifyManager() {

    }

    public static NotifyManager getInstance() {
        if (instance == null) {
            synchronized (NotifyManager.class) {
                // The lock doesn't recheck the instance, so concurrent first calls can each create
                // one.
                instance = new NotifyManager();
            }
        }
        return instance;
    }

    public void addListener(NotifyListener listener) {
        if (listener == null) {
            return;
        }

        // The set is created lazily; notifyListeners returns early while it is empty or absent.
        if (listeners == null) {
            listeners = new CopyOnWriteArraySet<>();
        }

        // Each WeakReference is a new object, so the listener's earlier reference goes first and a
        // listener added twice is told once.
        Algorithms.removeWeakReference(listeners, listener);
        listeners.add(new WeakReference<>(listener));
    }

    public synchronized void removeListener(NotifyListener listener) {
        if (listener == null) {
            return;
        }
        Algorithms.removeWeakReference(listeners, listener);
    }

    public void notifyListeners(int type, Object... objects){
        if (Utility.isEmpty(listeners)){
            return;
        }

        for (WeakReference<NotifyListener> reference : listeners) {
            NotifyListener listener = reference.get();
            // Cleared references are skipped, not removed; only listeners whose type matches are
            // called.
            if (listener != null && listener.getType() == type) {
                listener.onNotify(objects);
            }
        }
    }


    public interface NotifyListener {
        int getType();
        void onNotify(Object...objects);
    }
}
