/*
 * Builds each screen in turn and checks that its content view exists. It then checks that Home
 * hides its progress view once the PDF reports it has loaded, and that Register's button starts
 * Login.
 */
package com.tellenex.nutshellwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every screen opens on its layout; the screens that only show it, and Register's way to Login. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    @Test
    public void everyScreenOpensAndRegisterOpensLogin() {
        Class<?>[] screens = {WATemplate.class, CreateTemplate.class, AccountSettings.class, AddContacts.class,
                AnalyticsWA.class, BaseSubscription.class, UploadFiles.class, Uploader.class, UploaderPDF.class,
                UploadVideo.class, Instructions.class, TemplateInstructions.class, MainActivity2.class,
                CusstomerChat.class, SendingWM.class, Login.class};
        for (Class<?> screen : screens) {
            // asSubclass throws if a listed class is not an Activity; setup takes the screen
            // through create, start and resume, so layout errors fail here with the screen's name.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertNotNull(screen.getName(), activity.findViewById(android.R.id.content));
        }
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertNotNull((PDFView) home.findViewById(R.id.pdfinstrid));
        // Calls the PDF load callback directly with a page count of 3 instead of waiting for a
        // real document to render.
        home.loadComplete(3);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.pid).getVisibility());
        assertEquals("How to Setup", home.getSupportActionBar().getTitle());

        Register register = Robolectric.buildActivity(Register.class).setup().get();
        register.findViewById(R.id.button2).performClick();
        // nextScreen is compared with the class name of the activity that the click should have
        // started.
        assertEquals(Login.class.getName(), nextScreen(register));
    }
}
