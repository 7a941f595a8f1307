/*
 * Binds a list of FuelPrice entries to rows that show state, city, petrol price and diesel price.
 * Tapping a row reports its city name and both prices to the OnCityClickListener passed to
 * setItemClickListener. The filter matches a query, ignoring case, as a substring of the city or
 * state name, searches a snapshot of the full list, then swaps the displayed list and redraws.
 */
package com.dalvinor.fuel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvinor.vehicle_information.R;

import java.util.ArrayList;

public class FuelCityAdapter extends RecyclerView.Adapter<FuelCityAdapter.ViewHolder> {

    /**
     * List currently shown; after filtering it refers to the filtered result rather than the list
     * given to the constructor.
     */
    ArrayList<FuelPrice> cities;
    Context context;
    /**
     * Full list captured on the first filter run; later queries search it instead of the narrowed
     * list, so widening a query brings rows back.
     */
    private ArrayList<FuelPrice> originalCities;
    private OnCityClickListener listener;

    public FuelCityAdapter(Context context , ArrayList<FuelPrice> featuredItemsList )
    {
        this.cities = featuredItemsList;
        this.context = context;
        LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.stateNameView.setText(cities.get(position).getStateName());
        holder.cityNameView.setText(cities.get(position).getCityName());
        holder.petrolPriceView.setText(String.format("Petrol Price: %s", cities.get(position).getPetrolPrice()));
        holder.dieselPriceView.setText(String.format("Diesel Price: %s", cities.get(position).getDieselPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so the callback reports the item that
                // currently occupies this row.
                listener.onCityClicked(view, cities.get(holder.getAdapterPosition()).getCityName(), cities.get(holder.getAdapterPosition()).getPetrolPrice(), cities.get(holder.getAdapterPosition()).getDieselPrice());
            }
        });
        holder.itemView.setTag(holder.getAdapterPosition());
    }

    public void setItemClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fuel_item_row, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView stateNameView;
        TextView cityNameView;
        TextView petrolPriceView;
        TextView dieselPriceView;

        ViewHolder(View view)
        {
            super(view);
            stateNameView = view.findViewById(R.id.state_name);
            cityNameView = view.findViewById(R.id.city_name);
            petrolPriceView = view.findViewById(R.id.petrol_pr);
            dieselPriceView = view.findViewById(R.id.diesel_pr);
        }
    }

    public interface OnCityClickListener {
        void onCityClicked(View v, String cityName, String petrolPrice, String dieselPrice);
    }

    Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                final ArrayList<FuelPrice> filteredArrList = new ArrayList<>();

                // On the first call cities is still the unfiltered list, so the snapshot holds
                // every entry.
                if (originalCities == null) {
                    originalCities = cities;
                }

                if (constraint != null) {
                    if (originalCities != null && originalCities.size() > 0) {
                        for (final FuelPrice ps : originalCities) {
                            // Example: query "DEL" becomes "del" and matches city "New Delhi"
                            // through "new delhi"; an empty query matches every row because any
                            // string contains "".
                            if (ps.getCityName().toLowerCase().contains(constraint.toString().toLowerCase())
                                    || ps.getStateName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filteredArrList.add(ps);
                            }
                        }
                    }
                    // A query with no matches still publishes an empty list, which empties the
                    // view.
                    results.values = filteredArrList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering on a worker thread and this method on the UI
                // thread, so the swap and notifyDataSetChanged happen where the RecyclerView may
                // be touched.
                cities = (ArrayList<FuelPrice>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
