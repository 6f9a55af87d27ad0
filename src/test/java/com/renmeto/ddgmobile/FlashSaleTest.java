/*
 * Robolectric tests that drive the flash-sale flow against a FakeApi rule: the flash-sale block on
 * the home ProductFragment, the full FlashSaleProductActivity list, the confirm dialog for a
 * signed-in user and the order form for a guest. Each test queues canned replies, builds the
 * screen, waits with FakeApi.await for the asynchronous loads, then clicks and checks toasts, the
 * last POST body and the OrderFlashsaleSuccess events counted through EventBus. The fragment's
 * rows are compared by class simple name, so the tests can check that reloads keep the same row
 * layout.
 */
package com.renmeto.ddgmobile;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.renmeto.ddgmobile.activity.FlashSaleProductActivity;
import com.renmeto.ddgmobile.eventbusEvent.OrderFlashsaleSuccess;
import com.renmeto.ddgmobile.fragment.ProductFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {
    /**
     * F2 has SoldQuantity equal to Quantity, so the list screen shows "Đã bán 5/5" for it. F1 is
     * the first item and owns the first shown "Mua ngay" button the tests click.
     */
    static final String ITEMS = "[{\"Code\":\"F1\",\"Name\":\"Flash phone\",\"Price\":900000,\"Quantity\":10,\"SoldQuantity\":2},"
            + "{\"Code\":\"F2\",\"Name\":\"Flash tab\",\"Price\":500000,\"Quantity\":5,\"SoldQuantity\":5}]";
    /**
     * The tail of every expected order body: one unit of F1 at its sale price. Tests put the buyer
     * fields in front and compare whole strings, so the field order matters.
     */
    static final String ONE_F1 = "\"List\":[{\"Id\":\"F1\",\"Name\":\"Flash phone\",\"Quantity\":1,\"Price\":900000}]}";

    @Rule
    public FakeApi api = new FakeApi();
    /**
     * Counts OrderFlashsaleSuccess events received by this test instance through onEvent.
     */
    int successes;

    @Before
    public void start() {
        // Registers before each test so that onEvent sees orders placed during that test.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(OrderFlashsaleSuccess event) {
        successes++;
    }

    /**
     * Keeps the last POST among all recorded requests, because reduce((a, b) -> b) returns the
     * final match. get() throws if no POST was made, and that fails the test.
     */
    String posted() {
        return api.requests.stream().filter(r -> r.getMethod().equals("POST")).reduce((a, b) -> b).get().getBody().readUtf8();
    }

    /**
     * Builds the list screen from an intent shaped like the one the app passes: the items wrapped
     * under "listFlashSale", plus a flag for whether the sale is running. With false, buying is
     * refused with a toast.
     */
    static FlashSaleProductActivity list(boolean running) {
        Intent i = new Intent().putExtra("LIST_FLASH_SALE", "{\"listFlashSale\":" + ITEMS + "}").putExtra("IS_FLASH_SALE", running);
        return Robolectric.buildActivity(FlashSaleProductActivity.class, i).setup().get();
    }

    /**
     * Maps each row to its class simple name, for example a SlideWrapper row to "SlideWrapper", so
     * that row layouts can be compared as lists of strings.
     */
    static List<String> kinds(List<Object> rows) {
        return rows.stream().map(row -> row.getClass().getSimpleName()).collect(Collectors.toList());
    }

    @Test
    public void signedInBuyFromHomeConfirmsSendsOneUnitReloadsAndShowMoreListsEveryItem() {
        // The "flashsale" handler answers "1" to a POST and the item list to anything else, so one
        // stub serves both the loads and the order. The slide reply is held back one second.
        api.reply("flashsale/countdown/", "3600").reply("product/list/", "[" + ProductHomeTest.product("A1", "Galaxy A1", 1500000, 3) + "]")
                .reply("flashsale", r -> new MockResponse().setBody(r.getMethod().equals("POST") ? "1" : ITEMS))
                .reply("slide", r -> new MockResponse().setBody("[{}]").setBodyDelay(1, TimeUnit.SECONDS));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A stored user makes the buy go through the confirm dialog rather than the guest form.
        // The user's fields then open the posted body.
        a.getSharedPreferences("USER", 0).edit().putString("USER", CartTest.USER).commit();
        ProductFragment fragment = ProductFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // Both the page button and the slide indicator must exist, which means the product page
        // and the delayed slides have both loaded.
        FakeApi.await(() -> FakeApi.find(root, "Đến trang 2") != null && root.findViewById(R.id.indicator) != null);
        List<String> rows = kinds(fragment.getItem());
        assertEquals(Arrays.asList("SlideWrapper", "ListFlashSale", "ProductBlock", "ProductList", "String"), rows);

        FakeApi.find(root, "Mua ngay").performClick();
        CartTest.dialog(a, "confirmDialog").findViewById(R.id.btnOk).performClick();
        // The wait needs one success event and two toasts in all. The next assertion then checks
        // the order toast.
        FakeApi.await(() -> successes == 1 && ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("Đặt hàng thành công"));
        // The body starts with the stored user's code, name, address and phone and an empty Email,
        // then continues with ONE_F1.
        assertEquals("{\"Code\":\"DL01\",\"Name\":\"Đại lý\",\"Address\":\"Hà Nội\",\"Phone\":\"0912345678\",\"Email\":\"\","
                + ONE_F1, posted());
        // The reload after the order and the one every five minutes replace the sale's block alone.
        assertEquals(rows, kinds(fragment.getItem()));
        // Advancing the main looper 301 seconds passes the five-minute mark named above. The test
        // then waits for a third toast before comparing rows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        FakeApi.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(rows, kinds(fragment.getItem()));

        // The show-more tap only records an intent, so the test builds the list activity from that
        // intent itself.
        root.findViewById(R.id.tvShowmore).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        FlashSaleProductActivity more = Robolectric.buildActivity(FlashSaleProductActivity.class, intent).setup().get();
        // The sold-out F2 is still listed, with its sold count shown out of its quantity.
        assertNotNull(FakeApi.find(more.findViewById(R.id.rcv), "Flash tab"));
        assertNotNull(FakeApi.find(more.findViewById(R.id.rcv), "Đã bán 5/5"));
    }

    @Test
    public void buyingIsRefusedBeforeTheSaleAndAGuestBuysThroughTheForm() {
        // While the sale is not running, the buy tap only toasts and no form dialog is added.
        FlashSaleProductActivity waiting = list(false);
        FakeApi.find(waiting.findViewById(R.id.rcv), "Mua ngay").performClick();
        assertEquals("Flash sale sắp diễn ra.", ShadowToast.getTextOfLatestToast());
        assertNull(waiting.getSupportFragmentManager().findFragmentByTag("flashsaledialog"));

        FlashSaleProductActivity a = list(true);
        FakeApi.find(a.findViewById(R.id.rcv), "Mua ngay").performClick();
        View form = CartTest.dialog(a, "flashsaledialog");
        ((EditText) form.findViewById(R.id.edtName)).setText("Khách lẻ");
        ((EditText) form.findViewById(R.id.edtPhone)).setText("0900000001");
        // A reply other than "1" is shown as the toast text and posts no success event. The guest
        // body carries empty Code and Address.
        api.reply("flashsale", "Sản phẩm đã hết suất");
        form.findViewById(R.id.btnOk).performClick();
        FakeApi.await(() -> "Sản phẩm đã hết suất".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, successes);
        assertEquals("{\"Code\":\"\",\"Name\":\"Khách lẻ\",\"Address\":\"\",\"Phone\":\"0900000001\",\"Email\":\"\"," + ONE_F1,
                posted());

        // The same open form is sent again. This time the reply is "1", which posts one success
        // event and removes the dialog.
        api.reply("flashsale", "1");
        form.findViewById(R.id.btnOk).performClick();
        FakeApi.await(() -> successes == 1);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("flashsaledialog"));
    }

    @Test
    public void aSaleThatStartsWhileTheHomeIsOpenCanBeBought() {
        // The two countdown paths get different replies. The home first shows the sale as upcoming
        // and refuses the buy.
        api.reply("flashsale/countdown/1", "0").reply("flashsale/countdown/0", "2").reply("flashsale", ITEMS)
                .reply("product/list/", "[]").reply("slide", "[]");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductFragment fragment = ProductFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        FakeApi.await(() -> FakeApi.find(root, "Sắp diễn ra") != null && FakeApi.find(root, "Flash phone") != null);
        FakeApi.find(root, "Mua ngay").performClick();
        assertEquals("Flash sale sắp diễn ra.", ShadowToast.getTextOfLatestToast());
        // After three seconds on the main looper the block shows the sale as running, and the same
        // button opens the guest form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(FakeApi.find(root, "Đang diễn ra"));
        FakeApi.find(root, "Mua ngay").performClick();
        CartTest.dialog(a, "flashsaledialog");
    }
}
