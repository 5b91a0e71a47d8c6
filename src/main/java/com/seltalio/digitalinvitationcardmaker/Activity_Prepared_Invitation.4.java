package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import app.erase.ControlView;
import app.erase.BaseControlView;
import app.erase.StickerOperationListener;
import app.erase.TextStickerView;
import app.erase.sticker.StickerView;
import java.util.ArrayList;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public class Activity_Prepared_Invitation extends Activity {

    public String resourcePrefix;
    public CropImageView cropView;
    public Bitmap croppedBitmap;
    public Bitmap backgroundBitmap;
    public ArrayList<Bitmap> bitmapCache = new ArrayList<>();
    public ArrayList<View> fontViews;
    public ArrayList<View> childViews;
    public RelativeLayout canvasLayout;
    public RelativeLayout stickerLayout;
    public TextStickerView currentText;
    public RelativeLayout backgroundPanel;
    public int selectedFilter;
    public StickerView currentSticker;
    public static int stickerCount = 0;
    public static int textCount = 0;
    public RelativeLayout detailsLayout;
    public int screenWidth;
    public int screenHeight;
    public Bitmap previewBitmap;
    public LinearLayout bottomToolbar;
    public LinearLayout alignList;
    public ImageButton[] bottomButtons;
    public HorizontalScrollView frameScroll;

    public Context appContext;
    public static String selectedTextKey;
    public ArrayList<View> allViews;
    public static boolean inEditMode = false;

    public ImageButton[] frameButtons;
    public ImageButton frameButton;
    public ImageView previewImage;
    public int bottomBarHeight;
    public ImageButton alignLeftButton, centerAlignButton;
    public HorizontalScrollView colorScroll, colorScroll2;
    public RelativeLayout colorPanel, colorPanel2;
    public RelativeLayout alignPanel;
    public SeekBar sizeSeekBar, opacitySeekBar;
    public static int canvasHeight = 0;
    public float density;

    public Bitmap originalBitmap;
    public Bitmap backgroundBitmap2;
    public Bitmap canvasBitmap;
    public String outputName;

    public Bitmap overlayBitmap;
    public ImageButton fontButton;
    public ImageButton circleButton;
    public ImageButton addTextButton;
    public ImageButton addTextButton2;
    public ImageButton flipIconButton;
    public ImageButton deleteButton;
    public ControlView timePicker;

    public Uri cameraUri = null;

    @Override
    @SuppressLint("ResourceType")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // storage permission request
        if (requestCode == 51) {
            // An empty grantResults (a cancelled request) makes this index throw
            // ArrayIndexOutOfBoundsException, which is caught and logged below, so nothing is
            // shown in that case.
            int result = grantResults[0];
            try {
                // Zero is PackageManager.PERMISSION_GRANTED, so this branch runs only when storage
                // access was granted.
                if (result == 0) {
                    Environment.getExternalStorageDirectory().canWrite();
                } else {
                    final Handler handler = new Handler();
                    handler.removeMessages(0);
                    // A duration of -2 is Snackbar.LENGTH_INDEFINITE. The snackbar would stay up
                    // on its own, so the handler posted below dismisses it after 2000 ms.
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", -2);
                    snackbar.setAction("ENABLE", new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the settings screen opens in
                            // its own task.
                            intent.addFlags(268435456);
                            // 1073741824 is FLAG_ACTIVITY_NO_HISTORY, so the settings screen is
                            // dropped from the back stack once the user leaves it.
                            intent.addFlags(1073741824);
                            // 8388608 is FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, so the settings
                            // screen does not show up in the recents list.
                            intent.addFlags(8388608);
                            startActivity(intent);
                        }
                    });
                    // -65536 is opaque red (0xFFFF0000) as an ARGB int. The -1 on the next line is
                    // opaque white.
                    snackbar.setActionTextColor(-65536);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(-1);
                    snackbar.show();
                    // The snackbar and this runnable share the same final handler. The 2000 ms
                    // delay is the only thing that hides the indefinite snackbar.
                    handler.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            snackbar.dismiss();
                        }
                    }, 2000L);
                }
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e3) {
                e3.printStackTrace();
            } catch (ActivityNotFoundException e4) {
                e4.printStackTrace();
            } catch (Resources.NotFoundException e5) {
                e5.printStackTrace();
            } catch (NullPointerException e6) {
                e6.printStackTrace();
            } catch (StackOverflowError e7) {
                e7.printStackTrace();
            } catch (IllegalArgumentException e8) {
                e8.printStackTrace();
            }
        }
    }

    // Needs backgroundBitmap, backgroundPanel and cropView to be set first. Bitmaps of 10 px or
    // less on either side are rejected with a toast, and the crop view is left untouched.
    public void setupCropView() {
        if (backgroundBitmap != null && backgroundBitmap.getWidth() > 10 && backgroundBitmap.getHeight() > 10) {
            backgroundPanel.setVisibility(View.VISIBLE);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            density = getResources().getDisplayMetrics().density;
            // 60 dp is turned into pixels for the bottom bar. For example, density 3.0 gives 180
            // px, so a 1920 px tall screen leaves 1740 px for the image.
            bottomBarHeight = (int) (60 * density); // Scale dp to pixels
            int availableHeight = screenHeight - bottomBarHeight;
            // backgroundBitmap is replaced by its scaled copy, so later code sees only the scaled
            // size.
            backgroundBitmap = scaleBitmap(backgroundBitmap, screenWidth, availableHeight);

            // Adjust CropImageView dimensions
            cropView.getLayoutParams().width = backgroundBitmap.getWidth();
            cropView.getLayoutParams().height = backgroundBitmap.getHeight();
            System.out.println("###################" + backgroundBitmap.getWidth() + " ### " + backgroundBitmap.getHeight());

            cropView.setImageBitmap(backgroundBitmap);
            // X and Y both set to 5 give a 1:1 ratio, so the crop area stays square once the fixed
            // aspect ratio is turned on.
            cropView.cropOverlayView.setAspectRatioX(5);
            cropView.cropOverlayView.setAspectRatioY(5);
            cropView.setFixedAspectRatio(true);

            cropView.setFixedAspectRatio(true);
            findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.selected_color));
            cropView.setCropShape(CropImageView.CropShape.HEART);
            cropView.setGuidelines(CropImageView.Guidelines.OFF);
            System.out.println("********************");
        } else {
            Toast.makeText(getApplicationContext(), "Incompatable image..", Toast.LENGTH_SHORT).show();

            System.out.println("******************** return");
        }
    }

    @Override
    public void onDestroy() {
        // Bitmaps are recycled one by one, each in its own try block, so a failure on one still
        // lets the rest be released.
        Runtime.getRuntime().gc();
        if (originalBitmap != null) {
            try {
                originalBitmap.recycle();
                originalBitmap = null;
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e3) {
                e3.printStackTrace();
            } catch (ActivityNotFoundException e4) {
                e4.printStackTrace();
            } catch (Resources.NotFoundException e5) {
                e5.printStackTrace();
            } catch (NullPointerException e6) {
                e6.printStackTrace();
            } catch (StackOverflowError e7) {
                e7.printStackTrace();
            } catch (IllegalArgumentException e8) {
                e8.printStackTrace();
            }
        }
        if (previewBitmap != null) {
            try {
                previewBitmap.recycle();
                previewBitmap = null;
            } catch (OutOfMemoryError e9) {
                e9.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        // Unlike the other bitmaps, this recycle has no try block around it, so an exception here
        // would skip the rest of onDestroy.
        if (this.backgroundBitmap2 != null) {
            this.backgroundBitmap2.recycle();
            this.backgroundBitmap2 = null;
        }
        if (canvasBitmap != null) {
            try {
                canvasBitmap.recycle();
                canvasBitmap = null;
            } catch (OutOfMemoryError e15) {
                e15.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        if (previewImage != null) {
            previewImage.setImageResource(0);
        }
        // fontViews, childViews and allViews must already be assigned. The size() call sits
        // outside the try block, so a null list throws before any catch can run.
        if (fontViews.size() != 0) {
            try {
                fontViews.clear();
            } catch (OutOfMemoryError e11) {
                e11.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        if (childViews.size() != 0) {
            try {
                childViews.clear();
            } catch (OutOfMemoryError e11) {
                e11.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        if (allViews.size() != 0) {
            try {
                allViews.clear();
            } catch (OutOfMemoryError e11) {
                e11.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        if (bitmapCache.size() != 0) {
            try {
                bitmapCache.clear();
            } catch (OutOfMemoryError e11) {
                e11.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        ImageButton[] imageButtonArr = this.frameButtons;
        if (overlayBitmap != null) {
            try {
                overlayBitmap.recycle();
                overlayBitmap = null;
            } catch (OutOfMemoryError e11) {
                e11.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        if (this.croppedBitmap != null) {
            try {
                this.croppedBitmap.recycle();
                this.croppedBitmap = null;
            } catch (OutOfMemoryError e16) {
                e16.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        if (this.backgroundBitmap != null) {
            try {
                this.backgroundBitmap.recycle();
                this.backgroundBitmap = null;
            } catch (OutOfMemoryError e17) {
                e17.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e10) {
                e10.printStackTrace();
            } catch (ActivityNotFoundException e11) {
                e11.printStackTrace();
            } catch (Resources.NotFoundException e12) {
                e12.printStackTrace();
            } catch (NullPointerException e13) {
                e13.printStackTrace();
            } catch (StackOverflowError e14) {
                e14.printStackTrace();
            } catch (IllegalArgumentException e15) {
                e15.printStackTrace();
            }
        }
        // These counters are static and outlive this activity. Resetting them lets the next
        // instance start with no stickers or text counted, and with the five-sticker limit fully
        // available.
        stickerCount = 0;
        textCount = 0;
        canvasHeight = 0;
        detailsLayout.removeAllViews();
        // The whole cache directory is deleted every time this activity is destroyed. Nothing kept
        // there survives to the next instance.
        deleteDirectory(getCacheDir());
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.out.println("#$#$#$ OnDestroy invitationcard");
        // super.onDestroy() is called last, after all fields and statics are released.
        super.onDestroy();
    }

    // Adds a sticker for the tapped button, up to five at a time. The button's tag must be an
    // Integer N, and a drawable named "sticker_N" must exist as a BitmapDrawable. Otherwise the
    // cast or the resource lookup throws.
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (Activity_Prepared_Invitation.this.frameButton != null) {
                Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(0);
            }
            // Only one button is highlighted at a time. The previous button's background is
            // cleared before the new one is marked.
            Activity_Prepared_Invitation.this.frameButton = (ImageButton) view;
            Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(R.drawable.transparent_bg);
            // The limit counts stickerCount, which is static and shared across instances. It is
            // reset only in onDestroy.
            if (Activity_Prepared_Invitation.stickerCount < 5) {
                StickerView newSticker = new StickerView(Activity_Prepared_Invitation.this.getApplicationContext());
                Activity_Prepared_Invitation.this.selectedFilter = ((Integer) view.getTag()).intValue();
                String stickerName = "sticker_" + Activity_Prepared_Invitation.this.selectedFilter;
                newSticker.setBitmap(((BitmapDrawable) Activity_Prepared_Invitation.this.getResources().getDrawable(Activity_Prepared_Invitation.this.appContext.getResources().getIdentifier(stickerName, "drawable", Activity_Prepared_Invitation.this.appContext.getPackageName()))).getBitmap());
                newSticker.setOperationListener(new StickerOperationListener(Activity_Prepared_Invitation.this, newSticker, view));
                // -1 is MATCH_PARENT, so each sticker view covers the whole sticker layer.
                Activity_Prepared_Invitation.this.stickerLayout.addView(newSticker, new RelativeLayout.LayoutParams(-1, -1));
                Activity_Prepared_Invitation.this.stickerLayout.setGravity(13);
                Activity_Prepared_Invitation.this.fontViews.add(newSticker);
                Activity_Prepared_Invitation.stickerCount++;
                // Only one sticker is in edit mode at a time. The previous one is switched off
                // before the new sticker takes focus.
                if (Activity_Prepared_Invitation.this.currentSticker != null) {
                    Activity_Prepared_Invitation.this.currentSticker.setInEdit(false);
                }
                Activity_Prepared_Invitation.this.currentSticker = newSticker;
                newSticker.setInEdit(true);
            } else {
                // At the limit, the tapped button is unhighlighted and no sticker is added.
                Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(0);
                if (Activity_Prepared_Invitation.this.currentSticker != null) {
                    Activity_Prepared_Invitation.this.currentSticker.setInEdit(false);
                }
                Toast.makeText(Activity_Prepared_Invitation.this.getApplicationContext(), "Please remove some Stickers to add new One", Toast.LENGTH_LONG).show();
            }
            System.out.println("StickerCount" + Activity_Prepared_Invitation.stickerCount);
        }
    };
    // Shows the frame for the tapped button. The drawable is looked up by resourcePrefix followed
    // by the button's view id. That name must resolve to a BitmapDrawable, or the lookup or cast
    // throws.
    public View.OnClickListener frameClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // bottomButtons must hold at least two entries; index 1's highlight is cleared
            // whenever a frame is chosen.
            Activity_Prepared_Invitation.this.bottomButtons[1].setBackgroundResource(0);
            if (Activity_Prepared_Invitation.this.frameButton != null) {
                Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(0);
            }
            Activity_Prepared_Invitation.this.frameButton = (ImageButton) view;
            Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(R.drawable.transparent_bg);

            int identifier = Activity_Prepared_Invitation.this.appContext.getResources().getIdentifier(resourcePrefix + Activity_Prepared_Invitation.this.frameButton.getId(), "drawable", Activity_Prepared_Invitation.this.appContext.getPackageName());
            Drawable d = Activity_Prepared_Invitation.this.getResources().getDrawable(identifier);
            Activity_Prepared_Invitation.this.previewBitmap = ((BitmapDrawable) d).getBitmap();
            // The frame is scaled to the same width and height budget as the background in
            // setupCropView, so both layers line up. This scaled bitmap is the one onDestroy
            // recycles.
            Activity_Prepared_Invitation.this.previewBitmap = scaleBitmap(Activity_Prepared_Invitation.this.previewBitmap, Activity_Prepared_Invitation.this.screenWidth, screenHeight - bottomBarHeight);
            System.out.println("@@@@@ Onclick" + identifier);
            Activity_Prepared_Invitation.this.previewImage.setImageBitmap(Activity_Prepared_Invitation.this.previewBitmap);

        }
    };


    // A touch on the canvas leaves every editing mode. It hides the tool panels, scrolls and seek
    // bars, drops the edit state of the current sticker and text, and resets the icon colors.
    public View.OnTouchListener canvasTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("LongLogTag")
        public boolean onTouch(View view, MotionEvent event) {
            clearLabelBackgrounds();
            inEditMode = false;
            // A weight sum of 6 restores the bottom toolbar's default layout for its buttons.
            bottomToolbar.setWeightSum(6f);
            colorPanel.setVisibility(View.VISIBLE);
            alignPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            hideColorScroll();
            canvasLayout.setVisibility(View.INVISIBLE);
            bottomToolbar.setVisibility(View.INVISIBLE);
            alignList.setVisibility(View.INVISIBLE);
            colorScroll.setVisibility(View.INVISIBLE);
            colorScroll2.setVisibility(View.INVISIBLE);
            opacitySeekBar.setVisibility(View.INVISIBLE);
            sizeSeekBar.setVisibility(View.INVISIBLE);
            frameScroll.setVisibility(View.INVISIBLE);
            // timePicker may be null when no control view has been created yet; its control items
            // are hidden only when it exists.
            BaseControlView controlView = timePicker;
            if (controlView != null) {
                controlView.setControlItemsHidden(true);
            }
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }

            if (currentText != null) {
                currentText.setInEdit(false);
            }
            resetIconColors();
            hideToolScrolls();
            // Returning true consumes the touch, so views underneath the canvas do not receive it.
            return true;
        }
    };

    // Sets the text defaults before onCreate: shadow radius 1, alpha 16 and color -65536 (opaque
    // red).
    public Activity_Prepared_Invitation() {

        Boolean.parseBoolean(null);
        shadowRadius = 1;
        defaultAlpha = 16;
        defaultColor = -65536;
        // appContext is the activity itself, not the application context. It is used for
        // getIdentifier lookups against this package.
        appContext = this;
    }

    public int shadowRadius;
    public int defaultAlpha;
    public int defaultColor;
}
