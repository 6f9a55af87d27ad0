/*
 * Tests the contact tab of MainActivity: the list loaded from the "support" endpoint, calling a
 * contact, mailing a contact and copying the phone number on long press. open() serves one
 * contact, switches to the tab and waits until the row appears, then returns it for the test to
 * tap. The call tests walk through both sides of the CALL_PHONE runtime permission by answering
 * the permission screen Robolectric records. A final test rebuilds the fragment's view and checks
 * that the list is filled once rather than duplicated.
 */
package com.renmeto.ddgmobile;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renmeto.ddgmobile.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    /**
     * Every test gets a new server; the rule also resets the EventBus afterwards.
     */
    @Rule public FakeApi api = new FakeApi();

    private MainActivity activity;

    /**
     * The image URL is built from the fake server so the row's image request goes to it as well.
     */
    private View open() {
        api.reply("support", "[{\"Name\":\"Lan\",\"Description\":\"Bảo hành\",\"Phone\":\"0912345678\","
                + "\"Email\":\"lan@ddg.vn\",\"Image\":\"" + api.server.url("/img/lan.png") + "\"}]");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tvTabContact).performClick();
        RecyclerView list = activity.findViewById(R.id.rcvContact);
        // Waits on child views rather than the adapter count, so the row is both bound and laid
        // out before it is returned.
        FakeApi.await(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    @Test
    public void listsContactsAndCallsWhenGranted() {
        View row = open();
        assertEquals("Lan", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Bảo hành", ((TextView) row.findViewById(R.id.tvDes)).getText().toString());
        assertEquals("0912345678", ((TextView) row.findViewById(R.id.tvPhone)).getText().toString());

        // Granting before the tap means no permission request is made and ACTION_CALL starts at
        // once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.btnPhone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912345678", call.getDataString());
    }

    @Test
    public void callAsksPermissionAndDoesNothingWhenRefused() {
        View row = open();
        // Without the grant, the tap asks for CALL_PHONE only; the call is made, or not, once the
        // answer arrives.
        row.findViewById(R.id.btnPhone).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // After a denial there is no call intent; a later tap asks again, and a grant then places
        // the call.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        row.findViewById(R.id.btnPhone).performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:0912345678", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Answers the system's permission screen as the user would. */
    private void answerPermission(int result) {
        // Robolectric records the permission request as a started activity; feeding its result
        // back with the names and results extras triggers the activity's permission callback.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void aContactViewMadeAgainListsTheContactsOnce() {
        open();
        // The second reply has two contacts, so a list that appended to the old row would show
        // three.
        api.reply("support", "[{\"Name\":\"Lan\"},{\"Name\":\"Minh\"}]");
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.frContact);
        // Detaching and reattaching destroys and recreates the fragment's view, which fetches
        // again with the new reply.
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        RecyclerView list = activity.findViewById(R.id.rcvContact);
        FakeApi.await(() -> list.getAdapter().getItemCount() >= 2);
        // Idling after the count reaches two lets any late, duplicate load land before the exact
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void emailOpensChooserForTheAddress() {
        open().findViewById(R.id.btnMail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SENDTO intent that carries the contact's address in EXTRA_EMAIL.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"lan@ddg.vn"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void longPressCopiesThePhone() {
        // The long press is on the whole row, not a button, and the row's phone text ends up as
        // the first clip item.
        open().performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0912345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
