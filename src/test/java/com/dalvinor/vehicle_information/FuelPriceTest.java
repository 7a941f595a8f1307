/*
 * Covers fuel prices end to end: StartActivity starts the city list for a result, the toolbar's
 * search view filters the cities, and tapping a city sends its prices back to be shown on
 * StartActivity. Filter results arrive asynchronously, so counts are polled with
 * Screens.idleUntil.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvinor.fuel.fuelcitylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FuelPriceTest {

    @Test
    public void filtersCitiesAndShowsThePickedCitysPrices() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_fuel).performClick();
        // The request is kept so its intent can be paired with the city list's result later.
        ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
        fuelcitylistActivity cities = Robolectric.buildActivity(fuelcitylistActivity.class, request.intent).setup().get();
        RecyclerView list = cities.findViewById(R.id.city_recyclerview);
        // Unfiltered, all six cities are listed.
        assertEquals(6, list.getAdapter().getItemCount());

        // Idles first so the toolbar menu built after setup exists before its search item is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = cities.findViewById(R.id.tool_bar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("karnataka", false);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        search.setQuery("", false);
        // Clearing the query restores all six, and "beng" then narrows the list to the single city
        // tapped below.
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 6);
        search.setQuery("beng", false);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        Screens.row(list, 0).performClick();
        // The two activities are built separately, so the result code and intent are handed back
        // to StartActivity by hand.
        shadowOf(start).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("Bengaluru: Petrol 102.86, Diesel 88.94", ((TextView) start.findViewById(R.id.fuel_price)).getText().toString());
    }
}
