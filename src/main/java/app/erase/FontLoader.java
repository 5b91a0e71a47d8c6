package app.erase;

import android.content.Context;

/**
 * Made by the editor when it opens; keeps the context whose assets hold the fonts.
 */
public class FontLoader {
    public final Context context;

    public FontLoader(Context context) {
        this.context = context;
    }
}
