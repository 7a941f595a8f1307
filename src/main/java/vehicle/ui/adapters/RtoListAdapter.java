/*
 * Concrete section adapter that shows each Details code as a row under a sticky header showing its
 * description, and gives the fast scroller the same description as its popup label. Grouping and
 * code filtering come from FilterableSectionAdapter, whose header ids use the first two title
 * characters. Tapping a row hands its Details to the OnRtoSelectedListener, which is read at tap
 * time, so setOnRtoSelectedListener must run first.
 */
package vehicle.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Details;

import com.dalvinor.ScrollBar.FastScrollRecyclerView;
import com.dalvinor.vehicle_information.R;

import java.util.ArrayList;

/**
 * Extends the raw supertype, so bindItem takes a plain RecyclerView.ViewHolder and items holds
 * plain Objects here.
 */
public class RtoListAdapter extends FilterableSectionAdapter implements FastScrollRecyclerView.SectionedAdapter {

    private OnRtoSelectedListener listener;

    public interface OnRtoSelectedListener {
        void onRtoSelected(Details rto);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View view) {
            super(view);
        }
    }

    public class RtoItemViewHolder extends RecyclerView.ViewHolder {
        RtoItemViewHolder(View view) {
            super(view);
        }
    }

    public RtoListAdapter(ArrayList<Details> dataList) {
        super(dataList);
    }

    private void onRtoSelected(Details rto) {
        // Requires a listener set through setOnRtoSelectedListener.
        this.listener.onRtoSelected(rto);
    }

    /**
     * Every view type gets an item holder; headers come from onCreateHeaderViewHolder() instead.
     */
    @Override
    public RtoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RtoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_rto, parent, false));
    }

    // Creates the section header view holder
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_header, parent, false);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final Details dataItem) {
        ((TextView) holder.itemView.findViewById(R.id.rto_district)).setText(dataItem.getCode());
        // The click listener is replaced on each bind, so the captured dataItem always matches the
        // row currently shown.
        holder.itemView.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RtoListAdapter.this.onRtoSelected(dataItem);
            }
        });
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, Details dataItem) {
        ((TextView) holder.itemView.findViewById(R.id.rto_state)).setText(dataItem.getDescription());
    }

    // The fast scroller's popup names the state of the office at the top, as its header does
    @Override
    public String getSectionName(int position) {
        // The cast is needed because the raw supertype erases the list's element type; the
        // position indexes the filtered list.
        return ((Details) this.items.get(position)).getDescription();
    }

    public void setOnRtoSelectedListener(OnRtoSelectedListener listener) {
        this.listener = listener;
    }
}
