package com.cyvetec.comic.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers.
 */
public class Algorithms {

    private Algorithms() {
        //no instance
    }

    /**
     * Removes the references to item from a collection of weak references, and the references
     * that were already cleared. A null collection is left alone.
     */
    public static <T> void removeWeakReference(Collection<WeakReference<T>> references, T item) {
        if (references == null) {
            return;
        }
        // collected first: CopyOnWriteArraySet iterators do not support remove
        List<WeakReference<T>> stale = new ArrayList<WeakReference<T>>();
        // Items are matched by identity (==), not by equals.
        for (WeakReference<T> reference : references) {
            T referent = reference.get();
            if (referent == null || referent == item) {
                stale.add(reference);
            }
        }
        // Every listed reference is removed, including duplicate wrappers of the same item.
        references.removeAll(stale);
    }
}
