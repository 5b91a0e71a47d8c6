package app.erase;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.seltalio.digitalinvitationcardmaker.Activity_Prepared_Invitation;

/**
 * Asks the media scanner to index a saved card once the editor's connection is up, then closes
 * the connection.
 */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public final Activity_Prepared_Invitation activity;
    public final String path;

    public MediaScanClient(Activity_Prepared_Invitation activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {
        // mediaScanner must already be set on the editor when the connection reports ready.
        activity.mediaScanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects after the first finished scan. One client scans one path.
        activity.mediaScanner.disconnect();
    }
}
