package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;
import app.erase.sticker.StickerView;
import app.erase.sticker.TextStickerView;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Suppresses the listed lint checks for the whole class; the views kept in static fields are what
 * the "StaticFieldLeak" entry covers.
 */
@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public class Activity_Prepared_Invitation extends Activity {

    public int scratchValue;
    // Static, so every instance of this activity shares the same text views; they outlive any
    // single instance until reassigned.
    public static TextView nameText,dearView,titleText,messageView,fromNameView,givenDateView,givenTimeView,fromView
            ,dateView,timeView,venueView,venueDetailsView;
    // Selects which text view the color and shadow setters change. The keys are matched exactly,
    // so "Venue_Details" keeps its underscore while the others use spaces. A null or unmatched key
    // changes no text.
    public static String selectedTextKey;
    public Bitmap backgroundBitmap;
    // When true, every color and shadow setter goes to textEditor and skips the text views,
    // whatever selectedTextKey holds.
    public static boolean inEditMode;
    public TextStickerView textEditor;
    public Bitmap backgroundBitmap2;
    public StickerView currentText;
    public ImageButton backIconButton, fontIconButton, addTextButton;
    public String resourcePrefix;
    public CircleButton colorButton;
    public int shadowRadius;
    public RelativeLayout canvasLayout2, backgroundPanel;

    public String savedFileName = null;
    public View.OnClickListener clickListener = null;

    // Applies a shadow color built from 0-255 channels, then moves the highlight to the tapped
    // swatch. The shadow has zero x and y offset, so it spreads evenly around the glyphs. Example:
    // (255, 0, 0, 0) gives an opaque black shadow of radius shadowRadius.
    public void setShadowColorArgb(int alpha, int red, int green, int blue, int buttonId) {
        if (inEditMode) {
            textEditor.setShadow(Color.argb(alpha, red, green, blue), shadowRadius);
        } else if (selectedTextKey != null) {
            switch (selectedTextKey) {
                case "Name":
                    nameText.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Dear":
                    dearView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Title":
                    titleText.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Message":
                    messageView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "From Name":
                    fromNameView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Given Date":
                    givenDateView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Given Time":
                    givenTimeView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "From":
                    fromView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Date":
                    dateView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Time":
                    timeView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Venue":
                    venueView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
                case "Venue_Details":
                    venueDetailsView.setShadowLayer(shadowRadius, 0, 0 , Color.argb(alpha, red, green, blue));
                    break;
            }
        }
        // Clears the previous swatch before findViewById replaces colorButton. Reversing these
        // steps would leave the old highlight in place. colorButton must already be set before the
        // first call.
        colorButton.setBackgroundColor(Color.TRANSPARENT);
        colorButton = findViewById(buttonId);
        colorButton.setBackgroundResource(R.drawable.shape_effect_btn);
    }

    // The editor and the text views take separate hex strings, so one swatch can give the editor a
    // different color than the placed text. Color.parseColor throws IllegalArgumentException on a
    // malformed string, before the swatch highlight is updated.
    public void setTextColorHex(int buttonId, String editorColorHex, String textColorHex)
    {
        if (inEditMode)
            textEditor.setTextColor(Color.parseColor(editorColorHex));
        else if (selectedTextKey != null){
            switch (selectedTextKey){
                case "Name":
                    nameText.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "Dear":
                    dearView.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "Title":
                    titleText.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "Message":
                    messageView.setTextColor(Color.parseColor(textColorHex));
                    break;
                // The cases are in a different order here than in the other setters; this has no
                // effect, since each key maps to exactly one view.
                case "Given Date":
                    givenDateView.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "Given Time":
                    givenTimeView.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "From Name":
                    fromNameView.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "From":
                    fromView.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "Date":
                    dateView.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "Time":
                    timeView.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "Venue":
                    venueView.setTextColor(Color.parseColor(textColorHex));
                    break;
                case "Venue_Details":
                    venueDetailsView.setTextColor(Color.parseColor(textColorHex));
                    break;
            }
        }
        colorButton.setBackgroundColor(Color.TRANSPARENT);
        colorButton = findViewById(buttonId);
        colorButton.setBackgroundResource(R.drawable.shape_effect_btn);
    }

    // Same routing as setShadowColorArgb, but the color comes from a hex string such as
    // "#80000000", which is black at alpha 0x80.
    public void setShadowColorHex(String shadowHex, int buttonId)
    {
        if (inEditMode)
            textEditor.setShadow(Color.parseColor(shadowHex), shadowRadius);
        else if (selectedTextKey != null) {
            switch (selectedTextKey) {
                case "Name":
                    nameText.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Dear":
                    dearView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Title":
                    titleText.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Message":
                    messageView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "From Name":
                    fromNameView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Given Date":
                    givenDateView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Given Time":
                    givenTimeView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "From":
                    fromView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Date":
                    dateView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Time":
                    timeView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Venue":
                    venueView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
                case "Venue_Details":
                    venueDetailsView.setShadowLayer(shadowRadius, 0, 0 , Color.parseColor(shadowHex));
                    break;
            }
        }
        colorButton.setBackgroundColor(Color.TRANSPARENT);
        colorButton = findViewById(buttonId);
        colorButton.setBackgroundResource(R.drawable.shape_effect_btn);
    }

    // Same routing as setTextColorHex, but one ARGB value goes to both the editor and the text
    // views.
    public void setTextColorArgb(int buttonId, int alpha, int red, int green, int blue)
    {
        if (inEditMode)
            textEditor.setTextColor(Color.argb(alpha, red, green, blue));
        else if (selectedTextKey != null) {
            switch (selectedTextKey) {
                case "Name":
                    nameText.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Dear":
                    dearView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Title":
                    titleText.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Message":
                    messageView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "From Name":
                    fromNameView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Given Date":
                    givenDateView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Given Time":
                    givenTimeView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "From":
                    fromView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Date":
                    dateView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Time":
                    timeView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Venue":
                    venueView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
                case "Venue_Details":
                    venueDetailsView.setTextColor(Color.argb(alpha, red, green, blue));
                    break;
            }
        }
        colorButton.setBackgroundColor(Color.TRANSPARENT);
        colorButton = findViewById(buttonId);
        colorButton.setBackgroundResource(R.drawable.shape_effect_btn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 20: image picked from gallery, 1888: photo taken with camera, 200: result of the erase screen
        if (!(requestCode == 200)) {
            if (requestCode == 20) {
                Uri selectedImage = null;
                InputStream inputStream = null;
                // -1 is Activity.RESULT_OK; a cancelled pick leaves the current background
                // unchanged.
                if (resultCode == -1) {
                    selectedImage = data.getData();
                    // Returns without changing anything when the picker gives back no URI.
                    if (selectedImage == null)
                    {
                        return;
                    }
                    try {
                        inputStream = getContentResolver().openInputStream(selectedImage);
                    } catch (FileNotFoundException e) {
                        // A missing file is only logged, so inputStream stays null and the decode
                        // below yields null.
                        try {
                            e.printStackTrace();
                        } catch (Exception exception) {
                            Toast.makeText(this, "Incompatable Image", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The stream opened here is not closed on this path.
                    backgroundBitmap = BitmapFactory.decodeStream(inputStream);
                    // setupCropView runs before backgroundBitmap2 is assigned, so it sees the old
                    // backgroundBitmap2 and the new backgroundBitmap.
                    setupCropView();
                    System.out.println("********************");
                    // Both fields point at the same Bitmap object; no copy is made.
                    backgroundBitmap2 = backgroundBitmap;
                }
            } else if (requestCode == 1888) {
                if (resultCode == -1) {
                    // The camera returns only a small thumbnail in the "data" extra. getExtras()
                    // is dereferenced without a null check.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    backgroundBitmap = photo;
                    setupCropView();
                    backgroundBitmap2 = backgroundBitmap;
                }
            }
        } else if (resultCode == 2) {

            String eraseImage = data.getStringExtra("erase_image");
            System.out.println("@@@@@$$$$$ On Activity Result " + eraseImage);

            InputStream inputStream = null;
            try {

                inputStream = getContentResolver().openInputStream(Uri.parse(eraseImage));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // If opening the stream failed, decodeStream gets null. The resulting null bitmap is
            // then passed on to currentText.
            Bitmap photo = BitmapFactory.decodeStream(inputStream);
            backgroundBitmap = photo;

            System.out.print("@@@@@$$$$$ String Path " + eraseImage);
            currentText.setBitmap(backgroundBitmap);
            // The bitmap is written out again by bitmapToUri, and that URI's string form becomes
            // the sticker's path. Concatenating with "" turns a null result into the text "null".
            savedFileName = ((bitmapToUri(backgroundBitmap)) + "");
            currentText.setPath(savedFileName);
            // Hides the background panel once the erased image has replaced the sticker's bitmap.
            backgroundPanel.setVisibility(View.INVISIBLE);

        }
    }
}
