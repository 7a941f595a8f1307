/*
 * Draws the section bubble beside the fast-scroll thumb: a square filled with the background paint
 * and the section name centred inside. The setters change paint or size and invalidate the last
 * drawn bounds. updateFastScrollerBounds computes the new square from the text width, the thumb
 * offset and the layout direction. animateVisibility fades the bubble by animating the alpha
 * property through setAlpha and getAlpha, and draw scales both paints by that alpha.
 */
package com.dalvinor.ScrollBar;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.Keep;

/**
 * The bubble beside the fast-scroll thumb that shows the section being scrolled to. Position 0
 * puts it beside the thumb, 1 in the middle of the list.
 */
public class FastScrollPopup {
    private final Resources res;
    private final FastScrollRecyclerView recyclerView;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    /**
     * Reused on each call to updateFastScrollerBounds, so the returned rectangle is overwritten by
     * the next call.
     */
    private final Rect invalidateRect = new Rect();
    private final Rect textBounds = new Rect();
    /**
     * The background colour's own alpha, kept so that fading scales it instead of replacing it.
     */
    private int backgroundAlpha;
    private int backgroundSize;
    private int popupPosition;
    private String sectionName = "";
    /**
     * The fade level from 0 to 1; at 0 draw paints nothing.
     */
    private float alpha;
    private boolean visible;
    private ObjectAnimator alphaAnimator;

    public FastScrollPopup(Resources res, FastScrollRecyclerView recyclerView) {
        this.res = res;
        this.recyclerView = recyclerView;
        // With centred text, drawText's x is the middle of the string.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBgColor(int color) {
        backgroundPaint.setColor(color);
        backgroundAlpha = Color.alpha(color);
        recyclerView.invalidate(bounds);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        recyclerView.invalidate(bounds);
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        recyclerView.invalidate(bounds);
    }

    public void setBackgroundSize(int size) {
        backgroundSize = size;
        recyclerView.invalidate(bounds);
    }

    public void setPopupPosition(int position) {
        // No redraw here; the new placement applies on the next updateFastScrollerBounds.
        popupPosition = position;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        recyclerView.invalidate(bounds);
    }

    public void setSectionName(String name) {
        // The name must be non-null. Text bounds are measured only when the name changes, with the
        // text paint's current size.
        if (!name.equals(sectionName)) {
            sectionName = name;
            textPaint.getTextBounds(name, 0, name.length(), textBounds);
        }
    }

    public void animateVisibility(boolean visible) {
        // A repeated request for the current state is ignored. Any running fade is cancelled, so
        // only one animator drives alpha, and the new one starts from the present alpha.
        if (this.visible != visible) {
            this.visible = visible;
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", visible ? 1f : 0f);
            alphaAnimator.setDuration(visible ? 200 : 150);
            alphaAnimator.start();
        }
    }

    @Keep
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        recyclerView.invalidate(bounds);
    }

    @Keep
    public float getAlpha() {
        return alpha;
    }

    public void draw(Canvas canvas) {
        if (alpha > 0 && !sectionName.isEmpty()) {
            // A background alpha of 200 at a fade of 0.5 is drawn with alpha 100.
            backgroundPaint.setAlpha((int) (backgroundAlpha * alpha));
            textPaint.setAlpha((int) (255 * alpha));
            canvas.drawRect(bounds, backgroundPaint);
            // The baseline is set half the text height below the centre, so the glyphs sit roughly
            // centred vertically.
            canvas.drawText(sectionName, bounds.exactCenterX(), bounds.exactCenterY() + textBounds.height() / 2f, textPaint);
        }
    }

    /**
     * Places the popup for a thumb at thumbOffsetY and returns the area to redraw: where it was
     * and where it is now.
     */
    public Rect updateFastScrollerBounds(FastScrollRecyclerView recyclerView, int thumbOffsetY) {
        // The old bounds are copied first so the area the bubble leaves is redrawn too.
        invalidateRect.set(bounds);
        if (!sectionName.isEmpty()) {
            // The side is the larger of backgroundSize and the text width plus 8 dp on each side.
            // At density 2, 60 px of text gives 92, which beats a backgroundSize of 80.
            int size = Math.max(backgroundSize, textBounds.width() + 2 * ScrollUtils.dpToPx(res, 8f));
            int margin = ScrollUtils.dpToPx(res, 16f);
            int left = ScrollUtils.isRtl(res) ? margin : recyclerView.getWidth() - size - margin;
            // Position 1 centres the bubble vertically. Otherwise its bottom meets the thumb's
            // top, clamped to 0: a thumb at 50 with size 92 gives top 0.
            int top = popupPosition == 1 ? (recyclerView.getHeight() - size) / 2 : Math.max(0, thumbOffsetY - size);
            bounds.set(left, top, left + size, top + size);
        } else {
            // With no name the bubble has no area, so only its old place is redrawn.
            bounds.setEmpty();
        }
        invalidateRect.union(bounds);
        return invalidateRect;
    }
}
