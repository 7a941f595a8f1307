/*
 * Drives the expense screens the way a user would. Each test starts StartActivity and opens
 * ExpenseActivity from its button through Screens.open. Each expense is added by picking a
 * category in the add dialog and filling ExpenceFormActivity. For each expense the helpers run in
 * order: openForm, then save, then returnToList, because the list and total are only read after
 * the list screen has been paused, resumed and its looper idled. Assertions read group headers,
 * the total and rows straight from the expandable list's adapter, and cross-check stored rows
 * through ExpenseDatabase.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvinor.vehicle_information.vhexpense.ExpenceFormActivity;
import com.dalvinor.vehicle_information.vhexpense.ExpenseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.database.ExpenseDatabase;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    /**
     * Kept so returnToList can pause and resume the same activity instance that expenses points
     * to.
     */
    private ActivityController<ExpenseActivity> screen;
    private ExpenseActivity expenses;

    @Before
    public void openFromStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        screen = Screens.open(start, R.id.btn_expense, ExpenseActivity.class);
        expenses = screen.get();
    }

    /** Opens the form with the add control and the category at this index. */
    private Activity openForm(int category) {
        // The add control shows a category dialog, and the latest dialog is taken to be that one.
        expenses.findViewById(R.id.btn_add_expense).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id are both the category index; index 1 is the category that later lists as
        // "Service".
        dialog.getListView().performItemClick(null, category, category);
        // The category pick starts the form, and the form is built from that exact intent so it
        // carries the list screen's extras.
        return Robolectric.buildActivity(ExpenceFormActivity.class, shadowOf(expenses).getNextStartedActivity()).setup().get();
    }

    /** Fills the form's fields and saves; empty values are left empty. */
    private static void save(Activity form, String amount, String item, String date) {
        // Runs main-looper tasks due within 600 ms before typing, so work the form posts with a
        // delay after setup has already run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ((EditText) form.findViewById(R.id.etdAmount)).setText(amount);
        ((EditText) form.findViewById(R.id.etdtemName)).setText(item);
        ((EditText) form.findViewById(R.id.etdNotes)).setText("note");
        ((EditText) form.findViewById(R.id.etdDate)).setText(date);
        // A valid form finishes itself, while an empty item name sets an error and keeps the form
        // open.
        form.findViewById(R.id.btnitemSave).performClick();
    }

    private void returnToList() {
        // Pausing and resuming reruns the list screen's resume path; idling then lets its posted
        // work finish so the list and total are current.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String header(int group) {
        ExpandableListView list = expenses.findViewById(R.id.expense_list);
        // Builds the header with no recycled view, so its text comes only from binding this group.
        View view = list.getExpandableListAdapter().getGroupView(group, true, null, list);
        return ((TextView) view.findViewById(R.id.lblListHeader)).getText().toString();
    }

    private String total() {
        return ((TextView) expenses.findViewById(R.id.expense_total)).getText().toString();
    }

    @Test
    public void addsEditsAndDeletesExpensesGroupedByDate() {
        // Two expenses of 100 and 250 on 05-03-2024, then 40 on 06-03-2024 with the car option
        // checked.
        save(openForm(0), "100", "Petrol", "05-03-2024");
        save(openForm(1), "250", "Oil change", "05-03-2024");
        Activity last = openForm(0);
        ((RadioButton) last.findViewById(R.id.rdcar)).setChecked(true);
        save(last, "40", "Petrol", "06-03-2024");
        assertTrue(last.isFinishing());
        returnToList();

        ExpandableListView list = expenses.findViewById(R.id.expense_list);
        // Two distinct dates make two groups; each header shows the date as dd-MMM-yyyy and its
        // group's sum, e.g. 100 + 250 = 350.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("05-Mar-2024 (Rs 350)", header(0));
        assertEquals("06-Mar-2024 (Rs 40)", header(1));
        // The total spans every group: 100 + 250 + 40 = 390.
        assertEquals("Total: Rs 390", total());
        // Listing the groups and their expenses leaves no cursor open
        assertEquals(0, Screens.leaksFrom("ExpenseDatabase.getAllExpenses"));

        // Flat positions: group 0, its two expenses, group 1, its expense
        list.performItemClick(null, 4, 4);
        // Editing opens the form with btn "UPDATE" and the stored price as text.
        Intent edit = shadowOf(expenses).getNextStartedActivity();
        assertEquals("UPDATE", edit.getStringExtra("btn"));
        assertEquals("40", edit.getStringExtra("price"));
        // Only the amount changes, from 40 to 60.
        Activity form = Robolectric.buildActivity(ExpenceFormActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.etdAmount)).setText("60");
        form.findViewById(R.id.btnitemSave).performClick();
        returnToList();
        // 390 - 40 + 60 = 410.
        assertEquals("Total: Rs 410", total());
        // Group 1 is 06-Mar-2024, and its only expense keeps the "Car" icon from the radio button
        // checked when it was added.
        assertEquals("Car", new ExpenseDatabase(expenses).getAllExpenses().get(1).getChildren().get(0).getIcon());

        // Drawn after the header of 06-Mar-2024, as when the list is scrolled back up, a row of
        // 05-Mar-2024 still shows its own date
        header(1);
        // Group 0 child 1 is the 250 expense that was saved under category 1.
        View expense = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("Service", ((TextView) expense.findViewById(R.id.list_catname)).getText().toString());
        assertEquals("05-Mar-2024", ((TextView) expense.findViewById(R.id.list_date)).getText().toString());
        // Deleting from the row updates the screen without returnToList: 410 - 250 = 160, and
        // group 0 falls to 100.
        expense.findViewById(R.id.delete_btn).performClick();
        assertEquals("Total: Rs 160", total());
        assertEquals("05-Mar-2024 (Rs 100)", header(0));
    }

    @Test
    public void emptyItemNameIsRefused() {
        // Category 4 with an empty item name.
        Activity form = openForm(4);
        save(form, "100", "", "05-03-2024");

        assertNotNull(((EditText) form.findViewById(R.id.etdtemName)).getError());
        assertFalse(form.isFinishing());
        // Nothing was stored, so the refused save wrote no row.
        assertTrue(new ExpenseDatabase(form).getAllExpenses().isEmpty());
    }
}
