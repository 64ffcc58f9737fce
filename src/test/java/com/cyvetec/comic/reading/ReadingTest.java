package com.cyvetec.comic.reading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.R;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the reading jobs share: the start to the main screen, signing in, finding and tapping shown views. */
abstract class ReadingTest extends AppTest {

    static void waitForText(Activity activity, String text) throws Exception {
        try {
            waitFor("\"" + text + "\"", () -> shown(activity, text) != null);
        } catch (AssertionError e) {
            // Rethrown with the texts on screen, so a failed wait shows what was there instead.
            throw new AssertionError(e.getMessage() + " on " + activity.getClass().getSimpleName() + " showing " + texts(activity));
        }
    }

    /** Taps the shown text: the nearest view from it upwards that takes clicks. */
    static void tap(Activity activity, String text) {
        View view = shown(activity, text);
        assertNotNull("no \"" + text + "\" shown in " + texts(activity), view);
        tap(view);
    }

    /** The list row (the child of a RecyclerView) that shows {@code text}. */
    static View rowOf(Activity activity, String text) {
        return rowOf(activity.getWindow().getDecorView(), text);
    }

    static View rowOf(View root, String text) {
        View view = shown(root, text);
        assertNotNull("no \"" + text + "\" shown in " + textsOf(root), view);
        // Climbs to the direct child of the nearest RecyclerView; a text outside any RecyclerView
        // climbs past the window's root and the test fails there.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Confirms the last dialog shown (the app's ConfirmDialog). */
    static void confirmDialog() {
        // Idling first lets a dialog shown from queued work exist before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the right-hand part of the activity's ActionBar (a text or an icon). */
    static void tapActionBarRight(Activity activity) {
        View bar = activity.findViewById(R.id.toolbar_actionbar);
        // Screens use one of two action bar ids; the toolbar is tried first.
        if (bar == null) {
            bar = activity.findViewById(R.id.title_actionbar);
        }
        View right = rightOf((ViewGroup) bar);
        assertNotNull("no right part in the action bar", right);
        right.performClick();
    }

    private static View rightOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The right-hand part is taken to be the first clickable view without an id, searched
            // depth first; clickable views with an id are passed over.
            if (child.hasOnClickListeners() && child.getId() == View.NO_ID) {
                return child;
            }
            // A matching group is searched twice, and the second search returns the same view as
            // the first.
            if (child instanceof ViewGroup && rightOf((ViewGroup) child) != null) {
                return rightOf((ViewGroup) child);
            }
        }
        return null;
    }

    /** Taps a view of the last dialog shown (the app's CustomDialog and CustomAlertDialog). */
    static void tapInDialog(int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = dialog.findViewById(id);
        assertNotNull("no such view in the dialog", view);
        view.performClick();
        // Idling after the click runs its queued work before the caller checks the outcome.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The added fragment of this class, looked for in the activity's and the fragments' managers. */
    static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        assertNotNull("no " + type.getSimpleName() + " in " + activity.getClass().getSimpleName(), found);
        return found;
    }

    private static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentManager manager, Class<T> type) {
        // A manager with no fragment list has nothing to search.
        if (manager.getFragments() == null) {
            return null;
        }
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            // Only a fragment that has a view counts; one added without a view yet is passed over,
            // though its children are still searched.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // Null entries and fragments no longer added are skipped, since their child managers
            // are not searched.
            T inner = f == null || !f.isAdded() ? null : fragment(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Lays the list out at a phone's size and gives the row view at an adapter position, scrolling to it. */
    static View row(android.support.v7.widget.RecyclerView list, int position) throws Exception {
        java.util.concurrent.atomic.AtomicReference<View> row = new java.util.concurrent.atomic.AtomicReference<>();
        // Scrolling and layout are redone on every try, since a page arriving between tries
        // changes which rows exist.
        waitFor("row " + position, () -> {
            list.scrollToPosition(position);
            relayout(list);
            android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            row.set(holder == null ? null : holder.itemView);
            return row.get() != null;
        });
        return row.get();
    }

    /** Lays a list out at a phone's size, so rows changed since the last pass are bound again. */
    static void relayout(android.support.v7.widget.RecyclerView list) {
        // A fixed 720 x 1280 pixel size gives the list room for rows and makes it bind them
        // without a real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }
}
