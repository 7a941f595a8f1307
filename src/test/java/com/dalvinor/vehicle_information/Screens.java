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
import org.robolectric.shadows.ShadowCloseGuard;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import regserver.RegistrationServer;

/**
 * Taps through the app as a user does: opens screens from their buttons and runs lookups against
 * the stand-in registration server.
 */
class Screens {
    /** The stand-in registration server that this sandbox's lookups reach. */
    static RegistrationServer server;

    /** Taps a control on one screen and starts the screen it opens. */
    static <T extends Activity> ActivityController<T> open(Activity from, int controlId, Class<T> type) {
        from.findViewById(controlId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Searches a number on StartActivity and returns the intent of the screen that shows it. */
    static Intent search(StartActivity start, String number) {
        if (server == null) {
            startServer(0);
            System.setProperty("registration.server", "http://localhost:" + server.port());
        }
        ((EditText) start.findViewById(R.id.reg_number)).setText(number);
        start.findViewById(R.id.btn_search).performClick();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    /** Starts the stand-in registration server on the port, 0 for a free one. */
    static void startServer(int port) {
        try {
            server = new RegistrationServer(port, Paths.get("stubs/server/vehicles.tsv"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** How many things opened inside the named method are not closed. */
    static long leaksFrom(String method) {
        return ShadowCloseGuard.getErrors().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(frame -> (frame.getClassName() + "." + frame.getMethodName()).endsWith(method))).count();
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
