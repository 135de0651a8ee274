/*
 * Walks the app screen by screen. Each activity is built and set up from the intent that started
 * it, and its visible views that have an id or text are printed. The main looper is then advanced
 * in 100 ms steps until that activity starts another one. A screen that starts nothing within 50
 * steps, 5 seconds of looper time, ends the walk.
 */
package com.tellenex.nutshellwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenex.nutshellwhatsapp.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its user would: Robolectric, the Android host here, launches the manifest's
 * launcher activity, runs the main loop for a few seconds, opens each activity the app starts, and
 * prints the screens it reaches. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // GraphStandIn must run before anything builds the Retrofit client, since RetrofitInstance
        // reads graph.base.url only the first time it builds the client.
        GraphStandIn.start();
        AppTestSupport.installProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        long elapsed = 0;
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("[" + elapsed + " ms] screen " + screen.getSimpleName() + ", premium flag " + new Prefs(context).getPremium());
            print(activity.getWindow().getDecorView(), "  ");
            intent = null;
            // Example: a screen that moves on after 2 s is caught on step 20, with elapsed raised
            // by 2000 ms.
            for (int step = 0; step < 50 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                elapsed += 100;
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resources, are looked up by name; any
        // other id prints nothing.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
