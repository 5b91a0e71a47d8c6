package app.erase;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Where saved cards go: the folder under "Invitation Card Maker" and the path of the last saved
 * card, which the share screen shows.
 */
public class CardStore {
    public static String folderName = "Invitation";
    public static String savedImagePath;

    /** Paths of the files in the given folder under "Invitation Card Maker", in name order. */
    public static String[] savedFiles(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder. That case yields an empty
        // array.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Invitation Card Maker/" + folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // listFiles has no set order, so the paths are sorted by full path.
        Collections.sort(paths);
        return paths.toArray(new String[0]);
    }
}
