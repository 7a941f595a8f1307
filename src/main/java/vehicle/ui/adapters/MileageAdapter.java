/*
 * Shows fuel-mileage records, each carried in an Office object whose fields are read for the
 * figures in the row text. getFax and getPhone feed the spending sentence, getWebsite and getState
 * the two km readings, getCode and getDistrict the rounded mileage and per-km cost, getAddress the
 * date text and getEmail the vehicle icon. The activity is used only for unit strings. Each holder
 * attaches one click listener that reports its current adapter position through onEditClicked to
 * the OnEditClickListener, which must be set before any tap.
 */
package vehicle.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Office;

import com.dalvinor.vehicle_information.R;
import com.dalvinor.vehicle_information.vhmileage.MileageActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MileageAdapter extends RecyclerView.Adapter<MileageAdapter.MileageViewHolder> {
    private OnEditClickListener listener;
    /**
     * Held only to resolve unit string resources while binding.
     */
    private MileageActivity activity;
    private ArrayList<Office> records ;


    public interface OnEditClickListener {
        void onEditRequested(int position);
    }

    public MileageAdapter(ArrayList<Office> records, MileageActivity activity) {
        this.records = records;
        this.activity = activity;
    }

    private void onEditClicked(int position) {
        // Needs setListener to have run first; the position may be RecyclerView.NO_POSITION (-1)
        // if the row is being removed, and is passed on as is.
        this.listener.onEditRequested(position);
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    @Override
    public void onBindViewHolder(MileageViewHolder holder, int position) {
        Office pair = this.records.get(position);
        holder.priceText.setText(String.format("You spent %s %s for %s liter fuel.", pair.getFax(), this.activity.getString(R.string.COST_UNIT), pair.getPhone()));
        holder.fromKmText.setText(String.format("%skm", pair.getWebsite()));
        holder.toKmText.setText(String.format("%skm", pair.getState()));
        // getCode() must parse as a float; the "##.##" pattern keeps at most two decimals, so
        // 45.678 shows as 45.68 and 40.0 as 40.
        holder.mileageText.setText(String.format("%s %s/%s", new DecimalFormat("##.##").format(Float.parseFloat(pair.getCode())), this.activity.getString(R.string.KM_UNIT), this.activity.getString(R.string.FULL_UNIT)));
        // Same parsing and rounding for the per-km cost read from getDistrict().
        holder.perKmText.setText(String.format("%s %s/%s", new DecimalFormat("##.##").format(Float.parseFloat(pair.getDistrict())), this.activity.getString(R.string.COST_UNIT), this.activity.getString(R.string.KM_UNIT)));
        holder.dateText.setText(pair.getAddress());
        // Only the exact string "Bike" selects the bike drawable; anything else shows the car.
        holder.vehicleIcon.setImageResource(pair.getEmail().equals("Bike") ? R.drawable.bike : R.drawable.car);
    }

    public void setListener(OnEditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MileageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its layout params and
        // RecyclerView adds it itself.
        return new MileageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mileage_item, parent, false));
    }

    class MileageViewHolder extends RecyclerView.ViewHolder {
        ImageView clickLayout;
        TextView dateText;
        TextView fromKmText;
        TextView mileageText;
        TextView perKmText;
        TextView priceText;
        ImageView vehicleIcon;
        TextView toKmText;

        MileageViewHolder(View itemView) {
            super(itemView);
            this.clickLayout = itemView.findViewById(R.id.LyoutClick);
            this.vehicleIcon = itemView.findViewById(R.id.img_vh);
            this.priceText = itemView.findViewById(R.id.price_fuel);
            this.fromKmText = itemView.findViewById(R.id.from_kms);
            this.toKmText = itemView.findViewById(R.id.to_kms);
            this.mileageText = itemView.findViewById(R.id.mileage);
            this.perKmText = itemView.findViewById(R.id.per_kms);
            this.dateText = itemView.findViewById(R.id.noted_date);
            // Set once per holder; getAdapterPosition() is read at click time so the position
            // matches the row currently bound.
            this.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MileageAdapter.this.onEditClicked(MileageViewHolder.this.getAdapterPosition());
                }
            });
        }
    }
}
