/*
 * Robolectric tests of signing in and out in MainActivity. They cover toasts for empty fields, a
 * refused login that posts nothing, and a login that stores the user and credentials, posts
 * LogInOutEvent(true) and shows the AccountFragment. Signing out from the AccountFragment's
 * confirm dialog clears both preference files, posts false and shows the login form inside the
 * dashboard, where signing in works again. posted records each event's isLogin value in arrival
 * order.
 */
package com.renmeto.ddgmobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeto.ddgmobile.activity.MainActivity;
import com.renmeto.ddgmobile.eventbusEvent.LogInOutEvent;
import com.renmeto.ddgmobile.fragment.AccountFragment;
import com.renmeto.ddgmobile.fragment.LoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The name in this user JSON is the text the account screen is expected to show after sign-in.
     */
    static final String USER = "{\"Code\":\"DL01\",\"Name\":\"Đại lý Hà Nội\",\"Address\":\"Hà Nội\",\"Phone\":\"0912345678\",\"Level\":2}";

    @Rule
    public FakeApi api = new FakeApi();
    /**
     * Filled by onEvent, so its toString reads like "[false, true]" for the order of events.
     */
    public final List<Boolean> posted = new ArrayList<>();

    @Before
    public void listen() {
        // Registers before each test so posted holds only that test's events.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(LogInOutEvent event) {
        posted.add(event.isLogin());
    }

    /** Fills the shown sign-in form, taps the button and runs the looper a little. */
    static void signIn(MainActivity main, String phone, String pass) {
        ((EditText) main.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) main.findViewById(R.id.edtPassword)).setText(pass);
        main.findViewById(R.id.btnLogin).performClick();
        // Waiting on a condition that is already true only lets pending looper work run after the
        // tap.
        FakeApi.await(() -> true);
    }

    @Test
    public void signInReportsEmptyFieldsAndRefusalThenStoresTheUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.toLoginFragment();
        // The empty phone is reported first, even with a password given.
        signIn(main, "", "x");
        assertEquals("Vui lòng nhập số điện thoại", ShadowToast.getTextOfLatestToast());
        signIn(main, "0912345678", "");
        assertEquals("Vui lòng nhập mật khẩu", ShadowToast.getTextOfLatestToast());

        // A "null" body is treated as a refusal: the toast contains "không đúng" and no event is
        // posted.
        api.reply("user/login/", "null");
        signIn(main, "0912345678", "sai");
        FakeApi.await(() -> api.last("user/login/") != null && ShadowToast.getTextOfLatestToast().contains("không đúng"));
        assertTrue(posted.isEmpty());

        api.reply("user/login/", USER);
        signIn(main, "0912345678", "123456");
        FakeApi.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frAccount) instanceof AccountFragment);
        // The phone and the password travel as path segments of the login request.
        assertEquals("/api/user/login/0912345678/123456", api.last("user/login/").getPath());
        assertTrue(main.getSharedPreferences("USER", 0).getString("USER", "").contains("\"Code\":\"DL01\""));
        // Credentials are kept in "LOGIN_PARAM" under PHONE and PASSWORD, next to the user JSON in
        // "USER".
        SharedPreferences login = main.getSharedPreferences("LOGIN_PARAM", 0);
        assertEquals("0912345678", login.getString("PHONE", null));
        assertEquals("123456", login.getString("PASSWORD", null));
        // Exactly one event is posted, and it is a sign-in.
        assertEquals("[true]", posted.toString());
        FakeApi.await(() -> LaunchTest.find(LaunchTest.root(main), "Đại lý Hà Nội") != null);
    }

    @Test
    public void signOutShowsTheFormInsideTheDashboardAndSigningInThereWorks() {
        api.reply("user/login/", USER);
        Context app = RuntimeEnvironment.getApplication();
        // With the user and credentials stored before the activity is built, the account area
        // opens on AccountFragment at once.
        app.getSharedPreferences("USER", 0).edit().putString("USER", USER).commit();
        app.getSharedPreferences("LOGIN_PARAM", 0).edit().putString("PHONE", "0912345678").putString("PASSWORD", "123456").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.toLoginFragment();
        Fragment account = main.getSupportFragmentManager().findFragmentById(R.id.frAccount);
        assertTrue(account instanceof AccountFragment);

        account.getView().findViewById(R.id.btnSignOut).performClick();
        FakeApi.await(() -> LaunchTest.dialogShows("Bạn có muốn đăng xuất không?"));
        ((TextView) account.getChildFragmentManager().findFragmentByTag("confirmDialog").getView().findViewById(R.id.btnOk)).performClick();
        FakeApi.await(() -> account.getChildFragmentManager().findFragmentById(R.id.frContain) instanceof LoginFragment);
        // Sign-out leaves empty strings rather than removing the keys, because a missing key would
        // return the null default.
        assertEquals("", main.getSharedPreferences("USER", 0).getString("USER", null));
        assertEquals("", main.getSharedPreferences("LOGIN_PARAM", 0).getString("PHONE", null));
        assertEquals("[false]", posted.toString());

        // The form now lives in the account's frContain. Signing in there swaps it for an
        // AccountFragment and adds a true after the false.
        signIn(main, "0912345678", "123456");
        FakeApi.await(() -> account.getChildFragmentManager().findFragmentById(R.id.frContain) instanceof AccountFragment);
        assertEquals("[false, true]", posted.toString());
    }
}
