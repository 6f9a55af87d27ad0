/*
 * One Robolectric test of ProductDetailActivity built for code IP11. The detail, the colour
 * variants and the related products come from canned replies. Buying needs a picked colour, and a
 * colour with no stock disables the buy button. A picked colour adds one unit under the variant's
 * code, shows the cart dot and starts CartActivity. After the cart is emptied on that screen,
 * buying again stores a single line. Share opens a chooser, and a related row opens that product
 * and finishes this screen.
 */
package com.renmeto.ddgmobile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmeto.ddgmobile.activity.CartActivity;
import com.renmeto.ddgmobile.activity.ProductDetailActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    @Rule
    public FakeApi api = new FakeApi();

    @Test
    public void detailShowsVariantsAndRelatedAndBuysOnlyAPickedColour() {
        // Summary holds HTML, and tvSum is expected to show it without the tags. Warranty 12
        // becomes "Bảo hành 12 tháng".
        api.reply("product/detail/", "{\"Code\":\"IP11\",\"BrandCode\":\"APPLE\",\"Name\":\"iPhone 11\",\"Price\":12990000,\"Summary\":\"<b>Chip A13</b>\",\"Warranty\":12}")
                .reply("product/listsameproduct/", "[{\"Code\":\"IP11-DEN\",\"Name\":\"Đen\",\"Price\":12990000,\"Quantity\":3},"
                        + "{\"Code\":\"IP11-DO\",\"Name\":\"Đỏ\",\"Price\":12990000,\"Quantity\":0}]")
                .reply("product/ListCategoryProduct/", "[{\"Code\":\"IP12\",\"Name\":\"iPhone 12\",\"Price\":15990000}]");
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("code", "IP11")).setup().get();
        RecyclerView variants = a.findViewById(R.id.rcv);
        RecyclerView related = a.findViewById(R.id.rcvRelate);
        FakeApi.await(() -> variants.getAdapter() != null && related.getAdapter() != null);
        // The header name gets a "Điện thoại " prefix before a colour is picked.
        assertEquals("Điện thoại iPhone 11", CartTest.text(a, R.id.tvName));
        // The price is grouped by thousands with commas and ends in "đ": 12990000 becomes
        // "12,990,000đ".
        assertEquals("12,990,000đ", CartTest.text(a, R.id.tvPrice));
        assertEquals("Chip A13", CartTest.text(a, R.id.tvSum));
        assertEquals("Bảo hành 12 tháng", CartTest.text(a, R.id.tvWarranty));
        // The related-products path is built from the product code, the brand code and 0.
        assertEquals("/api/product/ListCategoryProduct/IP11/APPLE/0", api.last("product/ListCategoryProduct/").getPath());
        assertEquals(View.GONE, a.findViewById(R.id.viewReddot).getVisibility());

        a.findViewById(R.id.btnBuyNow).performClick();
        assertEquals("Bạn chưa chọn màu sắc sản phẩm", ShadowToast.getTextOfLatestToast());
        // Tapping buy before a colour is picked leaves the cart string empty.
        assertEquals("", CartTest.cart());

        // Row 1 is "Đỏ" with Quantity 0, so it shows out of stock and disables the buy button.
        CartTest.row(variants, 1).performClick();
        assertEquals("Tạm hết hàng", CartTest.text(a, R.id.tvQuantity));
        assertFalse(a.findViewById(R.id.btnBuyNow).isEnabled());

        // Row 0 is "Đen" with Quantity 3, which re-enables buying. The name becomes "iPhone 11 |
        // Đen", and the cart line uses the variant code IP11-DEN.
        CartTest.row(variants, 0).performClick();
        assertEquals("Còn hàng", CartTest.text(a, R.id.tvQuantity));
        assertEquals("iPhone 11 | Đen", CartTest.text(a, R.id.tvName));
        a.findViewById(R.id.btnBuyNow).performClick();
        assertTrue(CartTest.cart().contains("\"code\":\"IP11-DEN\",\"name\":\"iPhone 11 | Đen\",\"price\":12990000,\"quantity\":1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewReddot).getVisibility());
        FakeApi.find(a.getWindow().getDecorView(), "");
        // The dot keeps the header in place: the cart stays as wide as its label and share stays on screen.
        assertEquals(a.findViewById(R.id.imgCartLabel).getWidth(), a.findViewById(R.id.rlCart).getWidth());
        assertTrue(a.findViewById(R.id.imgShareLabel).getLeft() > a.findViewById(R.id.imgBackLabel).getRight());
        assertEquals(CartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Emptied on the cart screen, the cart takes the colour anew and keeps nothing else.
        CartActivity cart = CartTest.open();
        // This deletes the only cart row and confirms in the tag "dialog" dialog, which empties
        // the cart.
        CartTest.row(cart.findViewById(R.id.rcv), 0).findViewById(R.id.tvDelete).performClick();
        CartTest.dialog(cart, "dialog").findViewById(R.id.btnOk).performClick();
        a.findViewById(R.id.btnBuyNow).performClick();
        assertEquals("Đã thêm sản phẩm vào giỏ hàng", ShadowToast.getTextOfLatestToast());
        // Splitting on the "code" key yields one more piece than there are keys, so a value of 1
        // means exactly one cart line.
        assertEquals(1, CartTest.cart().split("\"code\"").length - 1);
        // This drains the CartActivity intent so the next read sees the share chooser.
        shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.imgShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        CartTest.row(related, 0).performClick();
        assertEquals("IP12", shadowOf(a).getNextStartedActivity().getStringExtra("code"));
        // Opening a related product also finishes the current detail screen.
        assertTrue(a.isFinishing());
    }
}
