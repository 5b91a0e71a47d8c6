package com.seltalio.digitalinvitationcardmaker.mycreation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import app.erase.CardStore;
import app.invitation.mycreation.ImageGridAdapter;

import com.seltalio.digitalinvitationcardmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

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
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Invitation Card Maker/" + CardStore.folderName).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        gridView.setAdapter(new ImageGridAdapter(this, paths.toArray(new String[0])));
    }
}
