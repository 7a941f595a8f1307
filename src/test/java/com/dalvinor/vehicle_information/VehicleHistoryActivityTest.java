/*
 * Checks the history screen against the database. Vehicles searched from StartActivity appear in
 * the history list, and those added from the details screen also appear in the garage list, with
 * the later search shown first. The first test deletes from each list in turn, where the outcome
 * depends on the other list, and checks the rows, the stored records and which layouts are
 * visible. The second test opens a history row in OwnerInfoActivity, adds it to the garage there,
 * and checks that handing back the result refreshes the lists.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.database.VehicleDatabase;
import app.model.GarageVehicle;
import app.model.Vehicle;

@RunWith(RobolectricTestRunner.class)
public class VehicleHistoryActivityTest {
    /**
     * Each test sets this before calling search(), because every search starts from it.
     */
    private StartActivity start;

    /** Searches each number and, where asked, adds it to the garage from its details screen. */
    private void search(String number, boolean garage) {
        // OwnerInfoActivity is built from the returned intent only when garage is true; otherwise
        // the vehicle stays in the history alone.
        Intent shown = Screens.search(start, number);
        if (garage) {
            Robolectric.buildActivity(OwnerInfoActivity.class, shown).setup().get()
                    .findViewById(R.id.BtnGarage).performClick();
        }
    }

    private static List<String> numbers(RecyclerView list) {
        List<String> numbers = new ArrayList<>();
        // This walks every adapter position, from 0 to getItemCount() - 1, and reads each row's
        // number text in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            numbers.add(((TextView) Screens.row(list, i).findViewById(R.id.tvnumber)).getText().toString());
        }
        return numbers;
    }

    private static void delete(RecyclerView list, int position) {
        Screens.row(list, position).findViewById(R.id.imageButton).performClick();
        // A delete takes two clicks: the row's button, then OK in the dialog that button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void listsAndDeletesHistoryAndGarageEntries() {
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        search("MH01AB1234", true);
        search("KA05MN4321", true);
        Activity history = Screens.open(start, R.id.btn_history, VehicleHistoryActivity.class).get();
        RecyclerView garageList = history.findViewById(R.id.recycler_myvehicle);
        RecyclerView historyList = history.findViewById(R.id.recycler_hisvehicle);
        VehicleDatabase database = new VehicleDatabase(history);
        // KA05MN4321 was searched second, yet it comes first in both lists.
        assertEquals(List.of("KA05MN4321", "MH01AB1234"), numbers(historyList));
        assertEquals(List.of("KA05MN4321", "MH01AB1234"), numbers(garageList));
        // Reading both lists leaves no cursor open
        assertEquals(0, Screens.leaksFrom("VehicleDatabase.getActiveVehicles") + Screens.leaksFrom("VehicleDatabase.getGarageVehicles"));

        // From the garage, a vehicle still in the history only leaves the garage
        delete(garageList, 0);
        // Only the garage lost its row; the history still holds both vehicles.
        assertEquals(List.of("MH01AB1234"), numbers(garageList));
        assertEquals(List.of("KA05MN4321", "MH01AB1234"), numbers(historyList));

        // From the history, a vehicle in the garage stays there
        delete(historyList, 1);
        // Row 1 is MH01AB1234, which is still in the garage. It leaves the history, and its garage
        // record stays with getDeleted() returning the string true.
        assertEquals(List.of("KA05MN4321"), numbers(historyList));
        List<GarageVehicle> garage = database.getGarageVehicles();
        assertEquals("true", garage.get(0).getDeleted());

        // A plain history entry is removed
        delete(historyList, 0);
        // Row 0 is KA05MN4321, which has already left the garage, so this delete empties the
        // stored history and hides History_layout.
        assertTrue(database.getActiveVehicles().isEmpty());
        assertEquals(View.GONE, history.findViewById(R.id.History_layout).getVisibility());

        // From the garage, a vehicle whose history entry was deleted loses its row
        delete(garageList, 0);
        // The last garage row, MH01AB1234, has no history entry left, so removing it empties the
        // stored garage and swaps vehicalLayout for emptyview.
        assertTrue(database.getGarageVehicles().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.emptyview).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.vehicalLayout).getVisibility());
    }

    @Test
    public void opensARecordAndReloadsOnReturn() {
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        search("DL3CAF0001", false);
        Activity history = Screens.open(start, R.id.btn_history, VehicleHistoryActivity.class).get();
        // With no garage entry yet, New_layout is hidden; it becomes visible after the vehicle is
        // added below.
        assertEquals(View.GONE, history.findViewById(R.id.New_layout).getVisibility());
        Vehicle stored = new VehicleDatabase(history).getActiveVehicles().get(0);

        Screens.row(history.findViewById(R.id.recycler_hisvehicle), 0).findViewById(R.id.screenlayout).performClick();
        Intent details = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(OwnerInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the stored row's id and the owner name, which must be AMIT
        // VERMA for DL3CAF0001.
        assertEquals(stored.getId(), details.getIntExtra("id", -1));
        assertEquals("AMIT VERMA", details.getStringExtra("name"));

        OwnerInfoActivity owner = Robolectric.buildActivity(OwnerInfoActivity.class, details).setup().get();
        owner.findViewById(R.id.BtnGarage).performClick();
        // Handing OwnerInfoActivity's result back takes the place of returning to the screen, and
        // the checks after it expect New_layout shown and DL3CAF0001 in the garage list.
        shadowOf(history).receiveResult(details, shadowOf(owner).getResultCode(), shadowOf(owner).getResultIntent());
        assertEquals(View.VISIBLE, history.findViewById(R.id.New_layout).getVisibility());
        assertEquals(List.of("DL3CAF0001"), numbers(history.findViewById(R.id.recycler_myvehicle)));
    }
}
