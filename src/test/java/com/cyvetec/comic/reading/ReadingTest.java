package com.cyvetec.comic.reading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.LaunchActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.util.UserUtil;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the reading jobs share: the start to the main screen, signing in, finding and tapping shown views. */
abstract class ReadingTest extends AppTest {

    /** The launcher start, through the splash, to the main screen. */
    static MainActivity startApp() throws Exception {
        LaunchActivity splash = launch(launcherIntent());
        waitFor("the splash to end", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash, MainActivity.class);
    }

    /** Signs in as the data set's user through the login screen that {@code from} opened. */
    static void signIn(Activity from) throws Exception {
        LoginActivity login = follow(from, LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.activity_login_pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor("the sign-in", () -> UserUtil.isLoggedIn(login));
    }

    /** Signs in from a login screen opened as a tap on "sign in" does. */
    static void signIn() throws Exception {
        if (!UserUtil.isLoggedIn(RuntimeEnvironment.getApplication())) {
            Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
            UserUtil.startLoginIfNeeded(host);
            signIn(host);
        }
    }

    /** The shown text view whose text contains {@code text}, or null. */
    static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    static void waitForText(Activity activity, String text) throws Exception {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> shown(activity, text) != null);
    }

    /** Taps the shown text: the nearest view from it upwards that takes clicks. */
    static void tap(Activity activity, String text) {
        View view = shown(activity, text);
        assertNotNull("no \"" + text + "\" shown in " + texts(activity), view);
        tap(view);
    }

    /** The list row (the child of a RecyclerView) that shows {@code text}. */
    static View rowOf(Activity activity, String text) {
        View view = shown(activity, text);
        assertNotNull("no \"" + text + "\" shown in " + texts(activity), view);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Confirms the last dialog shown (the app's ConfirmDialog). */
    static void confirmDialog() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the right-hand part of the activity's ActionBar (a text or an icon). */
    static void tapActionBarRight(Activity activity) {
        View bar = activity.findViewById(R.id.toolbar_actionbar);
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
            if (child.hasOnClickListeners() && child.getId() == View.NO_ID) {
                return child;
            }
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
