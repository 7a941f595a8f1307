/*
 * Base RecyclerView adapter holding a list of Details that is split into sticky-header sections
 * and can be filtered by code; subclasses supply bindHeader and bindItem. Header ids hash the
 * first two title characters, so adjacent rows sharing that prefix fall under one header, which is
 * bound from the row at its position. getFilter() saves the unfiltered list in originalItems on
 * its first run and filters against that list from then on. publishResults swaps the shown list
 * and calls notifyDataSetChanged.
 */
package vehicle.ui.adapters;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Details;
import app.widget.decoration.StickyHeadersAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FilterableSectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements StickyHeadersAdapter {
    /**
     * The list currently on screen; each filter result replaces it, so every position refers to
     * the filtered list.
     */
    protected ArrayList<Details> items;
    private ArrayList<Details> originalItems;

    public abstract void bindHeader(RecyclerView.ViewHolder holder, Details details);

    public abstract void bindItem(VH vh, Details details);

    public FilterableSectionAdapter(ArrayList<Details> dataList) {
        this.items = dataList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Items whose titles start with the same two characters share a header
    @Override
    public long getHeaderId(int position) {
        // Titles need at least two characters; "MH01" and "MH12" both hash "MH" and share one
        // header.
        return this.items.get(position).getTitle().substring(0, 2).hashCode();
    }

    // Binds a section header
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHeader(viewHolder, this.items.get(position));
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        bindItem(viewHolder, this.items.get(position));
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread; it builds a new list and leaves items
                // untouched until publishResults.
                FilterResults filterResults = new FilterResults();
                ArrayList<Details> tempList = new ArrayList<>();
                // The full list is kept the first time a filter runs
                if (FilterableSectionAdapter.this.originalItems == null) {
                    FilterableSectionAdapter.this.originalItems = FilterableSectionAdapter.this.items;
                }
                // A null query clears the filter and shows the full list again.
                if (charSequence != null) {
                    if (!(FilterableSectionAdapter.this.originalItems == null || FilterableSectionAdapter.this.originalItems.size() <= 0)) {
                        Iterator it = FilterableSectionAdapter.this.originalItems.iterator();
                        while (it.hasNext()) {
                            Details propertyDetails = (Details) it.next();
                            // Case-insensitive substring match on getCode(); an empty query
                            // matches every row, while an empty source list yields an empty
                            // result.
                            if (propertyDetails.getCode().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                tempList.add(propertyDetails);
                            }
                        }
                    }
                    filterResults.values = tempList;
                } else {
                    filterResults.values = FilterableSectionAdapter.this.originalItems;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; the raw cast relies on performFiltering always storing an
                // ArrayList of Details.
                FilterableSectionAdapter.this.items = (ArrayList) filterResults.values;
                FilterableSectionAdapter.this.notifyDataSetChanged();
            }
        };
    }
}
