/*
 * Lists Vehicle entries as cards showing owner name and registration number. Each bind captures
 * the row's Vehicle in two click handlers: the card sends all of its fields to onEntryDetails, and
 * the image button sends the tapped view, the adapter position at tap time and the garage and
 * deleted flags to onEntryClicked. Both handlers call the one EntryActionListener given to
 * setListener, which must come before any tap. The activity supplies the inflater for new rows.
 */
package vehicle.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Vehicle;

import com.dalvinor.vehicle_information.R;
import com.dalvinor.vehicle_information.VehicleHistoryActivity;

import java.util.ArrayList;

public class VehicleEntryAdapter extends RecyclerView.Adapter<VehicleEntryAdapter.EntryViewHolder> {
    private Activity activity;
    private ArrayList<Vehicle> entries;
    /**
     * Both listener fields always hold the same object, since setListener assigns them together.
     */
    private EntryActionListener detailListener;
    private EntryActionListener clickListener;

    public interface EntryActionListener {
        void onEntryDetails(int id, String name, String model, String date, String regNumber, String fuel, String vehicleClass, String authority, String age, String engineNumber, String chassisNumber, String insurance, String fitness, String norms, String garage, String deleted);

        void onEntryClicked(View view, int position, String inGarage, String deleted);
    }

    /**
     * Looks up its four views once so binding only sets text and listeners.
     */
    class EntryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageButton;
        TextView nameText;
        TextView numberText;

        public EntryViewHolder(View entryHolder) {
            super(entryHolder);
            this.nameText = entryHolder.findViewById(R.id.tvname);
            this.numberText = entryHolder.findViewById(R.id.tvnumber);
            this.imageButton = entryHolder.findViewById(R.id.imageButton);
            this.cardView = entryHolder.findViewById(R.id.screenlayout);
        }
    }

    /**
     * Construction takes only this activity type, though it is kept as a plain Activity for
     * inflation.
     */
    public VehicleEntryAdapter(VehicleHistoryActivity activity, ArrayList<Vehicle> dataList) {
        this.activity = activity;
        this.entries = dataList;
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    public void setListener(EntryActionListener listener) {
        this.detailListener = listener;
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(final EntryViewHolder holder, int position) {
        // Reads by getAdapterPosition() rather than the position argument and captures the
        // vehicle for both click handlers.
        final Vehicle vehicleInfo = this.entries.get(holder.getAdapterPosition());
        holder.nameText.setText(vehicleInfo.getOwnerName());
        holder.numberText.setText(vehicleInfo.getRegNo());
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not when bound, so it follows later moves and
                // is -1 if the row is being removed.
                VehicleEntryAdapter.this.clickListener.onEntryClicked(v, holder.getAdapterPosition(), vehicleInfo.getInGarage(), vehicleInfo.getDeleted());
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments follow the interface order exactly: the garage flag fills the garage
                // parameter and the deleted flag comes last.
                VehicleEntryAdapter.this.detailListener.onEntryDetails(vehicleInfo.getId(), vehicleInfo.getOwnerName(), vehicleInfo.getModel(), vehicleInfo.getRegDate(), vehicleInfo.getRegNo(), vehicleInfo.getFuelType(), vehicleInfo.getVehicleClass(), vehicleInfo.getRegAuthority(), vehicleInfo.getVehicleAge(), vehicleInfo.getEngineNo(), vehicleInfo.getChassisNo(), vehicleInfo.getInsuranceUpto(), vehicleInfo.getFitnessUpto(), vehicleInfo.getFuelNorms(), vehicleInfo.getInGarage(), vehicleInfo.getDeleted());
            }
        });
        // The tag records the position as of this bind and changes only when the row is rebound.
        holder.itemView.setTag(holder.getAdapterPosition());
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the activity's inflater and the parent for layout params, without attaching the
        // row.
        return new EntryViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_vehical_list, parent, false));
    }
}
