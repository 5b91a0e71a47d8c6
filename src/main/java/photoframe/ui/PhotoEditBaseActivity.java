/*
 * AppCompat activity base whose onStop only calls the superclass and adds no behaviour.
 */
package photoframe.ui;

public class PhotoEditBaseActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override public void onStop() {
        super.onStop();
    }
}
