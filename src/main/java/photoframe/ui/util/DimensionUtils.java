package photoframe.ui.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels, rounded to the nearest pixel.
 */
public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        // Example: 10 dp at density 2.75 gives 27.5, rounded to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
