/*
 * Drives an expandable list in which each group is an Expense whose getChildren() list supplies
 * the child rows. Group rows show the group date, reformatted by displayDate, and the integer sum
 * of the child amounts. Child rows show item, category name, note, amount with unit and a vehicle
 * icon. Each child's delete button passes the child's id to the OnDeleteClickListener. Row views
 * are inflated through the activity's inflater only when no convertView is offered, and are
 * rebound on every call.
 */
package vehicle.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Expense;

import com.dalvinor.vehicle_information.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ExpenseListAdapter extends BaseExpandableListAdapter {
    /**
     * Read only when a delete button is tapped, so setListener must be called before any child row
     * can be tapped.
     */
    private OnDeleteClickListener listener;
    private String currentDate;
    private Activity activity;
    /**
     * Each entry is a group header; group and child positions index straight into this list and
     * each group's children list.
     */
    private ArrayList<Expense> groups;

    public interface OnDeleteClickListener {
        void onDeleteClick(int id);
    }

    public ExpenseListAdapter(Activity activity, ArrayList<Expense> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    public void setListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds() returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Expense child = (Expense) getChild(groupPosition, childPosition);
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout params from the XML are not
            // applied; a recycled convertView skips this and is simply rebound below.
            convertView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_row_item, null);
        }
        TextView textpayee = convertView.findViewById(R.id.list_payee);
        TextView textname = convertView.findViewById(R.id.list_catname);
        TextView textnote = convertView.findViewById(R.id.list_note);
        TextView textamount = convertView.findViewById(R.id.list_amount);
        TextView txtdate = convertView.findViewById(R.id.list_date);
        ImageView imageView = convertView.findViewById(R.id.list_caticon);
        ImageView ivDelete = convertView.findViewById(R.id.delete_btn);
        // The date on a child row comes from its group, not from the child itself.
        txtdate.setText(displayDate(((Expense) getGroup(groupPosition)).getDate()));
        textpayee.setText(String.format("Item Name: %s", child.getItem()));
        textname.setText(child.getItemName());
        textnote.setText(String.format("Comment: %s", child.getNotes()));
        textamount.setText(String.format("%s %s", this.activity.getString(R.string.unit), child.getAmount()));
        // Only the exact string "Bike" selects the bike drawable; any other value shows the car.
        imageView.setImageResource(child.getIcon().equals("Bike") ? R.drawable.bike : R.drawable.car);
        // A fresh listener replaces the recycled row's one on every bind, so the captured child
        // always matches the row on screen.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpenseListAdapter.this.listener.onDeleteClick(child.getId());
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Expense group = (Expense) getGroup(groupPosition);
        if (convertView == null) {
            convertView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_row_group, null);
        }
        // Total amount of all items in this group
        int sum = 0;
        // Amounts are strings and must parse as whole numbers; children of "120" and "80" give sum
        // 200, shown after the date as "(Rs 200)".
        Iterator it = group.children.iterator();
        while (it.hasNext()) {
            sum += Integer.parseInt(((Expense) it.next()).getAmount());
        }
        this.currentDate = displayDate(group.getDate());
        TextView tvDate = convertView.findViewById(R.id.lblListHeader);
        tvDate.setTypeface(null, Typeface.BOLD);
        tvDate.setText(this.currentDate + " (Rs " + sum + ")");
        ((ImageView) convertView.findViewById(R.id.ivGroupIndicator)).setSelected(isExpanded);
        return convertView;
    }

    /**
     * Parses "dd-MM-yyyy" and re-formats as "dd-MMM-yyyy" with US English month abbreviations; on
     * a parse failure the stack trace is printed and the input comes back unchanged.
     */
    private static String displayDate(String date) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(inputDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which shift whenever groups or children change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves selectable so the list delivers clicks on them.
        return true;
    }
}
