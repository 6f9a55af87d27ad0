/*
 * Runs the account screens under Robolectric against FakeApi, which answers each request with a
 * body set through reply and records it for last and requests. Each test first stores a signed-in
 * user. It then builds an activity, taps its views and waits in FakeApi.await for the asynchronous
 * reply to reach the main thread. Last it checks the request path and what the screen, toast or
 * dialog shows. The paths show the stored user's code DL01 and level 2.
 */
package com.renmeto.ddgmobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.activity.*;
import com.renmeto.ddgmobile.dialog.PromoteDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class AccountScreensTest {
    /**
     * A fresh FakeApi for each test, so replies and recorded requests never carry over between
     * tests.
     */
    @Rule
    public FakeApi api = new FakeApi();

    @Before
    public void signedIn() {
        // Writes DashboardTest.USER under the file and key the app reads the user from; the
        // screens built below expect a signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit()
                .putString("USER", DashboardTest.USER).commit();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not yet laid out, so every caller
     * awaits that row before reading it.
     */
    static String rowText(RecyclerView rcv, int position, int id) {
        return ((TextView) rcv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void changePasswordReportsEmptyFieldsInOrderShowsRefusalAndClosesOnOne() {
        ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // Field labels as the toasts name them, in the same order as the fields array.
        String[] ids = {"Số điện thoại", "Mật khẩu cũ", "Mật khẩu mới"};
        int[] fields = {R.id.edtUser, R.id.edtOldPass, R.id.edtNewPass};
        // Pass i clicks while field i is still empty, then fills it, so the next click reports
        // field i+1: label 0 first, then 1, then 2.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.btnChangePass).performClick();
            assertEquals(ids[i] + " không được để trống", ShadowToast.getTextOfLatestToast());
            // Typed values: i=0 gives " 0912345678 " with spaces, i=1 gives "p1", i=2 gives "p2".
            type(a, fields[i], i == 0 ? " 0912345678 " : "p" + i);
        }
        api.reply("user/changepassword/", "Mật khẩu cũ không đúng");
        a.findViewById(R.id.btnChangePass).performClick();
        FakeApi.await(() -> "Mật khẩu cũ không đúng".equals(ShadowToast.getTextOfLatestToast()));
        // The phone reaches the path trimmed to 0912345678; the passwords go as typed.
        assertEquals("/api/user/changepassword/0912345678/p1/p2", api.last("user/changepassword/").getPath());
        // The refusal text is only toasted and the screen stays open.
        assertFalse(a.isFinishing());
        api.reply("user/changepassword/", "1");
        a.findViewById(R.id.btnChangePass).performClick();
        FakeApi.await(a::isFinishing);
    }

    @Test
    public void warrantyListsRecordsAndReportsNoneAndErrors() {
        // One search screen gives three outcomes: a found record fills the list, an empty array
        // empties it with a toast, and malformed JSON gives an error toast.
        CheckWarrantyActivity a = Robolectric.buildActivity(CheckWarrantyActivity.class).setup().get();
        RecyclerView rcv = a.findViewById(R.id.rcv);
        api.reply("product/baohanh/", "[{\"Ten\":\"Galaxy A50\",\"Imei\":\"356789\",\"TinhTrang\":\"Đang sửa\"}]");
        api.reply("product/baohanh/000", "[]");
        api.reply("product/baohanh/bad", "{");
        type(a, R.id.edt, "356789");
        a.findViewById(R.id.imgSearch).performClick();
        // Waits until the adapter is set and row 0 is bound.
        FakeApi.await(() -> rcv.getAdapter() != null && rcv.findViewHolderForAdapterPosition(0) != null);
        // The row shows the Ten and TinhTrang values behind fixed labels.
        assertEquals("Tên máy: Galaxy A50", rowText(rcv, 0, R.id.tvName));
        assertEquals("Tình trạng: Đang sửa", rowText(rcv, 0, R.id.tvStatus));
        type(a, R.id.edt, "000");
        a.findViewById(R.id.imgSearch).performClick();
        FakeApi.await(() -> "Không có dữ liệu".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier row is gone once a search returns nothing.
        assertEquals(0, rcv.getAdapter().getItemCount());
        type(a, R.id.edt, "bad");
        a.findViewById(R.id.imgSearch).performClick();
        FakeApi.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Có lỗi xảy ra"));
    }

    @Test
    public void orderListShowsThisMonthsOrdersAndATapShowsTheLines() {
        // The list loads as the activity is created, so the replies are set before building it.
        // DH2 has only a Code, so its other fields stay at their defaults.
        api.reply("order/list/", "[{\"Code\":\"DH1\",\"Date\":\"02-03-2026\",\"Total\":1500000,\"Status\":\"Đã giao\"},{\"Code\":\"DH2\"}]");
        api.reply("order/detail/", "[{\"Code\":\"SP1\",\"Name\":\"Galaxy A50\",\"Quantity\":2,\"Price\":750000}]");
        ListOrderActivity a = Robolectric.buildActivity(ListOrderActivity.class).setup().get();
        RecyclerView rcv = a.findViewById(R.id.rcv);
        FakeApi.await(() -> rcv.findViewHolderForAdapterPosition(1) != null);
        // The path carries the user code, a start date on day 1, an end date and a final 0.
        assertTrue(api.last("order/list/").getPath().matches("/api/order/list/DL01/1-\\d+-\\d+/\\d+-\\d+-\\d+/0"));
        // 1500000 is formatted by Common.doubleFormat and followed by "đ".
        assertEquals("Tổng tiền: " + Common.doubleFormat(1500000) + "đ", rowText(rcv, 0, R.id.tvTotal));
        assertEquals("Trạng thái: Đã giao", rowText(rcv, 0, R.id.tvStatus));
        // Tapping the second row asks for that order's lines by its code, DH2.
        rcv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The loading dialog shows first; the lines come in an AlertDialog.
        FakeApi.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("/api/order/detail/DH2", api.last("order/detail/").getPath());
        Dialog d = ShadowDialog.getLatestDialog();
        // Each line reads "Name (Code) xQuantity", here "Galaxy A50 (SP1) x2".
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith("Galaxy A50 (SP1) x2"));
    }

    @Test
    public void agencyPriceListAsksForTheKeyOrAllAtTheUsersLevel() {
        api.reply("product/pricelist/", "[{\"Code\":\"SP1\",\"Name\":\"Galaxy A50\",\"Price\":4990000}]");
        AgencyReportActivity a = Robolectric.buildActivity(AgencyReportActivity.class).setup().get();
        RecyclerView rcv = a.findViewById(R.id.rcv);
        FakeApi.await(() -> rcv.findViewHolderForAdapterPosition(0) != null);
        // On open the screen asks for "all" at the user's level 2.
        assertEquals("/api/product/pricelist/all/2", api.last("product/pricelist/").getPath());
        assertEquals("Galaxy A50", rowText(rcv, 0, R.id.tvName));
        // The spaces around the key are trimmed before it goes into the path.
        type(a, R.id.edtSearch, " galaxy ");
        a.findViewById(R.id.imgSearch).performClick();
        // Two recorded requests means the search request has been sent.
        FakeApi.await(() -> api.requests.size() == 2);
        assertEquals("/api/product/pricelist/galaxy/2", api.last("product/pricelist/").getPath());
    }

    @Test
    public void debtShowsRowsAndTotalsAndAPickedDayReloads() {
        api.reply("order/debt/", "[{\"Date\":\"01-03\",\"Code\":\"PN1\",\"Money\":300000,\"Payment\":100000,\"Debt1\":50000,\"Debt2\":250000},"
                + "{\"Code\":\"PN2\",\"Money\":200000,\"Payment\":0}]");
        DebtCheckActivity a = Robolectric.buildActivity(DebtCheckActivity.class).setup().get();
        RecyclerView rcv = a.findViewById(R.id.rcv);
        FakeApi.await(() -> rcv.findViewHolderForAdapterPosition(1) != null);
        // The expected range runs from the 1st of this month to today. For today in dd-MM-yyyy,
        // substring(3) is MM-yyyy, so the start is "01-" + MM-yyyy.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        assertEquals("/api/order/debt/DL01/01-" + today.substring(3) + "/" + today, api.last("order/debt/").getPath());
        assertEquals("PN1", rowText(rcv, 0, R.id.tvCode));
        // The totals sum the rows: Money 300000 + 200000 = 500000, and Payment 100000 + 0. PN2 has
        // no Debt1, so Debt1 is 50000 from PN1 alone.
        assertEquals(Common.doubleFormat(500000) + "đ", text(a, R.id.tvTotalAmount));
        assertEquals(Common.doubleFormat(100000) + "đ", text(a, R.id.tvTotalPayment));
        assertEquals(Common.doubleFormat(50000) + "đ", text(a, R.id.tvDebt1));

        // An empty reply for the reload, so the totals go blank; the wait below relies on that.
        api.reply("order/debt/", "[]");
        RecyclerView calendar = a.findViewById(R.id.calendarView);
        String from = null;
        View day = null;
        // Calendar position 0 is two months before today, so the day at position p is that date
        // plus p days. The loop skips the first laid-out day if it falls on this month's 1st,
        // since a tap there would not change the range.
        for (int i = 0; from == null || from.startsWith("01-" + today.substring(3)); i++) {
            day = calendar.getChildAt(i);
            Calendar picked = Calendar.getInstance();
            picked.add(Calendar.MONTH, -2);
            picked.add(Calendar.DATE, calendar.getChildAdapterPosition(day));
            from = new SimpleDateFormat("dd-MM-yyyy").format(picked.getTime());
        }
        day.performClick();
        FakeApi.await(() -> text(a, R.id.tvTotalAmount).isEmpty());
        // The picked day becomes the start, today stays the end, and the range label repeats the
        // start.
        assertEquals("/api/order/debt/DL01/" + from + "/" + today, api.last("order/debt/").getPath());
        assertTrue(text(a, R.id.tvTimeRange).contains("từ ngày " + from));
    }

    @Test
    public void promotionsListWithLabelsAndTapOrNotificationOpensContent() {
        // The row label follows Type: 1 and 3 each get their own text, whatever the Status.
        api.reply("promo/getall", "[{\"Type\":1,\"Status\":true},{\"Type\":3,\"Status\":false}]");
        api.reply("promo/get/", "{\"Type\":1,\"Content\":\"<p>Giảm 5%</p>\"}");
        PromoteActivity a = Robolectric.buildActivity(PromoteActivity.class).setup().get();
        RecyclerView rcv = a.findViewById(R.id.rcv);
        FakeApi.await(() -> rcv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Khuyến mại doanh số", rowText(rcv, 0, R.id.tvType));
        assertEquals("Khuyến mại hỗ trợ", rowText(rcv, 1, R.id.tvType));
        // Tapping row 0 fetches that promotion by its type, 1, and opens PromoteDialog with it.
        rcv.findViewHolderForAdapterPosition(0).itemView.performClick();
        FakeApi.await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PromoteDialog));
        assertEquals("/api/promo/get/1", api.last("promo/get/").getPath());

        // A NOTIFICATION_TYPE extra makes the screen fetch and show that type, here 4, with no
        // tap.
        Intent intent = new Intent(a, PromoteActivity.class).putExtra("NOTIFICATION_TYPE", 4);
        PromoteActivity b = Robolectric.buildActivity(PromoteActivity.class, intent).setup().get();
        FakeApi.await(() -> b.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PromoteDialog));
        assertEquals("/api/promo/get/4", api.last("promo/get/").getPath());
    }
}
