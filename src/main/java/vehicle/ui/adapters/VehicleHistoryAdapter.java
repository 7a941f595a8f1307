/*
 * Lists GarageVehicle records as cards with owner name and registration number, using the same row
 * layout as the plain vehicle list. Binding captures the row's GarageVehicle in two handlers: a
 * card tap forwards every field to onDetailsRequested, and the image button forwards the tapped
 * view, the tap-time adapter position and the garage and deleted flags to onItemClicked. One
 * VehicleActionListener, set through setListener before any tap, receives both calls. New rows are
 * inflated with the activity's inflater.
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

import app.model.GarageVehicle;

import com.dalvinor.vehicle_information.R;
import com.dalvinor.vehicle_information.VehicleHistoryActivity;

import java.util.ArrayList;

public class VehicleHistoryAdapter extends RecyclerView.Adapter<VehicleHistoryAdapter.VehicleViewHolder> {
    private Activity activity;
    /**
     * Positions index this list directly; it is read on every bind and for the count.
     */
    private ArrayList<GarageVehicle> vehicles;
    private VehicleActionListener detailListener;
    /**
     * Always the same object as detailListener, because setListener fills both at once.
     */
    private VehicleActionListener clickListener;

    public interface VehicleActionListener {
        void onDetailsRequested(int id, String name, String model, String date, String regNumber, String fuel, String vehicleClass, String authority, String age, String engineNumber, String chassisNumber, String insurance, String fitness, String norms, String garage, String deleted);

        void onItemClicked(View view, int position, String inGarage, String deleted);
    }

    /**
     * Caches the row's views at creation so each rebind only replaces text and listeners.
     */
    class VehicleViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageButton;
        TextView nameText;
        TextView numberText;

        public VehicleViewHolder(View vehHolder) {
            super(vehHolder);
            this.nameText = vehHolder.findViewById(R.id.tvname);
            this.numberText = vehHolder.findViewById(R.id.tvnumber);
            this.imageButton = vehHolder.findViewById(R.id.imageButton);
            this.cardView = vehHolder.findViewById(R.id.screenlayout);
        }
    }

    /**
     * Only this activity type can create the adapter; it is stored as a plain Activity and used
     * for its inflater.
     */
    public VehicleHistoryAdapter(VehicleHistoryActivity activity, ArrayList<GarageVehicle> dataList) {
        this.activity = activity;
        this.vehicles = dataList;
    }

    @Override
    public int getItemCount() {
        return this.vehicles.size();
    }

    public void setListener(VehicleActionListener listener) {
        this.detailListener = listener;
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(final VehicleViewHolder holder, int position) {
        // Reads by getAdapterPosition() rather than the position argument; the bound vehicle is
        // captured for the click handlers.
        final GarageVehicle vehicleDetails = this.vehicles.get(holder.getAdapterPosition());
        holder.nameText.setText(vehicleDetails.getOwnerName());
        holder.numberText.setText(vehicleDetails.getRegNo());
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition() is evaluated on tap, so it reflects moves since binding and
                // is -1 while the row is being removed.
                VehicleHistoryAdapter.this.clickListener.onItemClicked(v, holder.getAdapterPosition(), vehicleDetails.getInGarage(), vehicleDetails.getDeleted());
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument order mirrors the interface: id first, then the text fields, with the
                // garage flag and the deleted flag last.
                VehicleHistoryAdapter.this.detailListener.onDetailsRequested(vehicleDetails.getId(), vehicleDetails.getOwnerName(), vehicleDetails.getModel(), vehicleDetails.getRegDate(), vehicleDetails.getRegNo(), vehicleDetails.getFuelType(), vehicleDetails.getVehicleClass(), vehicleDetails.getRegAuthority(), vehicleDetails.getVehicleAge(), vehicleDetails.getEngineNo(), vehicleDetails.getChassisNo(), vehicleDetails.getInsuranceUpto(), vehicleDetails.getFitnessUpto(), vehicleDetails.getFuelNorms(), vehicleDetails.getInGarage(), vehicleDetails.getDeleted());
            }
        });
        // Tags the row with its bind-time position; the tag is refreshed only when the row is
        // bound again.
        holder.itemView.setTag(holder.getAdapterPosition());
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView adds
        // the row itself.
        return new VehicleViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_vehical_list, parent, false));
    }
}
