/*
 * Shows two lists of saved vehicles read from VehicleDatabase: garage vehicles in myVehicles and
 * active history entries in historyVehicles, each in its own RecyclerView. The user can open a
 * vehicle's details or remove it. Both adapters call back into this activity through their
 * listener interfaces. A removal from one list writes to the database, then reloads the other list
 * from the database. Returning from OwnerInfoActivity with request code 101 reloads both lists.
 * After each change, the same visibility rules choose between the empty view and the per-list
 * sections.
 */
package com.dalvinor.vehicle_information;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalvinor.app.MyApplication;

import vehicle.ui.adapters.VehicleEntryAdapter;
import vehicle.ui.adapters.VehicleHistoryAdapter;
import app.database.VehicleDatabase;
import app.model.GarageVehicle;
import app.model.Vehicle;

import java.util.ArrayList;

/**
 * Acts as the listener for both adapters, so every row action lands in the methods below. Those
 * methods share the two list fields and the layout fields.
 */
public class VehicleHistoryActivity extends AppCompatActivity implements VehicleEntryAdapter.EntryActionListener, VehicleHistoryAdapter.VehicleActionListener {

    VehicleEntryAdapter historyAdapter;
    VehicleHistoryAdapter myVehicleAdapter;
    RecyclerView myVehicleRecycler, historyRecycler;
    VehicleDatabase vehicleDatabase;
    /**
     * Starts empty and is replaced in onCreate by the list read from the database. After that, the
     * same object is refilled in place with clear and addAll and is never reassigned, because
     * these objects were handed to the adapters.
     */
    ArrayList<Vehicle> historyVehicles = new ArrayList<>();
    ArrayList<GarageVehicle> myVehicles = new ArrayList<>();
    /**
     * emptyView is shown only when both lists are empty. Otherwise vehicleLayout is shown, with
     * newLayout tied to myVehicles and historyLayout tied to historyVehicles.
     */
    LinearLayout emptyView, vehicleLayout, historyLayout, newLayout;
    private AdView adView;
    /**
     * Built and loaded in onCreate, then shown on both exit paths, the up arrow and back, just
     * before finish.
     */
    private InterstitialAd interstitialAd;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item other than the up arrow goes to the default handling; the up arrow behaves like
        // back.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        interstitialAd.show();
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        interstitialAd.show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detailes);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        myVehicleRecycler = findViewById(R.id.recycler_myvehicle);
        historyRecycler = findViewById(R.id.recycler_hisvehicle);
        emptyView = findViewById(R.id.emptyview);
        vehicleLayout = findViewById(R.id.vehicalLayout);
        historyLayout = findViewById(R.id.History_layout);
        newLayout = findViewById(R.id.New_layout);
        vehicleDatabase = new VehicleDatabase(this);


        // Both lists are read once here. Later changes reload them from the database rather than
        // editing them by hand, apart from removing the confirmed row.
        historyVehicles = (ArrayList<Vehicle>) vehicleDatabase.getActiveVehicles();
        myVehicles = (ArrayList<GarageVehicle>) vehicleDatabase.getGarageVehicles();

        // Each adapter gets this activity as its listener, so row taps and detail requests reach
        // the callback methods below.
        historyAdapter = new VehicleEntryAdapter(this, historyVehicles);
        historyRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        historyAdapter.setListener(this);
        historyRecycler.setNestedScrollingEnabled(true);
        historyRecycler.setAdapter(historyAdapter);

        myVehicleAdapter = new VehicleHistoryAdapter(this, myVehicles);
        myVehicleRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        myVehicleAdapter.setListener(this);
        historyRecycler.setNestedScrollingEnabled(true);
        myVehicleRecycler.setAdapter(myVehicleAdapter);


        // Example: with 0 history entries and 2 garage vehicles, vehicleLayout and newLayout are
        // shown and historyLayout is hidden. Only when both counts are 0 does emptyView replace
        // the whole section.
        if (historyVehicles.size() <= 0 && myVehicles.size() <= 0) {
            vehicleLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {

            if (myVehicles.size() <= 0) {
                newLayout.setVisibility(View.GONE);
            } else {
                newLayout.setVisibility(View.VISIBLE);
            }

            if (historyVehicles.size() <= 0) {
                historyLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.VISIBLE);
            }
            vehicleLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity destroyed before adView was assigned in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onEntryDetails(int id, String name, String model, String regdate, String regno, String fueltype, String vehclass, String regaut, String vehage, String engno, String chassisno, String insupto, String fitnesUpto, String fuelnorms, String isGarage, String isDelete) {
        Intent intent = new Intent(VehicleHistoryActivity.this, OwnerInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("regno", regno);
        intent.putExtra("model", model);
        intent.putExtra("regdate", regdate);
        intent.putExtra("fueltype", fueltype);
        intent.putExtra("vehclass", vehclass);
        intent.putExtra("regaut", regaut);
        intent.putExtra("vehage", vehage);
        intent.putExtra("engno", engno);
        intent.putExtra("chassisno", chassisno);
        intent.putExtra("insupto", insupto);
        intent.putExtra("fitnesupto", fitnesUpto);
        intent.putExtra("fuelnorms", fuelnorms);
        intent.putExtra("isgarage", isGarage);
        intent.putExtra("isdelete",isDelete);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onDetailsRequested(int id, String name, String model, String regdate, String regno, String fueltype, String vehclass, String regaut, String vehage, String engno, String chassisno, String insupto, String fitnesUpto, String fuelnorms, String isGarage, String isDelete) {
        Intent intent = new Intent(VehicleHistoryActivity.this, OwnerInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("regno", regno);
        intent.putExtra("model", model);
        intent.putExtra("regdate", regdate);
        intent.putExtra("fueltype", fueltype);
        intent.putExtra("vehclass", vehclass);
        intent.putExtra("regaut", regaut);
        intent.putExtra("vehage", vehage);
        intent.putExtra("engno", engno);
        intent.putExtra("chassisno", chassisno);
        intent.putExtra("insupto", insupto);
        intent.putExtra("fitnesupto", fitnesUpto);
        intent.putExtra("fuelnorms", fuelnorms);
        intent.putExtra("isgarage", isGarage);
        intent.putExtra("isdelete",isDelete);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onItemClicked(View view, final int position, String inGarage, final String deleted) {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_delete, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatButton yes = sheetView.findViewById(R.id.ok);
        AppCompatButton no = sheetView.findViewById(R.id.cancel);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A vehicle already flagged as deleted is removed from the database with
                // deleteVehicle. Otherwise only its garage status is set to "false".
                if (deleted.equals("true")) {
                    vehicleDatabase.deleteVehicle(myVehicles.get(position).getId());
                } else {
                    vehicleDatabase.setGarageStatus(myVehicles.get(position).getId(), "false");
                }

                // The id was read before this removal. Removing first would shift the list, and
                // the lookup would hit the next vehicle or go out of range.
                myVehicles.remove(position);
                myVehicleAdapter.notifyItemRemoved(position);

                // The history list is reloaded only when it currently has rows, so it reflects the
                // database change above. When it is empty, its section is hidden instead.
                if (!historyVehicles.isEmpty()) {
                    historyVehicles.clear();
                    historyVehicles.addAll(vehicleDatabase.getActiveVehicles());
                    historyAdapter.notifyDataSetChanged();
                } else {
                    historyLayout.setVisibility(View.GONE);
                }

                if (myVehicles.isEmpty()) {
                    newLayout.setVisibility(View.GONE);
                } else {
                    newLayout.setVisibility(View.VISIBLE);
                }

                // Unlike onCreate, this path has no branch that makes vehicleLayout visible again;
                // it can only switch to the empty view.
                if (historyVehicles.size() <= 0 && myVehicles.size() <= 0) {
                    vehicleLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                mBottomSheetDialog.cancel();
                Toast.makeText(VehicleHistoryActivity.this,"Deleted!",Toast.LENGTH_LONG).show();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

    }

    @Override
    public void onEntryClicked(View view, final int position, final String inGarage, String deleted) {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_delete, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatButton yes = sheetView.findViewById(R.id.ok);
        AppCompatButton no = sheetView.findViewById(R.id.cancel);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A history entry that is also in the garage is only marked with
                // markVehicleDeleted; any other entry is removed with deleteVehicle.
                if (inGarage.equals("true")) {
                    vehicleDatabase.markVehicleDeleted(historyVehicles.get(position).getId());
                } else {
                    vehicleDatabase.deleteVehicle(historyVehicles.get(position).getId());

                }
                // As in onItemClicked, the id is read before the row is removed so the index still
                // points at the chosen entry.
                historyVehicles.remove(position);
                historyAdapter.notifyItemRemoved(position);

                // The garage list is reloaded from the database so it matches the change just
                // written. When it is already empty, its section is hidden.
                if (!myVehicles.isEmpty()) {
                    myVehicles.clear();
                    myVehicles.addAll(vehicleDatabase.getGarageVehicles());
                    myVehicleAdapter.notifyDataSetChanged();
                } else {
                    newLayout.setVisibility(View.GONE);
                }

                if (historyVehicles.isEmpty()) {
                    historyLayout.setVisibility(View.GONE);
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                }

                if (historyVehicles.size() <= 0 && myVehicles.size() <= 0) {
                    vehicleLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                mBottomSheetDialog.cancel();
                // Each confirmed deletion is reported to the application object. This path shows
                // no toast, unlike onItemClicked.
                MyApplication.getInstance().onEntryDeleted();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from a screen started with code 101 reloads both lists, whatever resultCode
        // and data are.
        if (requestCode == 101) {
            historyVehicles.clear();
            // Clearing and refilling keeps the list objects that the adapters were given.
            // notifyDataSetChanged then redraws both lists in full.
            myVehicles.clear();
            myVehicles.addAll(vehicleDatabase.getGarageVehicles());
            historyVehicles.addAll(vehicleDatabase.getActiveVehicles());
            myVehicleAdapter.notifyDataSetChanged();
            historyAdapter.notifyDataSetChanged();
            // Same visibility rules as at the end of onCreate, including the branch that can show
            // vehicleLayout again.
            if (historyVehicles.size() <= 0 && myVehicles.size() <= 0) {
                vehicleLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {

                if (myVehicles.size() <= 0) {
                    newLayout.setVisibility(View.GONE);
                } else {
                    newLayout.setVisibility(View.VISIBLE);
                }

                if (historyVehicles.size() <= 0) {
                    historyLayout.setVisibility(View.GONE);
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                }
                vehicleLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
