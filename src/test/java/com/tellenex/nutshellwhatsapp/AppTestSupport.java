package com.tellenex.nutshellwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.OwnedPurchases;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.sql.SQLDataException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What every test starts from: a fresh install (no database singleton left from an earlier test,
 * nothing bought) with the Graph API stand-in running.
 */
public abstract class AppTestSupport {

    @Before
    public void freshInstall() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        OwnedPurchases.set(false);
        GraphStandIn.start();
    }

    static DatabaseManager database() throws SQLDataException {
        DatabaseManager manager = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        if (!manager.isOpen) {
            manager.open();
        }
        return manager;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main loop until the condition holds, as the other threads of a job finish. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The view of a list row once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
