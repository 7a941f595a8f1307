/*
 * Checks the owner record screen opened from a real lookup: showSearched runs the search on
 * StartActivity and builds OwnerInfoActivity from the intent it started. One test toggles the
 * garage and compares the button's drawn colour before and after. Others check the screenshot
 * share through the file provider, the mail to the developer, and the error mode that shows only
 * the detail text.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.database.VehicleDatabase;

@RunWith(RobolectricTestRunner.class)
public class OwnerInfoActivityTest {

    /**
     * Each call starts a fresh StartActivity, so the lookup runs the full search path.
     */
    private static OwnerInfoActivity showSearched(String number) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return Robolectric.buildActivity(OwnerInfoActivity.class, Screens.search(start, number)).setup().get();
    }

    /** The colour the button is drawn in, at its left edge, beside its word. */
    private static int drawnColour(View button) {
        // Idles first so the button has been laid out and has a width and height to draw into.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // Samples the pixel two in from the left edge at half height, beside the label and clear
        // of its text.
        return bitmap.getPixel(2, button.getHeight() / 2);
    }

    /**
     * Native graphics mode makes draw calls render real pixels, which drawnColour relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheRecordAndTogglesTheGarageByRegistrationNumber() {
        OwnerInfoActivity owner = showSearched("KA05MN4321");
        assertEquals("PRIYA RAO", ((TextView) owner.findViewById(R.id.owner_name)).getText().toString());
        assertEquals("HONDA ACTIVA 6G", ((TextView) owner.findViewById(R.id.model)).getText().toString());
        assertEquals("BHARAT STAGE VI", ((TextView) owner.findViewById(R.id.fuelnorms)).getText().toString());
        assertEquals(View.GONE, owner.findViewById(R.id.error_layout).getVisibility());
        VehicleDatabase database = new VehicleDatabase(owner);

        View garage = owner.findViewById(R.id.BtnGarage);
        // Colour the button has before the vehicle is in the garage.
        int outOfGarage = drawnColour(garage);

        // The first click stores the vehicle in the garage under its registration number and
        // changes the button's colour.
        garage.performClick();
        assertEquals(1, database.getGarageVehicles().size());
        assertEquals("KA05MN4321", database.getGarageVehicles().get(0).getRegNo());
        assertNotEquals(outOfGarage, drawnColour(garage));

        // The second click asks for confirmation instead of removing at once; the positive button
        // confirms.
        garage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling finish before the database and colour are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(database.getGarageVehicles().isEmpty());
        // Leaving the garage restores the original colour.
        assertEquals(outOfGarage, drawnColour(garage));
    }

    @Test
    public void sharesAScreenshotThroughTheFileProvider() {
        OwnerInfoActivity owner = showSearched("MH01AB1234");
        // On a device the public folders lie in external storage; Robolectric keeps them apart
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Sharing writes a PNG named Vehicle_ plus the registration number into a "Vehicle
        // Information" folder under Pictures, then starts a chooser.
        owner.findViewById(R.id.BtnShare).performClick();

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Vehicle Information/Vehicle_MH01AB1234.png");
        assertTrue(saved.length() > 0);
        Intent chooser = shadowOf(owner).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose stream is a content URI from the app's
        // file provider authority.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dalvinor.vehicle_information.fileprovider", uri.getAuthority());
    }

    @Test
    public void mailsTheDeveloper() {
        OwnerInfoActivity owner = showSearched("MH01AB1234");
        // Contact starts a wrapping intent whose inner ACTION_SEND intent is addressed first to
        // the developer_mail string.
        owner.findViewById(R.id.BtnContact).performClick();

        Intent mail = shadowOf(owner).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(owner.getString(R.string.developer_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void errorModeShowsTheDetailAlone() {
        // An unknown number opens error mode.
        OwnerInfoActivity owner = showSearched("GJ01RX0000");
        // The detail text is the lookup's detail with a leading bullet.
        assertEquals("•No Record(showProgressDialog) Found", ((TextView) owner.findViewById(R.id.detail)).getText().toString());
        assertEquals(View.VISIBLE, owner.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, owner.findViewById(R.id.result_layout).getVisibility());
        // Garage and Share act on the record, so they go with it; Contact and Search stay
        assertFalse(owner.findViewById(R.id.BtnGarage).isShown());
        // isShown also fails when a parent is hidden, so these hold whichever container hides the
        // buttons.
        assertFalse(owner.findViewById(R.id.BtnShare).isShown());
        assertTrue(owner.findViewById(R.id.BtnContact).isShown());
        assertTrue(owner.findViewById(R.id.BtnSearch).isShown());
    }
}
