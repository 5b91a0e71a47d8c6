package app.erase;

import android.graphics.RectF;

import com.seltalio.digitalinvitationcardmaker.AutoResizeEditText;

/**
 * The measuring state of one AutoResizeEditText: findMaxTextSize lays the text out and keeps its
 * size in textRect.
 */
public class TextSizeTester implements AutoResizeEditText.SizeTester {
    public final AutoResizeEditText editText;
    /**
     * One rect per editor. Each measurement overwrites it.
     */
    public final RectF textRect = new RectF();

    public TextSizeTester(AutoResizeEditText editText) {
        this.editText = editText;
    }
}
