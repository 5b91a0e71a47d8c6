package app.erase;

/**
 * Gives the added text that a text-editing action works on.
 */
public interface TextViewHolder {
    /**
     * StickerTextView returns itself.
     */
    StickerTextView getCurrentTextView();
}
