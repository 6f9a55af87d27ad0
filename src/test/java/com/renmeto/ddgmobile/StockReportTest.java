/*
 * One Robolectric test of StockReportActivity for the stored user. Today's inventory rows load,
 * and a search opens SearchResultActivity marked as coming from the stock report. An
 * AddNewItemToStockReportEvent adds a row, and a second event whose code differs only in letter
 * case is refused with a toast. After the new quantity is typed, a send answered with 204 keeps
 * the screen open, and a send answered with "1" finishes it. The ActivityController is destroyed
 * at the end.
 */
package com.renmeto.ddgmobile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeto.ddgmobile.activity.SearchResultActivity;
import com.renmeto.ddgmobile.activity.StockReportActivity;
import com.renmeto.ddgmobile.eventbusEvent.AddNewItemToStockReportEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class StockReportTest {
    @Rule
    public FakeApi api = new FakeApi();

    @Test
    public void todaysRowsThenAddBySearchEditAndSend() {
        // The user comes from DashboardTest, and its code DL01 appears in the list path and the
        // posted body.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit()
                .putString("USER", DashboardTest.USER).commit();
        api.reply("inventory/list/", "[{\"ID\":\"SP1\",\"Name\":\"Galaxy A50\",\"OldQuantity\":3,\"Quantity\":4}]");
        ActivityController<StockReportActivity> c = Robolectric.buildActivity(StockReportActivity.class).setup();
        StockReportActivity a = c.get();
        RecyclerView rcv = a.findViewById(R.id.rcv);
        FakeApi.await(() -> rcv.findViewHolderForAdapterPosition(0) != null);
        // Today in dd-MM-yyyy is the date segment of the list path and the Date field of the sent
        // body.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        assertEquals("/api/inventory/list/DL01/" + today + "/all", api.last("inventory/list/").getPath());
        // tvOld shows the row's OldQuantity, 3.
        assertEquals("3", ((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOld)).getText().toString());

        ((EditText) a.findViewById(R.id.search)).setText("iphone");
        a.findViewById(R.id.imgSearch).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("iphone", search.getStringExtra("key"));
        assertTrue(search.getBooleanExtra("fromStockReport", false));

        EventBus.getDefault().post(new AddNewItemToStockReportEvent("IP11", "iPhone 11"));
        // "ip11" counts as a duplicate of "IP11", so only the toast changes and the list keeps two
        // rows.
        EventBus.getDefault().post(new AddNewItemToStockReportEvent("ip11", "iPhone 11"));
        assertEquals("Sản phẩm đã có trong danh sách", ShadowToast.getTextOfLatestToast());
        FakeApi.await(() -> rcv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rcv.getAdapter().getItemCount());
        ((EditText) rcv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edtNew)).setText("1.200");

        // A reply with no body leaves the screen open for another try.
        api.reply("inventory/", r -> new MockResponse().setResponseCode(204));
        a.findViewById(R.id.btnSend).performClick();
        // The wait only needs the first POST recorded, since the 204 leaves the screen open.
        FakeApi.await(() -> api.requests.stream().anyMatch(r -> r.getMethod().equals("POST")));
        api.reply("inventory/", "1");
        a.findViewById(R.id.btnSend).performClick();
        FakeApi.await(a::isFinishing);
        // "1.200" is posted as 1200, so the dot is read as a thousands separator. The list keeps
        // SP1 with its Quantity of 4, not OldQuantity, and writes the keys in the order Quantity,
        // ID, Name.
        assertEquals("{\"Code\":\"DL01\",\"Date\":\"" + today + "\",\"List\":[{\"Quantity\":4,\"ID\":\"SP1\",\"Name\":\"Galaxy A50\"},"
                + "{\"Quantity\":1200,\"ID\":\"IP11\",\"Name\":\"iPhone 11\"}]}", api.last("inventory/").getBody().readUtf8());
        c.destroy();
    }
}
