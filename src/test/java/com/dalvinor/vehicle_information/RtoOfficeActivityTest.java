/*
 * Checks the RTO office list: 22 offices under sticky state headers, a search box that filters
 * them, and a bottom sheet per office with share, copy and map actions. The last test drags the
 * fast-scroll thumb along the right edge and checks that the list follows the finger in proportion
 * to the thumb's track, with the section name of the top row drawn beside it. Rows are read
 * through Screens.row, which idles the looper so the list is laid out, and filter results are
 * polled with Screens.idleUntil because they arrive asynchronously.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vehicle.ui.adapters.RtoListAdapter;

@RunWith(RobolectricTestRunner.class)
public class RtoOfficeActivityTest {
    private RtoOfficeActivity offices;
    private RecyclerView list;

    @Before
    public void openFromStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        offices = Screens.open(start, R.id.btn_rto, RtoOfficeActivity.class).get();
        list = offices.findViewById(R.id.rtorecycleview);
    }

    /**
     * District text of the row at this adapter position.
     */
    private String district(int position) {
        return ((TextView) Screens.row(list, position).findViewById(R.id.rto_district)).getText().toString();
    }

    /**
     * Typing in the search box filters, and the count is polled until it matches or the wait runs
     * out.
     */
    private void search(String text, int expectedCount) {
        ((EditText) offices.findViewById(R.id.edtsearch)).setText(text);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == expectedCount);
    }

    /**
     * Space reserved above a row for a sticky header; the row must already be laid out so its
     * holder exists.
     */
    private static int headerHeight(RecyclerView list, int position) {
        return list.getLayoutManager().getTopDecorationHeight(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void listsTheOfficesUnderStateHeadersAndFilters() {
        // All 22 offices, with Delhi North first.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("Delhi North", district(0));
        RtoListAdapter adapter = (RtoListAdapter) list.getAdapter();
        // Builds and binds a header holder directly; for position 5 it shows that row's state,
        // Karnataka.
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 5);
        assertEquals("Karnataka", ((TextView) header.itemView.findViewById(R.id.rto_state)).getText().toString());
        // Row 0 gets header space above it and row 1 gets none.
        assertTrue(headerHeight(list, 0) > 0);
        assertEquals(0, headerHeight(list, 1));

        search("bangalore", 3);
        assertEquals("Bangalore Central", district(0));
        // After filtering, the new first row gets header space again.
        assertTrue(headerHeight(list, 0) > 0);
        // A filter cleared with no query at all shows every office again
        adapter.getFilter().filter(null);
        // A null query brings back all 22, and an empty query then does the same.
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 22);
        search("", 22);
    }

    @Test
    public void officeSheetSharesAndCopies() {
        search("bangalore", 3);
        // The third Bangalore office, KA03, has no phone, so its phone row is hidden.
        Screens.row(list, 2).findViewById(R.id.layout_item).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("KA03", ((TextView) sheet.findViewById(R.id.office_code)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.phone).getVisibility());

        Screens.row(list, 0).findViewById(R.id.layout_item).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // Bangalore Central has a phone, so that row shows.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.phone).getVisibility());
        sheet.findViewById(R.id.share).performClick();
        Intent share = shadowOf(offices).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text starts with the office name plus " RTO", a blank line, then the address
        // and phone lines.
        assertTrue(text, text.startsWith("Bangalore Central RTO\n\nAddress: Koramangala, Bengaluru 560034\nPhone: 080-25533525\n"));

        // A long press on the phone row puts the number on the clipboard.
        sheet.findViewById(R.id.phone).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) offices.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("080-25533525", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        search("mysore", 1);
        Screens.row(list, 0).findViewById(R.id.layout_item).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // The Mysore office has no website row but shows its address.
        assertEquals(View.GONE, sheet.findViewById(R.id.website).getVisibility());
        View address = sheet.findViewById(R.id.direction);
        assertEquals(View.VISIBLE, address.getVisibility());
        // A long press on the address copies it; releasing the finger opens no maps app
        long time = SystemClock.uptimeMillis();
        address.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding for one second passes the long-press timeout before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        address.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(((TextView) sheet.findViewById(R.id.office_address)).getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The clipboard holds the address text, and no activity was started on release.
        assertNull(shadowOf(offices).getNextStartedActivity());
    }

    /** The scroll offset as a fraction of its range, which is where the thumb is drawn. */
    private float scrolled() {
        // Idles 50 ms so scroll work posted by the drag has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The range minus the visible height is the largest offset, so the value runs from 0 at
        // the top to 1 at the bottom.
        return (float) list.computeVerticalScrollOffset() / (list.computeVerticalScrollRange() - list.getHeight());
    }

    @Test
    public void draggingTheThumbScrollsTheListUnderTheFinger() {
        // Reading a row idles the looper so the list is laid out and has a size.
        Screens.row(list, 0);
        // Drawing puts the thumb where the list is: at the top edge
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // Two pixels in from the right edge, where the thumb is drawn.
        float x = list.getWidth() - 2;
        // The drag starts once the finger has moved past the touch slop; from there the thumb's
        // track runs over the list's height less the thumb's 48dp
        int track = list.getHeight() - Math.round(48 * list.getResources().getDisplayMetrics().density);
        long time = SystemClock.uptimeMillis();
        // Down on the thumb at y = 10; moving to 40 passes the slop and starts the drag, and later
        // moves count from 40.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, 40 + track / 4f, 0));
        // A quarter of the track scrolls about a quarter of the range, within 0.03.
        assertEquals(0.25f, scrolled(), 0.03f);
        List<String> drawn = new ArrayList<>();
        // After 300 ms the drawn text is captured: only the section name of the first visible row
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        String top = ((RtoListAdapter) list.getAdapter()).getSectionName(
                ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(Collections.singletonList(top), drawn);

        // Half the track gives half the range.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_MOVE, x, 40 + track / 2f, 0));
        assertEquals(0.5f, scrolled(), 0.03f);
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_MOVE, x, 40 + track, 0));
        // The full track, then lifting the finger, reaches the end of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_UP, x, 40 + track, 0));
        assertEquals(1f, scrolled(), 0.03f);
        assertEquals("Coimbatore South", district(21));
        // The last row, index 21 Coimbatore South, is in view and the list cannot scroll further
        // down.
        assertFalse(list.canScrollVertically(1));
    }
}
