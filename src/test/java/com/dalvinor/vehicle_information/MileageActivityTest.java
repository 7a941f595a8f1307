/*
 * Checks the mileage calculator: the form's amount, litres and odometer readings become a list row
 * showing distance per litre and cost per kilometre. Tapping a row loads it back into the form,
 * and calculating again updates that row rather than adding one. A missing litres value flags the
 * field and adds nothing.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvinor.vehicle_information.vhmileage.MileageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MileageActivityTest {
    private MileageActivity mileage;
    private RecyclerView list;

    @Before
    public void openFromStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        mileage = Screens.open(start, R.id.btn_mileage, MileageActivity.class).get();
        list = mileage.findViewById(R.id.mileage_list);
    }

    /**
     * Sets the text of one of the screen's input fields.
     */
    private void fill(int field, String value) {
        ((EditText) mileage.findViewById(field)).setText(value);
    }

    /**
     * Text of one field in a list row, read after the list is laid out.
     */
    private String shown(int position, int field) {
        return ((TextView) Screens.row(list, position).findViewById(field)).getText().toString();
    }

    @Test
    public void computesMileageAndEditsAFillUp() {
        fill(R.id.fuel_amount, "500");
        fill(R.id.fuel_litres, "5");
        fill(R.id.odometer_from, "1000");
        fill(R.id.odometer_to, "1200");
        mileage.findViewById(R.id.btn_calculate).performClick();
        // 1200 - 1000 = 200 km over 5 L gives 40 km/L.
        assertEquals("40 km/L", shown(0, R.id.mileage));
        // 500 Rs over 200 km gives 2.5 Rs/km.
        assertEquals("2.5 Rs/km", shown(0, R.id.per_kms));

        // Tapping the row's click area refills the form from that fill-up, shown by the 1200
        // odometer reading.
        Screens.row(list, 0).findViewById(R.id.LyoutClick).performClick();
        assertEquals("1200", ((EditText) mileage.findViewById(R.id.odometer_to)).getText().toString());
        fill(R.id.odometer_to, "1250");
        mileage.findViewById(R.id.btn_calculate).performClick();
        // Still one row, so the edit replaced the fill-up instead of adding a second one.
        assertEquals(1, list.getAdapter().getItemCount());
        // 250 km over 5 L gives 50 km/L, and 500 / 250 gives 2 Rs/km.
        assertEquals("50 km/L", shown(0, R.id.mileage));
        assertEquals("2 Rs/km", shown(0, R.id.per_kms));
    }

    @Test
    public void emptyLitresAddsNothing() {
        fill(R.id.fuel_amount, "500");
        fill(R.id.odometer_from, "1000");
        fill(R.id.odometer_to, "1200");
        mileage.findViewById(R.id.btn_calculate).performClick();

        // Empty litres sets an error on that field and the list stays empty.
        assertNotNull(((EditText) mileage.findViewById(R.id.fuel_litres)).getError());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
