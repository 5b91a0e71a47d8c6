package com.seltalio.digitalinvitationcardmaker.photofrane;

import android.os.Bundle;
import android.widget.GridView;

import app.erase.CardStore;

import com.google.android.gms.ads.InterstitialAd;

import com.seltalio.digitalinvitationcardmaker.R;

import java.util.Arrays;
import java.util.Collections;

import photoframe.ui.CreationGridAdapter;
import photoframe.ui.PhotoEditBaseActivity;

/**
 * Grid of the framed photos saved under "Invitation Card Maker/Photo Frames", newest first.
 */
public class My_Creation_Grid_Activity extends PhotoEditBaseActivity {

    /** Interstitial shown after a creation is opened; none is loaded, so it stays null. */
    public static InterstitialAd interstitialAd;
    public GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        grid = findViewById(R.id.grid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] paths = CardStore.savedFiles("Photo Frames");
        // File names end in the save time, so the reversed name order puts the newest first.
        Collections.reverse(Arrays.asList(paths));
        // The adapter is rebuilt on each resume, so a photo saved in Save_Activity appears when
        // the user returns.
        grid.setAdapter(new CreationGridAdapter(this, paths));
    }
}
