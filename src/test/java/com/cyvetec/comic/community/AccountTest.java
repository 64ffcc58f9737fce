package com.cyvetec.comic.community;

import android.widget.EditText;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: login, logout, register, forgotten password, profile edit, third-party sign-in. */
public class AccountTest extends AppTest {

    /** Opens the main screen from the launcher, as the user does. */
    static MainActivity main() throws Exception {
        com.cyvetec.comic.ui.LaunchActivity splash = launch(launcherIntent());
        waitFor("the splash to end", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash, MainActivity.class);
    }

    /** Taps the bottom tab at index. */
    static void tab(MainActivity main, int index) {
        main.getBottomTabLayout().getChildAt(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInFromTheProfileTab() throws Exception {
        MainActivity main = main();
        tab(main, 3);
        main.findViewById(R.id.profile_login_name).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.activity_login_pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor("the login", () -> UserUtil.isLoggedIn(RuntimeEnvironment.getApplication()));
        waitFor("the login screen to close", login::isFinishing);
        main.onResume();
        waitFor("the nickname on the profile tab", () -> texts(main).contains("测试读者"));
    }
}
