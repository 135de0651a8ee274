/*
 * Runs the subscription, media-library and upload screens under Robolectric, which reach the Graph
 * API only through the local GraphStandIn server. Premium status lives in Prefs and is set either
 * directly or through OwnedPurchases, which makes billing report an owned subscription. Upload
 * tests first insert a credential row whose second value reappears as the path of each expected
 * media request. They then check the stored MediaModel rows and the request lines GraphStandIn
 * logged. Looper time is advanced explicitly with waitFor, idleUntil or settle, because billing
 * callbacks, filters and uploads finish later.
 */
package com.tellenex.nutshellwhatsapp;

import static com.tellenex.nutshellwhatsapp.ContactsTest.deleteRow;
import static com.tellenex.nutshellwhatsapp.ContactsTest.text;
import static com.tellenex.nutshellwhatsapp.SendTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.OwnedPurchases;
import com.tellenex.nutshellwhatsapp.model.gallerylocal.MediaModel;
import com.tellenex.nutshellwhatsapp.utils.DbBitmapUtility;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** Subscription, the media library, and image, PDF and video uploads. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends AppTestSupport {

    /**
     * A fresh Prefs on every call reads the stored flag, so it sees whatever the screens wrote; 0
     * means not premium.
     */
    private static int premium() {
        return new Prefs(RuntimeEnvironment.getApplication()).getPremium();
    }

    /**
     * Advances the paused main looper by simulated time, running work posted with delays up to
     * that point; it does not wait for other threads.
     */
    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void subscriptionListsProductsAndPurchaseFlowLeavesUserUnpaid() {
        BaseSubscription screen = Robolectric.buildActivity(BaseSubscription.class).setup().get();
        // Gives the screen's delayed work 2100 ms of looper time before the product list is read.
        waitFor(2100);
        RecyclerView products = screen.findViewById(R.id.recyclerviewid);
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals("one_month", text(row(products, 0), R.id.tvnameid));
        assertEquals("one_year", text(row(products, 2), R.id.tvnameid));

        // With nothing owned, choosing row 1 and pressing fabid must show the no-purchase message,
        // leave premium at 0 and open no screen.
        row(products, 1).performClick();
        waitFor(1100);
        screen.findViewById(R.id.fabid).performClick();
        waitFor(1100);
        assertTrue(showsText(screen.getWindow().getDecorView(), "Oops, No purchase found"));
        assertEquals(0, premium());
        assertNull(nextScreen(screen));

        // Back from this screen is expected to open WATemplate.
        screen.onBackPressed();
        assertEquals(WATemplate.class.getName(), nextScreen(screen));
    }

    @Test
    public void ownedSubscriptionIsRestoredAndOpensUploadMedia() {
        // With one owned subscription, SplashScreen alone must set premium to 1 within 100 ms. The
        // flag is then reset so that the restore button below has to set it again.
        OwnedPurchases.set(true);
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(100);
        assertEquals(1, premium());
        new Prefs(RuntimeEnvironment.getApplication()).setPremium(0);

        // On an unpaid screen, fabid finds the owned purchase, sets premium, reports the restore
        // and moves on to UploadFiles.
        BaseSubscription screen = Robolectric.buildActivity(BaseSubscription.class).setup().get();
        screen.findViewById(R.id.fabid).performClick();
        waitFor(1100);
        assertEquals(1, premium());
        assertTrue(showsText(screen.getWindow().getDecorView(), "Successfully restored"));
        assertEquals(UploadFiles.class.getName(), nextScreen(screen));

        // A screen created while already premium forwards to UploadFiles and finishes at once.
        BaseSubscription paid = Robolectric.buildActivity(BaseSubscription.class).setup().get();
        assertEquals(UploadFiles.class.getName(), nextScreen(paid));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void uploadMediaListsSearchesFiltersDeletesAndSendsUnpaidUsersToSubscribe() throws Exception {
        UploadFiles unpaid = Robolectric.buildActivity(UploadFiles.class).setup().get();
        assertEquals(BaseSubscription.class.getName(), nextScreen(unpaid));

        new Prefs(RuntimeEnvironment.getApplication()).setPremium(1);
        // The second value becomes the path segment of every media request checked below, and the
        // third is the token those requests carry.
        database().insertCredential("GM", "1234567", "EAAG-token", "MYTO", "PHONE_10");
        byte[] thumb = DbBitmapUtility.getBytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Only the brochure goes through GraphStandIn, so its id exists on the server; banner's id
        // 502 was never uploaded, and the failed delete below relies on that.
        String brochure = GraphStandIn.upload("application/pdf", "%PDF-1.4".getBytes());
        database().insertMediaInfo(brochure, "20261217_100000", thumb, "PDF", "brochure");
        // Banner, inserted second with the later date, is expected at row 0.
        database().insertMediaInfo("502", "20261217_100001", thumb, "IMAGE", "banner");
        UploadFiles screen = Robolectric.buildActivity(UploadFiles.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerviewid);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("banner", text(newest, R.id.tvid1));
        // An IMAGE row shows the image icon resource, not its stored thumbnail.
        assertEquals(R.drawable.ic_baseline_image_24_indi, shadowOf(((ImageView) newest.findViewById(R.id.imgid2)).getDrawable()).getCreatedFromResId());

        SearchView search = screen.findViewById(R.id.searchmediaid);
        // The capital query still matches "banner", so matching ignores case. The filter runs on
        // another thread, hence idleUntil rather than idle.
        search.setQuery("BAN", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        newest.performClick();
        assertEquals("banner", text(row(list, 0), R.id.tvid1));
        // Choosing PDF in the filter dialog must clear the search text and show only the brochure,
        // and choosing nothing brings both rows back. settle() lets the dialog and the filter post
        // their results.
        screen.findViewById(R.id.mediafilterbtnid).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pdfbtn).performClick();
        settle();
        assertEquals("", search.getQuery().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("brochure", text(row(list, 0), R.id.tvid1));
        screen.findViewById(R.id.mediafilterbtnid).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.nothingbtn).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is banner, whose id the server does not know: the delete fails, the failure text
        // appears and both database rows stay.
        deleteRow(row(list, 0));
        idleUntil(() -> showsText(screen.getWindow().getDecorView(), "Failed Try Again"));
        assertEquals(2, database().getAllMedia().size());
        // Counting logged lines first lets the next check pick out the brochure's delete. For
        // example, with 3 lines already logged, get(3) must be the DELETE of its media id carrying
        // the credential's token.
        int before = GraphStandIn.requests().size();
        deleteRow(row(list, 1));
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("DELETE /" + brochure + " Bearer EAAG-token", GraphStandIn.requests().get(before));
        List<MediaModel> left = database().getAllMedia();
        assertEquals(1, left.size());
        assertEquals("banner", left.get(0).getName());

        // fab21 is only visible after fab3 is pressed; fab21 then opens Uploader and fab41 opens
        // UploaderPDF.
        screen.findViewById(R.id.fab3).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab21).getVisibility());
        screen.findViewById(R.id.fab21).performClick();
        assertEquals(Uploader.class.getName(), nextScreen(screen));
        screen.findViewById(R.id.fab41).performClick();
        assertEquals(UploaderPDF.class.getName(), nextScreen(screen));
    }

    /** Taps the picker view with read access granted and answers the content picker with the file. */
    private static void pick(Activity screen, int pickerId, String mimeFilter, Uri file) {
        // Granting read access before the tap makes the screen start the picker directly, so
        // getNextStartedActivityForResult finds it; mimeFilter is checked against the picker's
        // type.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(pickerId).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(mimeFilter, picker.getType());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
    }

    /**
     * Only sets the name and presses upload; the result arrives later, so callers wait with
     * idleUntil or read the field error.
     */
    private static void upload(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.filenameid)).setText(name);
        screen.findViewById(R.id.uploadbtnid).performClick();
    }

    /**
     * Encodes a blank RGB picture of the given size as JPEG with ImageIO, so the size can be
     * checked after the app decodes it; jpeg(30, 20) must yield a stored bitmap 30 wide.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void imageUploadStoresReturnedIdWithPictureOrShowsWhatIsMissing() throws Exception {
        database().insertCredential("GM", "1234567", "EAAG-token", "MYTO", "PHONE_10");
        Uploader screen = Robolectric.buildActivity(Uploader.class).setup().get();
        screen.findViewById(R.id.uploadbtnid).performClick();
        assertEquals("Select a Image from Gallery", text(screen.getWindow().getDecorView(), R.id.tvinstruction));

        // An empty file must fail to upload, show the failure text and bring the upload button
        // back for another try.
        pick(screen, R.id.ivupload, "image/*", PickedFiles.pick("empty.png", new byte[0]));
        upload(screen, "broken");
        idleUntil(() -> "Failed to Upload..".equals(text(screen.getWindow().getDecorView(), R.id.tvinstruction)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.uploadbtnid).getVisibility());

        pick(screen, R.id.ivupload, "image/*", PickedFiles.pick("photo.jpg", jpeg(30, 20)));
        // A name of a single space gets the empty-name error, so blank names are refused too.
        upload(screen, " ");
        assertEquals("Image Name is Empty", ((EditText) screen.findViewById(R.id.filenameid)).getError().toString());
        upload(screen, "storefront");
        // Success is signalled by the screen finishing.
        idleUntil(screen::isFinishing);

        List<MediaModel> stored = database().getAllMedia();
        assertEquals(1, stored.size());
        assertEquals("storefront", stored.get(0).getName());
        assertEquals("IMAGE", stored.get(0).getType());
        assertEquals(30, stored.get(0).getBitmap().getWidth());
        // The stored id must be one the server knows as a JPEG, and the upload must have been a
        // POST to the account's media path with the credential's token.
        assertTrue(GraphStandIn.lookUp(stored.get(0).getMediaIdDb()).contains("\"mime_type\":\"image/jpeg\""));
        assertTrue(GraphStandIn.requests().contains("POST /1234567/media Bearer EAAG-token"));
    }

    @Test
    public void pdfUploadStoresFirstPageThumbnailOfTheFilesPageSize() throws Exception {
        database().insertCredential("GM", "1234567", "EAAG-token", "MYTO", "PHONE_10");
        UploaderPDF screen = Robolectric.buildActivity(UploaderPDF.class).setup().get();
        // A picked file named .txt is refused with the PDF prompt, even though it came through the
        // PDF picker.
        pick(screen, R.id.pdfbtn, "application/pdf", PickedFiles.pick("notes.txt", "plain".getBytes()));
        idle();
        assertTrue(showsText(screen.getWindow().getDecorView(), "Select a PDF File"));

        // PDFBox builds a two-page file whose first page is 300 by 200 points and whose second is
        // A4. The stored thumbnail must be 300 by 200, which shows it is rendered from page one at
        // one pixel per point.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(300, 200)));
            document.addPage(new PDPage(PDRectangle.A4));
            document.save(pdf);
        }
        pick(screen, R.id.pdfbtn, "application/pdf", PickedFiles.pick("menu.pdf", pdf.toByteArray()));
        assertEquals("Pdf Picked", text(screen.getWindow().getDecorView(), R.id.tvinstruction));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pdfid).getVisibility());
        upload(screen, "menu");
        idleUntil(screen::isFinishing);

        MediaModel stored = database().getAllMedia().get(0);
        assertEquals("menu", stored.getName());
        assertEquals("PDF", stored.getType());
        assertEquals(300, stored.getBitmap().getWidth());
        assertEquals(200, stored.getBitmap().getHeight());
    }

    @Test
    public void videoUploadPostsThePickedVideoToTheMediaEndpoint() throws Exception {
        database().insertCredential("GM", "1234567", "EAAG-token", "MYTO", "PHONE_10");
        UploadVideo screen = Robolectric.buildActivity(UploadVideo.class).setup().get();
        screen.findViewById(R.id.uploadbtnid).performClick();
        assertEquals("Select the Video", text(screen.getWindow().getDecorView(), R.id.tvinstruction));
        // Without the permission, the select button requests READ_EXTERNAL_STORAGE. The grant is
        // delivered through onRequestPermissionsResult, and only then is the video picker expected
        // to start.
        screen.findViewById(R.id.videoselectbtnid).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.pick("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'})));
        int before = GraphStandIn.requests().size();
        upload(screen, "clip");
        idleUntil(() -> "Video Uploaded Successfully".equals(text(screen.getWindow().getDecorView(), R.id.tvinstruction)));
        // Unlike the image and PDF screens, this one stays open after success, with the upload
        // button shown again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.uploadbtnid).getVisibility());
        // The first request logged after the count taken above must be the upload's POST to the
        // media path.
        assertEquals("POST /1234567/media Bearer EAAG-token", GraphStandIn.requests().get(before));
    }
}
