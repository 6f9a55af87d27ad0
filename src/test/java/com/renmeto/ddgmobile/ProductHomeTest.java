/*
 * Robolectric tests of the home ProductFragment. They check the slide pager and its indicator, the
 * flash-sale block, and the paged product list driven by a "Đến trang N" button. Prices depend on
 * the stored user's level and refresh after a LogInOutEvent. Other tests cover slides that arrive
 * late, a failed page that can be asked for again, and SlideViewbinder rebinding that keeps each
 * slide row's own slides. product builds one item's JSON for the canned list replies.
 */
package com.renmeto.ddgmobile;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmeto.ddgmobile.eventbusEvent.LogInOutEvent;
import com.renmeto.ddgmobile.fragment.ProductFragment;
import com.renmeto.ddgmobile.model.slide.SlideModel;
import com.renmeto.ddgmobile.model.slide.SlideWrapper;
import com.renmeto.ddgmobile.viewbinder.slide.SlideViewbinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.renmeto.ddgmobile.FakeApi.find;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProductHomeTest {
    @Rule
    public FakeApi api = new FakeApi();

    /**
     * Code1 is always "G". A price of 0 is expected to show as "Liên hệ".
     */
    static String product(String code, String name, int price, int quantity) {
        return "{\"Code\":\"" + code + "\",\"Code1\":\"G\",\"Name\":\"" + name + "\",\"Price\":" + price + ",\"Quantity\":" + quantity + "}";
    }

    @Test
    public void homeShowsSlidesFlashSaleAndPagesAtTheUsersLevel() {
        // List paths end in <level>/<page>. Level 0 is used for a guest, and level 4 for the Level
        // 4 user stored later, so the same product A1 gets a different price on 4/1.
        api.reply("slide", "[{\"ImageUrl\":null},{\"ImageUrl\":null}]")
                .reply("flashsale/countdown/", "3600")
                .reply("flashsale", "[{\"Code\":\"F1\",\"Name\":\"Flash phone\",\"Price\":900000,\"ListedPrice\":1000000,"
                        + "\"Quantity\":10,\"SoldQuantity\":2,\"DisCount\":10}]")
                .reply("product/list/all/all/all/0/1", "[" + product("A1", "Galaxy A1", 1500000, 3) + "]")
                .reply("product/list/all/all/all/0/2", "[" + product("B2", "Nokia B2", 0, 1) + "]")
                .reply("product/list/all/all/all/4/1", "[" + product("A1", "Galaxy A1", 1400000, 3) + "]");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductFragment fragment = ProductFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        FakeApi.await(() -> find(root, "Đến trang 2") != null && root.findViewById(R.id.indicator) != null);
        // Two slides give two indicator children.
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.indicator)).getChildCount());
        assertNotNull(find(root, "Đang diễn ra"));
        assertNotNull(find(root, "Flash phone"));
        assertNotNull(find(root, "1,500,000đ"));
        // A guest sees the prompt to sign in for agent prices.
        assertNotNull(find(root, "Đăng nhập để xem giá đại lý"));

        // Page 2 is appended: A1 stays, and B2 with price 0 shows "Liên hệ".
        find(root, "Đến trang 2").performClick();
        FakeApi.await(() -> find(root, "Đến trang 3") != null);
        assertNotNull(find(root, "Galaxy A1"));
        assertNotNull(find(root, "Liên hệ"));

        activity.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("USER", "{\"Code\":\"D1\",\"Name\":\"Đại lý\",\"Level\":4}").commit();
        // After the Level 4 user is stored, this event makes the list reload from 4/1. A1 then
        // shows 1,400,000đ, and the guest price and prompt disappear.
        EventBus.getDefault().post(new LogInOutEvent(true));
        FakeApi.await(() -> find(root, "1,400,000đ") != null);
        assertNull(find(root, "1,500,000đ"));
        assertNull(find(root, "Đăng nhập để xem giá đại lý"));
    }

    @Test
    public void lateSlidesKeepEveryPageAndAFailedPageCanBeAskedAgain() {
        // The slides are held back three seconds, so they arrive after pages 1 and 2. Both pages
        // must still be shown afterwards.
        api.reply("slide", r -> new MockResponse().setBody("[{\"ImageUrl\":null}]").setBodyDelay(3, TimeUnit.SECONDS))
                .reply("flashsale/countdown/", "0").reply("flashsale", "[]")
                .reply("product/list/all/all/all/0/1", "[" + product("A1", "Galaxy A1", 1500000, 3) + "]")
                .reply("product/list/all/all/all/0/2", "[" + product("B2", "Nokia B2", 900000, 1) + "]")
                .reply("product/list/all/all/all/0/3", r -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductFragment fragment = ProductFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        FakeApi.await(() -> find(root, "Đến trang 2") != null);
        find(root, "Đến trang 2").performClick();
        FakeApi.await(() -> find(root, "Đến trang 3") != null);
        FakeApi.await(() -> root.findViewById(R.id.indicator) != null);
        assertNotNull(find(root, "Galaxy A1"));
        assertNotNull(find(root, "Nokia B2"));

        find(root, "Đến trang 3").performClick();
        FakeApi.await(() -> find(root, "Đến trang 3") != null);
        assertEquals("Có lỗi xảy ra, vui lòng thử lại sau", ShadowToast.getTextOfLatestToast());
        // The stub is replaced, so the second tap loads C3 and the button moves on to page 4.
        api.reply("product/list/all/all/all/0/3", "[" + product("C3", "Oppo C3", 700000, 1) + "]");
        find(root, "Đến trang 3").performClick();
        FakeApi.await(() -> find(root, "Oppo C3") != null && find(root, "Đến trang 4") != null);
    }

    /**
     * Builds count empty SlideModel objects through Gson; for example, count 3 parses
     * "[{},{},{}]".
     */
    static SlideWrapper slides(int count) {
        return new SlideWrapper(new Gson().fromJson("[" + String.join(",", Collections.nCopies(count, "{}")) + "]",
                new TypeToken<List<SlideModel>>() {}.getType()));
    }

    @Test
    public void eachSlideRowShowsItsOwnSlidesAfterARebind() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView rcv = new RecyclerView(activity);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(SlideWrapper.class, new SlideViewbinder());
        // Two slide rows with 2 and 3 slides.
        List<Object> rows = new ArrayList<>(Arrays.asList(slides(2), slides(3)));
        adapter.setItems(rows);
        rcv.setAdapter(adapter);
        activity.setContentView(rcv);
        find(rcv, "");
        // Row 0 is swapped for a four-slide wrapper in the list given to setItems, then
        // notifyDataSetChanged rebinds the rows.
        rows.set(0, slides(4));
        adapter.notifyDataSetChanged();
        find(rcv, "");
        for (int position = 0; position < 2; position++) {
            // Each row's inner carousel must count its own wrapper's slides: 4 for row 0 and 3 for
            // row 1.
            RecyclerView carousel = rcv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rcv);
            assertEquals(position == 0 ? 4 : 3, carousel.getAdapter().getItemCount());
        }
    }
}
