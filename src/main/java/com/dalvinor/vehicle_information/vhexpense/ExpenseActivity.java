/*
 * Lists every expense in an expandable list with all groups open and the total below. onResume
 * reloads from ExpenseDatabase each time, so changes made in ExpenceFormActivity show when the
 * user returns. Tapping a child opens the form in "UPDATE" mode with all the expense's fields; the
 * add button first asks for a category, then opens the form in "SAVE" mode with only that name. A
 * delete tap from the adapter removes the row by id and reloads.
 */
package com.dalvinor.vehicle_information.vhexpense;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalvinor.vehicle_information.R;

import app.database.ExpenseDatabase;
import app.model.Expense;
import vehicle.ui.adapters.ExpenseListAdapter;

/**
 * Lists the expenses grouped by date with their total, and opens ExpenceFormActivity to add or
 * edit one.
 */
public class ExpenseActivity extends AppCompatActivity implements ExpenseListAdapter.OnDeleteClickListener {
    ExpenseDatabase expenseDatabase;
    ExpandableListView expenseList;
    TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Opened once per activity instance and used by every load and delete.
        expenseDatabase = new ExpenseDatabase(getApplicationContext());
        expenseList = findViewById(R.id.expense_list);
        totalView = findViewById(R.id.expense_total);

        expenseList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The cast requires the adapter's children to be Expense objects.
                Expense expense = (Expense) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                Intent intent = new Intent(ExpenseActivity.this, ExpenceFormActivity.class);
                // "btn" tells the form whether to insert or update; the id lets an update find its
                // row.
                intent.putExtra("btn", "UPDATE");
                intent.putExtra("id", expense.getId());
                intent.putExtra("item", expense.getItem());
                intent.putExtra("price", expense.getAmount());
                intent.putExtra("notes", expense.getNotes());
                intent.putExtra("date", expense.getDate());
                intent.putExtra("itemname", expense.getItemName());
                intent.putExtra("icon", expense.getIcon());
                startActivity(intent);
                return true;
            }
        });
        findViewById(R.id.btn_add_expense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] categories = getResources().getStringArray(R.array.expense_categories);
                new AlertDialog.Builder(ExpenseActivity.this)
                        .setTitle(R.string.choose_category)
                        .setItems(categories, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ExpenseActivity.this, ExpenceFormActivity.class);
                                intent.putExtra("btn", "SAVE");
                                // which is the index of the tapped entry in the same array, so it
                                // picks the name shown.
                                intent.putExtra("itemname", categories[which]);
                                startActivity(intent);
                            }
                        })
                        .create().show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well.
        loadExpenses();
    }

    private void loadExpenses() {
        // Each load builds a new adapter from a full query instead of updating the old one.
        ExpenseListAdapter adapter = new ExpenseListAdapter(this, expenseDatabase.getAllExpenses());
        adapter.setListener(this);
        expenseList.setAdapter(adapter);
        // A new adapter starts with its groups collapsed, so each one is expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expenseList.expandGroup(i);
        }
        String total = expenseDatabase.getTotalAmount();
        // When getTotalAmount returns null, the total shows "0".
        totalView.setText(getString(R.string.total, getString(R.string.unit), total == null ? "0" : total));
    }

    @Override
    public void onDeleteClick(int id) {
        expenseDatabase.deleteExpense(id);
        // Reloading rebuilds the list and the total without the deleted row.
        loadExpenses();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
