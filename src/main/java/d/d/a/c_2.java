package d.d.a;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items fall into sections, each under a sticky header: items with the same
 * header id share one header.
 */
public interface c_2 {
    // The header id of the item at this position
    long a(int position);

    // Creates a header view holder
    RecyclerView.ViewHolder a(ViewGroup parent);

    // Binds the header of the item at this position
    void a(RecyclerView.ViewHolder holder, int position);
}
