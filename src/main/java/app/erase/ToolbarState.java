/*
 * Static fields shared by the editor and its text items. StickerTextView.select dereferences
 * modifyTextLayout, setting its weight sum to 5 and showing it, so that field must hold the
 * toolbar layout before any added text is touched.
 */
package app.erase;

import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ToolbarState {
        public static ImageButton addTextButton;

        public static HorizontalScrollView shadowColorScroll, colorScroll, fontScroll;
        public static RelativeLayout stickerGrid;
        public static SeekBar shadowSeekBar, textSizeSeekBar;
        public static TextView stickerLabel, addTextLabel;

        public static LinearLayout modifyTextLayout, buttonLayout, alignmentLayout;

        /**
         * Both bounds start at 0.
         */
        public static int screenWidth = 0, maxY = 0;

}
