package app.erase;

import android.graphics.Bitmap;

import com.seltalio.digitalinvitationcardmaker.Activity_Prepared_Invitation;

/**
 * Values shared between screens: the chosen category, the open editor, and the editor's shape
 * mask and text size.
 */
public class SelectedCategory {
    public static String category;
    /**
     * Static, so it keeps pointing at the last editor until reassigned.
     */
    public static Activity_Prepared_Invitation activity;
    public static Bitmap maskBitmap;
    public static int textSize;
}
