package app.erase;

import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Static holders, so each field keeps the last view assigned to it until reassigned, whatever the
 * lifetime of any activity.
 */
public class EditorViews {
        public static ImageButton doneButton;

        public static HorizontalScrollView toolScroll, colorScroll, styleScroll;
        public static RelativeLayout previewLayout;
        public static SeekBar sizeSeekBar, opacitySeekBar;
        public static TextView titleText, subtitleText;

        public static LinearLayout toolLayout, colorLayout, styleLayout;

        /**
         * Both indices start at 0.
         */
        public static int selectedIndex = 0, lastIndex = 0;

}
