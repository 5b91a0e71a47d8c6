package com.seltalio.digitalinvitationcardmaker.photofrane;

import android.os.Bundle;

import com.seltalio.digitalinvitationcardmaker.Activity_Share_Invitation_Card;

import app.erase.CardStore;
import photoframe.ui.SaveActivityCallback;

/**
 * Share screen opened after a framed photo is saved; the saved file comes in the ImagePath extra.
 */
public class Save_Activity extends Activity_Share_Invitation_Card {

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the inherited setup already finds the saved file's path.
        CardStore.savedImagePath = getIntent().getStringExtra("ImagePath");
        super.onCreate(bundle);
        // adView is used right after super.onCreate, so that call must come first.
        adView.setAdListener(new SaveActivityCallback(this));
    }
}
