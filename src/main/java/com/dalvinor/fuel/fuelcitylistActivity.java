/*
 * Shows a searchable list of FuelPrice entries received in the launching intent and hands the
 * chosen city back to the caller as an activity result. onCreate builds the adapter over that list
 * and keeps its filter. The search view added in onCreateOptionsMenu feeds every query change into
 * that filter. Tapping a row hides the keyboard, returns RESULT_OK with the city name and both
 * prices, and finishes; a banner ad is loaded alongside.
 */
package com.dalvinor.fuel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dalvinor.vehicle_information.R;

import java.util.ArrayList;

public class fuelcitylistActivity extends AppCompatActivity implements FuelCityAdapter.OnCityClickListener {
    FuelCityAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Replaced in onCreate by the list from the intent; the adapter keeps this same reference.
     */
    ArrayList<FuelPrice> cities = new ArrayList<FuelPrice>();
    /**
     * Taken once from the adapter in onCreate and reused for every query, so all searches go
     * through one filter instance.
     */
    private Filter filter;
    private AdView adView;

    @Override
    public void onCityClicked(View v, String cityName, String petrolPrice, String dieselPrice) {

        // The tapped row's window token is used because the search view may still hold the
        // keyboard open when a row is chosen.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("cityName", cityName);
        resultIntent.putExtra("PetrolPrice", petrolPrice);
        resultIntent.putExtra("DieslPrice", dieselPrice);
        // The caller must read the extras under these exact keys, including the "DieslPrice"
        // spelling.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_state);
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
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The caller must put a serializable ArrayList of FuelPrice under the key "list".
        cities = (ArrayList<FuelPrice>) getIntent().getSerializableExtra("list");

        recyclerView = findViewById(R.id.city_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView its own dimensions don't depend on its items, so content changes
        // from filtering don't force it to re-measure itself.
        recyclerView.setHasFixedSize(true);
        adapter = new FuelCityAdapter(getApplicationContext(), cities);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter exists; the search listener reads this field.
        filter = adapter.getFilter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menus_fuel, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search Here");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query is still sent to the filter and, since every name contains the
                // empty string, restores the full list; the extra step only takes focus off the
                // list.
                if (TextUtils.isEmpty(newText)) {
                    // Both branches return early only when no filter exists yet.
                    if (filter == null) {
                        return true;
                    }
                    recyclerView.clearFocus();
                } else {
                    if (filter == null) {
                        return true;
                    }
                }
                // Filtering is asynchronous; the list changes when the adapter publishes the
                // results.
                filter.filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus to close the keyboard, because filtering already
                // followed each keystroke.
                searchView.clearFocus();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes without calling setResult, so the caller gets RESULT_CANCELED and
        // no extras.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
