/*
 * Tests AccountFragment, the eight-tile dashboard, hosted in a bare FragmentActivity. The user and
 * cart are seeded in SharedPreferences, and the order list is served by FakeApi. The tests check
 * the two count badges and their updates from ChangeCartQuantityEvent posts on the EventBus. They
 * also check which screen each tile starts, with tile 3 opening an IMEI-check dialog rather than
 * an activity. tile() waits until the given adapter position is bound, so each check follows the
 * load and layout passes that await drives.
 */
package com.renmeto.ddgmobile;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeto.ddgmobile.activity.*;
import com.renmeto.ddgmobile.eventbusEvent.ChangeCartQuantityEvent;
import com.renmeto.ddgmobile.fragment.AccountFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall 400×1000 dp screen gives room for all eight tiles to be laid out and bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DashboardTest {
    static final String USER = "{\"Code\":\"DL01\",\"Name\":\"Đại lý Hà Nội\",\"Level\":2}";
    @Rule
    public FakeApi api = new FakeApi();

    /**
     * commitNow makes the fragment's view exist as soon as this returns.
     */
    static AccountFragment start(FragmentActivity activity) {
        AccountFragment fragment = AccountFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static View tile(AccountFragment f, int position) {
        RecyclerView rcv = f.getView().findViewById(R.id.rcvDashboard);
        // Position-based lookup returns null until the tile is bound, so this waits on the looper
        // first.
        FakeApi.await(() -> rcv.findViewHolderForAdapterPosition(position) != null);
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView badge(AccountFragment f, int position) {
        return tile(f, position).findViewById(R.id.tvQuantity);
    }

    @Test
    public void tilesOpenTheirScreensAndShowCartAndOrderBadges() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSharedPreferences("USER", 0).edit().putString("USER", USER).commit();
        activity.getSharedPreferences("CART", 0).edit().putString("CART_LIST",
                "{\"listItem\":[{\"code\":\"A\",\"quantity\":2},{\"code\":\"B\",\"quantity\":3}]}").commit();
        // Two orders in the reply give badge 1 the value "2"; the cart lines seeded above give
        // badge 0 the value 2 + 3 = 5.
        api.reply("order/list/", "[{\"Code\":\"DH1\"},{\"Code\":\"DH2\"}]");
        AccountFragment f = start(activity);
        FakeApi.await(() -> badge(f, 1).getVisibility() == 0);
        Calendar c = Calendar.getInstance();
        // Month is zero-based in Calendar, hence the + 1; the path spans day 1 of this month to
        // today, with DL01 from the stored user and 0 as the last segment.
        String my = (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
        assertEquals("/api/order/list/DL01/1-" + my + "/" + c.get(Calendar.DATE) + "-" + my + "/0",
                api.last("order/list/").getPath());
        assertEquals("2", badge(f, 1).getText().toString());
        assertEquals("5", badge(f, 0).getText().toString());
        EventBus.getDefault().post(new ChangeCartQuantityEvent(7));
        FakeApi.await(() -> "7".equals(badge(f, 0).getText().toString()));
        // A quantity of 0 hides the cart badge instead of showing "0".
        EventBus.getDefault().post(new ChangeCartQuantityEvent(0));
        FakeApi.await(() -> badge(f, 0).getVisibility() == View.GONE);
        assertEquals("Đại lý Hà Nội", ((TextView) f.getView().findViewById(R.id.tvName)).getText().toString());

        // Order follows adapter positions 0 to 7; null at 3 marks the IMEI tile, which starts no
        // activity.
        Class<?>[] screens = {CartActivity.class, ListOrderActivity.class, CheckWarrantyActivity.class, null,
                AgencyReportActivity.class, DebtCheckActivity.class, PromoteActivity.class, StockReportActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tile(f, i).performClick();
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Exactly seven activities were started, one per non-null entry, and the IMEI tile added a
        // "dialog" to the child fragment manager.
        assertNull(shadowOf(activity).getNextStartedActivity());
        FakeApi.await(() -> f.getChildFragmentManager().findFragmentByTag("dialog") instanceof DialogFragment);
    }

    @Test
    public void aDashboardViewMadeAgainHasEightTilesAndStillFollowsTheCart() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountFragment f = start(activity);
        // Detach then attach destroys and rebuilds the view; the rebuilt list must still hold
        // eight tiles and still react to cart events.
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(8, ((RecyclerView) f.getView().findViewById(R.id.rcvDashboard)).getAdapter().getItemCount());
        EventBus.getDefault().post(new ChangeCartQuantityEvent(4));
        FakeApi.await(() -> "4".equals(badge(f, 0).getText().toString()));
    }

    @Test
    public void imeiDialogReportsEmptyAndShowsTheReply() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountFragment f = start(activity);
        tile(f, 3).performClick();
        FakeApi.await(() -> f.getChildFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment d = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("dialog");
        assertEquals("Kiểm tra số Imei", ((TextView) d.getView().findViewById(R.id.tvTitle)).getText().toString());
        d.getView().findViewById(R.id.btnCheck).performClick();
        // An empty IMEI is refused by a toast before any request is made, so the recorded request
        // list stays empty.
        assertEquals("Imei không được để trống.", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests.isEmpty());

        api.reply("product/imei/", "Máy chính hãng, còn bảo hành");
        ((EditText) d.getView().findViewById(R.id.edtImei)).setText(" 356789 ");
        d.getView().findViewById(R.id.btnCheck).performClick();
        TextView result = d.getView().findViewById(R.id.tvResult);
        FakeApi.await(() -> result.getText().length() > 0);
        assertEquals("/api/product/imei/356789", api.last("product/imei/").getPath());
        assertEquals("Máy chính hãng, còn bảo hành", result.getText().toString());
    }
}
