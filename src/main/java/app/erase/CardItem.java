package app.erase;

/**
 * One preset title or message shown as a row of the form's pick list.
 */
public class CardItem {
    /**
     * Copied as is into the title or message field on tap.
     */
    public String text;

    public CardItem(String text) {
        this.text = text;
    }
}
