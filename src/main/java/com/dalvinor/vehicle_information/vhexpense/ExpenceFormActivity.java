/*
 * Lets the user add a new expense or edit an existing one, with the mode taken from the "btn"
 * extra. In add mode only the category arrives, and the date field is filled with today's date
 * after a short delay. In edit mode every field is prefilled from extras and the save button is
 * tagged "UPDATE". Pressing save runs the checks in order, builds an Expense from the form, and
 * inserts or updates it through ExpenseDatabase. The screen closes only when the returned id is
 * positive.
 */
package com.dalvinor.vehicle_information.vhexpense;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalvinor.vehicle_information.R;

import app.database.ExpenseDatabase;
import app.model.Expense;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExpenceFormActivity extends AppCompatActivity {
    Button saveButton;
    EditText amountField;
    EditText itemField;
    EditText notesField;
    EditText dateField;
    RadioButton selectedTypeButton;
    private RadioGroup typeGroup;
    /**
     * "SAVE" for a new expense; any other value makes onCreate load the stored expense from the
     * extras.
     */
    String action;
    String category;
    String vehicleType;
    String item;
    String price;
    String notes;
    String date;
    /**
     * Row id of the expense being edited. It is 0 when the extra is absent and is only used by
     * updateExpense.
     */
    int expenseId;
    private SimpleDateFormat dateFormat;
    /**
     * Today's year, zero-based month and day, captured in onCreate and used for the default date.
     */
    int year;
    int month;
    int dayOfMonth;
    ExpenseDatabase expenseDatabase;

    /**
     * Never rejects the form: an empty date field is filled with today's date, and true is
     * returned in both branches.
     */
    private boolean validateDate() {
        String date = dateField.getText().toString().trim();
        if (date.isEmpty()) {
            setDateText(year, month, dayOfMonth);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Each check puts an error on its field and focuses it with the keyboard shown. The save
     * handler stops at the first failing check, so only one field shows an error at a time.
     */
    private boolean validateNotes() {
        String name = notesField.getText().toString().trim();
        if (name.isEmpty()) {
            notesField.setError(getString(R.string.comman_name) + " Your Notes");
            focusAndShowKeyboard(notesField);
            return false;
        } else {
            return true;
        }
    }

    private boolean validateItemName() {
        String name = itemField.getText().toString().trim();
        if (name.isEmpty()) {
            itemField.setError(getString(R.string.comman_name) + " Your Item Name");
            focusAndShowKeyboard(itemField);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Expects a zero-based month, as Calendar gives it. Example: monthOfYear 0 and dayOfMonth 5
     * build "1/5/" plus the year. That string parses with M/d/yyyy and is written back as "05-01-"
     * plus the year, the same dd-MM-yyyy pattern the date picker uses.
     */
    private void setDateText(int year, int monthOfYear, int dayOfMonth) {
        String dateInString = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;

        Date date = null;
        try {
            date = new SimpleDateFormat("M/d/yyyy", Locale.US).parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String dateNeeded = formatter.format(date);
        dateField.setText(dateNeeded);
    }

    /**
     * The screen closes only when the database returns a positive value; otherwise the form stays
     * open with its input.
     */
    private void updateExpense(int expenseId, Expense expense) {
        long id = expenseDatabase.updateExpense(expenseId, expense);
        if (id > 0) {
            finish();
        }
    }

    /**
     * requestFocus returns false when the view cannot take focus, and then the keyboard mode is
     * left unchanged.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus())
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void saveExpense(Expense expense) {
        long id = expenseDatabase.insertExpense(expense);

        if (id > 0) {
            finish();
        }

    }

    private boolean validateAmount() {
        String name = amountField.getText().toString().trim();
        if (name.isEmpty()) {
            amountField.setError(getString(R.string.comman_name) + " Your Amount ");
            focusAndShowKeyboard(amountField);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs last in the save check chain and always returns true. It only fills category with
     * "Other" and vehicleType with "Bike" when they are still null.
     */
    private boolean applyDefaults() {
        if (vehicleType == null) {
            vehicleType = "Bike";
        }
        if (category == null) {
            category = "Other";
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exp_form);
        Intent intent = getIntent();
        // "SAVE" brings only the category under "itemname". Any other "btn" value brings the whole
        // stored expense, including the vehicle type under "icon".
        if (getIntent().getExtras() != null) {
            action = intent.getStringExtra("btn");
            if (action.equals("SAVE")) {
                category = intent.getStringExtra("itemname");
            } else {
                expenseId = getIntent().getExtras().getInt("id", 0);
                item = getIntent().getExtras().getString("item");
                price = getIntent().getExtras().getString("price");
                notes = getIntent().getExtras().getString("notes");
                date = getIntent().getExtras().getString("date");
                category = getIntent().getExtras().getString("itemname");
                vehicleType = getIntent().getExtras().getString("icon");
            }
        }

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The toolbar title shows the category taken from the extras.
            supportActionBar.setTitle(category);
        }
        expenseDatabase = new ExpenseDatabase(getApplicationContext());
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        typeGroup = findViewById(R.id.radiotype);
        saveButton = findViewById(R.id.btnitemSave);
        amountField = findViewById(R.id.etdAmount);
        itemField = findViewById(R.id.etdtemName);
        notesField = findViewById(R.id.etdNotes);
        dateField = findViewById(R.id.etdDate);
        // Not focusable but clickable, so a tap opens the date picker instead of the keyboard.
        dateField.setFocusable(false);
        dateField.setClickable(true);
        RadioButton radioButton1 = findViewById(R.id.rdbike);
        RadioButton radioButton2 = findViewById(R.id.rdcar);
        // In edit mode the form shows the stored values and checks the radio button for the stored
        // type: "Car" selects rdcar and anything else selects rdbike.
        if (action.equals("UPDATE")) {
            saveButton.setTag("UPDATE");
            saveButton.setText("Update");
            itemField.setText(item);
            amountField.setText(price);
            notesField.setText(notes);
            dateField.setText(date);
            ("Car".equals(vehicleType) ? radioButton2 : radioButton1).setChecked(true);
        } else {
            prefillDate();
        }

        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at today's date, not at the date already in the field.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ExpenceFormActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar c = Calendar.getInstance();
                                c.set(year, monthOfYear, dayOfMonth);
                                // Only the date part of the Calendar is formatted, with the same
                                // dd-MM-yyyy pattern as setDateText.
                                dateField.setText(dateFormat.format(c.getTime()));
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && short-circuits, so the checks run left to right and stop at the first false;
                // applyDefaults runs only when every field passes.
                if (validateItemName() && validateNotes() && validateDate() && validateAmount() && applyDefaults()) {
                    String amount = amountField.getText().toString();
                    String item = itemField.getText().toString();
                    String notes = notesField.getText().toString();
                    String date = dateField.getText().toString();
                    // The saved vehicle type is the text of the checked radio button, not the
                    // vehicleType field.
                    int selectedId = typeGroup.getCheckedRadioButtonId();
                    selectedTypeButton = findViewById(selectedId);
                    String vehicleType = selectedTypeButton.getText().toString();
                    Expense expense = new Expense(amount, category, vehicleType, item, notes, date);

                    // The tag chooses insert or update; edit mode sets it to "UPDATE" in onCreate.
                    if (saveButton.getTag().equals("SAVE")) {
                        saveExpense(expense);
                    } else {
                        updateExpense(expenseId, expense);
                    }
                }
            }
        });
    }

    /**
     * Posts to the current thread's looper with a 500 ms delay, then fills the date with today's
     * values captured in onCreate.
     */
    public void prefillDate() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setDateText(year, month, dayOfMonth);
            }
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the form without saving anything.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
