/*
 * Shows one saved card from the path in the ImagePath extra, loads a banner ad, and offers two
 * actions. Share puts up a progress dialog the user cannot cancel, then hands it and this activity
 * to ShareImageTask on a new thread, so the UI thread is not held while sharing runs. Delete
 * removes the file and closes the screen.
 */
package com.seltalio.digitalinvitationcardmaker.mycreation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.invitation.mycreation.DeleteShaCallback;
import app.invitation.mycreation.ShareImageTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltalio.digitalinvitationcardmaker.R;

import java.io.File;

/**
 * One saved card (extra "ImagePath"): shows it, shares it through the chooser, or deletes it.
 */
public class Activity_MyApp_DeleteSha extends Activity {
    public String imagePath;
    public ImageView imageView;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_app_delete_sha);
        imagePath = getIntent().getStringExtra("ImagePath");
        imageView = findViewById(R.id.saved_image);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        adView = findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new DeleteShaCallback(this));

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog progressDialog = ProgressDialog.show(Activity_MyApp_DeleteSha.this, "", "Please Wait", true);
                progressDialog.setCancelable(false);
                new Thread(new ShareImageTask(Activity_MyApp_DeleteSha.this, progressDialog)).start();
            }
        });

        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean from delete is not checked; finishing returns to the saved-cards
                // grid, which lists the folder again in onResume, so a deleted card drops out
                // there.
                new File(imagePath).delete();
                finish();
            }
        });
    }
}
