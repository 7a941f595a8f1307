/*
 * Initializes the Audience Network SDK at startup and keeps one interstitial ad that other code
 * reaches through the static getInstance. The ad listener records whether the last load failed and
 * reloads after each dismissal. showAd shows a loaded ad, rebuilds the ad if showing throws, and
 * after a failure reloads only once more than 30 seconds have passed since lastErrorTime.
 * onEntryDeleted shows a toast and then tries to show the ad.
 */
package com.dalvinor.app;

import android.app.Application;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dalvinor.vehicle_information.R;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application object is created.
     */
    private static MyApplication instance;

    private boolean adFailed;
    public InterstitialAd interstitialAd;
    long lastErrorTime;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    private void attachAdListener() {

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                reloadAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Only error code 1001 records the time; other errors leave lastErrorTime as it
                // was, so the 30-second wait in showAd is measured from that earlier value.
                if (error.getErrorCode() == 1001)
                    lastErrorTime = System.currentTimeMillis();
                adFailed = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adFailed = false;
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


    public void initAds() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.interstitial));
        interstitialAd.loadAd();
        attachAdListener();
        reloadAd();
    }

    public void reloadAd() {
        if (interstitialAd != null) interstitialAd.loadAd();
    }

    public void showAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            try {
                interstitialAd.show();
            } catch (RuntimeException e) {
                // If show throws, the ad is replaced with a fresh instance, which needs its
                // listener attached again before it loads.
                interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.interstitial));
                attachAdListener();
                reloadAd();
            }
        } else if (interstitialAd != null && adFailed) {
            // Integer division of milliseconds: 31000ms gives 31 and reloads, while 30999ms gives
            // 30 and waits.
            if ((System.currentTimeMillis() - lastErrorTime) / 1000 > 30) {
                adFailed=false;
                reloadAd();
            }
        }
    }

    // Called after a history entry is deleted
    public void onEntryDeleted() {
        Toast.makeText(this, "Deleted!", Toast.LENGTH_LONG).show();
        showAd();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The SDK is initialized before initAds creates and loads the interstitial.
        AudienceNetworkAds.initialize(this);
        initAds();
    }
}
