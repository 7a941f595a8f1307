/*
 * Shows one vehicle's registration details, received as string extras in the launching intent.
 * They appear in a result panel, or, when "check" is "error", an error panel shows the "detail"
 * text. The garage button toggles the vehicle's garage flag in VehicleDatabase, by row id when
 * "id" is non-zero and by registration number otherwise. garageStatus holds that flag as "true" or
 * "false": it is read from the intent, rewritten by each toggle and mirrored in the button
 * background. Other buttons share a PNG snapshot of the screen layout, compose a feedback email or
 * close the screen, and an interstitial ad loaded in onCreate is shown on back or up.
 */
package com.dalvinor.vehicle_information;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.database.VehicleDatabase;
import app.core.media.MediaFileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OwnerInfoActivity extends AppCompatActivity {

    TextView ownerNameView, regNoView, modelView, regDateView, fuelTypeView, vehicleClassView, regAuthorityView,
            vehicleAgeView, engineNoView, chassisNoView, insuranceUptoView, fitnessUptoView, fuelNormsView, detailView;

    /**
     * String flags from the intent; the code compares them with equals against "true" or "error".
     */
    String deleteFlag, garageStatus, errorDetail, checkStatus;
    String ownerNameValue, regNoValue, modelValue, regDateValue, fuelTypeValue, vehicleClassValue,
            regAuthorityValue, vehicleAgeValue, engineNoValue, chassisNoValue, insuranceUptoValue, fitnessUptoValue, fuelNormsValue;
    LinearLayout errorLayout, resultLayout, screenLayout;
    /**
     * Row id from the intent, defaulting to 1 when absent; 0 selects the registration-number path
     * in the garage button handler.
     */
    int vehicleId;
    Bitmap screenshot;
    /**
     * Set by saveBitmap and read right afterwards by shareScreenshot, so saveBitmap must run
     * first.
     */
    File shareFile;
    private InterstitialAd interstitialAd;

    /**
     * Renders the view at its measured size onto a white-filled ARGB bitmap, so transparent areas
     * come out white. Returns null when v is null or any step throws, for example when a zero
     * measured width or height makes createBitmap reject the size.
     */
    public Bitmap captureView(View v) {
        Bitmap bm = null;
        try {
            if (v != null) {
                bm = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                canvas.drawColor(Color.WHITE);
                v.draw(canvas);
            }
        } catch (Exception e) {
        }
        return bm;
    }

    public void saveBitmap(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 40 has no effect; the whole image is encoded
        // into memory before any file is touched.
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);

        // The target is a folder named after the app inside the public Pictures directory; mkdirs
        // also creates missing parent folders.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getApplication().getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Example: registration "AB12CD3456" gives "Vehicle_AB12CD3456.png". Sharing the same
        // vehicle again reuses that name, because createNewFile leaves an existing file in place
        // and the output stream truncates it.
        String fileName = "Vehicle_" + regNoValue + ".png";
        shareFile = new File(dir, fileName);
        shareFile.createNewFile();

        // try-with-resources closes the stream even if the write fails; the IOException then
        // propagates to shareScreenshot.
        try (FileOutputStream os = new FileOutputStream(shareFile)) {
            os.write(bytes.toByteArray());
        }

        // After recycle the bitmap's pixels are released and it can't be drawn or compressed
        // again; each share captures a new one.
        bitmap.recycle();
    }

    /**
     * Asks before removing by row id; only YES changes the database and the button, while CANCEL
     * leaves everything as it was.
     */
    public void showRemoveDialog(final VehicleDatabase database) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(OwnerInfoActivity.this);
        builder.setMessage("Are you sure you want to remove this vehicle from your Garage ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                garageStatus = "false";
                database.setGarageStatus(vehicleId, garageStatus);
                findViewById(R.id.BtnGarage).setBackgroundResource(R.drawable.whatsapp_unpressed);
                Toast.makeText(OwnerInfoActivity.this, "Successfully remove this vehicle to your garage", Toast.LENGTH_LONG).show();
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    /**
     * Adding needs no confirmation: the flag, the database row and the button background change at
     * once.
     */
    public void addToGarage(VehicleDatabase database) {
        garageStatus = "true";
        database.setGarageStatus(vehicleId, garageStatus);
        findViewById(R.id.BtnGarage).setBackgroundResource(R.drawable.num_plate);
        Toast.makeText(OwnerInfoActivity.this, "Successfully added this vehicle to your garage", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown before the screen closes, on back as on up.
        interstitialAd.show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_info);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // getStringExtra returns null for a missing key rather than throwing, so absent fields
        // simply leave their values null.
        try {
            Intent in = getIntent();
            vehicleId = in.getIntExtra("id", 1);
            garageStatus = in.getStringExtra("isgarage");
            deleteFlag = in.getStringExtra("isdelete");
            checkStatus = in.getStringExtra("check");
            errorDetail = in.getStringExtra("detail");

            ownerNameValue = in.getStringExtra("name");
            regNoValue = in.getStringExtra("regno");
            modelValue = in.getStringExtra("model");
            regDateValue = in.getStringExtra("regdate");
            fuelTypeValue = in.getStringExtra("fueltype");
            vehicleClassValue = in.getStringExtra("vehclass");
            regAuthorityValue = in.getStringExtra("regaut");
            vehicleAgeValue = in.getStringExtra("vehage");
            engineNoValue = in.getStringExtra("engno");
            chassisNoValue = in.getStringExtra("chassisno");
            insuranceUptoValue = in.getStringExtra("insupto");
            fitnessUptoValue = in.getStringExtra("fitnesupto");
            fuelNormsValue = in.getStringExtra("fuelnorms");
        } catch (Exception e) {
            e.printStackTrace();
        }

        detailView = findViewById(R.id.detail);
        ownerNameView = findViewById(R.id.owner_name);
        regNoView = findViewById(R.id.regno);
        modelView = findViewById(R.id.model);
        regDateView = findViewById(R.id.regdate);
        fuelTypeView = findViewById(R.id.fueltype);
        vehicleClassView = findViewById(R.id.vehclass);
        regAuthorityView = findViewById(R.id.regauth);
        vehicleAgeView = findViewById(R.id.vehage);
        engineNoView = findViewById(R.id.engno);
        chassisNoView = findViewById(R.id.chassisno);
        insuranceUptoView = findViewById(R.id.insupto);
        fitnessUptoView = findViewById(R.id.fitupto);
        fuelNormsView = findViewById(R.id.fuelnorms);
        errorLayout = findViewById(R.id.error_layout);
        resultLayout = findViewById(R.id.result_layout);
        screenLayout = findViewById(R.id.screen_layout);

        // The null check comes first, so a missing "check" extra falls through to the result
        // panel.
        if (checkStatus != null && checkStatus.equals("error")) {
            detailView.setText("•" + errorDetail);
            resultLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // A null value from a missing extra shows as empty text.
        try {
            ownerNameView.setText(ownerNameValue);
            regNoView.setText(regNoValue);
            modelView.setText(modelValue);
            regDateView.setText(regDateValue);
            fuelTypeView.setText(fuelTypeValue);
            vehicleClassView.setText(vehicleClassValue);
            regAuthorityView.setText(regAuthorityValue);
            vehicleAgeView.setText(vehicleAgeValue);
            engineNoView.setText(engineNoValue);
            chassisNoView.setText(chassisNoValue);
            insuranceUptoView.setText(insuranceUptoValue);
            fitnessUptoView.setText(fitnessUptoValue);
            fuelNormsView.setText(fuelNormsValue);

            // The background encodes the flag: num_plate while in the garage, whatsapp_unpressed
            // otherwise; every toggle below uses the same pairing.
            if (garageStatus.equals("true")) {
                findViewById(R.id.BtnGarage).setBackgroundResource(R.drawable.num_plate);
            } else {
                findViewById(R.id.BtnGarage).setBackgroundResource(R.drawable.whatsapp_unpressed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.BtnContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });
        findViewById(R.id.BtnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.BtnGarage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new database helper is made per click and captured by the dialog callbacks.
                final VehicleDatabase database = new VehicleDatabase(OwnerInfoActivity.this);
                int id = vehicleId;
                boolean status = garageStatus.equals("true");

                if (id != 0) {
                    // A vehicle in the garage that arrived with "isdelete" set to "true" is purged
                    // at once without a dialog; other removals ask first, and adding happens
                    // directly.
                    if (status && deleteFlag.equals("true")) {
                        garageStatus = "false";
                        database.purgeDeletedVehicle(vehicleId);
                        findViewById(R.id.BtnGarage).setBackgroundResource(R.drawable.whatsapp_unpressed);
                        Toast.makeText(OwnerInfoActivity.this, "Successfully remove this vehicle to your garage", Toast.LENGTH_LONG).show();
                    } else if (garageStatus.equals("true")) {
                        showRemoveDialog(database);
                    } else {
                        addToGarage(database);
                    }
                    // Set as soon as the button is pressed on this path, before any dialog is
                    // answered, so the caller receives RESULT_OK even if the user cancels.
                    setResult(RESULT_OK, new Intent());
                } else {
                    // No stored row id: the garage flag is updated by registration number
                    if (status) {
                        // Same confirmation as showRemoveDialog; only YES writes the change and
                        // updates the button.
                        androidx.appcompat.app.AlertDialog.Builder builder =
                                new androidx.appcompat.app.AlertDialog.Builder(OwnerInfoActivity.this);
                        builder.setMessage("Are you sure you want to remove this vehicle from your Garage ?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                garageStatus = "false";
                                database.setGarageStatusByRegNo(regNoValue, garageStatus);
                                findViewById(R.id.BtnGarage).setBackgroundResource(R.drawable.whatsapp_unpressed);
                                Toast.makeText(OwnerInfoActivity.this, "Successfully remove this vehicle to your garage", Toast.LENGTH_LONG).show();
                            }
                        });

                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.create().show();
                    } else {
                        // Adding by registration number also skips confirmation, and no result is
                        // set on this path.
                        garageStatus = "true";
                        database.setGarageStatusByRegNo(regNoValue, garageStatus);
                        findViewById(R.id.BtnGarage).setBackgroundResource(R.drawable.num_plate);
                        Toast.makeText(OwnerInfoActivity.this, "Successfully added this vehicle to your garage", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        findViewById(R.id.BtnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScreenshot();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up shows the interstitial and finishes, then still passes the item on to the
            // superclass.
            interstitialAd.show();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Captures the screen layout, saves it, exposes it through FileProvider and opens a share
     * chooser; if the capture returns null, nothing happens and no message appears.
     */
    public void shareScreenshot() {
        screenshot = captureView(screenLayout);
        try {
            if (screenshot != null) {
                saveBitmap(screenshot);
                MediaFileHelper.register(getApplicationContext(), shareFile, "image/*");

                // The authority must match the provider declared for this app, and the saved
                // file's folder must be covered by that provider's paths for a URI to be produced.
                Uri uri = FileProvider.getUriForFile(this, getResources().getString(R.string.file_provider_authority), shareFile);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the chosen app open the content URI without needing storage
                // permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Picture using"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Shown for any IOException raised while saving the bitmap.
            Toast.makeText(this, "this action can not parform !", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens a chooser for a plain-text email to the address in developer_mail, with the app name
     * as subject and a first body line giving app version and device details.
     */
    protected void sendEmail() {
        String[] emailTo = {getResources().getString(R.string.developer_mail)};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));

        int versionCode;
        String version;
        try {
            // Example: versionCode 12 yields "v12"; if the package lookup fails, the body says
            // "vNA".
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            version = "v" + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = "vNA";
        }

        // The body is the app name, version, manufacturer, model and Android release on one line,
        // then a separator and blank lines for the user's own text.
        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " " + version + " " + Build.MANUFACTURER + " " + Build.MODEL +
                " running Android " + Build.VERSION.RELEASE + "\n----------------------------------------------------------------\n\n\n");
        try {
            // The catch covers devices where no app can handle the chooser intent.
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(OwnerInfoActivity.this, "Gmail is not installed in your phone", Toast.LENGTH_SHORT).show();
        }
    }
}
