/*
 * Robolectric tests of start-up and the main screen. They cover the splash's four intro pages on
 * first launch, a notification launch that goes from SplashActivity through MainActivity to
 * PromoteActivity, and the news tab opening an article dialog. find walks a view tree for a shown
 * text, root returns an activity's decor view, and dialogShows checks the latest dialog. FakeApi
 * supplies the server replies.
 */
package com.renmeto.ddgmobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.activity.MainActivity;
import com.renmeto.ddgmobile.activity.PromoteActivity;
import com.renmeto.ddgmobile.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public FakeApi api = new FakeApi();

    /** The shown view under root whose text is the given one, or null. */
    static View find(View root, String text) {
        // Only a shown TextView matches, or a subclass such as Button, and its trimmed text must
        // equal the given text exactly. Hidden pages are therefore skipped.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched depth-first in index order, and the first hit wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is checked, and only while it is showing.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void firstLaunchShowsTheFourPagesThenMainAndStoresTheFlag() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] titles = {"Sao Mai Mobile", "Uy tín hàng đầu", "Tận tình và chuyên nghiệp", "Đặt hàng đơn giản"};
        for (int i = 0; i < 4; i++) {
            // Waiting on a condition that is already true lets pending main-looper work run before
            // the page is read, as in SignInTest.signIn.
            FakeApi.await(() -> true);
            assertNotNull(titles[i], find(root(splash), titles[i]));
            // No activity is started before the last page is finished.
            assertNull(shadowOf(splash).getNextStartedActivity());
            // The first three pages advance with "Tiếp" and the fourth ends with "Xong".
            find(root(splash), i < 3 ? "Tiếp" : "Xong").performClick();
        }
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The first-launch flag is the boolean "splash" in the "splash" preferences.
        assertTrue(splash.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("splash", false));
    }

    @Test
    public void laterLaunchWithNotificationPostsItAndOpensThatPromotion() {
        MainActivity running = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the flag set, the splash skips the intro pages and goes straight to MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("splash", true).commit();
        // The notification type arrives as the String "2". MainActivity passes it on to
        // PromoteActivity as the int extra NOTIFICATION_TYPE, checked below as 2.
        Intent launch = new Intent().putExtra("title", "Khuyến mại").putExtra("body", "Giảm 10%")
                .putExtra("type", "2").putExtra("google.sent_time", 1700000000000L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        FakeApi.await(() -> dialogShows("Giảm 10%"));
        assertTrue(splash.isFinishing());
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // The promotion screen opened from the notification gets an empty list.
        api.reply("promo/", "[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent toPromote = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoteActivity.class.getName(), toPromote.getComponent().getClassName());
        assertEquals(2, toPromote.getIntExtra("NOTIFICATION_TYPE", 0));
        running.finish();

        // A NOTIFICATION_TYPE of "5" starts no activity from MainActivity.
        MainActivity other = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("NOTIFICATION_TYPE", "5")).setup().get();
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void mainHostsTheTabsAndTheNewsTabOpensAnArticle() {
        // The image URL points at the mock server, so image loads stay local.
        String img = api.server.url("/img/1.png").toString();
        api.reply("news/list/", "[{\"ID\":7,\"Title\":\"Tin nổi bật\",\"Image\":\"" + img + "\",\"Date\":\"01/03/2026\"},"
                + "{\"ID\":8,\"Title\":\"Tin thứ hai\",\"Image\":\"" + img + "\",\"Date\":\"02/03/2026\"}]");
        api.reply("news/getinfo/", "{\"ID\":8,\"Title\":\"Tin thứ hai\",\"Content\":\"<p>Nội dung bài</p>\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sign-in form is hidden until toLoginFragment is called.
        assertFalse(main.findViewById(R.id.edtPhone).isShown());
        main.toLoginFragment();
        assertTrue(main.findViewById(R.id.edtPhone).isShown());

        find(root(main), "Tin tức").performClick();
        RecyclerView rcv = main.findViewById(R.id.rcvNews);
        // Both news items from the reply become rows.
        FakeApi.await(() -> rcv.getChildCount() == 2);
        assertNotNull(find(rcv.getChildAt(0), "Tin nổi bật"));
        assertNotNull(find(rcv.getChildAt(1), "02/03/2026"));
        // Tapping the second row asks for that article by its ID, 8, and shows its HTML content in
        // a dialog.
        rcv.getChildAt(1).performClick();
        FakeApi.await(() -> dialogShows("Nội dung bài"));
        assertEquals("/api/news/getinfo/8", api.last("news/getinfo/").getPath());
    }
}
