/*
 * Drives AddContacts under Robolectric from the fresh database and purchase state that
 * AppTestSupport gives each test, and checks both the screen and what DatabaseManager stored. Each
 * flow opens the contact sheet, edits the contacts it lists and presses add_group_id_. It then
 * reads the groups back through getAllGroup and the group list's rows. MediaTest reuses the
 * helpers text and deleteRow.
 */
package com.tellenex.nutshellwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Contact groups typed in, imported from CSV, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTestSupport {

    /**
     * Idling first lets the sheet's fragment transaction commit; before that, findFragmentByTag
     * finds nothing and getView fails on null.
     */
    static View sheet(FragmentActivity activity) {
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment")).getView();
    }

    /**
     * Works for a TextView or EditText under parent; the cast fails for any other view.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Adds one contact through the same dialog a user fills in; the latest dialog is the one
     * fabadd just opened.
     */
    private static void typeContact(View sheet, String name, String number) {
        sheet.findViewById(R.id.fabadd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameid)).setText(name);
        ((EditText) dialog.findViewById(R.id.phoneid)).setText(number);
        dialog.findViewById(R.id.btnsave).performClick();
    }

    /** Long-presses a row and answers its context menu with "Yes". */
    static void deleteRow(View row) {
        // The test relies on Yes carrying item id 1 in each row's menu; the menu is built the way
        // a long-press would build it.
        ContextMenuBuilder menu = new ContextMenuBuilder(row.getContext());
        row.createContextMenu(menu);
        menu.performIdentifierAction(1, 0);
    }

    /**
     * Empty fields are refused one at a time, name before number, each with its own error, and the
     * dialog closes only once both are filled.
     */
    @Test
    public void typedContactsAreSavedAsNamedGroupAndListedWithCount() throws Exception {
        AddContacts screen = Robolectric.buildActivity(AddContacts.class).setup().get();
        screen.findViewById(R.id.fab1).performClick();
        View sheet = sheet(screen);
        assertEquals("Add Contacts", text(sheet, R.id.tv_contact_id));

        sheet.findViewById(R.id.fabadd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnsave).performClick();
        assertEquals("Name is Empty", ((EditText) dialog.findViewById(R.id.nameid)).getError().toString());
        ((EditText) dialog.findViewById(R.id.nameid)).setText("Ann");
        dialog.findViewById(R.id.btnsave).performClick();
        assertEquals("Number is Empty", ((EditText) dialog.findViewById(R.id.phoneid)).getError().toString());
        ((EditText) dialog.findViewById(R.id.phoneid)).setText("+15550001");
        dialog.findViewById(R.id.btnsave).performClick();
        assertFalse(dialog.isShowing());
        typeContact(sheet, "Bob", "+15550002");
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.recyclerview_contact_id)).getAdapter().getItemCount());

        // Saving with no group name sets an error on the name field and stores nothing, so only
        // one group exists afterwards.
        sheet.findViewById(R.id.add_group_id_).performClick();
        assertEquals("Type a Name for this contacts Group", ((EditText) sheet.findViewById(R.id.contact_group_id_)).getError().toString());
        ((EditText) sheet.findViewById(R.id.contact_group_id_)).setText("Family");
        sheet.findViewById(R.id.add_group_id_).performClick();
        idle();

        // The contacts keep the order they were typed in, so Bob's number is at index 1.
        List<ContactsGroup> groups = database().getAllGroup();
        assertEquals(1, groups.size());
        assertEquals("+15550002", groups.get(0).getContactMList().get(1).getPhoneNumber());
        // The row shows the group's database id, a space and the name (id 1 gives "1 Family"), and
        // the count shows both contacts.
        View row = row(screen.findViewById(R.id.recyclerviewidwatem), 0);
        assertEquals(groups.get(0).getContactGroupid() + " Family", text(row, R.id.tvgroupnameid));
        assertEquals("2", text(row, R.id.tvgroupcountid));
    }

    @Test
    public void csvRowsWithBothCellsAreOfferedAndSavedAsGroup() throws Exception {
        // Of the four CSV lines, only Ann and Cy have both cells. The line with no name and the
        // line with no number are left out, so two rows are offered and Cy is second.
        Uri csv = PickedFiles.pick("contacts.csv", "Ann,+15550001\n,+15550009\nBob,\nCy,+15550003\n".getBytes(StandardCharsets.UTF_8));
        // With read access granted up front, fab2 starts the content picker directly, which the
        // next lines expect.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AddContacts screen = Robolectric.buildActivity(AddContacts.class).setup().get();
        screen.findViewById(R.id.fab2).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(csv));

        View sheet = sheet(screen);
        assertEquals("CSV File Contents", text(sheet, R.id.tv_contact_id));
        RecyclerView offered = sheet.findViewById(R.id.recyclerview_contact_id);
        assertEquals(2, offered.getAdapter().getItemCount());
        assertEquals("Cy", text(row(offered, 1), R.id.name_id));
        ((EditText) sheet.findViewById(R.id.contact_group_id_)).setText("Imported");
        sheet.findViewById(R.id.add_group_id_).performClick();
        // Imported rows are saved the same way as typed ones: one group named Imported appears in
        // the database and in the list.
        idle();
        assertEquals("Imported", database().getAllGroup().get(0).getGroupName());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerviewidwatem)).getAdapter().getItemCount());
    }

    @Test
    public void groupSelectionIsEditedAndSavedThenGroupIsDeleted() throws Exception {
        // Groups are inserted as JSON that uses ContactM's field names, with every contact
        // selected. The list and getAllGroup are both expected to put Other first and Team second,
        // so row 1 and get(1) both mean Team.
        database().insertGroup("Team", "[{\"id\":1,\"selct\":true,\"name\":\"Ann\",\"phoneNumber\":\"1\"},"
                + "{\"id\":2,\"selct\":true,\"name\":\"Bob\",\"phoneNumber\":\"2\"}]");
        database().insertGroup("Other", "[{\"id\":1,\"selct\":true,\"name\":\"Cy\",\"phoneNumber\":\"3\"}]");
        AddContacts screen = Robolectric.buildActivity(AddContacts.class).setup().get();
        RecyclerView groups = screen.findViewById(R.id.recyclerviewidwatem);
        row(groups, 1).performClick();
        View sheet = sheet(screen);
        assertEquals("Contacts Group", text(sheet, R.id.tv_contact_id));
        // An existing group opens with its name field hidden, and saving keeps the name Team.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.contact_group_id_).getVisibility());
        CheckBox all = sheet.findViewById(R.id.check_id);
        // Ticking and then unticking select-all clears every contact, after which only Bob at row
        // 1 is ticked; the saved list must match exactly.
        all.setChecked(true);
        all.setChecked(false);
        RecyclerView contacts = sheet.findViewById(R.id.recyclerview_contact_id);
        ((CheckBox) row(contacts, 1).findViewById(R.id.chkid)).setChecked(true);
        sheet.findViewById(R.id.add_group_id_).performClick();
        idle();

        List<ContactM> saved = database().getAllGroup().get(1).getContactMList();
        assertFalse(saved.get(0).isSelct());
        assertTrue(saved.get(1).isSelct());
        assertEquals("Team", database().getAllGroup().get(1).getGroupName());

        // Deleting list row 0 removes Other, leaving Team as the only group in the database and in
        // the list.
        deleteRow(row(groups, 0));
        assertEquals(1, database().getAllGroup().size());
        assertEquals("Team", database().getAllGroup().get(0).getGroupName());
        assertEquals(1, groups.getAdapter().getItemCount());
    }

    /**
     * recreate() rebuilds the activity as a configuration change would. The sheet that was open
     * must not come back, and the group list must be filled again from the database.
     */
    @Test
    public void groupSheetShownWhileScreenIsRecreatedClosesAndGroupsStay() throws Exception {
        database().insertGroup("Team", "[{\"id\":1,\"selct\":true,\"name\":\"Ann\",\"phoneNumber\":\"1\"}]");
        ActivityController<AddContacts> screen = Robolectric.buildActivity(AddContacts.class).setup();
        row(screen.get().findViewById(R.id.recyclerviewidwatem), 0).performClick();
        idle();
        screen.recreate();
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment"));
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.recyclerviewidwatem)).getAdapter().getItemCount());
    }
}
