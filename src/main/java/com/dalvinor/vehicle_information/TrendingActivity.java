/*
 * Shows a one-column list built from TrendingData's names, numbers and images and returns the
 * tapped entry to the caller as a result. StateAdapter calls onItemClick with a string, which goes
 * into the result intent under "number" with RESULT_OK before the activity finishes. Leaving
 * through back or the home button shows the interstitial and finishes without setting a result, so
 * the caller receives the default canceled result.
 */
package com.dalvinor.vehicle_information;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import vehicle.ui.adapters.StateAdapter;
import app.rto.data.TrendingData;

public class TrendingActivity extends AppCompatActivity implements StateAdapter.OnItemClickListener {

    private AdView adView;
    private InterstitialAd interstitialAd;

    private StateAdapter trendingAdapter;
    RecyclerView trendingRecycler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranding);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        trendingRecycler = findViewById(R.id.my_recycler_view);
        // A grid with a span count of 1 places one item per row.
        trendingRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter takes the three TrendingData arrays and this activity, and setListener
        // routes item taps to onItemClick.
        trendingAdapter = new StateAdapter(TrendingData.names, TrendingData.numbers, TrendingData.images, this);
        trendingAdapter.setListener(this);
        trendingRecycler.setAdapter(trendingAdapter);
    }

    /**
     * The caller reads the tapped value from the "number" extra once this activity finishes with
     * RESULT_OK.
     */
    @Override
    public void onItemClick(String data) {
        try {
            Intent intent = new Intent();
            intent.putExtra("number", data);
            setResult(RESULT_OK, intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back shows the interstitial and finishes directly, without the default back handling.
        interstitialAd.show();
        finish();
    }
    /**
     * Only the home button is handled here; other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            case android.R.id.home:
                interstitialAd.show();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
