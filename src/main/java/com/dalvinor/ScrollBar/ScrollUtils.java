/*
 * Converts dp and sp to whole pixels and reads the layout direction, all from the given Resources.
 */
package com.dalvinor.ScrollBar;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ScrollUtils {
    /**
     * The cast truncates, so 1.5 dp at density 1 gives 1 px.
     */
    public static int dpToPx(Resources res, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int spToPx(Resources res, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
