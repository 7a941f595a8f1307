package app.widget.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items fall into sections, each under a sticky header: items with the same
 * header id share one header.
 */
public interface StickyHeadersAdapter {
    // The header id of the item at this position
    long getHeaderId(int position);

    // Creates a header view holder
    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    // Binds the header of the item at this position
    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
