package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import app.erase.CropBuffers;
import app.erase.EditableView;
import app.erase.FontLoader;
import app.erase.ItemControls;
import app.erase.SelectedCategory;
import app.erase.StickerTextView;
import app.erase.ToolbarState;
import app.erase.ui.EditableSticker;
import d.d.b.a.a.c_2;
import d.d.b.a.a.k;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public class Activity_Prepared_Invitation extends Activity {

    public static TextView titleText;
    public static String selectedTextKey;
    public static boolean inEditMode;
    public static int stickerCount;
    public static int imageCount;
    public static int textCount;
    public static TextView dearView;
    public static TextView nameText;
    public static TextView selectedTextView;
    public static TextView messageView;
    public static TextView venueView;
    public static TextView venueDetailsView;
    public static TextView dateView;
    public static TextView givenDateView;
    public static TextView timeView;
    public static TextView givenTimeView;
    public static TextView fromView;
    public static TextView fromNameView;

    public RelativeLayout filterPanel;
    public ArrayList<View> allViews;
    public RelativeLayout detailsLayout;
    public TextView deleteLabel;
    public RelativeLayout colorPanel;
    public TextView colorLabel;
    public RelativeLayout alignPanel;
    public TextView alignLabel;
    public RelativeLayout colorPanel2;
    public TextView fontLabelE;
    public RelativeLayout backgroundPanel;
    public TextView colorLabel2;
    public RelativeLayout confirmDeleteLayout;
    public TextView fontLabelG;
    public RelativeLayout canvasLayout;
    public TextView fontLabelH;
    public ImageButton[] frameButtons;
    public TextView opacityLabel;
    public ImageButton[] bottomButtons;
    public TextView fontLabel;
    public ImageView previewImage;
    public TextView photoLabel;
    public TextView outlineLabel;
    public TextView framesLabel;
    public int detailsWidth;
    public TextView addTextLabel;
    public int messageWidth;
    public int bottomBarHeight;
    public int detailsHeight;
    public int screenWidth;
    public int screenHeight;
    public HorizontalScrollView colorScroll;
    public HorizontalScrollView frameScroll;
    public HorizontalScrollView colorScroll2;
    public HorizontalScrollView backgroundScroll;
    public Calendar calendar;
    public Typeface defaultTypeface;
    public Typeface currentTypeface;
    public Button confirmDeleteButton;
    public ArrayList<View> fontViews;
    public Button cancelButton;
    public ArrayList<View> childViews;
    public CircleButton colorButton;
    public EditableSticker currentSticker;
    public SeekBar opacitySeekBar;
    public EditableView currentText;
    public SeekBar lineBreakSeekBar;
    public String outputName;
    public SeekBar sizeSeekBar;
    public String resourcePrefix;
    public HorizontalScrollView scrollAlign;
    public CropImageView cropView;
    public float dragOffsetX;
    public k adController;
    public String minuteText;
    public float dragOffsetY;
    public ImageButton optionButton;
    public float density;
    public ImageButton circleButton;
    public FontLoader fontLoader;
    public ImageButton backIconButton;
    public Bitmap originalBitmap;
    public ImageButton fontIconButton;
    public ImageButton addTextButton;
    public Bitmap croppedBitmap;
    public ImageButton alignLeftButton;
    public ImageButton alignIconButton;
    public Bitmap backgroundBitmap2;
    public ImageButton colorButton2;
    public Bitmap overlayBitmap;
    public ImageButton textSizeButton;
    public ImageButton alignCenterButton;
    public StickerTextView activeTextView;
    public ImageButton fontChangeButton;
    public DatePickerDialog datePicker;
    public ImageButton boldButton;
    public TimePickerDialog timePicker;
    public ImageButton italicButton;
    public ImageButton flipIconButton;
    public Uri imageUri;
    public ImageButton addTextButton2;
    public ImageButton alignRightButton;
    public SharedPreferences preferences;
    public ImageButton fontButton;
    public SharedPreferences.Editor preferencesEditor;
    public ImageButton centerAlignButton;
    public LinearLayout bottomToolbar;
    public ImageButton boldButton2;
    public LinearLayout colorList;
    public ImageButton sizeIconButton;
    public LinearLayout alignList;
    public RelativeLayout canvasLayout2;
    public LinearLayout buttonLayout;
    public ArrayList<Bitmap> bitmapCache = new ArrayList<>();
    public int shadowRadius;
    public int defaultAlpha;
    public int shadowColor;
    public Context appContext;
    public View.OnClickListener clickListener;
    public View.OnClickListener frameClickListener;
    public View.OnTouchListener canvasTouchListener;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must run before setContentView; a window feature cannot be requested once content is
        // set. Feature 1 is the no-title feature.
        requestWindowFeature(1);

        // Flag 1024 is the fullscreen flag, passed as both value and mask so only that bit
        // changes.
        getWindow().setFlags(1024, 1024);

        setContentView(R.layout.activity_invitation);
        checkWritePermission(51);

        checkReadStoragePermission(1);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        preferences = getSharedPreferences("Mypref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.apply();
        preferencesEditor.commit();

        // All seven extras are read without a null check, and date_string and time_string are
        // compared with equals below, so the launching intent must supply "Date" and "Time".
        Bundle intent1 = getIntent().getExtras();
        String title_string = intent1.getString("Title");
        String message_string = intent1.getString("Message");
        String from_string = intent1.getString("From");
        String to_string = intent1.getString("To");
        String date_string = intent1.getString("Date");
        String time_string = intent1.getString("Time");
        String venue_string = intent1.getString("Venue");


        System.out.println("title_string" + title_string);
        // Static back-reference so other classes can reach this activity; it lives as long as the
        // class, not the activity.
        SelectedCategory.activity = this;
        titleText = findViewById(R.id.title_main);
        nameText = findViewById(R.id.name_main);
        dearView = findViewById(R.id.dear);
        messageView = findViewById(R.id.message_main);
        venueView = findViewById(R.id.venue_main);
        venueDetailsView = findViewById(R.id.venue_main_text);
        dateView = findViewById(R.id.date_main);
        givenDateView = findViewById(R.id.date_main_text);
        timeView = findViewById(R.id.time_main);
        givenTimeView = findViewById(R.id.time_main_text);
        fromView = findViewById(R.id.from_main);
        fromNameView = findViewById(R.id.from_main_text);
        bottomToolbar = findViewById(R.id.linear_modifytextButton);

        // font change
        fontLoader  = new FontLoader(this);

        alignIconButton = findViewById(R.id.font_alligment);
        alignList = (LinearLayout) findViewById(R.id.format_allignment);
        fontLabelE = findViewById(R.id.format_text);

        colorButton2 = findViewById(R.id.changeColor);
        colorScroll = findViewById(R.id.color_test);
        colorLabel2 = findViewById(R.id.color_text);
        colorButton = findViewById(R.id.color1_indian_red);

        textSizeButton = findViewById(R.id.Text_size);
        fontLabelG = findViewById(R.id.textSize_text);
        opacitySeekBar = findViewById(R.id.textOpacoty_seek);
        lineBreakSeekBar = findViewById(R.id.linebreak_seek);

        sizeSeekBar = findViewById(R.id.seek_shadowColor);
        alignCenterButton = findViewById(R.id.shadow_btnID);
        frameScroll = findViewById(R.id.shadow_color_test);
        fontLabelH = findViewById(R.id.shadow_text);

        fontChangeButton = findViewById(R.id.font_changing);
        colorScroll2 = findViewById(R.id.font_test);
        fontLabel = findViewById(R.id.font_text);

        italicButton = findViewById(R.id.sticker);
        outlineLabel = findViewById(R.id.sticker_text);

        canvasLayout2 = findViewById(R.id.rel_grid);
        filterPanel = findViewById(R.id.rootRelative);

        detailsLayout = findViewById(R.id.relativeLayout_details);
        scrollAlign = findViewById(R.id.scrollView_stickers);
        colorList = findViewById(R.id.linear);

        flipIconButton = findViewById(R.id.selectsuitbutton);
        framesLabel = findViewById(R.id.frames_text);

        backgroundScroll = findViewById(R.id.bgScrollView_general);

        previewImage = findViewById(R.id.top);

        buttonLayout = findViewById(R.id.buttonlayout1);
        addTextButton2 = findViewById(R.id.add_text);
        addTextLabel = findViewById(R.id.add_text_text);
        childViews = new ArrayList<>();


        boldButton = findViewById(R.id.photo);
        photoLabel = findViewById(R.id.photo_text);

        backgroundPanel = findViewById(R.id.Crop_Activity);
        cropView = findViewById(R.id.CropImageView);

        fontButton = findViewById(R.id.shareimagebutton);
        opacityLabel = findViewById(R.id.save_text);

        canvasLayout = findViewById(R.id.rootRelative_root);
        RelativeLayout exitLayout = findViewById(R.id.exit_layout);
        defaultTypeface = Typeface.DEFAULT;

        colorPanel = findViewById(R.id.delete_RLayout);
        alignPanel = findViewById(R.id.increaseLine_RLayout);
        colorPanel2 = findViewById(R.id.decreaseLine_RLayout);

        backIconButton = findViewById(R.id.delete_ib);
        fontIconButton = findViewById(R.id.increseLines_ib);
        addTextButton = findViewById(R.id.decreseLines_ib);

        deleteLabel = findViewById(R.id.delete_textView);
        alignLabel = findViewById(R.id.increaseLines_textView);
        colorLabel = findViewById(R.id.decreaseLines_textView);


        //Define the on delete confrimation layout
        confirmDeleteLayout = findViewById(R.id.delete_isLayout);
        confirmDeleteButton = findViewById(R.id.yes_delete);
        cancelButton = findViewById(R.id.no_delete);

        adController = new k(this);
        adController.e(getString(R.string.ad_id_interstitial));
        adController.d(new c_2() {
            @Override
            public void n() {
                finishEditing();
                loadAdIfReady();
            }
        });
        loadAdIfReady();

        System.out.println("!@#!@#" + preferences.getString("currentSelectedString", ""));

        calendar = Calendar.getInstance();

        final Calendar currentDate = Calendar.getInstance();
        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(
                    DatePicker view,
                    int year,
                    int monthOfYear,
                    int dayOfMonth
            ) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Two-digit day, short month name and two-digit year. Locale.US keeps the month
                // name in English whatever the device language.
                String myFormat = "dd/MMM/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                givenDateView.setText(sdf.format(calendar.getTime()));
                clearLabelBackgrounds();
                givenDateView.clearFocus();
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);

                String format = "";
                if (datetime.get(Calendar.AM_PM) == Calendar.AM) {
                    format = "AM";
                } else if (datetime.get(Calendar.AM_PM) == Calendar.PM) {
                    format = "PM";
                }
                // Pads single-digit minutes; 5 becomes "05".
                if (datetime.get(Calendar.MINUTE) <= 9) {
                    minuteText = "0" + datetime.get(Calendar.MINUTE);
                } else {
                    minuteText = "" + datetime.get(Calendar.MINUTE);
                }
                String g;
                // Calendar.HOUR is 0 for both midnight and noon, so it is shown as 12. For
                // example, 13:05 gives "1:05 PM" and 0:30 gives "12:30 AM".
                if (datetime.get(Calendar.HOUR) == 0) {
                    g = "12";
                } else {
                    g = "" + datetime.get(Calendar.HOUR);
                }
                givenTimeView.setText(g + ":" + minuteText + " " + format);
                givenTimeView.clearFocus();
                clearLabelBackgrounds();
            }
        }, 0, 0, false);


        alignRightButton = findViewById(R.id.right_align);
        alignLeftButton = findViewById(R.id.leftAlign);
        centerAlignButton = findViewById(R.id.center_align);

        boldButton2 = findViewById(R.id.bold);
        sizeIconButton = findViewById(R.id.underline);


        SelectedCategory.circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

        allViews = new ArrayList<>();

        titleText.setText(title_string);
        nameText.setText(to_string + ",");
        messageView.setText(message_string);
        venueDetailsView.setText(venue_string);

        if (date_string.equals("")) {
            System.out.println("Entered into date_string");

            givenDateView.setText("Select Date");
        } else {
            givenDateView.setText(date_string);

        }
        if (time_string.equals("")) {
            givenTimeView.setText("Select Time");
        } else {
            givenTimeView.setText(time_string);

        }
        fromNameView.setText(from_string);
        // Initial shadow radius of 1.
        sizeSeekBar.setProgress(1);


        flipIconButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        addTextButton2.setColorFilter(getResources().getColor(R.color.text_color_black));
        boldButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        italicButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        fontButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        backIconButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        fontIconButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        addTextButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        circleButton = findViewById(R.id.circle);
        circleButton.setBackgroundResource(R.drawable.transparent_bg);

        fontViews = new ArrayList<>();

        // Hands these views to static ToolbarState fields so code outside this activity can show
        // and hide the same toolbars.
        ToolbarState.modifyTextLayout = bottomToolbar;
        ToolbarState.alignmentLayout = alignList;
        ToolbarState.colorScroll = colorScroll;
        ToolbarState.textSizeSeekBar = opacitySeekBar;
        ToolbarState.shadowColorScroll = frameScroll;
        ToolbarState.shadowSeekBar = sizeSeekBar;
        ToolbarState.fontScroll = colorScroll2;
        ToolbarState.stickerLabel = outlineLabel;
        ToolbarState.stickerGrid = canvasLayout2;
        ToolbarState.addTextButton = addTextButton2;
        ToolbarState.buttonLayout = buttonLayout;
        ToolbarState.addTextLabel = addTextLabel;


        // each font preview shows the name of a font in that font
        TextView fontView = (TextView) findViewById(R.id.font0);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF"));
        fontView = (TextView) findViewById(R.id.font1);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));
        fontView = (TextView) findViewById(R.id.font2);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF"));
        fontView = (TextView) findViewById(R.id.font3);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELLB.TTF"));
        fontView = (TextView) findViewById(R.id.font4);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF"));
        fontView = (TextView) findViewById(R.id.font5);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_B.TTF"));
        fontView = (TextView) findViewById(R.id.font6);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_BI.TTF"));
        fontView = (TextView) findViewById(R.id.font7);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF"));
        fontView = (TextView) findViewById(R.id.font8);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_CB.TTF"));
        fontView = (TextView) findViewById(R.id.font9);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_I.TTF"));
        fontView = (TextView) findViewById(R.id.font10);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_R.TTF"));
        fontView = (TextView) findViewById(R.id.font11);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/broadw.TTF"));
        fontView = (TextView) findViewById(R.id.font12);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF"));
        fontView = (TextView) findViewById(R.id.font13);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf"));
        fontView = (TextView) findViewById(R.id.font14);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/forte.TTF"));
        fontView = (TextView) findViewById(R.id.font15);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF"));
        fontView = (TextView) findViewById(R.id.font16);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MAIAN.TTF"));
        fontView = (TextView) findViewById(R.id.font17);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF"));
        fontView = (TextView) findViewById(R.id.font18);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf"));
        fontView = (TextView) findViewById(R.id.font19);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Cond.otf"));
        fontView = (TextView) findViewById(R.id.font20);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/proxima.OTF"));
        fontView = (TextView) findViewById(R.id.font21);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/remachinescript_personal_use.ttf"));
        fontView = (TextView) findViewById(R.id.font22);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF"));
        fontView = (TextView) findViewById(R.id.font23);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/showg.TTF"));
        fontView = (TextView) findViewById(R.id.font24);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SNAP____.TTF"));
        fontView = (TextView) findViewById(R.id.font25);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf"));
        fontView = (TextView) findViewById(R.id.font26);
        fontView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf"));


        findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.selected_color));
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.selected_color));
            }
        });

        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rotates the crop image by 90 degrees and keeps the crop window over the same area
                CropImageView cropImageView = cropView;
                if (cropImageView.bitmap != null) {
                    // When the aspect ratio is free, a quarter turn swaps the window's width and
                    // height. A fixed ratio keeps the window's own proportions.
                    boolean flipAxes = !cropImageView.cropOverlayView.fixAspectRatio;
                    RectF rect = CropBuffers.rect;
                    rect.set(cropImageView.cropOverlayView.getCropWindowRect());
                    // Half sizes are taken before the rotation, in view pixels, and swapped when
                    // flipAxes is set so the window still covers the same image area after
                    // turning.
                    float halfWidth = (flipAxes ? rect.height() : rect.width()) / 2.0f;
                    float halfHeight = (flipAxes ? rect.width() : rect.height()) / 2.0f;
                    if (flipAxes) {
                        // A 90 degree turn exchanges the image axes, so the horizontal and
                        // vertical flip flags must trade places to keep the visible result the
                        // same.
                        boolean flipHorizontally = cropImageView.flipHorizontally;
                        cropImageView.flipHorizontally = cropImageView.flipVertically;
                        cropImageView.flipVertically = flipHorizontally;
                    }
                    // The inverse matrix maps view coordinates back to image coordinates, so the
                    // crop centre can be pinned to an image point across the rotation.
                    cropImageView.imageMatrix.invert(cropImageView.imageInverseMatrix);
                    float[] points = CropBuffers.points;
                    // Three view points go in together: the crop centre, the origin (0,0) and the
                    // unit point (1,0). The distance between the last two after mapping gives the
                    // current scale.
                    points[0] = rect.centerX();
                    points[1] = rect.centerY();
                    points[2] = 0.0f;
                    points[3] = 0.0f;
                    points[4] = 1.0f;
                    points[5] = 0.0f;
                    cropImageView.imageInverseMatrix.mapPoints(points);
                    // Keeps the angle within 0..359; for example 270 + 90 becomes 0.
                    cropImageView.degreesRotated = (cropImageView.degreesRotated + 90) % 360;
                    cropImageView.applyImageMatrix(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
                    Matrix imageMatrix = cropImageView.imageMatrix;
                    float[] mappedPoints = CropBuffers.mappedPoints;
                    imageMatrix.mapPoints(mappedPoints, points);
                    double zoom = cropImageView.zoom;
                    // Length of the mapped unit vector gives view pixels per image pixel. For
                    // example, (0,0)->(10,10) and (1,0)->(12,10) gives 2.0.
                    double scale = Math.sqrt(Math.pow(mappedPoints[5] - mappedPoints[3], 2.0)
                            + Math.pow(mappedPoints[4] - mappedPoints[2], 2.0));
                    // Divides the zoom by that scale so the rotated image keeps a similar size on
                    // screen, never going below 1.
                    cropImageView.zoom = Math.max((float) (zoom / scale), 1.0f);
                    // Matrix is rebuilt with the new zoom before the points are mapped again;
                    // mapping first would use the old zoom.
                    cropImageView.applyImageMatrix(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
                    cropImageView.imageMatrix.mapPoints(mappedPoints, points);
                    double newScale = Math.sqrt(Math.pow(mappedPoints[5] - mappedPoints[3], 2.0)
                            + Math.pow(mappedPoints[4] - mappedPoints[2], 2.0));
                    // Converts the stored half sizes back to view pixels at the new scale. For
                    // example, a half width of 100 at scale 1.5 gives 150.
                    float scaledHalfWidth = (float) (halfWidth * newScale);
                    float scaledHalfHeight = (float) (halfHeight * newScale);
                    rect.set(mappedPoints[0] - scaledHalfWidth, mappedPoints[1] - scaledHalfHeight,
                            mappedPoints[0] + scaledHalfWidth, mappedPoints[1] + scaledHalfHeight);
                    // Window is fixed before the new rect is set, then the matrix and handler are
                    // refreshed so the handles follow the moved window.
                    cropImageView.cropOverlayView.fixCurrentCropWindowRect();
                    cropImageView.cropOverlayView.setCropWindowRect(rect);
                    cropImageView.applyImageMatrix(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
                    cropImageView.handleCropWindowChanged(false, false);
                    CropOverlayView overlayView = cropImageView.cropOverlayView;
                    RectF cropWindowRect = overlayView.getCropWindowRect();
                    overlayView.adjustCropWindowRect(cropWindowRect);
                    overlayView.cropWindowHandler.rect.set(cropWindowRect);
                }
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adController != null && adController.a()) {
                    adController.g();
                } else {
                    finishEditing();
                }
            }
        });


        backIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearEditingFocus();

                deleteLabel.setTextColor(getResources().getColor(R.color.selected_color));
                backIconButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);

                confirmDeleteLayout.setVisibility(View.VISIBLE);


            }
        });

        confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteLayout.setVisibility(View.INVISIBLE);

                // Deleting clears, unhighlights and hides the view; it stays in the layout and can
                // still be reached through its static field.
                selectedTextView.setText("");
                selectedTextView.setBackgroundResource(0);
                selectedTextView.setVisibility(View.GONE);
                bottomToolbar.setVisibility(View.INVISIBLE);

            }

        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteLayout.setVisibility((View.INVISIBLE));

            }
        });

        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Listener is removed first so messageWidth is captured only once, at the first
                // layout, and later width changes do not overwrite it.
                messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                messageWidth = messageView.getMeasuredWidth();
                int height = messageView.getMeasuredHeight();
                System.out.println("##### linebreakProgress " + messageWidth);
                System.out.println("##### message_height " + height);
            }
        });


        lineBreakSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                System.out.println("@@@@@ Progress" + progress);
                int messageWidth = messageView.getMeasuredWidth();

                System.out.println("@@@@@ Message width" + messageWidth);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        fontIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToolScrolls();
                tintBottomIcons();
                tintTopIconsAndLabels();
                alignLabel.setTextColor(getResources().getColor(R.color.selected_color));
                fontIconButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);

                // narrows the message by 100 px, down to half of its original width
                if (messageView.getMeasuredWidth() > (messageWidth / 2)) {
                    int newWidth = messageView.getMeasuredWidth();
                    if (newWidth - 100 >= messageWidth / 2) {
                        newWidth = newWidth - 100;
                    } else {
                        newWidth = messageWidth / 2;
                    }
                    messageView.getLayoutParams().width = newWidth;
                } else {
                    messageView.getLayoutParams().width = messageWidth / 2;

                }

                // Changing the layout params has no visible effect until a layout pass is
                // requested.
                messageView.requestLayout();


            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToolScrolls();
                tintBottomIcons();
                tintTopIconsAndLabels();
                colorLabel.setTextColor(getResources().getColor(R.color.selected_color));
                addTextButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                // widens the message by 100 px, up to its original width
                if (messageView.getMeasuredWidth() > messageWidth) {
                    messageView.getLayoutParams().width = messageWidth;

                } else {
                    int newWidth = messageView.getMeasuredWidth();
                    if (newWidth + 100 <= messageWidth) {
                        newWidth = newWidth + 100;
                    } else {
                        newWidth = messageWidth;
                    }
                    messageView.getLayoutParams().width = newWidth;

                }

                messageView.requestLayout();

            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        density = getResources().getDisplayMetrics().density;
        // Bottom bar is 60 dp in pixels; for example, density 2.0 gives 120 px. This value also
        // bounds text dragging.
        bottomBarHeight = (int) (60.0f * density);
        ToolbarState.screenWidth = screenWidth;
        // Vertical drag limit, 65 px above the screen bottom.
        ToolbarState.maxY = screenHeight - 65;

        detailsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                detailsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                detailsWidth = detailsLayout.getMeasuredWidth();
                detailsHeight = detailsLayout.getMeasuredHeight();
                System.out.println("@@@@@ Height in pixels root layout " + detailsHeight);
                System.out.println("@@@@@ width in pixels root layout " + detailsWidth);

            }
        });


        Resources res;
        int resId;
        // Category saved in preferences chooses the asset prefix, label colour and first
        // background. Keys must match exactly, including "Aniversary".
        switch(preferences.getString("currentSelectedString", "")){
            case "General":
                outputName="general";
                resourcePrefix="general_";
                setLabelColor("#B0171F");
                res= getResources();
                resId = R.drawable.general_1;
                break;

            case "Aniversary":
                outputName="aniversary";
                resourcePrefix="aniversary_";
                setLabelColor("#B0171F");
                res= getResources();
                resId = R.drawable.aniversary_1;
                break;

            case "Engagement":
                outputName="engagement";
                resourcePrefix="engagement_";
                setLabelColor("#1A37DF");
                res= getResources();
                resId = R.drawable.engagement_1;
                break;

            case "Wedding":
                outputName="wedding";
                resourcePrefix="wedding_";
                setLabelColor("#1A37DF");
                res= getResources();
                resId = R.drawable.wedding_1;
                break;

            case "BabyShower":
                outputName="baby";
                resourcePrefix="baby_";
                setLabelColor("#041f71");
                res= getResources();
                resId = R.drawable.baby_1;
                break;

            case "BirthDay":
                outputName="bday";
                resourcePrefix="bday_";
                setLabelColor("#ff00ff");
                res= getResources();
                resId = R.drawable.bday_1;
                break;

            case "NewYear":
                outputName="new_year";
                resourcePrefix="new_year_";
                setLabelColor("#ff00ff");
                res= getResources();
                resId = R.drawable.new_year_1;
                break;

            case "GetTogether":
                outputName="get";
                resourcePrefix="get_";
                setLabelColor("#900c3e");
                res= getResources();
                resId = R.drawable.get_1;
                break;

            case "HouseWarming":
                outputName="house";
                resourcePrefix="house_";
                setLabelColor("#047159");
                res= getResources();
                resId = R.drawable.house_1;
                break;

            case "Party":
                outputName="party";
                resourcePrefix="party_";
                setLabelColor("#7171C6");
                res= getResources();
                resId = R.drawable.party_1;
                break;

            default:
                res = null;
                resId = 0;
                break;
        }

        // scale the template background to the screen above the bottom bar
        originalBitmap = BitmapFactory.decodeResource(res, resId);
        originalBitmap = scaleBitmap(originalBitmap, screenWidth, screenHeight - bottomBarHeight);
        previewImage.setImageBitmap(originalBitmap);

        LinearLayout backgroundLayout = new LinearLayout(this);
        backgroundLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.height_frames)
        ));


        // add frames buttons in scollview
        bottomButtons = new ImageButton[11];
        for (int i=1;i<=10;i++){
            int resID1=appContext.getResources().getIdentifier(outputName+i , "drawable", appContext.getPackageName());
            bottomButtons[i] = new ImageButton(getApplicationContext());
            bottomButtons[i].setLayoutParams(new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.width_frames),
                    (int) getResources().getDimension(R.dimen.height_frames))
            );
            bottomButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
            bottomButtons[i].setPadding(
                    (int) getResources().getDimension(R.dimen.paddingleft),
                    (int) getResources().getDimension(R.dimen.paddingtop),
                    (int) getResources().getDimension(R.dimen.paddingright),
                    (int) getResources().getDimension(R.dimen.paddingbottom)
            );
            bottomButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            bottomButtons[i].setImageResource(resID1);
            bottomButtons[i].setOnClickListener(frameClickListener);
            // View id equals the frame number 1..10, which lets the shared frame listener tell the
            // buttons apart.
            bottomButtons[i].setId(i);
            backgroundLayout.addView(bottomButtons[i]);
        }
        backgroundScroll.addView(backgroundLayout);
        // First frame starts highlighted, matching the "_1" background loaded above.
        bottomButtons[1].setBackgroundResource(R.drawable.transparent_bg);
        filterPanel.setOnTouchListener(canvasTouchListener);


        // Preloads drawables sticker0..sticker49; the sticker panel indexes this list with 0..49
        // and needs all 50 entries.
        for (int i = 0; i < 50; i++) {
            Bitmap icon = ((BitmapDrawable)
                    getResources().getDrawable(
                            getApplicationContext().getResources().getIdentifier(
                                    "sticker"+i,"drawable",
                                    getApplicationContext().getPackageName()
                            )
                    )).getBitmap();
            bitmapCache.add(icon);
        }

        titleText.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);

                gestureDetector.onTouchEvent(event);

                // Static selection that is read by the delete confirmation and the double-tap
                // checks; every touch listener must set it.
                selectedTextView = (TextView) v;
                // Key must match a case in the size and shadow seek-bar switches, or those bars
                // ignore this view.
                selectedTextKey = "Title";

                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), titleText.getTextSize());

                titleText.bringToFront();
                titleText.setBackgroundResource(R.drawable.edit_shape_text);

                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // Stores the offset between the view's origin and the finger on
                        // ACTION_DOWN, so a drag moves the view without snapping its corner to the
                        // finger.
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        // This is an else-if chain, so at most one bound is applied per move
                        // event; when x is clamped, y is not checked in the same event.
                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }



                        System.out.println("X values is:"+ newX);
                        // A zero-duration animation moves the view at once through x/y, leaving
                        // its layout params unchanged.
                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        // Other actions, including ACTION_UP, return false after the selection and
                        // highlight above have already been applied.
                        return false;
                }
                return true;
            }
        });

        dearView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);

                gestureDetector.onTouchEvent(event);

                selectedTextKey = "Dear";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), dearView.getTextSize());

                dearView.bringToFront();
                dearView.setBackgroundResource(R.drawable.edit_shape_text);

                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }



                        System.out.println("X values is:"+ newX);
                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        nameText.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);


                gestureDetector.onTouchEvent(event);
                selectedTextKey = "Name";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), nameText.getTextSize());

                nameText.bringToFront();
                nameText.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }

                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        messageView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                // Weight sum 8 makes room for the two line-width panels that are only shown for
                // the message. Adding text sets it back to 5 and hides them.
                bottomToolbar.setWeightSum(8);

                alignPanel.setVisibility(View.VISIBLE);
                colorPanel2.setVisibility(View.VISIBLE);

                bottomToolbar.setVisibility(View.VISIBLE);

                gestureDetector.onTouchEvent(event);

                selectedTextKey = "Message";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), messageView.getTextSize());

                System.out.println("text size on touch message_main " + SelectedCategory.textSize);

                messageView.bringToFront();
                messageView.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();


                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }



                        System.out.println("X values is:"+ newX);
                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        venueView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);


                gestureDetector.onTouchEvent(event);
                selectedTextKey = "Venue";
                selectedTextView = (TextView) v;

                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), venueView.getTextSize());
                venueView.bringToFront();
                venueView.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }

                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        venueDetailsView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);

                gestureDetector.onTouchEvent(event);
                selectedTextKey = "Venue_Details";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), venueDetailsView.getTextSize());
                venueDetailsView.bringToFront();
                venueDetailsView.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }

                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }




                return true;
            }
        });

        dateView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);


                gestureDetector.onTouchEvent(event);
                selectedTextKey = "Date";
                selectedTextView = (TextView) v;

                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), dateView.getTextSize());
                dateView.bringToFront();
                dateView.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }
                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        givenDateView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // While the placeholder "Select Date" is shown, a double tap does not open the
                    // text editor; the picker handles that state.
                    if (!selectedTextView.getText().toString().equals("Select Date")) {
                        showTextInputDialog();
                    }
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                clearLabelBackgrounds();

                gestureDetector.onTouchEvent(event);
                selectedTextKey = "Given Date";
                selectedTextView = (TextView) v;


                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), givenDateView.getTextSize());

                givenDateView.bringToFront();
                givenDateView.setBackgroundResource(R.drawable.edit_shape_text);

                final int action = event.getAction();


                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();

                        // no date chosen yet: open the date picker instead of the edit toolbar
                        if (selectedTextView.getText().toString().equals("Select Date")) {
                            bottomToolbar.setVisibility(View.INVISIBLE);
                            givenDateView.setBackgroundResource(0);
                            System.out.println("Entered into if");
                            try {
                                // Minimum date is now minus one second, so past days cannot be
                                // picked while today stays selectable.
                                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException a) {
                                a.printStackTrace();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (StackOverflowError e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            datePicker.show();
                            datePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        givenTimeView.clearFocus();


                                    }
                                }
                            });
                        } else {
                            bottomToolbar.setVisibility(View.VISIBLE);

                        }

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }

                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });

        timeView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                SelectedCategory.textSize = (int) timeView.getTextSize();

                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);

                gestureDetector.onTouchEvent(event);
                selectedTextKey = "Time";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), timeView.getTextSize());
                timeView.bringToFront();
                timeView.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }

                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        givenTimeView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Same rule as the date field: the placeholder "Select Time" is set through
                    // the picker, not the text editor.
                    if (!selectedTextView.getText().toString().equals("Select Time")) {
                        showTextInputDialog();
                    }
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                resetEditState();
                clearLabelBackgrounds();

                gestureDetector.onTouchEvent(event);
                selectedTextKey = "Given Time";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), givenTimeView.getTextSize());
                givenTimeView.bringToFront();
                givenTimeView.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // no time chosen yet: open the time picker instead of the edit toolbar
                        if (selectedTextView.getText().toString().equals("Select Time")) {
                            bottomToolbar.setVisibility(View.INVISIBLE);
                            timePicker.show();
                            timePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE)
                                    {
                                        givenTimeView.clearFocus();

                                    }
                                }});

                        } else {
                            bottomToolbar.setVisibility(View.VISIBLE);
                        }
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        String selectedTextViewKey = selectedTextKey;

                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }

                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        fromView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);

                gestureDetector.onTouchEvent(event);
                selectedTextView = (TextView) v;
                selectedTextKey = "From";

                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), fromView.getTextSize());

                fromView.bringToFront();
                fromView.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {


                        String from_name_view = selectedTextKey;

                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }
                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });


        fromNameView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(Activity_Prepared_Invitation.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    showTextInputDialog();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);

                gestureDetector.onTouchEvent(event);
                selectedTextKey = "From Name";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) textSizeInPixels(getApplicationContext(), fromNameView.getTextSize());

                fromNameView.bringToFront();
                fromNameView.setBackgroundResource(R.drawable.edit_shape_text);
                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        String fromNameViewKey1 = selectedTextKey;

                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        else if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }
                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });


        alignIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tintTopIconsAndLabels();

                tintBottomIcons();
                opacitySeekBar.setVisibility(View.INVISIBLE);
                frameScroll.setVisibility(View.INVISIBLE);
                colorScroll2.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                sizeSeekBar.setVisibility(View.INVISIBLE);


                if (alignList.getVisibility() == View.INVISIBLE) {
                    alignList.setVisibility(View.VISIBLE);
                    fontLabelE.setTextColor(getResources().getColor(R.color.selected_color));
                    alignIconButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                } else {
                    alignList.setVisibility(View.INVISIBLE);
                    fontLabelE.setTextColor(Color.BLACK);
                    alignIconButton.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                }

            }
        });


        colorButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tintTopIconsAndLabels();

                opacitySeekBar.setVisibility(View.INVISIBLE);
                frameScroll.setVisibility(View.INVISIBLE);
                colorScroll2.setVisibility(View.INVISIBLE);
                alignList.setVisibility(View.INVISIBLE);
                sizeSeekBar.setVisibility(View.INVISIBLE);

                if (colorScroll.getVisibility() == View.INVISIBLE) {
                    colorScroll.setVisibility(View.VISIBLE);
                    colorLabel2.setTextColor(getResources().getColor(R.color.selected_color));
                    colorButton2.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                } else {
                    colorScroll.setVisibility(View.INVISIBLE);
                    colorLabel2.setTextColor(Color.BLACK);
                    colorButton2.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                }

            }
        });


        textSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tintTopIconsAndLabels();

                frameScroll.setVisibility(View.INVISIBLE);
                colorScroll2.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                alignList.setVisibility(View.INVISIBLE);
                sizeSeekBar.setVisibility(View.INVISIBLE);


                if (opacitySeekBar.getVisibility() == View.INVISIBLE) {
                    // Progress is the text size minus 10, the inverse of the +10 in the listener.
                    // For example, a size of 24 sets progress 14.
                    opacitySeekBar.setProgress(SelectedCategory.textSize - 10);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                    fontLabelG.setTextColor(getResources().getColor(R.color.selected_color));
                    textSizeButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                } else {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                    fontLabelG.setTextColor(Color.parseColor("#f0f0f0"));
                    textSizeButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
                }

            }
        });

        // Initial progress 6 corresponds to a text size of 16.
        opacitySeekBar.setProgress(6);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Seek-bar value is turned into a text size by adding 10, so progress 0 gives 10.
                defaultAlpha = progress + 10;

                if (inEditMode) {
                    // Added text in edit mode gets three times the value used for the fixed
                    // labels.
                    activeTextView.setTextSize(defaultAlpha * 3);
                } else if (selectedTextKey != null) {
                    TextView selectedTextView;
                    switch (selectedTextKey) {
                        case "Title":
                            selectedTextView = titleText;
                            break;
                        case "Name":
                            selectedTextView = nameText;
                            break;
                        case "Dear":
                            selectedTextView = dearView;
                            break;
                        case "Message":
                            selectedTextView = messageView;
                            break;
                        case "Date":
                            selectedTextView = dateView;
                            break;
                        case "Given Date":
                            selectedTextView = givenDateView;
                            break;
                        case "Time":
                            selectedTextView = timeView;
                            break;
                        case "Given Time":
                            selectedTextView = givenTimeView;
                            break;
                        case "Venue":
                            selectedTextView = venueView;
                            break;
                        case "Venue_Details":
                            selectedTextView = venueDetailsView;
                            break;
                        case "From":
                            selectedTextView = fromView;
                            break;
                        case "From Name":
                            selectedTextView = fromNameView;
                            break;
                        // Unknown keys leave the size unchanged.
                        default:
                            return;
                    }
                    selectedTextView.setTextSize(defaultAlpha);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        alignCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tintTopIconsAndLabels();

                opacitySeekBar.setVisibility(View.INVISIBLE);

                colorScroll2.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                alignList.setVisibility(View.INVISIBLE);
                // Shadow colour list and radius bar are shown and hidden together, so both must be
                // hidden for the toggle to open them.
                if (frameScroll.getVisibility() == View.INVISIBLE && sizeSeekBar.getVisibility() == View.INVISIBLE) {
                    frameScroll.setVisibility(View.VISIBLE);
                    sizeSeekBar.setVisibility(View.VISIBLE);
                    fontLabelH.setTextColor(getResources().getColor(R.color.selected_color));
                    alignCenterButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                } else {
                    frameScroll.setVisibility(View.INVISIBLE);
                    sizeSeekBar.setVisibility(View.INVISIBLE);
                    fontLabelH.setTextColor(Color.parseColor("#f0f0f0"));
                    alignCenterButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
                }

            }
        });


        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                shadowRadius = progress;


                if (inEditMode) {
                    // In edit mode the sticker's current shadow colour is kept and only the radius
                    // changes; this also updates shadowColor, which the fixed labels use below.
                    shadowColor = activeTextView.getShadowColor();
                    activeTextView.setShadowStyle(shadowColor, shadowRadius);
                    return;
                }

                if (selectedTextKey != null) {
                    TextView selectedTextView = null;
                    switch (selectedTextKey) {
                        case "Title":
                            selectedTextView = titleText;
                            break;
                        case "Name":
                            selectedTextView = nameText;
                            break;
                        case "Dear":
                            selectedTextView = dearView;
                            break;
                        case "Message":
                            selectedTextView = messageView;
                            break;
                        case "Date":
                            selectedTextView = dateView;
                            break;
                        case "Given Date":
                            selectedTextView = givenDateView;
                            break;
                        case "Time":
                            selectedTextView = timeView;
                            break;
                        case "Given Time":
                            selectedTextView = givenTimeView;
                            break;
                        case "Venue":
                            selectedTextView = venueView;
                            break;
                        case "Venue_Details":
                            selectedTextView = venueDetailsView;
                            break;
                        case "From":
                            selectedTextView = fromView;
                            break;
                        case "From Name":
                            selectedTextView = fromNameView;
                            break;
                    }
                    if (selectedTextView != null) {
                        selectedTextView.getShadowColor();
                    }
                }

                if (selectedTextKey != null) {
                    switch (selectedTextKey) {
                        case "Title":
                            // Shadow is centred with no offset, using the colour last stored in
                            // shadowColor.
                            titleText.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Name":
                            nameText.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Dear":
                            dearView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Message":
                            messageView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Date":
                            dateView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Given Date":
                            givenDateView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Time":
                            timeView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Given Time":
                            givenTimeView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Venue":
                            venueView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "Venue_Details":
                            venueDetailsView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "From":
                            fromView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                        case "From Name":
                            fromNameView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
                            break;
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        fontChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tintTopIconsAndLabels();

                opacitySeekBar.setVisibility(View.INVISIBLE);
                frameScroll.setVisibility(View.INVISIBLE);
                alignList.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                sizeSeekBar.setVisibility(View.INVISIBLE);


                if (colorScroll2.getVisibility() == View.INVISIBLE) {
                    fontChangeButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                    fontLabel.setTextColor(getResources().getColor(R.color.selected_color));
                    colorScroll2.setVisibility(View.VISIBLE);
                } else if (colorScroll2.getVisibility() == View.VISIBLE) {
                    fontChangeButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
                    colorScroll2.setVisibility(View.INVISIBLE);
                    fontLabel.setTextColor(Color.parseColor("#f0f0f0"));
                }

            }
        });


        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read check runs only when the write check passes, because && short-circuits.
                boolean result = checkWritePermission(51) && checkReadStoragePermission(1);

                if (result) {
                    clearEditingFocus();
                    fontButton.setColorFilter(getResources().getColor(R.color.selected_color));
                    opacityLabel.setTextColor(getResources().getColor(R.color.selected_color));


                    // Edit handles are turned off before saving so they do not appear in the saved
                    // image.
                    if (currentSticker != null) {
                        currentSticker.setInEdit(false);
                    }
                    if (activeTextView != null) {
                        activeTextView.setControlItemsHidden(true);
                    }
                    if (currentText != null) {
                        currentText.setInEdit(false);
                    }


                    canvasLayout2.setVisibility(View.INVISIBLE);
                    hideToolScrolls();
                    hideColorScroll();

                    Handler handler = new Handler();
                    // Restores the save icon colours 800 ms after the tap.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fontButton.setColorFilter(getResources().getColor(R.color.unselected));
                            opacityLabel.setTextColor(getResources().getColor(R.color.unselected));
                        }
                    }, 800);

                    SaveInvitationTask saveInvitationTask = new SaveInvitationTask();
                    saveInvitationTask.execute(new String[]{""});
                }

            }
        });


        addTextButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditingFocus();

                bottomToolbar.setWeightSum(5);
                colorPanel.setVisibility(View.GONE);
                alignPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                canvasLayout2.setVisibility(View.INVISIBLE);

                // Makes the size and shadow bars act on the added text instead of the fixed
                // labels.
                inEditMode = true;

                tintTopIconsAndLabels();
                tintBottomIcons();
                clearLabelBackgrounds();
                resetIconColors();
                hideToolScrolls();
                hideColorScroll();

                colorButton.setBackgroundColor(Color.TRANSPARENT);

                // When the toolbar is already shown, only the button row is made visible again.
                if (bottomToolbar.getVisibility() == View.INVISIBLE) {
                    bottomToolbar.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                }
                addTextLabel.setTextColor(getResources().getColor(R.color.selected_color));
                addTextButton2.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }

                // At most seven added texts; textCount is static, so the count is shared by every
                // instance of this activity.
                if (textCount >= 7) {
                    Toast.makeText(getApplicationContext(), "Please remove some text which u added to add more text", Toast.LENGTH_LONG).show();
                    return;
                }

                StickerTextView textView = new StickerTextView(getApplicationContext());
                textView.setText("Double tap to edit");
                textView.setTextColor(Color.parseColor("#f0f0f0"));
                currentTypeface = Typeface.DEFAULT;
                textView.label.setTypeface(currentTypeface, 0);
                textView.setShadowStyle(Color.parseColor("#f0f0f0"), shadowRadius);
                textView.setTextSize(40.0f);
                textView.setOperationListener(new ItemControls.OperationListener() {
                });
                detailsLayout.addView(textView);

                // only the newly added text shows its controls
                if (activeTextView != null) {
                    activeTextView.setControlItemsHidden(true);
                }
                activeTextView = textView;
                textView.setControlItemsHidden(false);
                textCount++;
            }
        });


        flipIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLabelBackgrounds();
                if (activeTextView != null) {
                    activeTextView.setControlItemsHidden(true);
                }
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                if (currentText != null) {
                    currentText.setInEdit(false);
                }
                resetIconColors();
                bottomToolbar.setVisibility(View.INVISIBLE);
                hideToolScrolls();
                canvasLayout2.setVisibility(View.INVISIBLE);

                // Toggles the frame strip; closing it does not reset the icon colours set when it
                // was opened.
                if (backgroundScroll.getVisibility() == View.INVISIBLE) {
                    backgroundScroll.setVisibility(View.VISIBLE);
                    flipIconButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                    framesLabel.setTextColor(getResources().getColor(R.color.selected_color));
                } else {
                    backgroundScroll.setVisibility(View.INVISIBLE);
                }
            }
        });


        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetIconColors();
                hideToolScrolls();
                tintTopIconsAndLabels();
                tintBottomIcons();

                backgroundScroll.setVisibility(View.INVISIBLE);
                bottomToolbar.setVisibility(View.INVISIBLE);
                clearLabelBackgrounds();

                canvasLayout2.setVisibility(View.INVISIBLE);

                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setControlItemsHidden(true);
                }
                if (currentText != null) {
                    currentText.setInEdit(false);
                }

                boldButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                photoLabel.setTextColor(getResources().getColor(R.color.selected_color));
                // At most three added images, also counted in a static field.
                if (imageCount >= 3) {
                    Toast.makeText(getApplicationContext(),
                            "Please remove someImages to add new One",
                            Toast.LENGTH_LONG).show();
                    boldButton.setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.MULTIPLY);
                    photoLabel.setTextColor(getResources().getColor(R.color.unselected));

                    return;
                }
                openGallery(v);

            }
        });


        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                resetIconColors();
                hideColorScroll();
                bottomToolbar.setVisibility(View.INVISIBLE);
                hideToolScrolls();
                clearLabelBackgrounds();
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setControlItemsHidden(true);
                }
                if (currentText != null) {
                    currentText.setInEdit(false);
                }
                // Both containers are emptied first because colorList is added to scrollAlign
                // again on every open, and a view cannot have two parents.
                colorList.removeAllViews();
                scrollAlign.removeAllViews();


                if (canvasLayout2.getVisibility() == View.INVISIBLE) {
                    canvasLayout2.setVisibility(View.VISIBLE);
                    italicButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                    outlineLabel.setTextColor(getResources().getColor(R.color.selected_color));
                    float density = getResources().getDisplayMetrics().density;
                    int wh = (int) (45 * density);
                    // Fifty buttons are built to match the fifty cached sticker bitmaps; a larger
                    // array would read past the end of bitmapCache.
                    frameButtons = new ImageButton[50];
                    for (int i = 0; i < frameButtons.length; i++) {
                        frameButtons[i] = new ImageButton(getApplicationContext());
                        frameButtons[i].setLayoutParams(new LinearLayout.LayoutParams(wh, wh));
                        frameButtons[i].setScaleType(ImageButton.ScaleType.CENTER_CROP);
                        frameButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
                        frameButtons[i].setImageBitmap(bitmapCache.get(i));
                        frameButtons[i].setPadding(10, 10, 10, 10);
                        // Tag and id both carry the sticker index for the shared click listener.
                        frameButtons[i].setTag(i);
                        frameButtons[i].setId(i);
                        frameButtons[i].setOnClickListener(clickListener);
                        colorList.addView(frameButtons[i]);
                    }
                    scrollAlign.addView(colorList);
                    scrollAlign.fullScroll(View.FOCUS_LEFT);
                    scrollAlign.smoothScrollTo(0, 0);
                } else {
                    canvasLayout2.setVisibility(View.INVISIBLE);
                    italicButton.setColorFilter(Color.parseColor("#f0f0f0"));
                    outlineLabel.setTextColor(Color.parseColor("#f0f0f0"));
                }


            }
        });

    }

}
