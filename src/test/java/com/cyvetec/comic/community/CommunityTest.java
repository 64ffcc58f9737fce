package com.cyvetec.comic.community;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.util.UserUtil;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The community and account jobs' way in: the launcher, past an opening ad if one shows, and the tabs. */
abstract class CommunityTest extends AppTest {

    static MainActivity main() throws Exception {
        return launchToMain();
    }

    /** Taps the bottom tab at index (0 home, 1 find, 2 community, 3 profile). */
    static void tab(MainActivity main, int index) {
        // The bottom tab layout's child at index; the idle runs the switch's posted work before
        // the caller looks at the page.
        main.getBottomTabLayout().getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events; the id must name a TextView.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the stored login state through the application context, not any activity's.
     */
    static boolean loggedIn() {
        return UserUtil.isLoggedIn(RuntimeEnvironment.getApplication());
    }

    /** The right-hand button of an app ActionBar (the inflated stub, which has no id of its own). */
    static android.view.View rightButton(android.view.View actionBar) {
        // Depth first: a child is checked before its own children, and the first view with no id
        // and a click listener wins; null when there is none.
        android.view.ViewGroup bar = (android.view.ViewGroup) actionBar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            android.view.View child = bar.getChildAt(i);
            if (child.getId() == android.view.View.NO_ID && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof android.view.ViewGroup) {
                android.view.View found = rightButton(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
