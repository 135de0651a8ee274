/*
 * Drives AccountSettings through its checks and its save, and sends a template through the bottom
 * sheet to two overlapping groups. The shared fields home and sheet are set by openSendSheet and
 * then used by pickGroup. The send test counts the requests the app makes to GraphStandIn, waits
 * until the stored bulk record carries its answers, and then reads the same record back through
 * AnalyticsWA. The last test seeds three bulk records and drives the analytics search, reset and
 * date filter.
 */
package com.tellenex.nutshellwhatsapp;

import static com.tellenex.nutshellwhatsapp.ContactsTest.sheet;
import static com.tellenex.nutshellwhatsapp.ContactsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tellenex.nutshellwhatsapp.model.api_response.WAResponse;
import com.tellenex.nutshellwhatsapp.model.bluk.BlukModel;
import com.tellenex.nutshellwhatsapp.model.credential.CredentialModel;
import com.tellenex.nutshellwhatsapp.utils.GsonHelper;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Account settings, sending a template to groups, and the analytics of sends. */
@RunWith(RobolectricTestRunner.class)
public class SendTest extends AppTestSupport {
    /**
     * Ann and Bob give group A two numbers. Bob's number also appears in group B, along with a
     * contact whose phone number is "none". Picking both groups therefore gives 4 numbers, of
     * which 3 are distinct.
     */
    static final String GROUP_A = "[{\"id\":1,\"selct\":true,\"name\":\"Ann\",\"phoneNumber\":\"+1 555 0001\"},"
            + "{\"id\":2,\"selct\":true,\"name\":\"Bob\",\"phoneNumber\":\"+1 555 0002\"}]";
    static final String GROUP_B = "[{\"id\":1,\"selct\":true,\"name\":\"Bob\",\"phoneNumber\":\"+1 555 0002\"},"
            + "{\"id\":2,\"selct\":true,\"name\":\"Typo\",\"phoneNumber\":\"none\"}]";

    /**
     * Searches the view tree depth first and stops at the first TextView whose whole text equals
     * the given text; partial matches do not count.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void accountSettingsSeedsPastesValidatesAndSaves() throws Exception {
        AccountSettings settings = Robolectric.buildActivity(AccountSettings.class).setup().get();
        // Opening the screen leaves the stored credential token at "TOKEN_10", yet the token field
        // below starts empty.
        assertEquals("TOKEN_10", database().getCredentialInfo().getToken());
        EditText token = settings.findViewById(R.id.tokenid);
        EditText phoneId = settings.findViewById(R.id.phonenumberid);
        assertEquals("", token.getText().toString());

        // Save checks the token before the phone id, and each failure sets an error on its own
        // field; nextScreen stays null until both are filled.
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("Token is Empty", token.getError().toString());
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each paste button copies the clipboard's primary clip into its field, so one clipboard
        // serves both fields in turn.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "EAAG-token"));
        settings.findViewById(R.id.tokenidbtnpaste).performClick();
        assertEquals("EAAG-token", token.getText().toString());
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("Phone Number Id is empty", phoneId.getError().toString());
        assertNull(nextScreen(settings));

        clipboard.setPrimaryClip(ClipData.newPlainText("label", "1234567"));
        settings.findViewById(R.id.idbtnpaste).performClick();
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(WATemplate.class.getName(), nextScreen(settings));
        CredentialModel stored = database().getCredentialInfo();
        assertEquals("EAAG-token", stored.getToken());
        assertEquals("1234567", stored.getPhoneid());

        // A fresh screen fills the token field from the saved credential.
        AccountSettings again = Robolectric.buildActivity(AccountSettings.class).setup().get();
        assertEquals("EAAG-token", ((EditText) again.findViewById(R.id.tokenid)).getText().toString());
    }

    /**
     * Set by openSendSheet; pickGroup and the send tests read these, so openSendSheet must run
     * first in each test that uses them.
     */
    private WATemplate home;
    private View sheet;

    /**
     * Stores one template and groups A and B, opens the template list, taps "use" on the first row
     * and keeps the bottom sheet view that this opens.
     */
    private void openSendSheet() throws Exception {
        database().insertTemplate("order_update", TemplatesTest.ORDER);
        database().insertGroup("A", GROUP_A);
        database().insertGroup("B", GROUP_B);
        home = Robolectric.buildActivity(WATemplate.class).setup().get();
        // Lets pending work finish so the list holds its row before row 0 is read.
        idle();
        row(home.findViewById(R.id.recyclerviewidwatem), 0).findViewById(R.id.linearlayoutusetempid).performClick();
        sheet = sheet(home);
        assertEquals("order_update", text(sheet, R.id.tvtitleid));
    }

    /**
     * The position counts rows in the groups list as currently shown, so after a search it refers
     * to the filtered rows.
     */
    private void pickGroup(int position) {
        row(sheet.findViewById(R.id.recyclerviewcontactsid), position).findViewById(R.id.ivAddImg).performClick();
    }

    @Test
    public void sendWithNothingPickedToastsAndWithoutCredentialsOpensSettings() throws Exception {
        openSendSheet();
        // With no group picked, send only toasts. With one group picked and no credential inserted
        // by this test, it opens AccountSettings and stores no bulk record.
        sheet.findViewById(R.id.btn_send).performClick();
        assertEquals("No Number Selected ", ShadowToast.getTextOfLatestToast());
        pickGroup(0);
        sheet.findViewById(R.id.btn_send).performClick();
        assertEquals(AccountSettings.class.getName(), nextScreen(home));
        assertTrue(database().getTotalBulk().isEmpty());
    }

    @Test
    public void sendSheetShownWhileScreenIsRecreatedClosesAndTemplatesStay() throws Exception {
        database().insertTemplate("order_update", TemplatesTest.ORDER);
        ActivityController<WATemplate> screen = Robolectric.buildActivity(WATemplate.class).setup();
        row(screen.get().findViewById(R.id.recyclerviewidwatem), 0).findViewById(R.id.linearlayoutusetempid).performClick();
        idle();
        // Recreating the activity while the sheet is open leaves no sheet fragment under its tag,
        // and the template list still shows its one template.
        screen.recreate();
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment"));
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.recyclerviewidwatem)).getAdapter().getItemCount());
    }

    @Test
    public void sendMessagesOncePerDistinctNumberWithStoredTokenAndAnalyticsCountsThem() throws Exception {
        database().insertCredential("GM", "1234567", "EAAG-token", "MYTO", "PHONE_10");
        openSendSheet();
        // Row 1 here is the group that later shows as "A" with 2 numbers; searching "B" leaves one
        // row, so the next pick adds B, for a total of 2 + 2 = 4.
        pickGroup(1);
        RecyclerView groups = sheet.findViewById(R.id.recyclerviewcontactsid);
        SearchView search = sheet.findViewById(R.id.searchcontactsid);
        search.setQuery("B", false);
        idleUntil(() -> groups.getAdapter().getItemCount() == 1);
        pickGroup(0);
        search.setQuery("", false);
        idleUntil(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals("Total Number\n4", text(sheet, R.id.tvtotalnumberid));
        RecyclerView picked = sheet.findViewById(R.id.recyclerviewidselection);
        assertEquals("A\n2", text(row(picked, 0), R.id.group_id));
        View delete = row(picked, 1).findViewById(R.id.btn_delete_id);
        // The first click removes B's row and the total drops to 2. The second click on the same,
        // now removed, view leaves A in place, as the unchanged total shows.
        delete.performClick();
        delete.performClick();
        assertEquals("Total Number\n2", text(sheet, R.id.tvtotalnumberid));
        pickGroup(0);
        assertEquals(2, picked.getAdapter().getItemCount());
        // GraphStandIn keeps every request as text, so the count taken before sending lets the
        // test slice out only this send's requests.
        int before = GraphStandIn.requests().size();
        sheet.findViewById(R.id.btn_send).performClick();

        // Waits until exactly one bulk record exists and its success field is set. The database
        // call throws a checked exception, which the lambda wraps as an AssertionError.
        idleUntil(() -> {
            try {
                return database().getTotalBulk().size() == 1 && database().getTotalBulk().get(0).getSuccess() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        idle();
        List<String> requests = GraphStandIn.requests();
        requests = requests.subList(before, requests.size());
        // The 4 picked numbers contain +1 555 0002 twice, so one request per distinct number gives
        // 3, each to the stored phone id with the stored token.
        assertEquals(3, requests.size());
        for (String request : requests) {
            assertEquals("POST /1234567/messages Bearer EAAG-token", request);
        }
        BlukModel record = database().getTotalBulk().get(0);
        Set<String> answered = new HashSet<>();
        for (WAResponse response : GsonHelper.getContactsM(record.getSuccess())) {
            answered.add(response.getContacts().get(0).getInput());
        }
        // Only two of the three numbers come back in the success answers; the "none" number is the
        // one that fails.
        assertEquals(Set.of("+1 555 0001", "+1 555 0002"), answered);
        // After the send, the loading menu item is hidden and the completion text is shown
        // somewhere in the window.
        assertFalse(((androidx.appcompat.widget.Toolbar) home.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.loadid).isVisible());
        assertTrue(showsText(home.getWindow().getDecorView(), "Completed! check in the Analytics"));

        AnalyticsWA analytics = Robolectric.buildActivity(AnalyticsWA.class).setup().get();
        RecyclerView list = analytics.findViewById(R.id.recyclerviewanalyticsid);
        View row = row(list, 0);
        assertEquals("order_update", text(row, R.id.tnameid));
        // The record shows 2 of its 3 used numbers as succeeded and 1 as failed.
        assertEquals("2/3", text(row, R.id.successrateid));
        assertEquals("1/3", text(row, R.id.textviewfailid));
        // The filter row is hidden here; the date test shows it once premium is set.
        assertEquals(View.GONE, analytics.findViewById(R.id.llfilterid).getVisibility());

        // Each analytics button opens a sheet titled with its list name; the lists hold 3, 2 and 1
        // numbers, and the failed list's only row is "none".
        String[][] sheets = {{"Used Numbers", "3"}, {"Succeeded Numbers", "2"}, {"Failed Numbers", "1"}};
        int[] buttons = {R.id.ivsendid, R.id.ivsuccessview, R.id.ivfailedview};
        for (int i = 0; i < buttons.length; i++) {
            row.findViewById(buttons[i]).performClick();
            View numbers = sheet(analytics);
            assertEquals(sheets[i][0], text(numbers, R.id.tv_contact_id));
            RecyclerView contacts = numbers.findViewById(R.id.recyclerview_contact_id);
            assertEquals(sheets[i][1], String.valueOf(contacts.getAdapter().getItemCount()));
            if (i == 2) {
                assertEquals("none", text(row(contacts, 0), R.id.phone_id));
            }
            ((DialogFragment) analytics.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment")).dismiss();
            idle();
        }
    }

    @Test
    public void analyticsSearchesByTemplateNameFiltersByDateForPaidUsersAndResets() throws Exception {
        // Premium set to 1 makes the filter row visible.
        new Prefs(RuntimeEnvironment.getApplication()).setPremium(1);
        // Three records: ORDER on an old date, WELCOME on today, and one whose template has no
        // name.
        database().insertBulk(TemplatesTest.ORDER, "[]", "2020-01-01", "10:00:00", 1);
        // Uses the same yyyy-MM-dd pattern as the stored dates, so filtering on today's date
        // matches only the WELCOME record.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        database().insertBulk(TemplatesTest.WELCOME, "[]", today, "11:00:00", 2);
        database().insertBulk("{\"components\":[]}", "[]", "2020-01-02", "09:00:00", 3);
        AnalyticsWA analytics = Robolectric.buildActivity(AnalyticsWA.class).setup().get();
        RecyclerView list = analytics.findViewById(R.id.recyclerviewanalyticsid);
        assertEquals(View.VISIBLE, analytics.findViewById(R.id.llfilterid).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        ((SearchView) analytics.findViewById(R.id.analytics_filter_search)).setQuery("order", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("order_update", text(row(list, 0), R.id.tnameid));

        analytics.findViewById(R.id.resetid).performClick();
        assertEquals(3, list.getAdapter().getItemCount());

        analytics.findViewById(R.id.dateid).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) analytics.getSupportFragmentManager()
                .findFragmentByTag(" date picker")).getDialog();
        // Accepts the picker's default date, which the result shows to be today: only "welcome"
        // remains and the date field shows today's date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("welcome", text(row(list, 0), R.id.tnameid));
        assertEquals(today, ((TextView) analytics.findViewById(R.id.dateid)).getText().toString());
    }
}
