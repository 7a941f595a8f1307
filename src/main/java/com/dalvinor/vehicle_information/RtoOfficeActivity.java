/*
 * Lists RTO offices read from a bundled database, lets the user search them and offers actions on
 * a chosen office. onCreate sets up the toolbar and ads, then calls loadOffices to fill the
 * offices list from a database cursor. It then builds RtoListAdapter over that list, and each edit
 * of the search field runs the adapter's Filter. When the adapter reports a tap, onRtoSelected
 * builds a bottom sheet with share, map, website and copy actions for that office. interstitialAd
 * is created before loadOffices runs because loadOffices calls show on it.
 */
package com.dalvinor.vehicle_information;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalvinor.ScrollBar.FastScrollRecyclerView;

import app.database.RtoOfficeDatabase;
import app.model.Details;
import vehicle.ui.adapters.RtoListAdapter;
import app.widget.decoration.SectionItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Registered as the adapter's OnRtoSelectedListener in onCreate, so taps on list rows arrive at
 * onRtoSelected.
 */
public class RtoOfficeActivity extends AppCompatActivity implements RtoListAdapter.OnRtoSelectedListener {

    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Filled once by loadOffices. Details fields carry other names here: title holds the office
     * code, code the district, description the state, type the address, reference the phone and
     * source the website.
     */
    private ArrayList <Details> offices = new ArrayList<Details>( );

    /**
     * Taken from the adapter in onCreate; every change to the search text runs it with the
     * lower-cased query.
     */
    private Filter officeFilter;
    private RtoListAdapter officeAdapter;

    private SectionItemDecoration officeDecoration;
    /**
     * Read by the text watcher for the query and by the home action, which hides the keyboard
     * using this field's window token.
     */
    EditText searchField;


    @Override
    public void onRtoSelected(final Details office) {

        // Inflated with a null parent; the dialog adopts the view through setContentView at the
        // end of this method.
        View bottomSheet = getLayoutInflater().inflate(R.layout.bottom_upitem, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        // The text "n/a" in the phone or website column marks a missing value. The matching row is
        // hidden so it cannot be long-pressed, or for the website, opened.
        if (office.getReference().equals("n/a")){
            bottomSheet.findViewById(R.id.phone).setVisibility(View.GONE);
        }
        if (office.getSource().equals("n/a")){
            bottomSheet.findViewById(R.id.website).setVisibility(View.GONE);
        }

        ((TextView) bottomSheet.findViewById(R.id.office_code)).setText(office.getTitle());
        ((TextView) bottomSheet.findViewById(R.id.rto_district)).setText(office.getCode());
        ((TextView) bottomSheet.findViewById(R.id.office_address)).setText(office.getType());
        ((TextView) bottomSheet.findViewById(R.id.office_phone)).setText(office.getReference());
        // The share text joins district, address, an optional phone line, website, the suggestion
        // string and the store page for this package. For example, a phone of "n/a" drops the
        // Phone line entirely, while the Website line is always present.
        bottomSheet.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    String shareText = office.getCode() + " RTO\n\n" + "Address: " + office.getType() + "\n" + (office.getReference().equals("n/a")?"":("Phone: "+office.getReference() + "\n")) + "Website: " + office.getSource() + "\n\n" + RtoOfficeActivity.this.getString(R.string.suggestion) + "\n" + "https://play.google.com/store/apps/details?id=" + RtoOfficeActivity.this.getPackageName();
                    String subject = office.getTitle() + " RTO Details : ";
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    RtoOfficeActivity.this.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(RtoOfficeActivity.this, "this action can not parform !", Toast.LENGTH_LONG).show();
                }
            }
        });
        // OK only dismisses the sheet without acting on the office.
        bottomSheet.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bottomSheetDialog.cancel();
            }
        });
        bottomSheet.findViewById(R.id.direction).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // A geo URI with 0,0 coordinates and the address as the q parameter asks a
                    // maps app to search for that address text.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + office.getType()));
                    RtoOfficeActivity.this.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(RtoOfficeActivity.this, "this action can not parform !", Toast.LENGTH_LONG).show();
                }
            }
        });
        bottomSheet.findViewById(R.id.website).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The website value goes to Uri.parse as stored, so it needs a scheme for a
                    // browser to handle it.
                    intent.setData(Uri.parse(office.getSource()));
                    RtoOfficeActivity.this.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(RtoOfficeActivity.this, "this action can not parform !", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Long presses copy the address, phone or website to the clipboard. Returning true
        // consumes the event, so no normal click follows the long press.
        bottomSheet.findViewById(R.id.direction).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                try {
                    RtoOfficeActivity.this.copyToClipboard(office.getType());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(RtoOfficeActivity.this, "this action can not parform !", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        bottomSheet.findViewById(R.id.phone).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                try {
                    RtoOfficeActivity.this.copyToClipboard(office.getReference());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(RtoOfficeActivity.this, "this action can not parform !", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        bottomSheet.findViewById(R.id.website).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                try {
                    RtoOfficeActivity.this.copyToClipboard(office.getSource());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(RtoOfficeActivity.this, "this action can not parform !", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        // Content is set only after every listener is attached, then the sheet is shown.
        bottomSheetDialog.setContentView(bottomSheet);
        bottomSheetDialog.show();
    }


    /**
     * Puts text on the primary clip under a fixed label and confirms with the copy string. Any
     * failure shows the shared error toast instead.
     */
    public void copyToClipboard(String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", text);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(this, this.getString(R.string.copy), Toast.LENGTH_LONG).show();
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this, "this action can not parform !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the interstitial, then finish replaces the default back handling.
     */
    @Override
    public void onBackPressed() {
        interstitialAd.show();
        finish();

    }

    /**
     * Order matters here. The interstitial is built before loadOffices, and the list is loaded
     * before the adapter and its filter are created from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rto_office);

        // toolbar
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The initialisation callback is empty; both ad requests below are issued without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Created here so that loadOffices, called a few lines later, can call show on it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        FastScrollRecyclerView recyclerView = findViewById(R.id.rtorecycleview);
        searchField=findViewById(R.id.edtsearch);
        loadOffices();
        officeAdapter = new RtoListAdapter(offices);
        recyclerView.setAdapter(officeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Built from the same adapter so the decoration works from the adapter's current items.
        officeDecoration = new SectionItemDecoration(officeAdapter);
        recyclerView.addItemDecoration(officeDecoration);

        officeAdapter.setOnRtoSelectedListener(this);
        // Kept in a field so the text watcher reuses one Filter instead of asking the adapter on
        // every keystroke.
        officeFilter = officeAdapter.getFilter();
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field's text is read directly and lower-cased with the device locale before
                // filtering.
                String query =searchField.getText().toString().toLowerCase(Locale.getDefault());
                try {

                     // Empty and non-empty queries both reach the filter, so deleting all text
                     // re-filters with an empty string. Only the empty case also clears focus from
                     // the list first.
                     if (TextUtils.isEmpty(query)) {
                        recyclerView.clearFocus();
                        officeFilter.filter(query);
                    } else {
                        officeFilter.filter(query);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
}


    /**
     * Adds the search action whose selection is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menusearch, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Home hides the keyboard, shows the interstitial and closes. Search toggles the card_item
     * view: a GONE card becomes VISIBLE, any other state becomes GONE. Search returns false,
     * leaving the event unconsumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                interstitialAd.show();
                finish();
                return true;
            case R.id.action_search:
                try {
                    if (findViewById(R.id.card_item).getVisibility() == View.GONE) {
                        findViewById(R.id.card_item).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.card_item).setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Copies the bundled database into place, opens it and turns each row of queryOffices into a
     * Details appended to offices. A second call appends every row again. An IOException from
     * copying is dropped and opening proceeds regardless.
     */
    public void loadOffices() {


        interstitialAd.show();
        RtoOfficeDatabase db = new RtoOfficeDatabase(this);
        try {
            db.copyDatabaseFromAssets();
        } catch (IOException e) {
        }
        db.openDatabase();
        Cursor cursor = db.queryOffices();

        // moveToFirst returns false when there are no rows, leaving offices empty. Otherwise the
        // loop runs getCount times and advances after each row; for example, three rows read
        // positions 0, 1 and 2.
        if (cursor.moveToFirst()) {
            for(int i=0;i<cursor.getCount();i++) {

                Details rto = new Details();
                // Columns map onto Details as code→title, district→code, state→description,
                // address→type, phone→reference and website→source.
                rto.setTitle(cursor.getString(cursor.getColumnIndex("code")));
                rto.setCode(cursor.getString(cursor.getColumnIndex("district")));
                rto.setDescription(cursor.getString(cursor.getColumnIndex("state")));
                rto.setType(cursor.getString(cursor.getColumnIndex("address")));
                rto.setReference(cursor.getString(cursor.getColumnIndex("phone")));
                rto.setSource(cursor.getString(cursor.getColumnIndex("website")));
                offices.add(rto);
                cursor.moveToNext();
            }
        }
        // The cursor and database are both closed here because every row has already been copied
        // into Details objects.
        cursor.close();
        db.close();
    }
}
