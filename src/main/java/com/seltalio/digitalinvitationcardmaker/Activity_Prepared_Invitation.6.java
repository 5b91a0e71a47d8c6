package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import app.erase.CardStore;
import app.erase.MediaScanClient;
import app.erase.PhotoItemView;
import app.erase.SelectedCategory;
import app.erase.TextStickerView;
import app.erase.sticker.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public class Activity_Prepared_Invitation extends Activity {

    public static TextView titleText, dearView, nameText, messageView, venueView, venueDetailsView,
            dateView, givenDateView, timeView, givenTimeView, fromView, fromNameView;

    public RelativeLayout canvasLayout2;
    public ImageButton backgroundButton, flipIconButton,
            boldButton,
            italicButton,
            circleButton;

    public ImageButton boldButton2,
            sizeIconButton,
            deleteButton, addTextButton, fontButton, addTextButton2;

    public PhotoItemView editHelper;
    public StickerView currentSticker;
    public TextStickerView currentText;
    public static boolean inEditMode;
    public Uri cameraUri;
    public Uri imageUri;
    public Bitmap canvasBitmap, backgroundBitmap, backgroundBitmap2, croppedBitmap;
    public String selectedTextKey;
    public ImageButton fontIconButton, colorButton2, backIconButton, alignIconButton, alignLeftButton, alignCenterButton, alignRightButton;
    public static int canvasHeight;
    public HorizontalScrollView colorScroll, colorScroll2, frameScroll;
    public RelativeLayout colorPanel, alignPanel, colorPanel2;
    public LinearLayout bottomToolbar, alignList;
    public RelativeLayout backgroundPanel;
    public HorizontalScrollView backgroundScroll;
    public ImageButton centerAlignButton;
    public TextView fontLabel, fontLabelE, colorLabel2, fontLabelG, fontLabelH, alignLabel, colorLabel, deleteLabel;
    public TextView photoLabel, opacityLabel, framesLabel, outlineLabel, addTextLabel;
    public View.OnClickListener clickListener;
    public SeekBar opacitySeekBar, sizeSeekBar;
    public MediaScannerConnection mediaScanner;
    public CircleButton colorButton;
    public String resourcePrefix;
    public int selectedIndex;

    // this method is used to set the selected color to all the text
    public void setLabelColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // caller must pass a valid color such as "#RRGGBB".
        titleText.setTextColor(Color.parseColor(color));
        dearView.setTextColor(Color.parseColor(color));
        nameText.setTextColor(Color.parseColor(color));
        messageView.setTextColor(Color.parseColor(color));
        venueView.setTextColor(Color.parseColor(color));
        venueDetailsView.setTextColor(Color.parseColor(color));
        dateView.setTextColor(Color.parseColor(color));
        givenDateView.setTextColor(Color.parseColor(color));
        timeView.setTextColor(Color.parseColor(color));
        givenTimeView.setTextColor(Color.parseColor(color));
        fromView.setTextColor(Color.parseColor(color));
        fromNameView.setTextColor(Color.parseColor(color));
    }


    // this onClick listener sets the border on the selected frame
    public void noNeedPnline(View view) {
        // Clears the highlight on the previously selected button before the new one is remembered;
        // on the first tap there is none.
        if (circleButton != null) {
            circleButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
        circleButton = (ImageButton) view;
        // The tapped button becomes the current selection, so the next tap can clear it.
        circleButton.setBackgroundResource(R.drawable.transparent_bg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The highlight is cleared after super.onBackPressed(), which may already have begun
        // finishing the activity.
        boldButton.setColorFilter(Color.parseColor("#f0f0f0"));
        photoLabel.setTextColor(Color.parseColor("#f0f0f0"));
        backgroundPanel.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("#### OnPause invitation");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("#### OnRestart invitation ");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera photo URI saved in onSaveInstanceState, so a photo capture still
        // resolves after the activity is recreated.
        cameraUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("#### OnResume invitation");

    }

    // this is used to save the uri of the photo
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "picUri" must match the one read in onRestoreInstanceState.
        outState.putParcelable("picUri", cameraUri);
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("#### Start invitation ");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("#### OnStop invitation");
    }

    // this method is used to open gallery to get the image
    public void openGallery(View view) {
        // Both checks run; if either permission is still missing the request is sent and the
        // picker is not opened, so the user has to tap again after granting.
        if (checkWritePermission(51) && checkReadPermission(1)) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getPath()), "image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
            // Request code 20 identifies this pick when the result comes back.
            startActivityForResult(intent, 20);
        }
    }

    // on API 23+ this asks for read access and returns false until it is granted
    public final boolean checkReadPermission(int requestCode) {
        // A result of 0 means granted, so any other value triggers the request. Below API 23
        // permissions are granted at install and this returns true.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
            return false;
        }
        return true;
    }

    // on API 23+ this asks for write access and returns false until it is granted
    public final boolean checkWritePermission(int requestCode) {
        // Same rule as the read check: false means a request was just sent, and the caller should
        // not go on.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
            return false;
        }
        return true;
    }

    // this method draws the background bitmap into a new ARGB bitmap
    public void prepareCanvasBitmap() {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
        // The new bitmap takes the drawable's intrinsic size, which comes from the background
        // bitmap scaled to the display density.
        canvasBitmap = Bitmap.createBitmap(bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        bitmapDrawable.draw(canvas);
    }

    // this method is used to clear the background from the text
    public void clearLabelBackgrounds() {
        // Resource id 0 removes each label's background, for example the highlight left from
        // editing.
        titleText.setBackgroundResource(0);
        dearView.setBackgroundResource(0);
        nameText.setBackgroundResource(0);
        messageView.setBackgroundResource(0);
        venueView.setBackgroundResource(0);
        venueDetailsView.setBackgroundResource(0);
        dateView.setBackgroundResource(0);
        givenDateView.setBackgroundResource(0);
        timeView.setBackgroundResource(0);
        givenTimeView.setBackgroundResource(0);
        fromView.setBackgroundResource(0);
        fromNameView.setBackgroundResource(0);
    }

    //    this method is used to crop image in the selected shape
    public void setBitmap(View paramView) {
        Resources localResources = null;
        Bitmap localBitmap;
        int i = 0;
        // Each shape button id maps to its mask drawable; the "_fade" ids use the feathered
        // versions.
        switch (paramView.getId()) {
            default: {
                localResources = null;
                i = 0;
                break;
            }


            case R.id.circle:

                localResources = getResources();
                i = R.drawable.circle;
                break;
            case R.id.circle1:
                localResources = getResources();
                i = R.drawable.circle1;
                break;
            case R.id.circle2:
                localResources = getResources();
                i = R.drawable.circle2;
                break;
            case R.id.circle1_fade:
                localResources = getResources();
                i = R.drawable.circle1_feather;
                break;
            case R.id.circle2_fade:
                localResources = getResources();
                i = R.drawable.circle2_feather;
                break;
            case R.id.cloud:
                localResources = getResources();
                i = R.drawable.cloud;
                break;
            case R.id.cloud_fade:
                localResources = getResources();
                i = R.drawable.cloud_feather;
                break;
            case R.id.diamond:
                localResources = getResources();
                i = R.drawable.diamond;
                break;
            case R.id.diamond_fade:
                localResources = getResources();
                i = R.drawable.diamond_feather;
                break;

            case R.id.heart:
                localResources = getResources();
                i = R.drawable.heart;
                break;
            case R.id.heart_fade:
                localResources = getResources();
                i = R.drawable.heart_feather;
                break;
            case R.id.square:
                localResources = getResources();
                i = R.drawable.square;
                break;
            case R.id.square1:
                localResources = getResources();
                i = R.drawable.square1;
                break;
            case R.id.square1_fade:
                localResources = getResources();
                i = R.drawable.square1_feather;
                break;
            case R.id.drop:
                localResources = getResources();
                i = R.drawable.drop;
                break;
            case R.id.drop_fade:
                localResources = getResources();
                i = R.drawable.drop_feather;
                break;
            case R.id.circle_fade:
                localResources = getResources();
                i = R.drawable.circle_feather;
                break;
            case R.id.square_fade:
                localResources = getResources();
                i = R.drawable.square_feather;
                break;
            case R.id.star:
                localResources = getResources();
                i = R.drawable.star;
                break;
            case R.id.star_fade:
                localResources = getResources();
                i = R.drawable.star_feather;
                break;

        }
        // The decoded shape is stored in the shared SelectedCategory.shapeMask before
        // setupCropView runs, so the crop view uses this shape.
        localBitmap = BitmapFactory.decodeResource(localResources, i);
        SelectedCategory.shapeMask = localBitmap;
        // Moves the selection highlight to the tapped shape button.
        noNeedPnline(paramView);
        setupCropView();
    }

    public void resetIconColors() {
        // MULTIPLY with "#f0f0f0" slightly dims each icon, giving the unselected look that the
        // other tint methods also use.
        fontButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        flipIconButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        opacityLabel.setTextColor(Color.parseColor("#f0f0f0"));
        framesLabel.setTextColor(Color.parseColor("#f0f0f0"));
        italicButton.setColorFilter(Color.parseColor("#f0f0f0"));
        outlineLabel.setTextColor(Color.parseColor("#f0f0f0"));
        addTextLabel.setTextColor(Color.parseColor("#f0f0f0"));
        addTextButton2.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        boldButton.setColorFilter(Color.parseColor("#f0f0f0"));
        photoLabel.setTextColor(Color.parseColor("#f0f0f0"));


    }

    // this method is used to reset the text editor view
    public void resetEditState() {
        resetIconColors();
        // Six weight units are shared across the bottom toolbar's children.
        bottomToolbar.setWeightSum(6.0F);
        colorPanel.setVisibility(View.VISIBLE);
        alignPanel.setVisibility(View.GONE);
        colorPanel2.setVisibility(View.GONE);
        backgroundScroll.setVisibility(View.INVISIBLE);
        // Resetting the static flag leaves every screen that reads inEditMode out of edit mode.
        inEditMode = false;

        tintTopIconsAndLabels();
        tintBottomIcons();
        hideToolScrolls();
        clearLabelBackgrounds();
        canvasLayout2.setVisibility(View.INVISIBLE);
        colorButton.setBackgroundColor(Color.TRANSPARENT);
        // Each editable item is optional, so each is checked for null before it leaves edit mode.
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        if (editHelper != null) {
            editHelper.setControlItemsHidden(true);
        }
        if (currentText != null) {
            currentText.setInEdit(false);
        }
    }

    public void hideColorScroll() {
        backgroundScroll.setVisibility(View.INVISIBLE);
    }

    // this method is used to hide the scrollviews of different tools
    public void hideToolScrolls() {
        // INVISIBLE hides the tool rows but keeps their layout space, so the canvas does not shift
        // when a tool is opened or closed.
        alignList.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        colorScroll2.setVisibility(View.INVISIBLE);
        frameScroll.setVisibility(View.INVISIBLE);
        opacitySeekBar.setVisibility(View.INVISIBLE);
        sizeSeekBar.setVisibility(View.INVISIBLE);
    }

    // this set the color to the top menu icons and labels
    public void tintTopIconsAndLabels() {
        alignIconButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        alignLeftButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        colorButton2.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        alignRightButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        alignCenterButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        fontIconButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        addTextButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        backIconButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        fontLabelE.setTextColor(Color.parseColor("#f0f0f0"));
        colorLabel2.setTextColor(Color.parseColor("#f0f0f0"));
        fontLabel.setTextColor(Color.parseColor("#f0f0f0"));
        fontLabelG.setTextColor(Color.parseColor("#f0f0f0"));
        fontLabelH.setTextColor(Color.parseColor("#f0f0f0"));
        alignLabel.setTextColor(Color.parseColor("#f0f0f0"));
        colorLabel.setTextColor(Color.parseColor("#f0f0f0"));
        deleteLabel.setTextColor(Color.parseColor("#f0f0f0"));


    }

    // this set the color to the bottom menu icons
    public void tintBottomIcons() {
        backgroundButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        deleteButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        centerAlignButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        boldButton2.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        sizeIconButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);

    }

    // Renders the invitation layout to a bitmap, writes it to external storage, asks the media
    // scanner to index it, then moves to the share screen.
    public class SaveInvitationTask extends AsyncTask {
        /**
         * The marker argument is accepted but not stored.
         */
        public SaveInvitationTask(TaskMarker marker) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // render the invitation layout into a bitmap
            View localView = findViewById(R.id.relativeLayout_details);
            // The drawing cache must be enabled before getDrawingCache() is read and disabled
            // right after the copy, so the view keeps no cached bitmap.
            localView.setDrawingCacheEnabled(true);
            // createBitmap copies the cache here, because the cache bitmap belongs to the view and
            // changes once the cache is disabled.
            Bitmap croppedBitmap = Bitmap.createBitmap(localView.getDrawingCache());
            localView.setDrawingCacheEnabled(false);
            // The drawing-cache copy serves only to size the result; a fresh ARGB_8888 bitmap of
            // the same width and height replaces it, and the view is drawn into that directly.
            croppedBitmap = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            localView.draw(new Canvas(croppedBitmap));

            // The rendered bitmap is kept on the activity so it stays reachable after the task
            // returns.
            Activity_Prepared_Invitation.this.croppedBitmap = croppedBitmap;
            Bitmap bitmap = Activity_Prepared_Invitation.this.croppedBitmap;
            // Saved cards go under a fixed app folder on external storage, with one subfolder per
            // CardStore.folderName.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Invitation Card Maker");
            // mkdirs also creates any missing parent folders, and the exists check skips it when
            // the folder is already there.
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file + "/" + CardStore.folderName);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // Appending the current time in milliseconds to the folder name gives each save its
            // own file name, so repeated saves in one folder do not overwrite each other.
            File photo = new File(file2, CardStore.folderName + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(photo);
                // The quality value 100 is requested for the compressed output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                // The scanner connection is kept in a field so it lives beyond this method; the
                // client gets the saved path so the scan can target the new file.
                mediaScanner = new MediaScannerConnection(Activity_Prepared_Invitation.this, new MediaScanClient(Activity_Prepared_Invitation.this, photo.getPath().toString()));
                mediaScanner.connect();
            } catch (FileNotFoundException e) {
                Log.d("Yoyo", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("Yoyo", "Error accessing file: " + e.getMessage());
            }

            bitmap = Activity_Prepared_Invitation.this.croppedBitmap;

            // The path is published through CardStore for the next screen, which onPostExecute
            // starts.
            CardStore.savedImagePath = photo.getPath();

            return "Executed";
        }

        @Override
        public void onPostExecute(Object result) {
            // The share screen opens only after doInBackground has returned, so the file write has
            // already finished or been logged as failed.
            Activity_Prepared_Invitation.this.startActivity(new Intent(Activity_Prepared_Invitation.this, Activity_Share_Invitation_Card.class));
            // Finishing here removes this editor from the back stack once the card is saved.
            finish();
        }
    }

}
