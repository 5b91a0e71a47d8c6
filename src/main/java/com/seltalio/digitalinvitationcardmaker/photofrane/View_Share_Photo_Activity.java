package com.seltalio.digitalinvitationcardmaker.photofrane;

import android.os.Bundle;

import com.seltalio.digitalinvitationcardmaker.Activity_Share_Invitation_Card;

import app.erase.CardStore;

/**
 * Shows and shares one saved framed photo, whose path comes in the ImagePath extra.
 */
public class View_Share_Photo_Activity extends Activity_Share_Invitation_Card {

    @Override
    public void onCreate(Bundle bundle) {
        // Stored before super.onCreate, so the parent screen sees this photo's path from its first
        // step.
        CardStore.savedImagePath = getIntent().getStringExtra("ImagePath");
        super.onCreate(bundle);
    }
}
