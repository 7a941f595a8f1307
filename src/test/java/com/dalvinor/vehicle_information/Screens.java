package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import regserver.RegistrationServer;

/**
 * Taps through the app as a user does: opens screens from their buttons and runs lookups against
 * the stand-in registration server.
 */
class Screens {

    /** Taps a control on one screen and starts the screen it opens. */
    static <T extends Activity> ActivityController<T> open(Activity from, int controlId, Class<T> type) {
        from.findViewById(controlId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Searches a number on StartActivity and returns the intent of the screen that shows it. */
    static Intent search(StartActivity start, String number) {
        if (System.getProperty("registration.server") == null) {
            try {
                RegistrationServer server = new RegistrationServer(0, Paths.get("stubs/server/vehicles.tsv"));
                System.setProperty("registration.server", "http://localhost:" + server.port());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        ((EditText) start.findViewById(R.id.reg_number)).setText(number);
        start.findViewById(R.id.btn_search).performClick();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The view of a list row, once the screen is laid out. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
