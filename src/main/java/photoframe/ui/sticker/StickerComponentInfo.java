package photoframe.ui.sticker;

/**
 * Position, size and source of one sticker; type "res" means resId is a drawable resource.
 */
public class StickerComponentInfo {
    public int x, y, width, height;
    public float rotation;
    /**
     * Read only when type equals "res"; any other type leaves the image unset.
     */
    public int resId;
    public String type;
}
