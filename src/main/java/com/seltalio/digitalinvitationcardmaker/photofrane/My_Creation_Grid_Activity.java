package com.seltalio.digitalinvitationcardmaker.photofrane;

import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.seltalio.digitalinvitationcardmaker.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import photoframe.ui.CreationGridAdapter;
import photoframe.ui.PhotoEditBaseActivity;

/**
 * Grid of the framed photos saved under "Invitation Card Maker/Photo Frames", newest first.
 */
public class My_Creation_Grid_Activity extends PhotoEditBaseActivity {

    /** Interstitial shown after a creation is opened; none is loaded, so it stays null. */
    public static d.d.b.a.a.k interstitialAd;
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
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Invitation Card Maker/Photo Frames").listFiles();
        if (files == null) files = new File[0];
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getPath();
        // File names end in the save time, so the reversed name order puts the newest first.
        Arrays.sort(paths, Collections.reverseOrder());
        grid.setAdapter(new CreationGridAdapter(this, paths));
    }
}
