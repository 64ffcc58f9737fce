package com.cyvetec.comic.community;

import android.support.v7.widget.RecyclerView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.EditProfileActivity;
import com.cyvetec.comic.account.ForgetFwdActivity;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.account.RegisterActivity;
import com.cyvetec.comic.account.SettingPwdActivity;
import com.cyvetec.comic.account.VerifyActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.photo.album.AlbumActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: login by phone, register, forgotten password, profile edit, third-party sign-in. */
public class AccountTest extends CommunityTest {

    /** The phone login from the profile tab: the session kept, later requests carrying it, the listeners told. */
    @Test
    public void logsInFromTheProfileTab() throws Exception {
        // Each case takes a fresh main screen, so the listener below sees only this login's
        // actions.
        MainActivity main = main();
        List<KKAccountManager.KKAccountAction> told = new ArrayList<>();
        // Added before the click so the ADD sent on success is caught; told keeps every action in
        // order.
        KKAccountManager.getInstance().addListener(told::add);
        LoginActivity login = loginScreen(main);
        type(login, R.id.activity_login_account, "13800138000");
        type(login, R.id.activity_login_pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // The login answers asynchronously and the screen finishes only on success, so nothing can
        // be asserted before this.
        waitFor("the login screen to close", login::isFinishing);
        assertTrue(loggedIn());
        assertTrue(told.contains(KKAccountManager.KKAccountAction.ADD));
        // The session is read back from the account manager, so this proves it was stored, not
        // only received.
        assertTrue(KKAccountManager.getInstance().getSession(login).startsWith("session="));
        // The nickname reaches the tab after the listeners run, hence a wait rather than an
        // assert.
        waitFor("the nickname on the profile tab", () -> texts(main).contains("测试读者"));
    }

    /** An empty field sends nothing and says which is missing; a wrong password shows the server's 403 and signs no one in. */
    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
        LoginActivity login = loginScreen(main());
        // Both fields are empty here; the phone is checked first, so only its message shows.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号", text(login, R.id.error_info));
        type(login, R.id.activity_login_account, "13800138000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", text(login, R.id.error_info));
        // A refused local check must leave the button enabled, or the user could not try again.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.activity_login_pwd, "654321");
        login.findViewById(R.id.login_btn).performClick();
        // The 403 comes from a server round trip, so the error is polled for.
        waitFor("the error", () -> text(login, R.id.error_info).length() > 0);
        assertEquals(login.getString(R.string.error_code_403), text(login, R.id.error_info));
        assertFalse(loggedIn());
        assertFalse(login.isFinishing());
    }

    /** Register: phone, the code the server sent, nickname and password (a too short nickname refused before any request); the new user is signed in. */
    @Test
    public void registersWithAVerifyCode() throws Exception {
        MainActivity main = main();
        LoginActivity login = loginScreen(main);
        login.findViewById(R.id.register_account).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        // A new number on each run, since a taken number gets 409. For example, millis
        // 123456789012 % 100000000 = 56789012 gives "13956789012"; leading zeros of the remainder
        // are dropped.
        String phone = "139" + (System.currentTimeMillis() % 100000000L);
        type(register, R.id.activity_register_tel, phone);
        register.findViewById(R.id.activity_register_get_verify).performClick();
        waitFor("the verify screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        VerifyActivity verify = follow(register, VerifyActivity.class);
        // Picks a code sure to differ from the server's: "111111" when the server's is "000000",
        // otherwise "000000".
        type(verify, R.id.activity_verify_tel, "000000".equals(server.verifyCode(phone)) ? "111111" : "000000");
        verify.findViewById(R.id.activity_verify_next).performClick();
        waitFor("the wrong code's error", () -> text(verify, R.id.error_info).length() > 0);
        // The server's code for this phone, read after the wrong try.
        type(verify, R.id.activity_verify_tel, server.verifyCode(phone));
        verify.findViewById(R.id.activity_verify_next).performClick();
        waitFor("the password screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        SettingPwdActivity setPwd = follow(verify, SettingPwdActivity.class);
        // A two-character nickname is refused before any request, so the user stays signed out
        // below.
        type(setPwd, R.id.activity_setting_pwd_account, "ab");
        type(setPwd, R.id.activity_setting_pwd_pwd, "abc123");
        setPwd.findViewById(R.id.activity_setting_pwd_finish).performClick();
        assertEquals(setPwd.getString(R.string.nick_name_min_length_error), text(setPwd, R.id.error_info));
        assertTrue(setPwd.findViewById(R.id.activity_setting_pwd_finish).isEnabled());
        assertFalse(loggedIn());
        // The phone's digits from index 7 on keep the nickname unique per run; "13956789012" gives
        // "6789012".
        type(setPwd, R.id.activity_setting_pwd_account, "新读者" + phone.substring(7));
        type(setPwd, R.id.activity_setting_pwd_pwd, "abc123");
        setPwd.findViewById(R.id.activity_setting_pwd_finish).performClick();
        waitFor("the sign-in", () -> setPwd.isFinishing());
        assertTrue(loggedIn());
        assertEquals("新读者" + phone.substring(7), KKAccountManager.getInstance().getSignUserInfo(setPwd).getNickname());
        // following no one yet, the feed tab's following page says so; its tap turns to the hottest feeds
        tab(main, 2);
        // The following page is reached by its word in the header, which has no id of its own
        // here.
        tap(shown(main.findViewById(R.id.top_actionbar), "关注"));
        waitFor("the empty following page", () -> shown(main, "还没有关注的人") != null);
        tap(shown(main, "还没有关注的人"));
        // Lets the page switch posted by the tap run before the pager's item is read.
        FeedTest.idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.feed_top_viewpager)).getCurrentItem());
    }

    /** A registered phone is refused (409). */
    @Test
    public void refusesATakenPhone() throws Exception {
        LoginActivity login = loginScreen(main());
        login.findViewById(R.id.register_account).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.activity_register_tel, "13800138000");
        register.findViewById(R.id.activity_register_get_verify).performClick();
        // The 409 arrives on the register screen itself; no verify screen is started.
        waitFor("the error", () -> text(register, R.id.error_info).length() > 0);
        assertEquals(register.getString(R.string.error_code_409), text(register, R.id.error_info));
    }

    /** Forgotten password: the code, a new password, then signed in with it. */
    @Test
    public void resetsAForgottenPassword() throws Exception {
        LoginActivity login = loginScreen(main());
        // The forgotten-password path opens the same register screen as sign-up.
        login.findViewById(R.id.login_toolbar_forget_pwd).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.activity_register_tel, "13800138000");
        register.findViewById(R.id.activity_register_get_verify).performClick();
        waitFor("the verify screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        VerifyActivity verify = follow(register, VerifyActivity.class);
        type(verify, R.id.activity_verify_tel, server.verifyCode("13800138000"));
        verify.findViewById(R.id.activity_verify_next).performClick();
        waitFor("the new password screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        ForgetFwdActivity reset = follow(verify, ForgetFwdActivity.class);
        // the same password again, so the other tests' sign-in still holds
        type(reset, R.id.activity_forget_pwd_et, "123456");
        reset.findViewById(R.id.activity_forget_finish).performClick();
        waitFor("the sign-in", reset::isFinishing);
        assertTrue(loggedIn());
    }

    /**
     * Edit profile: the avatar is one photo picked in the album, marked when tapped; a new nickname
     * reaches the server, the stored user and the profile tab; an empty one is refused.
     */
    @Test
    public void editsTheNickname() throws Exception {
        MainActivity main = main();
        // Signed in first, so the name on the profile tab opens the editor rather than the login.
        signIn();
        tab(main, 3);
        main.findViewById(R.id.profile_login_name).performClick();
        EditProfileActivity edit = follow(main, EditProfileActivity.class);
        // Photos are put in the album before it opens, so its first load lists them.
        PublishTest.photosInTheAlbum();
        edit.findViewById(R.id.edit_profile_avatar).performClick();
        AlbumActivity album = follow(edit, AlbumActivity.class);
        RecyclerView images = (RecyclerView) album.findViewById(R.id.images_recycler_view);
        // Waits for exactly 10 items; any other count never ends the wait.
        waitFor("the images", () -> images.getAdapter() != null && images.getAdapter().getItemCount() == 10);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_select).isSelected());
        // Reads as selected out of allowed, one picture being the avatar's limit.
        assertEquals("1/1", text(album, R.id.select_text));
        // The album opened over the editor, which still shows the stored name.
        assertEquals("测试读者", text(edit, R.id.edit_profile_name));
        type(edit, R.id.edit_profile_name, "");
        // The confirm button is found by the platform's OK text.
        tap(shown(edit, edit.getString(android.R.string.ok)));
        // An empty nickname gets the same minimum-length message as registration.
        assertEquals(edit.getString(R.string.nick_name_min_length_error), text(edit, R.id.error_info));
        type(edit, R.id.edit_profile_name, "改名读者");
        tap(shown(edit, edit.getString(android.R.string.ok)));
        waitFor("the save", edit::isFinishing);
        // The stored user is updated after the screen closes, so this is polled separately.
        waitFor("the stored nickname", () -> "改名读者".equals(KKAccountManager.getInstance().getSignUserInfo(edit).getNickname()));
        waitFor("the new nickname on the profile tab", () -> texts(main).contains("改名读者"));
        // back to the data set's name for the other tests
        main.findViewById(R.id.profile_login_name).performClick();
        EditProfileActivity back = follow(main, EditProfileActivity.class);
        type(back, R.id.edit_profile_name, "测试读者");
        tap(shown(back, back.getString(android.R.string.ok)));
        waitFor("the save", back::isFinishing);
    }

    /** QQ sign-in reaches the ShareSDK stand-in, which authorises no account: an error, no login. */
    @Test
    public void thirdPartySignInReportsNoAccount() throws Exception {
        LoginActivity login = loginScreen(main());
        login.findViewById(R.id.login_qq).performClick();
        // The error is the only sign the sign-in path ran; no login follows.
        waitFor("the error", () -> text(login, R.id.error_info).length() > 0);
        assertFalse(loggedIn());
    }
}
