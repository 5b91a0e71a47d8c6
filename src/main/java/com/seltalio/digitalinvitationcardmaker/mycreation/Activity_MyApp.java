package com.seltalio.digitalinvitationcardmaker.mycreation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import app.erase.CardStore;
import app.invitation.mycreation.ImageGridAdapter;

import com.seltalio.digitalinvitationcardmaker.R;

/**
 * My creations: a grid of the saved cards. The folder is read again on each resume, so a card
 * deleted on the next screen is gone when the grid shows again.
 */
public class Activity_MyApp extends Activity {
    public GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_app);
        gridView = findViewById(R.id.grid_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on every resume re-reads the folder, so cards saved or deleted elsewhere
        // show up. onCreate has already set gridView by this point.
        gridView.setAdapter(new ImageGridAdapter(this, CardStore.savedFiles(CardStore.folderName)));
    }
}
