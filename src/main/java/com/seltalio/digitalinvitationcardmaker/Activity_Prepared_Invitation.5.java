package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.erase.SelectedCategory;
import app.erase.StickerEditListener;
import app.erase.StickerView;
import app.erase.TextControlView;
import app.erase.sticker.StickerItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public class Activity_Prepared_Invitation extends Activity {

    public static TextView titleText;
    public static TextView nameText;

    public static TextView dearView;

    public static TextView messageView;
    public static TextView venueDetailsView;
    public static TextView venueView;

    public static TextView dateView;
    public static TextView givenDateView;
    public static TextView timeView;
    public static TextView givenTimeView;
    public static TextView fromView;
    public static TextView fromNameView;

    public Bitmap overlayBitmap;
    public String savedFileName = null;

    public Uri imageUri, cropUri;
    public ImageButton circleButton, frameButton, flipIconButton, fontButton;
    public RelativeLayout detailsLayout;
    public LinearLayout bottomToolbar;
    public HorizontalScrollView colorScroll;
    public ProgressDialog progressDialog;
    public RelativeLayout backgroundPanel;
    public ImageButton addTextButton, deleteButton, fontIconButton, backIconButton;
    public ArrayList<View> fontViews;

    public static int canvasHeight;
    public RelativeLayout canvasLayout2;
    public ImageButton alignCenterButton,centerAlignButton,alignLeftButton;
    public LinearLayout alignList;
    public SeekBar sizeSeekBar, opacitySeekBar;
    public Bitmap croppedBitmap;
    public Bitmap backgroundBitmap2;
    public ImageButton addTextButton2;
    public CropImageView cropView;
    public HorizontalScrollView colorScroll2, frameScroll;
    public static String selectedTextKey;
    public TextControlView activeTextView;
    public StickerView textStyleHolder,currentText;
    public static boolean inEditMode;
    public StickerItem currentSticker;
    public String outputPath;
    public String resourcePrefix;
    public View.OnClickListener clickListener;

    // Divides by scaledDensity, which includes the user's font scale. Example: 40 px with
    // scaledDensity 2.0 gives 20 sp.
    public static float pixelsToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    // Deletes a file, or a directory with everything in it
    public static boolean deleteRecursive(File file) {
        boolean deleted = false;
        if (file != null && file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteRecursive(new File(file, child))) {
                    return false;
                }
            }
            return file.delete();
        }
        return file != null && file.isFile() ? file.delete() : deleted;
    }

    // Puts the text into the view that belongs to the selected text key
    public static void setSelectedText(String text) {
        // The target views are static fields, so they must be assigned before a matching key
        // arrives.
        System.out.println("$$$$$ Hello" + text);
        if (!inEditMode) {
            TextView target;
            switch (selectedTextKey) {
                case "Venue_Details":
                    target = venueDetailsView;
                    break;
                case "Message":
                    target = messageView;
                    break;
                case "Date":
                    target = dateView;
                    break;
                case "Dear":
                    target = dearView;
                    break;
                case "From":
                    target = fromView;
                    break;
                case "Name":
                    target = nameText;
                    break;
                case "Time":
                    target = timeView;
                    break;
                case "Title":
                    target = titleText;
                    break;
                case "Venue":
                    target = venueView;
                    break;
                case "Given Date":
                    target = givenDateView;
                    break;
                case "Given Time":
                    target = givenTimeView;
                    break;
                case "From Name":
                    target = fromNameView;
                    break;
                default:
                    return;
            }
            target.setText(text);
        }
    }

    // Leaves edit mode. It clears the selection, hides every editing toolbar, colour list and seek
    // bar, and takes the active text and stickers out of edit. The hiding steps sit between
    // onTouchDown and onTouchUp.
    public void resetEditState() {
        deselectViews();
        inEditMode = false;
        onTouchDown();
        canvasLayout2.setVisibility(View.INVISIBLE);
        bottomToolbar.setVisibility(View.INVISIBLE);
        alignList.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        colorScroll2.setVisibility(View.INVISIBLE);
        opacitySeekBar.setVisibility(View.INVISIBLE);
        sizeSeekBar.setVisibility(View.INVISIBLE);
        frameScroll.setVisibility(View.INVISIBLE);
        if (this.activeTextView != null) {
            this.activeTextView.setControlItemsHidden(true);
        }
        if (this.currentSticker != null) {
            this.currentSticker.setInEdit(false);
        }
        if (this.currentText != null) {
            this.currentText.setInEdit(false);
        }
        onTouchUp();
        clearEditViews();
    }

    // Sets the text colour from the tapped swatch. The numeric calls pass alpha, red, green, blue,
    // and alpha is always 255, so every colour is opaque. An id not listed below does nothing.
    public void applycolor(View view) {
        switch (view.getId()) {
            case R.id.color10:
                setColorText(R.id.color10, 255, 198, 113, 113);
                return;
            case R.id.color11:
                setColorText(R.id.color11, 255, 255, 165, 0);
                return;
            case R.id.color12:
                setColorTextHex(R.id.color12, "#2e9f83", "#2e9f83");
                return;
            case R.id.color13:
                setColorTextHex(R.id.color13, "#666633", "#666633");
                return;
            case R.id.color14:
                setColorTextHex(R.id.color14, "#ffcc66", "#ffcc66");
                return;
            case R.id.color15:
                setColorTextHex(R.id.color15, "#006699", "#006699");
                return;
            case R.id.color17:
                setColorTextHex(R.id.color17, "#f58996", "#f58996");
                return;
            case R.id.color18:
                setColorTextHex(R.id.color18, "#900c3e", "#900c3e");
                return;
            case R.id.color19:
                setColorTextHex(R.id.color19, "#FFFFFF", "#FFFFFF");
                return;
            case R.id.color1_indian_red:
                setColorText(R.id.color1_indian_red, 255, 176, 23, 31);
                return;
            case R.id.color2:
                setColorText(R.id.color2, 255, 255, 255, 0);
                return;
            case R.id.color20:
                setColorTextHex(R.id.color20, "#000000", "#000000");
                return;
            case R.id.color2_new:
                setColorTextHex(R.id.color2_new, "#041f71", "#041f71");
                return;
            case R.id.color3:
                setColorText(R.id.color3, 255, 255, 0, 0);
                return;
            case R.id.color4:
                setColorText(R.id.color4, 255, 0, 255, 255);
                return;
            case R.id.color5:
                setColorTextHex(R.id.color5, "#1A37DF", "#1A37DF");
                return;
            case R.id.color6:
                setColorText(R.id.color6, 255, 255, 0, 255);
                return;
            case R.id.color7:
                setColorText(R.id.color7, 255, 142, 56, 142);
                return;
            case R.id.color8:
                setColorText(R.id.color8, 255, 113, 113, 198);
                return;
            case R.id.color9:
                setColorText(R.id.color9, 255, 142, 142, 56);
                return;
            case R.id.color_new:
                setColorTextHex(R.id.color_new, "#047159", "#047159");
                return;
            default:
                return;
        }
    }

    // Method to apply shadow color based on selected view
    public void applyShadowColor(View view) {
        // Same as applycolor but for the shadow. Here the colour comes first and the swatch id
        // last. An id not listed is ignored.
        switch (view.getId()) {
            case R.id.shadow_color1:
                setColorShadow(255, 176, 23, 31, R.id.shadow_color1);
                break;
            case R.id.shadow_color2:
                setColorShadow(255, 255, 255, 0, R.id.shadow_color2);
                break;
            case R.id.shadow_color3:
                setColorShadow(255, 255, 0, 0, R.id.shadow_color3);
                break;
            case R.id.shadow_color4:
                setColorShadow(255, 0, 255, 255, R.id.shadow_color4);
                break;
            case R.id.shadow_color5:
                setColorShadowHex("#1A37DF", R.id.shadow_color5);
                break;
            case R.id.shadow_color6:
                setColorShadowHex("#ff00ff", R.id.shadow_color6);
                break;
            case R.id.shadow_color7:
                setColorShadow(255, 142, 56, 142, R.id.shadow_color7);
                break;
            case R.id.shadow_color8:
                setColorShadow(255, 113, 113, 198, R.id.shadow_color8);
                break;
            case R.id.shadow_color9:
                setColorShadow(255, 142, 142, 56, R.id.shadow_color9);
                break;
            case R.id.shadow_color10:
                setColorShadow(255, 198, 113, 113, R.id.shadow_color10);
                break;
            case R.id.shadow_color11:
                setColorShadow(255, 255, 165, 0, R.id.shadow_color11);
                break;
            case R.id.shadow_color12:
                setColorShadowHex("#2e9f83", R.id.shadow_color12);
                break;
            case R.id.shadow_color13:
                setColorShadowHex("#666633", R.id.shadow_color13);
                break;
            case R.id.shadow_color14:
                setColorShadowHex("#ffcc66", R.id.shadow_color14);
                break;
            case R.id.shadow_color15:
                setColorShadowHex("#006699", R.id.shadow_color15);
                break;
            case R.id.shadow_color16:
                setColorShadowHex("#f58996", R.id.shadow_color16);
                break;
            case R.id.shadow_color17:
                setColorShadowHex("#900c3e", R.id.shadow_color17);
                break;
            case R.id.shadow_color18:
                setColorShadowHex("#FFFFFF", R.id.shadow_color18);
                break;
            case R.id.shadow_color19:
                setColorShadowHex("#000000", R.id.shadow_color19);
                break;
        }
    }

    // Shows a progress dialog, then does the crop, mask, save and sticker creation one second
    // later on this thread's Handler. The dialog is dismissed at the end of that runnable.
    public final void applyCroppedImage() {
        try {
            progressDialog = ProgressDialog.show(this, "Please Wait", "Image is processing");
            onTouchUp();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlayBitmap = cropView.getCroppedImage();
                    overlayBitmap = applyMask(overlayBitmap);
                    // saveTempImage runs twice here, so two temp files are written. imageUri holds
                    // the first URI, and savedFileName holds the second URI as a string.
                    imageUri = saveTempImage(overlayBitmap);
                    savedFileName = String.valueOf(saveTempImage(overlayBitmap));
                    Bitmap bitmap = overlayBitmap;
                    StickerView stickerView = new StickerView(getApplicationContext(), savedFileName);
                    textStyleHolder = stickerView;

                    stickerView.setOperationListener(new StickerEditListener(Activity_Prepared_Invitation.this, stickerView));

                    // Add the stickerView to the layout
                    detailsLayout.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1)); // MATCH_PARENT, MATCH_PARENT

                    // canvasHeight counts the stickers added here. It is static, so the count is
                    // shared by every instance of this activity.
                    canvasHeight++;

                    String countImage = "Image count" + canvasHeight;
                    System.out.println(countImage);
                    fontViews.add(stickerView);
                    // Takes the previous sticker out of edit mode before the new one becomes
                    // currentText, so that only the newest one is in edit.
                    if (currentText != null) {
                        currentText.setInEdit(false);
                    }
                    currentText = stickerView;
                    stickerView.setInEdit(true);

                    // textStyleHolder and currentText both refer to the new stickerView at this
                    // point.
                    textStyleHolder.setBitmap(bitmap);
                    backgroundPanel.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();
                }
            }, 1000L);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    // Cuts the bitmap to the shape of SelectedCategory.maskBitmap. The mask is stretched to the
    // bitmap's own size, so the result always has the input's width and height, whatever size the
    // mask has. maskBitmap must be set before this runs.
    public Bitmap applyMask(Bitmap bitmap) {
        // Get the original bitmap's width and height
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Print the original bitmap dimensions to the console
        System.out.println("width : " + width + "  height : " + height);

        // Get and resize the mask frame
        Bitmap mask = SelectedCategory.maskBitmap;
        Bitmap scaledMask = Bitmap.createScaledBitmap(mask, width, height, true);

        // Print the original mask dimensions to the console
        int widthMask = mask.getWidth();
        int heightMask = mask.getHeight();
        System.out.println("width mask : " + widthMask + "  height mask : " + heightMask);

        // Create a new bitmap for the final result
        Bitmap finalBitmap = Bitmap.createBitmap(scaledMask.getWidth(), scaledMask.getHeight(), Bitmap.Config.ARGB_8888);

        // Create canvas to draw on the new bitmap
        Canvas canvas = new Canvas(finalBitmap);

        // Create a paint object for drawing with transparency and blending
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the pixels already drawn only where the mask is opaque, and scales their
        // alpha by the mask's alpha. So the source has to be drawn first and the mask second;
        // swapping the two draws would give a different result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Draw the original bitmap on the canvas
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Draw the mask bitmap on the canvas using the defined paint for blending
        canvas.drawBitmap(scaledMask, 0, 0, paint);

        // Reset the paint's Xfermode to null for future operations
        paint.setXfermode(null);

        return finalBitmap;
    }


    // Scales to fit inside maxWidth x maxHeight and keeps the aspect ratio. Example: 800x600 into
    // 400x400 gives ratios 0.5 and 0.667; the smaller one wins, so the result is 400x300. Smaller
    // images are scaled up the same way.
    public Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        System.out.println("original image width ");
        float targetWidth = maxWidth;
        float targetHeight = maxHeight;
        // If the size already matches exactly, the bitmap is still passed through
        // createScaledBitmap at the same size.
        if (height != maxHeight || width != maxWidth) {
            // Keep the aspect ratio, using the smaller of the two ratios
            float widthRatio = targetWidth / (float) width;
            float heightRatio = targetHeight / (float) height;
            float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
            targetHeight = (float) height * ratio;
            targetWidth = (float) width * ratio;
        }
        // The cast to int truncates, so a size such as 299.9 becomes 299.
        return Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
    }

    // Writes the bitmap as a PNG into the Temp folder on external storage and registers it with
    // MediaStore. It returns the cropUri field. For a null or recycled bitmap, or when an
    // exception is swallowed, that field keeps whatever value it had before, which is null until a
    // first save succeeds.
    public Uri saveTempImage(Bitmap image) {

        try {
            if (image != null) {
                if (!image.isRecycled()) {

                    String path = Environment.getExternalStorageDirectory()
                            + "/Invitation Card Maker/Temp";


                    File tempDir = new File(path);

                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    String temp = "temp";
                    Random generator = new Random();
                    int n = 1000;
                    // The file name is temp_N.png with N in 0..999, so two saves can pick the same
                    // name. An existing file with that name is replaced.
                    n = generator.nextInt(n);
                    String fname = String.format("%s_%d.png", temp, n);
                    File f = new File(tempDir, fname);

                    if (f.exists()) {
                        boolean del = f.delete();
                        if (del) {
                            try {
                                f.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }


                    }

                    try {
                        FileOutputStream os = new FileOutputStream(f);
                        image.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } catch (Exception e) {
                    }

                    // The MediaStore row points at the file by its absolute path through the DATA
                    // column.
                    ContentValues content = new ContentValues(3);
                    content.put(MediaStore.MediaColumns.TITLE, temp);
                    content.put("mime_type", "image/jpeg");

                    content.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
                    cropUri = Uri.fromFile(f.getAbsoluteFile());

                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            content);
                }
            }

        } catch (Exception e) {

        }
        return cropUri;
    }


}
