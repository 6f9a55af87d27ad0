/*
 * Tests FilterActivity and SearchResultActivity against FakeApi replies built with
 * ProductHomeTest.product. Picks in the filter become the brandName and priceLevelId extras of the
 * search intent, and those extras and the key become path segments of the product list request.
 * The test object also subscribes to the EventBus, so picks made from the cart or the stock report
 * can be checked as the objects posted. Views are found by their visible text after a fixed layout
 * pass, and list rows are clicked through the parent of that text.
 */
package com.renmeto.ddgmobile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmeto.ddgmobile.activity.FilterActivity;
import com.renmeto.ddgmobile.activity.ProductDetailActivity;
import com.renmeto.ddgmobile.activity.SearchResultActivity;
import com.renmeto.ddgmobile.eventbusEvent.AddNewItemToStockReportEvent;
import com.renmeto.ddgmobile.model.cart.CartSaveLocalObject;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.renmeto.ddgmobile.FakeApi.find;
import static com.renmeto.ddgmobile.ProductHomeTest.product;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterSearchTest {
    @Rule
    public FakeApi api = new FakeApi();
    /**
     * Collects, in delivery order, every event the two subscribers below receive.
     */
    List<Object> posted = new ArrayList<>();

    @Subscribe
    public void on(CartSaveLocalObject item) {
        posted.add(item);
    }

    @Subscribe
    public void on(AddNewItemToStockReportEvent event) {
        posted.add(event);
    }

    /**
     * setup() runs the activity to resume, so the search request starts as soon as it is built.
     */
    static Activity search(Intent intent) {
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void filterPicksReachTheSearchAsBrandNameAndPriceLevel() {
        // Prefix matching lets the exact filtered path get its own reply, while any other product
        // path gets 404.
        api.reply("brand", "[{\"Code\":\"SS\",\"Name\":\"Samsung\"},{\"Code\":\"AP\",\"Name\":\"Apple\"},{\"Code\":\"NK\",\"Name\":\"Nokia\"}]")
                .reply("price", "[{\"ID\":3,\"Name\":\"Dưới 5 triệu\"},{\"ID\":4,\"Name\":\"Trên 5 triệu\"}]")
                .reply("product/list/all/SS,AP/3/0/1", "[" + product("A1", "Galaxy A1", 1500000, 3) + "]");
        Activity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        FakeApi.await(() -> find(root(filter), "Nokia") != null && find(root(filter), "Trên 5 triệu") != null);
        // An all-brands entry is listed alongside the served brands.
        assertNotNull(find(root(filter), "Tất cả các hãng"));
        // Brands toggle and join in pick order, so Nokia picked twice drops out and gives "SS,AP";
        // the price level is single-choice, so the last pick, ID 3, wins.
        for (String pick : new String[]{"Samsung", "Apple", "Nokia", "Nokia", "Trên 5 triệu", "Dưới 5 triệu"}) {
            ((View) find(root(filter), pick).getParent()).performClick();
        }
        find(root(filter), "Tìm kiếm").performClick();
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals("SS,AP", next.getStringExtra("brandName"));
        assertEquals("3", next.getStringExtra("priceLevelId"));

        Activity result = search(next);
        FakeApi.await(() -> find(root(result), "Galaxy A1") != null);
        // With no key the search uses "all" as the key segment, followed by the brands, the price
        // level and the trailing "0/1".
        assertEquals("/api/product/list/all/SS,AP/3/0/1", api.last("product/").getPath());
    }

    @Test
    public void aBrandPickedAndDroppedSearchesAllBrandsAndRebindingKeepsTheSpacing() {
        api.reply("brand", "[{\"Code\":\"SS\",\"Name\":\"Samsung\"}]").reply("price", "[{\"ID\":3,\"Name\":\"Dưới 5 triệu\"}]");
        Activity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        FakeApi.await(() -> find(root(filter), "Samsung") != null && find(root(filter), "Dưới 5 triệu") != null);
        ((RecyclerView) filter.findViewById(R.id.rcvFilter)).getAdapter().notifyDataSetChanged();
        find(root(filter), "");
        assertEquals(1, ((RecyclerView) filter.findViewById(R.id.rcvPrice)).getItemDecorationCount());

        ((View) find(root(filter), "Samsung").getParent()).performClick();
        ((View) find(root(filter), "Samsung").getParent()).performClick();
        find(root(filter), "Tìm kiếm").performClick();
        assertEquals("all", shadowOf(filter).getNextStartedActivity().getStringExtra("brandName"));
    }

    @Test
    public void searchByKeyListsResultsDimsSoldOutAndOpensTheProduct() {
        // A2 is built with 0 as its last product argument, and it is the one shown dimmed and
        // marked sold out.
        api.reply("product/list/galaxy/", "[" + product("A1", "Galaxy A1", 1500000, 3) + "," + product("A2", "Galaxy A2", 2000000, 0) + "]")
                .reply("product/list/zzz/", "[]");
        Activity result = search(new Intent().putExtra("key", "galaxy"));
        FakeApi.await(() -> find(root(result), "Galaxy A2") != null);
        // A keyword with no filters fills the brand and price segments with "all".
        assertEquals("/api/product/list/galaxy/all/all/0/1", api.last("product/").getPath());
        assertEquals(0.4f, ((View) find(root(result), "Galaxy A2").getParent()).getAlpha(), 0.01);
        assertNotNull(find(root(result), "Hết hàng"));
        ((View) find(root(result), "Galaxy A1").getParent()).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("A1", open.getStringExtra("code"));

        // An empty array reply shows the no-results message instead of a list.
        Activity none = search(new Intent().putExtra("key", "zzz"));
        FakeApi.await(() -> find(root(none), "Không tìm thấy sản phẩm nào") != null);
    }

    @Test
    public void pickForTheCartOrStockReportPostsTheColourLineAndCloses() {
        api.reply("product/listorder/", "[" + product("A1-RED", "Galaxy A1 Đỏ", 1500000, 2) + "]");
        // Registered before the searches so both posts are caught; unregistered in finally so a
        // failed assertion does not leave the test subscribed.
        EventBus.getDefault().register(this);
        try {
            for (String from : new String[]{"fromCart", "fromStockReport"}) {
                // Either flag switches the search to the listorder endpoint, and a tap then posts
                // the picked line and finishes the activity instead of opening the product.
                Activity result = search(new Intent().putExtra("key", "galaxy").putExtra(from, true));
                FakeApi.await(() -> find(root(result), "Galaxy A1 Đỏ") != null);
                ((View) find(root(result), "Galaxy A1 Đỏ").getParent()).performClick();
                assertTrue(result.isFinishing());
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("/api/product/listorder/galaxy/all/all/0/1", api.last("product/").getPath());
        // The cart pick arrives first as a one-unit line with the product's code and price; the
        // stock report pick follows as an event carrying the code and name.
        CartSaveLocalObject line = (CartSaveLocalObject) posted.get(0);
        assertEquals("A1-RED", line.getCode());
        assertEquals(1500000, line.getPrice());
        assertEquals(1, line.getQuantity());
        AddNewItemToStockReportEvent row = (AddNewItemToStockReportEvent) posted.get(1);
        assertEquals("A1-RED", row.getItemCode());
        assertEquals("Galaxy A1 Đỏ", row.getItemName());
    }
}
