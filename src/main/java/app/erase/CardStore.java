package app.erase;

/**
 * Where saved cards go: the folder under "Invitation Card Maker" and the path of the last saved
 * card, which the share screen shows.
 */
public class CardStore {
    public static String folderName = "Invitation";
    public static String savedImagePath;
}
