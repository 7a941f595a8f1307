/*
 * The main screen: each button opens another screen, and the search button validates a
 * registration number and looks it up on a worker thread. A successful lookup is saved to the
 * vehicle database with a computed age, then shown in OwnerInfoActivity through intent extras; a
 * failed one passes its error text instead. The trending and fuel screens are opened for a result,
 * and onActivityResult tells them apart by request code to fill the number field or the fuel price
 * line.
 */
package com.dalvinor.vehicle_information;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalvinor.app.VehicleRecordApi;
import com.dalvinor.fuel.FuelPrice;
import com.dalvinor.fuel.fuelcitylistActivity;
import com.dalvinor.vehicle_information.vhexpense.ExpenseActivity;
import com.dalvinor.vehicle_information.vhmileage.MileageActivity;

import app.database.VehicleDatabase;
import app.model.Vehicle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The main screen: registration lookup, and the way to every other screen.
 */
public class StartActivity extends AppCompatActivity {
    private static final int REQUEST_TRENDING = 1;
    private static final int REQUEST_FUEL = 2;

    EditText regNumberField;
    TextView fuelPriceView;

    /**
     * Returns false when there is no connectivity service, no active network, or the network is
     * not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        regNumberField = findViewById(R.id.reg_number);
        fuelPriceView = findViewById(R.id.fuel_price);

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, VehicleHistoryActivity.class));
            }
        });
        findViewById(R.id.btn_trending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(StartActivity.this, TrendingActivity.class), REQUEST_TRENDING);
            }
        });
        findViewById(R.id.btn_rto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, RtoOfficeActivity.class));
            }
        });
        findViewById(R.id.btn_fuel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FuelPrice> prices = new ArrayList<>();
                for (String row : getResources().getStringArray(R.array.fuel_prices)) {
                    // Each row must have at least four comma-separated fields, state, city, petrol
                    // and diesel; a shorter row throws ArrayIndexOutOfBoundsException.
                    String[] fields = row.split(",");
                    prices.add(new FuelPrice(fields[0], fields[1], fields[2], fields[3]));
                }
                Intent intent = new Intent(StartActivity.this, fuelcitylistActivity.class);
                // The list goes in as a Serializable extra, which works because FuelPrice is
                // Serializable.
                intent.putExtra("list", prices);
                startActivityForResult(intent, REQUEST_FUEL);
            }
        });
        findViewById(R.id.btn_expense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, ExpenseActivity.class));
            }
        });
        findViewById(R.id.btn_mileage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MileageActivity.class));
            }
        });
    }

    /**
     * Looks the number up off the main thread and shows the answer on OwnerInfoActivity.
     */
    void search() {
        // Trimmed before validation, so surrounding spaces neither fail the check nor reach the
        // lookup.
        final String number = regNumberField.getText().toString().trim();
        if (!VehicleRecordApi.isValidRegNumber(number)) {
            regNumberField.setError(getString(R.string.invalid_reg_number));
            return;
        }
        // The lookup runs on its own thread; showResult is posted back with runOnUiThread because
        // it starts an activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList info = VehicleRecordApi.fetchVehicleInfo(number, getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(number, info);
                    }
                });
            }
        }).start();
    }

    private void showResult(String number, ArrayList info) {
        Intent intent = new Intent(this, OwnerInfoActivity.class);
        // The result list must have at least one element. An empty first element with a Vehicle
        // second means success, an empty first element alone means no connection, and any other
        // first element is the error text.
        if ("".equals(info.get(0))) {
            if (info.size() < 2) {
                // No connection: VehicleRecordApi has already said so
                return;
            }
            Vehicle v = (Vehicle) info.get(1);
            // A new lookup starts outside the garage and not deleted, and its age is computed from
            // the registration date.
            v.setInGarage("false");
            v.setDeleted("false");
            v.setVehicleAge(ageSince(v.getRegDate()));
            // A return of -1 is treated as a failed save; the result is still shown.
            if (new VehicleDatabase(this).insertVehicle(v) == -1) {
                Toast.makeText(this, "This vehicle could not be saved to your history", Toast.LENGTH_LONG).show();
            }
            // No row id is known here, so the garage button works by registration number
            intent.putExtra("id", 0);
            intent.putExtra("name", v.getOwnerName());
            intent.putExtra("regno", v.getRegNo());
            intent.putExtra("model", v.getModel());
            intent.putExtra("regdate", v.getRegDate());
            intent.putExtra("fueltype", v.getFuelType());
            intent.putExtra("vehclass", v.getVehicleClass());
            intent.putExtra("regaut", v.getRegAuthority());
            intent.putExtra("vehage", v.getVehicleAge());
            intent.putExtra("engno", v.getEngineNo());
            intent.putExtra("chassisno", v.getChassisNo());
            intent.putExtra("insupto", v.getInsuranceUpto());
            intent.putExtra("fitnesupto", v.getFitnessUpto());
            intent.putExtra("fuelnorms", v.getFuelNorms());
            intent.putExtra("isgarage", "false");
            intent.putExtra("isdelete", "false");
        } else {
            // On failure the screen gets the error marker, the message and the number as typed.
            intent.putExtra("check", "error");
            intent.putExtra("detail", (String) info.get(0));
            intent.putExtra("regno", number);
        }
        startActivity(intent);
    }

    /**
     * The time since a registration date such as "15-Mar-2018", in years and months.
     */
    static String ageSince(String regDate) {
        // The date is parsed with Locale.US so English month abbreviations work in any device
        // language; unparsable text gives "".
        Calendar registered = Calendar.getInstance();
        try {
            registered.setTime(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(regDate));
        } catch (ParseException e) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - registered.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - registered.get(Calendar.MONTH);
        // A month counts only once its day is reached. From 15-Mar-2018 to 10-Jan-2024: 6*12 + 0 -
        // 2 = 70, minus 1 because 10 < 15, so 69, giving "5 Years 9 Months". A future date gives
        // negative parts.
        if (now.get(Calendar.DAY_OF_MONTH) < registered.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return (months / 12) + " Years " + (months % 12) + " Months";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one that returns no data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TRENDING) {
            regNumberField.setText(data.getStringExtra("number"));
        } else if (requestCode == REQUEST_FUEL) {
            // The city and the two prices fill the fuel_price_of format string, read under the
            // extra keys as they stand.
            fuelPriceView.setText(getString(R.string.fuel_price_of, data.getStringExtra("cityName"),
                    data.getStringExtra("PetrolPrice"), data.getStringExtra("DieslPrice")));
        }
    }
}
