package com.seltalio.digitalinvitationcardmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.erase.ExitClickListener;

import com.seltalio.digitalinvitationcardmaker.mycreation.Activity_MyApp;
import com.seltalio.digitalinvitationcardmaker.photofrane.Edit_Photo_Activity;
import com.seltalio.digitalinvitationcardmaker.photofrane.My_Creation_Grid_Activity;

/**
 * Launcher screen: one button per card category, the saved cards, and the photo-frame part. Back
 * asks before leaving the app.
 */
public class Main_Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    // The button's tag is the category value: the editor reads it from "currentSelectedString"
    // and the form from the "category" extra.
    public void openCategory(View view) {
        // The tag must be a String. A button without one passes a null category.
        String category = (String) view.getTag();
        // apply() updates the in-memory preferences at once, so the next screen can read the value
        // before it reaches disk.
        getSharedPreferences("Mypref", MODE_PRIVATE).edit().putString("currentSelectedString", category).apply();
        Intent intent = new Intent(this, Activity_Fill_Detail.class);
        intent.putExtra("category", category);
        startActivity(intent);
    }

    public void openMyCreations(View view) {
        startActivity(new Intent(this, Activity_MyApp.class));
    }

    public void openPhotoFrame(View view) {
        startActivity(new Intent(this, Edit_Photo_Activity.class));
    }

    public void openMyFrames(View view) {
        startActivity(new Intent(this, My_Creation_Grid_Activity.class));
    }

    @Override
    public void onBackPressed() {
        // Only "Yes" runs ExitClickListener. "No", with a null listener, just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new ExitClickListener(this))
                .setNegativeButton("No", null)
                .show();
    }
}
