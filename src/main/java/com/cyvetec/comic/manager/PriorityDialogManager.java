/*
 * Lets only one app dialog show at a time, choosing the queued one with the lowest priority
 * number. Callers enqueue a type with an OnDialogChangeListener. When no dialog is active
 * (currentType DEFAULT), the head of the sorted list is shown at once through onShow; otherwise
 * the new entry waits. Whoever closes a dialog must call remove with its type, which drops it and
 * shows the next head, or resets to DEFAULT when the list is empty. All list and state changes
 * hold the lock on dialogs, since callers may run on other threads.
 */
package com.cyvetec.comic.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PriorityDialogManager {
    private static final String TAG= "KKMH " + PriorityDialogManager.class.getSimpleName();
    private static PriorityDialogManager instance = null;
    /**
     * Type of the dialog showing now; DEFAULT means the queue is idle, so the next enqueue shows
     * at once.
     */
    private static PriorityDialogManager.TYPE currentType = PriorityDialogManager.TYPE.DEFAULT;
    public enum TYPE{
        CACHE_GUIDE,
        APP_UPDATE,
        COMMENT,
        POP_ADS,
        DEFAULT
    }
    public interface OnDialogChangeListener{
        void onShow();
    }
    private final List<PriorityDialog> dialogs = new ArrayList<>();

    private PriorityDialogManager(){

    }

    public synchronized static PriorityDialogManager getInstance(){
        if(instance == null){
            synchronized (PriorityDialogManager.class) {
                instance = new PriorityDialogManager();
            }
        }
        return instance;
    }

    public void enqueue(PriorityDialogManager.TYPE type, PriorityDialogManager.OnDialogChangeListener listener){
        //可能会在异步线程中启动
        synchronized (dialogs) {
            PriorityDialog dialog = new PriorityDialog(type, priorityOf(type), listener);
            // Equality is by type only, so enqueuing a type that is already queued is ignored,
            // together with its new listener.
            if (!dialogs.contains(dialog)) {
                dialogs.add(dialog);
                // Sorting keeps the lowest priority number at index 0; Collections.sort is stable,
                // so equal priorities stay in arrival order.
                Collections.sort(dialogs);
                //默认状态直接展示Dialog
                if (currentType == PriorityDialogManager.TYPE.DEFAULT) {
                    showNextDialog();
                }
            }
        }
    }

    public void remove(PriorityDialogManager.TYPE type){
        //可能会异步移除
        synchronized (dialogs) {
            // While currentType is DEFAULT the call returns without touching the list.
            if (currentType != PriorityDialogManager.TYPE.DEFAULT) {
                PriorityDialog dialog = null;
                Iterator<PriorityDialog> iterator = dialogs.iterator();

                PriorityDialog found;
                // Walks the list until an entry of the given type turns up; found stays null when
                // the type is absent, and the method returns.
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }

                    dialog = found = iterator.next();
                } while (dialog.type != type);

                if (found == null) {
                    return;
                }

                dialogs.remove(dialog);
                Collections.sort(dialogs);
                // Removing a waiting entry leaves the same head, and showNextDialog then does
                // nothing because that type is still current.
                showNextDialog();
            }
        }
    }

    private void showNextDialog(){
        //可能异步修改
        synchronized (dialogs) {
            //没有下一个Dialog，则初始化当前Dialog状态为默认状态
            if (dialogs.size() == 0) {
                currentType = TYPE.DEFAULT;
            } else {
                PriorityDialogManager.PriorityDialog dialog = dialogs.get(0);
                // onShow runs only when the head differs from what is showing, so the same dialog
                // is not shown twice. With APP_UPDATE (1) showing and POP_ADS (3) waiting,
                // removing APP_UPDATE makes POP_ADS the head and calls its onShow.
                if (dialog != null && dialog.listener != null && currentType != dialog.type) {
                    currentType = dialog.type;
                    dialog.listener.onShow();
                }
            }
        }
    }

    /**
     * Smaller numbers show first: APP_UPDATE 1, COMMENT 2, POP_ADS 3, CACHE_GUIDE 4; DEFAULT falls
     * back to 1.
     */
    private int priorityOf(TYPE type){
        int priority = 1;
        switch (type){
            case APP_UPDATE:
                priority = 1;
                break;
            case POP_ADS:
                priority = 3;
                break;
            case COMMENT:
                priority = 2;
                break;
            case CACHE_GUIDE:
                priority = 4;
                break;
            default:
                break;
        }
        return priority;
    }

    class PriorityDialog implements Comparable {
        TYPE type;
        PriorityDialogManager.OnDialogChangeListener listener;
        int priority;

        public PriorityDialog(TYPE type, int priority, PriorityDialogManager.OnDialogChangeListener listener){
            this.type = type;
            this.priority = priority;
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            boolean equals = false;
            if(o instanceof PriorityDialog){
                equals = type == ((PriorityDialog) o).type;
            }
            return equals;
        }

        @Override
        public int compareTo(Object another) {
            if(another instanceof PriorityDialog){
                if(priority > ((PriorityDialog) another).priority){
                    return 1;
                } else if(priority < ((PriorityDialog) another).priority){
                    return -1;
                } else {
                    return 0;
                }
            }
            return 0;
        }
    }
}
