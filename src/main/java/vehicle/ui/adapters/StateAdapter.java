/*
 * Binds three parallel int arrays to rows: names and numbers hold string resource ids for setText,
 * icons hold drawable ids. The row count follows numbers alone, so names and icons need at least
 * as many entries. Tapping a row reads the number text then shown in it and passes that string to
 * the OnItemClickListener set by setListener.
 */
package vehicle.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvinor.vehicle_information.R;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder>{
    /**
     * String resource ids, indexed by the same position as numbers.
     */
    int[] names;
    private int[] numbers ;
    int[] icons ;



    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String number);
    }

    public StateAdapter(int[] names, int[] numbers, int[] icons, Context context) {
        this.names = names;
        this.numbers = numbers;
        this.icons = icons;


    }

    private void onItemSelected(String number) {
        // Needs setListener to have been called before any row is tapped.
        this.listener.onItemClick(number);
    }

    @Override
    public int getItemCount() {
        // Only numbers sets the count; a shorter names or icons array throws during binding.
        return this.numbers.length;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final StateViewHolder holder, int position) {
        // The icon is picked by getAdapterPosition() rather than by position, so icons may be
        // indexed differently from names and numbers.
        holder.iconView.setImageResource(this.icons[holder.getAdapterPosition()]);
        holder.nameText.setText(this.names[position]);
        // numbers holds resource ids, so the click handler below reports the resolved text rather
        // than the id.
        holder.numberText.setText(this.numbers[position]);
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read from the holder at tap time, so it is whatever the row
                // currently shows.
                StateAdapter.this.onItemSelected(String.valueOf(holder.numberText.getText()));
            }
        });
    }

    @Override
    public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_tranding, parent, false));
    }

    public class StateViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView numberText;
        ImageView iconView;
        LinearLayout layoutView;

        public StateViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tvName);
            this.numberText = itemView.findViewById(R.id.tvNumber);
            this.iconView = itemView.findViewById(R.id.celeb_icon);
            this.layoutView = itemView.findViewById(R.id.layout);
        }
    }
}
