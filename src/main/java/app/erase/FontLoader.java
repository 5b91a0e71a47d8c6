package app.erase;

import android.content.Context;

/**
 * Made by the editor when it opens; nothing reads it.
 */
public class FontLoader {

    /**
     * The context is ignored. Creating one has no effect.
     */
    public FontLoader(Context context) {
    }
}
