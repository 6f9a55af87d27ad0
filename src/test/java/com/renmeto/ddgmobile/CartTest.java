/*
 * Drives CartActivity through Robolectric against the FakeApi server, with the cart and the
 * signed-in user seeded as JSON strings in SharedPreferences. Each test opens the activity over a
 * stored cart and then acts on the screen's views, dialogs and toasts. It then checks the totals
 * shown, the JSON written back under "CART"/"CART_LIST" and the order body the server received.
 * Helpers find dialogs by fragment tag and list rows by adapter position, so each test reads as a
 * sequence of taps followed by assertions on state.
 */
package com.renmeto.ddgmobile;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeto.ddgmobile.activity.CartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.renmeto.ddgmobile.FakeApi.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * Stored user JSON under "USER"; its Code, Name, Address and Phone reappear in the signed-in
     * order body, while Level is not sent.
     */
    static final String USER = "{\"Code\":\"DL01\",\"Name\":\"Đại lý\",\"Address\":\"Hà Nội\",\"Phone\":\"0912345678\",\"Level\":2}";
    /**
     * Cart lines as stored by the app; A is 1 × 100,000 and B is 2 × 250,000, which the totals
     * tests below add up.
     */
    static final String LINE_A = "{\"code\":\"A\",\"name\":\"A | Đen\",\"price\":100000,\"quantity\":1}";
    static final String LINE_B = "{\"code\":\"B\",\"name\":\"B | Trắng\",\"price\":250000,\"quantity\":2}";

    @Rule
    public FakeApi api = new FakeApi();

    /**
     * With no lines it leaves the stored cart untouched, so a second call reopens whatever the
     * previous activity persisted; setup() runs the full lifecycle up to resume.
     */
    static CartActivity open(String... lines) {
        if (lines.length > 0) {
            // commit() rather than apply() so the prefs are written before the activity reads them
            // in onCreate.
            RuntimeEnvironment.getApplication().getSharedPreferences("CART", 0).edit()
                    .putString("CART_LIST", "{\"listItem\":[" + String.join(",", lines) + "]}").commit();
        }
        return Robolectric.buildActivity(CartActivity.class).setup().get();
    }

    /**
     * Returns "" when nothing is stored, so contains() checks simply fail instead of throwing.
     */
    static String cart() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CART", 0).getString("CART_LIST", "");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of the dialog shown under the tag. */
    static View dialog(FragmentActivity a, String tag) {
        // Dialogs are shown through fragment transactions that run on the main looper, so the tag
        // only resolves after await has idled it.
        FakeApi.await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static View row(RecyclerView rcv, int position) {
        // Lays the list out on a tall screen; without a layout pass
        // findViewHolderForAdapterPosition returns null for rows that were never bound.
        find(rcv, "");
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cartListsLinesWithTotalsAndKeepsQuantityAndConfirmedDelete() {
        CartActivity a = open(LINE_A, LINE_B);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rcv)).getAdapter().getItemCount());
        // 100,000 × 1 + 250,000 × 2 = 600,000, and the count is 1 + 2 = 3 items rather than 2
        // lines.
        assertEquals("Tổng tiền: 600,000đ", text(a, R.id.tvTotal));
        assertEquals("Số lượng: 3", text(a, R.id.tvTotalQuantity));

        // Row 1 is line B; IME_ACTION_DONE on its quantity field commits the new value, with no
        // other button involved.
        EditText quantity = row(a.findViewById(R.id.rcv), 1).findViewById(R.id.edtQuantity);
        quantity.setText("5");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(cart(), cart().contains("\"code\":\"A\",\"name\":\"A | Đen\",\"price\":100000,\"quantity\":1"));
        // Only B's quantity changes; A's stored JSON stays byte for byte the same, field order
        // included.
        assertTrue(cart(), cart().contains("\"code\":\"B\",\"name\":\"B | Trắng\",\"price\":250000,\"quantity\":5"));
        // 100,000 × 1 + 250,000 × 5 = 1,350,000.
        assertEquals("Tổng tiền: 1,350,000đ", text(a, R.id.tvTotal));

        row(a.findViewById(R.id.rcv), 0).findViewById(R.id.tvDelete).performClick();
        // Cancel must leave the line stored; only OK in the same "dialog" removes it.
        dialog(a, "dialog").findViewById(R.id.btnCancel).performClick();
        assertTrue(cart().contains("\"code\":\"A\""));
        row(a.findViewById(R.id.rcv), 0).findViewById(R.id.tvDelete).performClick();
        dialog(a, "dialog").findViewById(R.id.btnOk).performClick();
        assertFalse(cart().contains("\"code\":\"A\""));

        // A fresh activity reading the prefs shows the deletion and the edited quantity survived:
        // one line, B with 5.
        CartActivity reopened = open();
        assertEquals(1, ((RecyclerView) reopened.findViewById(R.id.rcv)).getAdapter().getItemCount());
        assertEquals("Số lượng: 5", text(reopened, R.id.tvTotalQuantity));
    }

    @Test
    public void signedInOrderGoesOutAndEmptiesTheCartOnlyWhenAccepted() {
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit().putString("USER", USER).commit();
        CartActivity a = open(LINE_A);
        // Any reply body other than "1" is treated as a refusal: it is shown verbatim in the
        // "info" dialog and the cart stays as it was.
        api.reply("order/", "Hết hàng");
        a.findViewById(R.id.rlBottom).performClick();
        dialog(a, "confirmDialog").findViewById(R.id.btnOk).performClick();
        assertEquals("Hết hàng", ((TextView) dialog(a, "info").findViewById(R.id.tvContent)).getText().toString());
        // The order body maps each cart line's code/name/quantity/price to Id/Name/Quantity/Price
        // and sends Email as "".
        assertEquals("{\"Code\":\"DL01\",\"Name\":\"Đại lý\",\"Address\":\"Hà Nội\",\"Phone\":\"0912345678\",\"Email\":\"\","
                + "\"List\":[{\"Id\":\"A\",\"Name\":\"A | Đen\",\"Quantity\":1,\"Price\":100000}]}", api.last("order/").getBody().readUtf8());
        assertTrue(cart().contains("\"code\":\"A\""));
        // The loading dialog must be gone even after a refused order.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("loadingDialog"));

        // A body of "1" is the accepted case: the cart is rewritten as an empty listItem array and
        // the total drops to 0đ.
        api.reply("order/", "1");
        a.findViewById(R.id.rlBottom).performClick();
        dialog(a, "confirmDialog").findViewById(R.id.btnOk).performClick();
        FakeApi.await(() -> cart().equals("{\"listItem\":[]}"));
        View info = dialog(a, "info");
        assertEquals("Đặt hàng thành công", ((TextView) info.findViewById(R.id.tvContent)).getText().toString());
        // The result dialog spans the screen, so the whole message shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getWindow().getDecorView().getWidth(), info.getRootView().getWidth());
        assertEquals("Tổng tiền: 0đ", text(a, R.id.tvTotal));
    }

    @Test
    public void emptyCartIsRefusedWithoutAFormAndAGuestOrdersThroughTheFormWhichRefusesAnEmptyPhone() {
        // Opened with no stored cart, the buy bar only toasts and the guest form is never added.
        CartActivity empty = open();
        empty.findViewById(R.id.rlBottom).performClick();
        assertEquals("Giỏ hàng đang rỗng", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(empty.getSupportFragmentManager().findFragmentByTag("flashsaledialog"));
        CartActivity a = open(LINE_B);
        a.findViewById(R.id.rlBottom).performClick();
        // With no stored user the buy bar opens the "flashsaledialog" form instead of the confirm
        // dialog.
        dialog(a, "flashsaledialog").findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The closed form leaves the buy bar usable.
        assertTrue(a.findViewById(R.id.rlBottom).isEnabled());
        api.reply("order/", "1");
        a.findViewById(R.id.rlBottom).performClick();
        View form = dialog(a, "flashsaledialog");
        ((EditText) form.findViewById(R.id.edtName)).setText("Khách lẻ");
        // Name alone is rejected with a toast about the empty phone, and no request reaches the
        // server.
        form.findViewById(R.id.btnOk).performClick();
        assertEquals("Số điện thoại không được để trống", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("order/"));

        ((EditText) form.findViewById(R.id.edtPhone)).setText("0900000001");
        ((EditText) form.findViewById(R.id.edtAddress)).setText("Hải Phòng");
        form.findViewById(R.id.btnOk).performClick();
        FakeApi.await(() -> "Đặt hàng thành công".equals(ShadowToast.getTextOfLatestToast()));
        // A guest order sends Code as "" and takes Name, Address and Phone from the form fields.
        assertEquals("{\"Code\":\"\",\"Name\":\"Khách lẻ\",\"Address\":\"Hải Phòng\",\"Phone\":\"0900000001\",\"Email\":\"\","
                + "\"List\":[{\"Id\":\"B\",\"Name\":\"B | Trắng\",\"Quantity\":2,\"Price\":250000}]}", api.last("order/").getBody().readUtf8());
        // Success closes the form.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("flashsaledialog"));
    }
}
