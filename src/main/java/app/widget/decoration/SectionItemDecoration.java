/*
 * Reserves space above the first item of each section and draws that section's header view there,
 * keeping one created and measured header per header id. getItemOffsets uses startsSection to
 * decide which items get a top inset the height of their header, and onDrawOver draws into those
 * gaps. The header of the first visible child is drawn even mid-section, pinned at the top and
 * pushed up by the next section's header. getHeader serves both passes, and it binds each header
 * only once, with the first position seen for its id.
 */
package app.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes room above the first item of each section for its header and draws it there. The header
 * of the section at the top stays pinned while its section scrolls, and the next header pushes it
 * out.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadersAdapter adapter;
    /**
     * Keyed by header id. Nothing removes entries, so the cache holds one holder for every
     * distinct id seen.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> headers = new LongSparseArray<>();

    public SectionItemDecoration(StickyHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            // The gap equals the header's measured height, so a 48 px header pushes its section's
            // first item down 48 px.
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Child 0 always gets a header, since it carries the pinned one; any later child gets
            // one only if it opens a section.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !startsSection(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            // Places the header in the gap getItemOffsets left directly above the child.
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                top = Math.max(0, top);
                View next = nextSectionStart(parent, position);
                if (next != null) {
                    // The next section's header occupies next.getTop() minus one header height, so
                    // the pinned header must end there and start two heights up. With height 40
                    // and next top 60, top becomes min(0, -20) = -20, sliding the header 20 px off
                    // the screen.
                    top = Math.min(top, next.getTop() - 2 * header.getHeight());
                }
            }
            // Save and restore keep the translation from shifting whatever is drawn after this
            // header.
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsSection(int position) {
        // Position 0 always opens a section; any other position opens one when its id differs from
        // the previous item's id.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private View nextSectionStart(RecyclerView parent, int position) {
        // Starts at child 1 because child 0 belongs to the section whose header is pinned.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(childPosition) != adapter.getHeaderId(position)) {
                return child;
            }
        }
        return null;
    }

    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            // The width is fixed to the list's width and the height is left free, so the header
            // takes its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            // getChildMeasureSpec subtracts the list's padding and applies the header's layout
            // params, so the header view must have layout params set.
            header.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height));
            // Laid out at the origin; onDrawOver positions it by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder.itemView;
    }
}
