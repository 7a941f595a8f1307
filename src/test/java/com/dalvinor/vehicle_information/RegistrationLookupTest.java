/*
 * Checks what a registration lookup from StartActivity hands to OwnerInfoActivity through intent
 * extras. Screens.search starts the registration server on first use and waits for StartActivity
 * to start a screen. A known number gives the record fields and adds one row to the active vehicle
 * history. An unknown number or an unreachable server gives error mode with a detail and stores
 * nothing. A malformed number is refused on the field before any screen starts.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.database.VehicleDatabase;
import app.model.Vehicle;

@RunWith(RobolectricTestRunner.class)
public class RegistrationLookupTest {

    @Test
    public void knownNumberIsStoredAndShown() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent shown = Screens.search(start, "MH01AB1234");

        assertEquals(OwnerInfoActivity.class.getName(), shown.getComponent().getClassName());
        // No "check" extra means the record mode rather than error mode.
        assertNull(shown.getStringExtra("check"));
        // An id of 0 rather than the -1 default, so the extra is present.
        assertEquals(0, shown.getIntExtra("id", -1));
        assertEquals("RAHUL SHARMA", shown.getStringExtra("name"));
        assertEquals("MARUTI SUZUKI SWIFT VXI", shown.getStringExtra("model"));
        assertEquals("MUMBAI (CENTRAL), Maharashtra", shown.getStringExtra("regaut"));
        assertEquals("14-Mar-2027", shown.getStringExtra("insupto"));
        // The age depends on today's date, so only its shape is checked, e.g. "3 Years 2 Months".
        assertTrue(shown.getStringExtra("vehage").matches("\\d+ Years \\d+ Months"));
        assertEquals("false", shown.getStringExtra("isgarage"));

        // A successful lookup also stores exactly one history row, not yet in the garage.
        List<Vehicle> history = new VehicleDatabase(start).getActiveVehicles();
        assertEquals(1, history.size());
        assertEquals("MH01AB1234", history.get(0).getRegNo());
        assertEquals("RAHUL SHARMA", history.get(0).getOwnerName());
        assertEquals("false", history.get(0).getInGarage());
    }

    @Test
    public void unknownNumberOpensTheErrorMode() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent shown = Screens.search(start, "MH01AB9999");

        assertEquals(OwnerInfoActivity.class.getName(), shown.getComponent().getClassName());
        // Error mode is flagged with check "error" and carries the searched number back.
        assertEquals("error", shown.getStringExtra("check"));
        assertEquals("No Record(showProgressDialog) Found", shown.getStringExtra("detail"));
        assertEquals("MH01AB9999", shown.getStringExtra("regno"));
        // A failed lookup leaves the history empty.
        assertTrue(new VehicleDatabase(start).getActiveVehicles().isEmpty());
    }

    @Test
    public void aLookupAfterAFailedOneStillRetries() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.search(start, "MH01AB9999");
        // The app's server address is set only once in Screens.search, so a restarted server must
        // reuse this port.
        int port = Screens.server.port();
        Screens.server.stop();
        // With the server stopped, the lookup still opens a screen, in error mode with "Server
        // Error".
        assertEquals("Server Error", Screens.search(start, "MH01AB1234").getStringExtra("detail"));

        // The server is back before the next lookup's first retry
        CompletableFuture.runAsync(() -> Screens.startServer(port),
                CompletableFuture.delayedExecutor(200, TimeUnit.MILLISECONDS));
        // The server restarts after 200 ms, and a lookup that retries reaches it and returns a
        // record with no "check" extra, so the earlier failures did not stop later retries.
        assertNull(Screens.search(start, "MH01AB1234").getStringExtra("check"));
    }

    @Test
    public void malformedNumberIsRefusedWithoutARequest() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        EditText field = start.findViewById(R.id.reg_number);
        // "MH1" is too short to be a registration number.
        field.setText("MH1");
        start.findViewById(R.id.btn_search).performClick();
        // Idles so any posted work would have started a screen before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(field.getError());
        // No screen was started, so the lookup stopped at the field error.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
