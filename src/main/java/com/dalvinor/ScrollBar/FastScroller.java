/*
 * Draws a fast-scroll track and thumb over a FastScrollRecyclerView, plus a popup that shows a
 * section name while the thumb is dragged. The list reports the thumb position through
 * setHandlePosition, draws through draw(Canvas), and forwards touches to handleTouchEvent, which
 * turns a drag into a progress fraction passed to scrollToPositionAtProgress. Visibility is an x
 * offset animated through getOffsetX/setOffsetX. Each scroll calls hide(), which animates the
 * offset back to 0 and re-arms a delayed runnable that slides it one thumb width sideways.
 * setHandlePosition and setOffset invalidate only the union of the old and new track rectangles.
 */
package com.dalvinor.ScrollBar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvinor.vehicle_information.R;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class FastScroller {
    /**
     * Delay in milliseconds before hideRunnable runs; 1500 unless the fastScrollAutoHideDelay
     * attribute overrides it.
     */
    private int autoHideDelay;
    private boolean autoHideEnabled;
    /**
     * Scratch rectangle reused by isTouchingHandle so no Rect is allocated per touch event.
     */
    private Rect handleHitRect;
    /**
     * Starts at (-1, -1), and draw skips everything while either coordinate is negative, so
     * nothing appears until setHandlePosition supplies a real position.
     */
    private Point handlePos;
    /**
     * True while the offset animation started by hide() is running; cleared on end or cancel so
     * hide() does not restart an animation already in progress.
     */
    private boolean hideAnimating;
    private final Runnable hideRunnable;
    private boolean highlighted;
    /**
     * The last y that produced a scroll during a drag; 0 means none yet, and it is reset on up or
     * cancel.
     */
    private int lastTouchY;
    /**
     * Added to every track and thumb coordinate when drawing; only x is animated.
     */
    private Point offset;
    private Animator offsetAnimator;
    private FastScrollPopup popup;
    private FastScrollRecyclerView recyclerView;
    private int touchSlop;
    private Paint trackPaint;
    private Paint thumbPaint;
    private int thumbHeight;
    private int thumbWidth;
    private int touchInset;
    private boolean dragging;
    /**
     * Distance from the touch point to the thumb top, so the thumb keeps its place under the
     * finger instead of jumping its top to the touch.
     */
    private int dragOffset;
    private int normalColor;
    private int pressedColor;
    /**
     * Scratch rectangles for invalidation; oldBounds ends up holding the last invalidated strip,
     * which setPressedColor and setTrackColor redraw.
     */
    private Rect newBounds;
    private Rect oldBounds;

    public FastScroller(Context context, FastScrollRecyclerView recyclerView, AttributeSet attrs) {
        this.handleHitRect = new Rect();
        this.oldBounds = new Rect();
        this.newBounds = new Rect();
        this.handlePos = new Point(-1, -1);
        this.offset = new Point(0, 0);
        this.autoHideDelay = 1500;
        this.autoHideEnabled = true;
        this.normalColor = 2030043136;
        Resources res = context.getResources();
        this.recyclerView = recyclerView;
        this.popup = new FastScrollPopup(res, recyclerView);
        this.thumbHeight = ScrollUtils.dpToPx(res, 48.0f);
        this.thumbWidth = ScrollUtils.dpToPx(res, 8.0f);
        // A negative inset grows the hit rectangle by 24dp on each side, so the 8x48dp thumb has a
        // 56x96dp touch target.
        this.touchInset = ScrollUtils.dpToPx(res, -24.0f);
        this.thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The finally block recycles the TypedArray even if reading an attribute throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FastScrollRecyclerView, 0, 0);
        try {
            this.autoHideEnabled = typedArray.getBoolean(R.styleable.FastScrollRecyclerView_fastScrollAutoHide, true);
            this.autoHideDelay = typedArray.getInteger(R.styleable.FastScrollRecyclerView_fastScrollAutoHideDelay, 1500);
            this.highlighted = typedArray.getBoolean(R.styleable.FastScrollRecyclerView_fastScrollHighlight, true);
            this.pressedColor = typedArray.getColor(R.styleable.FastScrollRecyclerView_fastScrollThumbActiveColor, 2030043136);
            this.normalColor = typedArray.getColor(R.styleable.FastScrollRecyclerView_fastScrollThumbInactiveColor, 2030043136);
            int trackColor = typedArray.getColor(R.styleable.FastScrollRecyclerView_fastScrollTrackColor, 671088640);
            int popupBgColor = typedArray.getColor(R.styleable.FastScrollRecyclerView_fastScrollPopupBgColor, Color.BLACK);
            int popupTextColor = typedArray.getColor(R.styleable.FastScrollRecyclerView_fastScrollPopupTextColor, Color.WHITE);
            int popupTextSize = typedArray.getDimensionPixelSize(R.styleable.FastScrollRecyclerView_fastScrollPopupTextSize, ScrollUtils.spToPx(res, 44.0f));
            int popupSize = typedArray.getDimensionPixelSize(R.styleable.FastScrollRecyclerView_fastScrollPopupBackgroundSize, ScrollUtils.dpToPx(res, 88.0f));
            int popupPosition = typedArray.getInteger(R.styleable.FastScrollRecyclerView_fastScrollPopupPosition, 0);
            this.trackPaint.setColor(trackColor);
            // With highlighting on, the thumb starts in the normal color; with it off, the pressed
            // color is used permanently.
            this.thumbPaint.setColor(this.highlighted ? this.normalColor : this.pressedColor);
            this.popup.setBgColor(popupBgColor);
            this.popup.setTextColor(popupTextColor);
            this.popup.setTextSize(popupTextSize);
            this.popup.setBackgroundSize(popupSize);
            this.popup.setPopupPosition(popupPosition);
        } finally {
            typedArray.recycle();
        }
        // Does nothing while a drag is in progress; it cancels any running animator first so two
        // animators never drive offsetX at once.
        this.hideRunnable = new Runnable() {
            public void run() {
                if (!FastScroller.this.dragging) {
                    if (FastScroller.this.offsetAnimator != null) {
                        FastScroller.this.offsetAnimator.cancel();
                    }
                    // A single-value ObjectAnimator animates from the current getOffsetX to
                    // thumbWidth, or to -thumbWidth in right-to-left layouts. It finds the
                    // property by the name "offsetX" through reflection.
                    FastScroller.this.offsetAnimator = ObjectAnimator.ofInt(FastScroller.this, "offsetX", (ScrollUtils.isRtl(FastScroller.this.recyclerView.getResources()) ? -1 : 1) * FastScroller.this.thumbWidth);
                    FastScroller.this.offsetAnimator.setInterpolator(new FastOutLinearInInterpolator());
                    FastScroller.this.offsetAnimator.setDuration(200);
                    FastScroller.this.offsetAnimator.start();
                }
            }
        };
        // Every scroll brings the offset back to 0 and restarts the auto-hide timer; this is
        // skipped in the layout editor's edit mode.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!FastScroller.this.recyclerView.isInEditMode()) {
                    FastScroller.this.hide();
                }
            }
        });
        // Arms the first delayed slide-out as soon as the scroller is built.
        if (this.autoHideEnabled) {
            scheduleHide();
        }
    }

    /**
     * Also switches highlighting on, which repaints the thumb with the new normal color.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setHighlighted(true);
    }

    /**
     * Paints the thumb with the pressed color at once and redraws the last invalidated strip.
     */
    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
        this.thumbPaint.setColor(pressedColor);
        this.recyclerView.invalidate(this.oldBounds);
    }

    public void setAutoHideDelay(int delay) {
        this.autoHideDelay = delay;
        if (this.autoHideEnabled) {
            scheduleHide();
        }
    }

    /**
     * Turning auto-hide off removes any pending hideRunnable; turning it on schedules a fresh one.
     */
    public void setAutoHideEnabled(boolean enabled) {
        this.autoHideEnabled = enabled;
        if (enabled) {
            scheduleHide();
        } else {
            cancelHide();
        }
    }

    public void setPopupPosition(int position) {
        this.popup.setPopupPosition(position);
    }

    public void setPopupBackgroundColor(int color) {
        this.popup.setBgColor(color);
    }

    public void setPopupTextColor(int color) {
        this.popup.setTextColor(color);
    }

    public void setPopupTextSize(int textSize) {
        this.popup.setTextSize(textSize);
    }

    /**
     * Highlighted means normal color at rest and pressed color while dragging; not highlighted
     * keeps the pressed color.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        this.thumbPaint.setColor(highlighted ? this.normalColor : this.pressedColor);
    }

    public void setTrackColor(int color) {
        this.trackPaint.setColor(color);
        this.recyclerView.invalidate(this.oldBounds);
    }

    @Keep
    public int getOffsetX() {
        return this.offset.x;
    }

    @Keep
    public void setOffsetX(int x) {
        setOffset(x, this.offset.y);
    }

    /**
     * Cancels before posting so at most one hideRunnable is pending, which restarts the countdown
     * on every call.
     */
    protected void scheduleHide() {
        if (this.recyclerView != null) {
            cancelHide();
            this.recyclerView.postDelayed(this.hideRunnable, this.autoHideDelay);
        }
    }

    protected void cancelHide() {
        if (this.recyclerView != null) {
            this.recyclerView.removeCallbacks(this.hideRunnable);
        }
    }

    /**
     * The track spans the full view height from offset.y, the thumb is thumbHeight tall at
     * handlePos.y, and the popup is drawn last so it sits above both.
     */
    public void draw(Canvas c) {
        if (this.handlePos.x >= 0 && this.handlePos.y >= 0) {
            c.drawRect((float) (this.handlePos.x + this.offset.x), (float) this.offset.y, (float) ((this.handlePos.x + this.offset.x) + this.thumbWidth), (float) (this.recyclerView.getHeight() + this.offset.y), this.trackPaint);
            c.drawRect((float) (this.handlePos.x + this.offset.x), (float) (this.handlePos.y + this.offset.y), (float) ((this.handlePos.x + this.offset.x) + this.thumbWidth), (float) ((this.handlePos.y + this.offset.y) + this.thumbHeight), this.thumbPaint);
            this.popup.draw(c);
        }
    }

    /**
     * downX and downY are where the gesture began, and lastY is the previous y supplied by the
     * caller. DOWN only records dragOffset when it lands on the thumb. MOVE starts or continues a
     * drag. UP and CANCEL fall through to the same reset block, and other actions are ignored.
     */
    public void handleTouchEvent(MotionEvent ev, int downX, int downY, int lastY, ScrollDragListener scrollListener) {
        int action = ev.getAction();
        int y = (int) ev.getY();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // A drag starts only when the gesture began on the thumb and has moved
                    // vertically more than touchSlop from the down point.
                    if (!this.dragging && isTouchingHandle(downX, downY) && Math.abs(y - downY) > this.touchSlop) {
                        // Stops parent views from intercepting the rest of the gesture once the
                        // drag owns it.
                        this.recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                        this.dragging = true;
                        this.dragOffset += lastY - downY;
                        this.popup.animateVisibility(true);
                        if (scrollListener != null) {
                            scrollListener.onFastScrollStart();
                        }
                        if (this.highlighted) {
                            this.thumbPaint.setColor(this.pressedColor);
                        }
                    }
                    if (this.dragging) {
                        // Ignores moves smaller than touchSlop since the last handled y, which
                        // limits scroll calls; when lastTouchY is 0 the first move always goes
                        // through.
                        if (this.lastTouchY != 0 && Math.abs(this.lastTouchY - y) < this.touchSlop) {
                            return;
                        }
                        this.lastTouchY = y;
                        // Example: height 1000 and thumbHeight 100 give bottom 900; y 500 with
                        // dragOffset 50 gives 450, clamped to 0..900, so progress is 0.5.
                        int bottom = this.recyclerView.getHeight() - this.thumbHeight;
                        int min = Math.max(0, Math.min(bottom, y - this.dragOffset));
                        String sectionName = this.recyclerView.scrollToPositionAtProgress((float) min / bottom);
                        this.popup.setSectionName(sectionName);
                        // The popup shows only while the list returns a non-empty section name.
                        this.popup.animateVisibility(!sectionName.isEmpty());
                        // Redraws just the area the popup reports for the current handle y.
                        this.recyclerView.invalidate(this.popup.updateFastScrollerBounds(this.recyclerView, this.handlePos.y));
                    }
                    return;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return;
                }
            }
            // Reached on UP and CANCEL: clears the drag state and notifies the listener only if a
            // drag had actually started.
            this.dragOffset = 0;
            this.lastTouchY = 0;
            if (this.dragging) {
                this.dragging = false;
                this.popup.animateVisibility(false);
                if (scrollListener != null) {
                    scrollListener.onFastScrollStop();
                }
            }
            if (this.highlighted) {
                this.thumbPaint.setColor(this.normalColor);
            }
        } else if (isTouchingHandle(downX, downY)) {
            // Example: a touch at y 300 on a thumb whose top is 260 gives dragOffset 40.
            this.dragOffset = downY - this.handlePos.y;
        }
    }

    private boolean isTouchingHandle(int x, int y) {
        // Builds the thumb rectangle from handlePos, then grows it by touchInset before the
        // containment test.
        this.handleHitRect.set(this.handlePos.x, this.handlePos.y, this.handlePos.x + this.thumbWidth, this.handlePos.y + this.thumbHeight);
        this.handleHitRect.inset(this.touchInset, this.touchInset);
        return this.handleHitRect.contains(x, y);
    }

    /**
     * Does nothing when the position is unchanged. Otherwise it invalidates the union of the track
     * rectangle before and after the move, so both the old and new thumb areas redraw.
     */
    public void setHandlePosition(int x, int y) {
        if (this.handlePos.x != x || this.handlePos.y != y) {
            // The old rectangle must be captured before handlePos changes, or the area the thumb
            // leaves would not be redrawn.
            this.oldBounds.set(this.handlePos.x + this.offset.x, this.offset.y, (this.handlePos.x + this.offset.x) + this.thumbWidth, this.recyclerView.getHeight() + this.offset.y);
            this.handlePos.set(x, y);
            this.newBounds.set(this.handlePos.x + this.offset.x, this.offset.y, (this.handlePos.x + this.offset.x) + this.thumbWidth, this.recyclerView.getHeight() + this.offset.y);
            this.oldBounds.union(this.newBounds);
            this.recyclerView.invalidate(this.oldBounds);
        }
    }

    /**
     * Called from setOffsetX on every animation frame; it uses the same old/new union invalidation
     * as setHandlePosition.
     */
    public void setOffset(int x, int y) {
        if (this.offset.x != x || this.offset.y != y) {
            this.oldBounds.set(this.handlePos.x + this.offset.x, this.offset.y, (this.handlePos.x + this.offset.x) + this.thumbWidth, this.recyclerView.getHeight() + this.offset.y);
            this.offset.set(x, y);
            this.newBounds.set(this.handlePos.x + this.offset.x, this.offset.y, (this.handlePos.x + this.offset.x) + this.thumbWidth, this.recyclerView.getHeight() + this.offset.y);
            this.oldBounds.union(this.newBounds);
            this.recyclerView.invalidate(this.oldBounds);
        }
    }

    public void hide() {
        // While a hide animation is already running, it is left alone, but the auto-hide timer
        // below is still re-armed.
        if (!this.hideAnimating) {
            if (this.offsetAnimator != null) {
                this.offsetAnimator.cancel();
            }
            // Animates offsetX from its current value to 0 over 150ms.
            this.offsetAnimator = ObjectAnimator.ofInt(this, "offsetX", 0);
            this.offsetAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            this.offsetAnimator.setDuration(150);
            this.offsetAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    FastScroller.this.hideAnimating = false;
                }

                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    FastScroller.this.hideAnimating = false;
                }
            });
            this.hideAnimating = true;
            this.offsetAnimator.start();
        }
        // Re-arms the delayed slide-out after every call, or clears it when auto-hide is off.
        if (this.autoHideEnabled) {
            scheduleHide();
        } else {
            cancelHide();
        }
    }

    public int getThumbWidth() {

        return thumbWidth;
    }

    /**
     * Returns the height of the fast scroller handle.
     *
     * @return the height
     */
    public int getThumbHeight() {

        return thumbHeight;
    }
    public void setTypeface(Typeface typeface) {
        this.popup.setTypeface(typeface);
    }

    /**
     * True from the MOVE that starts a drag until the next UP or CANCEL.
     */
    public boolean isDragging() {
        return this.dragging;
    }
}
