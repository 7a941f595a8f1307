/*
 * Shows banner and interstitial ads on the splash screen, then opens StartActivity once the
 * storage and location permissions are settled. If checkPermissions returns true, a TimerHandler
 * waits 4000 ms, then starts StartActivity, finishes the splash and asks MyApplication to show its
 * ad. If it returns false, it has just requested the four permissions with code 111, and
 * onRequestPermissionsResult takes over. That callback opens StartActivity only when all four
 * results are granted, otherwise shows a toast, and finishes the splash either way.
 */
package com.dalvinor.vehicle_information;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.dalvinor.app.MyApplication;

import app.database.TimerHandler;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(getApplicationContext(),getString(R.string.interstitial));
        interstitialAd.loadAd();
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The banner is created in code with a 50dp height and added to the layout's container
        // before loading.
        bannerAdView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAdView);
        bannerAdView.loadAd();

        if (checkPermissions()) {
            new TimerHandler(this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(), StartActivity.class));
                    // The splash is finished before the application-level ad is shown, so it is
                    // not left on the back stack.
                    finish();
                    MyApplication.getInstance().showAd();
                }
            }, 4000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 111 is the request code passed by checkPermissions.
            case 111: {
                // Indices follow the request array order: write storage, read storage, fine
                // location, coarse location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getApplicationContext(), StartActivity.class));
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }

                // Reached for both outcomes, so a denial closes the splash after the toast.
                finish();

                return;
            }
        }
    }

    // Requests the permissions only when none of them has been granted yet
    public boolean checkPermissions() {
        // These start at 0, the value of PERMISSION_GRANTED. Below Marshmallow, where permissions
        // are granted at install, no check runs and the method returns true.
        int writeStorage = 0;
        int readStorage = 0;
        int accessFineLocation = 0;
        int accessCoarseLocation = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            accessFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            accessCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

            // For example, if only the two location permissions are granted, this condition is
            // false and the method returns true without asking.
            if (writeStorage != PackageManager.PERMISSION_GRANTED &&
                    readStorage != PackageManager.PERMISSION_GRANTED &&
                    accessFineLocation != PackageManager.PERMISSION_GRANTED &&
                    accessCoarseLocation != PackageManager.PERMISSION_GRANTED) {


               ActivityCompat.requestPermissions(this, new String[]
                                {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                111);
                // False tells onCreate not to start the timer, leaving navigation to the
                // permission result callback.
                return false;
            }
        }
        return true;
    }
}
