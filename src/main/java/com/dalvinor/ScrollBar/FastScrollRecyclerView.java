package com.dalvinor.ScrollBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvinor.vehicle_information.R;

/**
 * A RecyclerView with a FastScroller: a thumb at its edge that follows the list and can be
 * dragged to scroll it.
 */
public class FastScrollRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener {

    /**
     * An adapter that names the section of each position, for the popup beside the thumb.
     */
    public interface SectionedAdapter {
        String getSectionName(int position);
    }

    private final FastScroller scroller;
    private final boolean thumbEnabled;
    private int downX;
    private int downY;
    private int lastY;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FastScrollRecyclerView, 0, 0);
        try {
            thumbEnabled = typedArray.getBoolean(R.styleable.FastScrollRecyclerView_fastScrollThumbEnabled, true);
        } finally {
            typedArray.recycle();
        }
        scroller = new FastScroller(context, this, attrs);
        addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent ev) {
        handleTouch(ev);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        lastY = (int) ev.getY();
        scroller.handleTouchEvent(ev, downX, downY, lastY, null);
        return scroller.isDragging();
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        if (thumbEnabled) {
            updateThumbPosition();
            scroller.draw(c);
        }
    }

    private void updateThumbPosition() {
        int range = computeVerticalScrollRange() - getHeight();
        if (getAdapter() == null || range <= 0) {
            scroller.setHandlePosition(-1, -1);
            return;
        }
        int x = ScrollUtils.isRtl(getResources()) ? 0 : getWidth() - scroller.getThumbWidth();
        int y = (int) ((float) computeVerticalScrollOffset() / range * (getHeight() - scroller.getThumbHeight()));
        scroller.setHandlePosition(x, Math.min(y, getHeight() - scroller.getThumbHeight()));
    }

    /**
     * Scrolls the list to this fraction of its scroll range, the thumb's fraction of the track, and
     * returns the section name of the item at the top, or "" when the adapter names no sections.
     */
    public String scrollToPositionAtProgress(float touchFraction) {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return "";
        }
        // The offset is estimated from the rows laid out, so a second pass corrects the first
        for (int pass = 0; pass < 2; pass++) {
            int target = Math.round(touchFraction * (computeVerticalScrollRange() - getHeight()));
            scrollBy(0, target - computeVerticalScrollOffset());
        }
        int position = getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(0));
        return adapter instanceof SectionedAdapter && position != NO_POSITION ? ((SectionedAdapter) adapter).getSectionName(position) : "";
    }
}
