/*
 * Works out mileage and cost per km from a fill-up's amount, litres and odometer readings, and
 * lists each result as an Office record through MileageAdapter. calculate validates the four
 * fields, builds a record and either appends it or, after onEditRequested has loaded a record into
 * the fields, replaces that one. The records exist only in this activity's list, which the adapter
 * shares, so each change is followed by the matching notify call.
 */
package com.dalvinor.vehicle_information.vhmileage;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvinor.vehicle_information.R;

import app.model.Office;
import vehicle.ui.adapters.MileageAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Computes the mileage and the cost per km of a fill-up and lists the fill-ups of this visit. The
 * records are Office objects, filled as MileageAdapter reads them.
 */
public class MileageActivity extends AppCompatActivity implements MileageAdapter.OnEditClickListener {
    EditText amountField, litresField, fromField, toField;
    RadioGroup typeGroup;
    /**
     * The same list instance is given to the adapter, so changes here show after a notify call.
     */
    ArrayList<Office> records = new ArrayList<>();
    MileageAdapter adapter;
    // The record being edited, or -1 when the next computation adds a new one
    int editPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        amountField = findViewById(R.id.fuel_amount);
        litresField = findViewById(R.id.fuel_litres);
        fromField = findViewById(R.id.odometer_from);
        toField = findViewById(R.id.odometer_to);
        typeGroup = findViewById(R.id.vehicle_type);

        RecyclerView list = findViewById(R.id.mileage_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MileageAdapter(records, this);
        adapter.setListener(this);
        list.setAdapter(adapter);

        findViewById(R.id.btn_calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }

    /**
     * An empty field gets an error and takes focus; with several empty fields, the last one
     * checked ends up with focus.
     */
    private boolean isFilled(EditText field) {
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(getString(R.string.required));
            field.requestFocus();
            return false;
        }
        return true;
    }

    void calculate() {
        // & rather than &&, so that every empty field gets its error
        if (!(isFilled(amountField) & isFilled(litresField) & isFilled(fromField) & isFilled(toField))) {
            return;
        }
        String amount = amountField.getText().toString().trim();
        String litres = litresField.getText().toString().trim();
        String from = fromField.getText().toString().trim();
        String to = toField.getText().toString().trim();
        // Any field text that is not a number makes parseFloat throw NumberFormatException.
        float distance = Float.parseFloat(to) - Float.parseFloat(from);

        // Fax holds the amount, phone the litres, website and state the odometer start and end,
        // code the km per litre, district the cost per km, address the date and email the vehicle
        // type.
        Office record = new Office();
        record.setFax(amount);
        record.setPhone(litres);
        record.setWebsite(from);
        record.setState(to);
        // From 1000 to 1300 is 300 km; with 20 litres the mileage is "15.0", and 2000 spent gives
        // a cost of about 6.67 per km. Float division does not throw: zero litres or zero distance
        // gives "Infinity", or "NaN" when the amount is also 0.
        record.setCode(String.valueOf(distance / Float.parseFloat(litres)));
        record.setDistrict(String.valueOf(Float.parseFloat(amount) / distance));
        // The date recorded is today's, when the calculation is made.
        record.setAddress(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()));
        // Any selection other than the car button, including none, is stored as "Bike".
        record.setEmail(typeGroup.getCheckedRadioButtonId() == R.id.type_car ? "Car" : "Bike");

        if (editPosition >= 0) {
            records.set(editPosition, record);
            adapter.notifyItemChanged(editPosition);
            // Reset so that the next calculation appends again.
            editPosition = -1;
        } else {
            records.add(record);
            // The new record is last, at index size - 1.
            adapter.notifyItemInserted(records.size() - 1);
        }
    }

    @Override
    public void onEditRequested(int position) {
        // Only the inputs and type are loaded back; the mileage, cost and date are recomputed when
        // calculate runs again.
        Office record = records.get(position);
        amountField.setText(record.getFax());
        litresField.setText(record.getPhone());
        fromField.setText(record.getWebsite());
        toField.setText(record.getState());
        // Any stored type other than "Car" selects the bike button.
        typeGroup.check(record.getEmail().equals("Car") ? R.id.type_car : R.id.type_bike);
        editPosition = position;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
