/*
 * Covers the template list, the CreateTemplate form and the ViewTemplate dialog. The form helpers
 * share the form field, which each test sets before calling them. header picks spinner position 1
 * and then checks a radio button in the group with id 9090. A saved template is read back both
 * from the database and through ViewTemplate.
 */
package com.tellenex.nutshellwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.tellenex.nutshellwhatsapp.model.db_model.TemplateModel;
import com.tellenex.nutshellwhatsapp.popup_msg.ViewTemplate;
import com.tellenex.nutshellwhatsapp.utils.DbBitmapUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.graphics.Bitmap;

import java.util.List;

/** The template list, creating a template, viewing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest extends AppTestSupport {
    /**
     * ORDER has a header with one text parameter and a body with two; WELCOME has only a body. In
     * the list, that gives WELCOME a close icon for its header and ORDER a check.
     */
    static final String ORDER = "{\"components\":[{\"type\":\"header\",\"parameters\":[{\"type\":\"Text\",\"text\":\"Hello\"}]},"
            + "{\"type\":\"body\",\"parameters\":[{\"type\":\"text\",\"text\":\"Ann\"},{\"type\":\"text\",\"text\":\"42\"}]}],"
            + "\"name\":\"order_update\",\"language\":{\"code\":\"en_US\"}}";
    static final String WELCOME = "{\"components\":[{\"type\":\"body\",\"parameters\":[{\"type\":\"text\",\"text\":\"Hi\"}]}],"
            + "\"name\":\"welcome\",\"language\":{\"code\":\"de\"}}";

    /**
     * Returns the resource id that the ImageView's drawable was created from, read through its
     * Robolectric shadow; a view that is not an ImageView throws.
     */
    private static int drawableOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeListsTemplatesNewestFirstSearchesAndOpensEveryScreen() throws Exception {
        database().insertTemplate("order_update", ORDER);
        database().insertTemplate("welcome", WELCOME);
        WATemplate home = Robolectric.buildActivity(WATemplate.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerviewidwatem);

        // welcome was inserted last and shows first.
        View newest = row(list, 0);
        assertEquals("welcome", ((TextView) newest.findViewById(R.id.template_name_id)).getText().toString());
        assertEquals("de", ((TextView) newest.findViewById(R.id.template_lan_id)).getText().toString());
        assertEquals(R.drawable.ic_baseline_close_24, drawableOf(newest.findViewById(R.id.ivheaderid)));
        assertEquals(R.drawable.ic_baseline_check_circle_24, drawableOf(newest.findViewById(R.id.ivbodyid)));
        View older = row(list, 1);
        assertEquals("order_update", ((TextView) older.findViewById(R.id.template_name_id)).getText().toString());
        assertEquals(R.drawable.ic_baseline_check_circle_24, drawableOf(older.findViewById(R.id.ivheaderid)));

        SearchView search = home.findViewById(R.id.template_searchid);
        // "ORD" matches the lowercase order_update, so the search ignores case; clearing the query
        // restores both rows with welcome first again.
        search.setQuery("ORD", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("order_update", ((TextView) row(list, 0).findViewById(R.id.template_name_id)).getText().toString());
        search.setQuery("", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(R.drawable.ic_baseline_close_24, drawableOf(row(list, 0).findViewById(R.id.ivheaderid)));

        // Each pair holds a layout and the button inside it; both must start the screen at the
        // same index in screens.
        int[][] opens = {{R.id.uploadllid, R.id.uploadid}, {R.id.templatellid, R.id.templateid},
                {R.id.analyticsllid, R.id.analyticsid}, {R.id.settingsllid, R.id.settingsid},
                {R.id.callllid, R.id.imageButtonchatid}, {R.id.contactsllid, R.id.imageButton1contactsid}};
        Class<?>[] screens = {BaseSubscription.class, CreateTemplate.class, AnalyticsWA.class,
                AccountSettings.class, Instructions.class, AddContacts.class};
        for (int i = 0; i < opens.length; i++) {
            for (int id : opens[i]) {
                home.findViewById(id).performClick();
                assertEquals(screens[i].getName(), nextScreen(home));
            }
        }
    }

    private CreateTemplate form;

    private void fill(String name, String language) {
        ((TextInputEditText) form.findViewById(R.id.templateNameID)).setText(name);
        ((MaterialAutoCompleteTextView) form.findViewById(R.id.templateLanguageId)).setText(language);
    }

    private void create() {
        form.findViewById(R.id.btnCreate).performClick();
    }

    /**
     * Spinner position 1 chooses a header, and the idle lets the radio group 9090 appear before it
     * is used. A radioId of 0 leaves it unchecked. The tests show 300 as text, which needs field
     * 90, 303 as image and 301 as document, whose states show in view 305.
     */
    private void header(int radioId) {
        ((Spinner) form.findViewById(R.id.spinner_id)).setSelection(1);
        idle();
        if (radioId != 0) {
            ((RadioGroup) form.findViewById(9090)).check(radioId);
        }
    }

    /**
     * Adds a body field and writes into the layout's last child, which is the field just added;
     * the tests show the fields take ids 1, 2, 3 in order.
     */
    private void addBodyField(String text) {
        form.findViewById(R.id.newItemButton).performClick();
        LinearLayout body = form.findViewById(R.id.layout);
        ((EditText) body.getChildAt(body.getChildCount() - 1)).setText(text);
    }

    @Test
    public void createTemplateStopsOnEachEmptyOrWrongField() {
        form = Robolectric.buildActivity(CreateTemplate.class).setup().get();
        create();
        assertEquals("Template Can't be Empty", ((EditText) form.findViewById(R.id.templateNameID)).getError().toString());

        // "Klingon" is not in the dropdown, so the language is refused even though the field has
        // text.
        fill("promo", "Klingon");
        create();
        assertEquals("select the language from Drop Down ",
                ((EditText) form.findViewById(R.id.templateLanguageId)).getError().toString());

        fill("promo", "English (US)");
        header(0);
        create();
        assertEquals("Select Header Type", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) form.findViewById(9090)).check(300);
        create();
        assertEquals("Field is Empty", ((EditText) form.findViewById(90)).getError().toString());

        ((RadioGroup) form.findViewById(9090)).check(303);
        create();
        assertEquals("Please Select the Image", ((TextView) form.findViewById(305)).getText().toString());

        ((RadioGroup) form.findViewById(9090)).check(301);
        create();
        assertEquals("Please Select the Document", ((TextView) form.findViewById(305)).getText().toString());

        ((RadioGroup) form.findViewById(9090)).check(300);
        ((EditText) form.findViewById(90)).setText("Sale");
        addBodyField("");
        create();
        // The empty body field with id 1 blocks saving, and no screen is started.
        assertEquals("Field is empty", ((EditText) form.findViewById(1)).getError().toString());
        assertNull(nextScreen(form));
    }

    @Test
    public void createTemplateStoresTextHeaderAndBodyThatTheListAndViewerReadBack() throws Exception {
        form = Robolectric.buildActivity(CreateTemplate.class).setup().get();
        fill("order_update", "English (US)");
        header(300);
        ((EditText) form.findViewById(90)).setText("Hello");
        addBodyField("Ann");
        addBodyField("42");
        addBodyField("extra");
        // Remove drops the last added field, id 3, so only "Ann" and "42" are stored, and the
        // viewer lists them one per line.
        form.findViewById(R.id.newItemButtonRemove).performClick();
        assertNull(form.findViewById(3));
        create();
        assertEquals(WATemplate.class.getName(), nextScreen(form));
        assertTrue(form.isFinishing());

        List<TemplateModel> stored = database().getAllTemplate();
        assertEquals(1, stored.size());
        // Mode 0 is the list's mode, in which delete stays available; the last test shows that
        // mode 1 hides it.
        ViewTemplate viewer = new ViewTemplate(form, stored.get(0), 0);
        viewer.show();
        assertEquals("T.Name - order_update", ((TextView) viewer.findViewById(R.id.temnameido)).getText().toString());
        assertEquals("Text - Hello", ((TextView) viewer.findViewById(R.id.tv_header_id)).getText().toString());
        assertEquals("Ann\n42\n", ((TextView) viewer.findViewById(R.id.tv_body_id)).getText().toString());
        // The dropdown's "English (US)" is stored as the code en_US.
        assertEquals("en_US", database().getSelectedTemplate(stored.get(0).getTid()).getLanguage().getCode());
    }

    @Test
    public void createTemplateTakesImageHeaderPickedFromStoredMedia() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // One PDF and one IMAGE entry are stored, and the picker for an image header lists only
        // the IMAGE one.
        database().insertMediaInfo("pdf-1", "20261217_100000", DbBitmapUtility.getBytes(picture), "PDF", "brochure");
        database().insertMediaInfo("img-7", "20261217_100000", DbBitmapUtility.getBytes(picture), "IMAGE", "banner");
        form = Robolectric.buildActivity(CreateTemplate.class).setup().get();
        fill("sale", "German");
        header(303);
        form.findViewById(304).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView media = picker.findViewById(R.id.recyclerviewidselection1);
        assertEquals(1, media.getAdapter().getItemCount());
        row(media, 0).performClick();
        picker.findViewById(R.id.btnokid).performClick();
        assertEquals("File Name - banner", ((TextView) form.findViewById(305)).getText().toString());
        create();

        String json = database().getAllTemplate().get(0).getTvalue();
        // The stored JSON refers to the image by its media id, "img-7".
        assertTrue(json, json.contains("\"image\":{\"id\":\"img-7\"}"));
        ViewTemplate viewer = new ViewTemplate(form, database().getAllTemplate().get(0), 0);
        viewer.show();
        // With an image header, the text header view is hidden and the stored 8 by 6 bitmap is
        // shown, so its width is 8.
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.tv_header_id).getVisibility());
        assertEquals(8, ((android.graphics.drawable.BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imghead)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void createTemplateMenuOpensInstructions() {
        form = Robolectric.buildActivity(CreateTemplate.class).setup().get();
        shadowOf(form).clickMenuItem(R.id.item1id);
        assertEquals(TemplateInstructions.class.getName(), nextScreen(form));
    }

    @Test
    public void viewTemplateFromListDeletesAndListRefreshes() throws Exception {
        database().insertTemplate("order_update", ORDER);
        database().insertTemplate("welcome", WELCOME);
        WATemplate home = Robolectric.buildActivity(WATemplate.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerviewidwatem);
        // Row 1 is the older order_update. Delete closes the dialog and removes it from both the
        // list and the database, leaving only welcome.
        row(list, 1).findViewById(R.id.viewtemdetailsidtxt).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertEquals("T.Name - order_update", ((TextView) viewer.findViewById(R.id.temnameido)).getText().toString());
        viewer.findViewById(R.id.deleteid).performClick();
        assertFalse(viewer.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, database().getAllTemplate().size());
        assertEquals("welcome", ((TextView) row(list, 0).findViewById(R.id.template_name_id)).getText().toString());

        ViewTemplate fromAnalytics = new ViewTemplate(home, database().getAllTemplate().get(0), 1);
        fromAnalytics.show();
        assertEquals(View.GONE, fromAnalytics.findViewById(R.id.deleteid).getVisibility());
    }
}
