/*
 * Follows a round trip from StartActivity to TrendingActivity and back. The trending button starts
 * the picker for a result, picking a row finishes the picker, and the returned intent fills the
 * registration field.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TrendingActivityTest {

    @Test
    public void pickedNumberGoesIntoTheRegistrationField() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_trending).performClick();
        // Building TrendingActivity from the captured request intent lets the result go back under
        // that same intent.
        ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
        Activity trending = Robolectric.buildActivity(TrendingActivity.class, request.intent).setup().get();

        // Row 1, the second item, must read Scooter, and picking it returns KA05MN4321.
        TextView name = Screens.row(trending.findViewById(R.id.my_recycler_view), 1).findViewById(R.id.tvName);
        assertEquals("Scooter", name.getText().toString());
        Screens.row(trending.findViewById(R.id.my_recycler_view), 1).findViewById(R.id.layout).performClick();
        assertTrue(trending.isFinishing());

        // The result code and intent are passed back by hand from TrendingActivity's shadow, and
        // that is what fills the registration field.
        shadowOf(start).receiveResult(request.intent, shadowOf(trending).getResultCode(), shadowOf(trending).getResultIntent());
        assertEquals("KA05MN4321", ((EditText) start.findViewById(R.id.reg_number)).getText().toString());
    }
}
