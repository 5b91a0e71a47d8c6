/*
 * Runs the invitation editor: a template background chosen by a stored category name, twelve
 * draggable text labels filled from intent extras, and three kinds of floating items placed in
 * detailsLayout (text stickers, picture stickers from a 50-item grid, and photos cropped through a
 * shaped mask). State is shared through static fields: selectedTextKey and inEditMode decide
 * whether the font, color, shadow and size controls act on a label or on activeTextView, and the
 * static label views let the static setSelectedText write text back. A label touch calls
 * resetEditState, records the label's key and view, and drags it, while a touch on the canvas
 * panel leaves edit mode and closes the tools. A photo passes through openGallery,
 * onActivityResult, setupCropView and the done button, then applyCroppedImage with applyMask and
 * saveTempImage. Saving runs SaveInvitationTask, which renders detailsLayout on the main thread,
 * writes a PNG in the background and then opens the share screen.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import app.code.outline.support.FilterFactory;
import app.erase.CardStore;
import app.erase.CropBuffers;
import app.erase.FocusKeyboardListener;
import app.erase.FocusShowKeyboardListener;
import app.erase.FontLoader;
import app.erase.ImageOverlayView;
import app.erase.ItemControls;
import app.erase.MediaScanClient;
import app.erase.OperationHandler;
import app.erase.SelectedCategory;
import app.erase.StickerOperationListener;
import app.erase.StickerTextView;
import app.erase.TextEditDialog;
import app.erase.ToolbarState;
import at.markushi.ui.CircleButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

@SuppressLint({ "WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility" })
public class Activity_Prepared_Invitation extends Activity {


	// The twelve label views are found in onCreate and kept in static fields so that the static
	// setSelectedText can write into them; the key strings held in selectedTextKey map one-to-one
	// onto these views.
	public static TextView titleText;
	// This key picks which static text view applyFonts targets. Null means no text is selected.
	// It also selects which text view the color and shadow setters change. The keys are matched
	// exactly, so "Venue_Details" keeps its underscore while the others use spaces. A null or
	// unmatched key changes no text.
	public static String selectedTextKey;
	// When true, font changes go to the sticker instead of the static text views, and every color
	// and shadow setter goes to activeTextView and skips the text views, whatever selectedTextKey
	// holds.
	public static boolean inEditMode;
	// Counts text stickers added by the add-text button, which refuses a new one once the count
	// reaches 7; it is static, so it outlives a single instance until onDestroy resets it to zero.
	public static int textCount;
	public static boolean isEditing;
	public static TextView dearView;
	public static TextView nameText;
	// The label last touched, set by its touch listener. showTextInputDialog, the delete
	// confirmation and the date and time double-tap checks read it, so those paths need a label to
	// have been touched first or they dereference null.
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
	// Panel holding the delete tool; resetEditState and the canvas touch show it, and the add-text
	// button hides it with GONE so a text sticker's toolbar drops that slot.
	public RelativeLayout deletePanel;
	public ArrayList<View> childViews;
	public RelativeLayout detailsLayout;
	public TextView alignLabel;
	public RelativeLayout fontPanel;
	public TextView colorLabel;
	public RelativeLayout cropPanel;
	public TextView fontLabel;
	public RelativeLayout frontLayout;
	public TextView framesLabel;
	public RelativeLayout filterPanel;
	public TextView saveLabel;
	public RelativeLayout deleteConfirmLayout;
	public TextView colorLabel2;
	public RelativeLayout canvasLayout;
	public TextView fontLabelH;
	// Sized 11 so that indices 1 to 10 match the frame numbers used in drawable names; slot 0 is
	// left null by the loop in onCreate.
	public ImageButton[] frameButtons;
	public TextView fontLabelG;
	// Rebuilt every time the sticker grid opens; each button's id and tag are its index 0 to 49,
	// which clickListener turns into a drawable name.
	public ImageButton[] stickerButtons;
	public TextView fontLabelE;
	public ImageView previewImage;
	public TextView deleteLabel;
	public TextView sizeLabel;
	public int defaultTextSize;
	public TextView lineBreakLabel;
	// Blur radius used by the shadow setters, the shadow seek bar and new text stickers; the
	// constructor starts it at 1, matching the seek bar's initial progress of 1 set in onCreate. A
	// radius of 0 passed to setShadowLayer removes the shadow.
	public int shadowRadius;
	public TextView filterLabel;
	// Size in sp last chosen on the size bar, computed as progress + 10; it starts at 16, which
	// the bar's starting progress of 6 reproduces.
	public int textSize;
	public int defaultColor;
	public int detailsWidth;
	public ProgressDialog progressDialog;
	public int detailsHeight;
	// Width of the message label measured once at its first layout; the narrow and widen buttons
	// treat it as the upper bound and half of it as the lower bound.
	public int messageWidth;
	public HorizontalScrollView scrollAlign;
	public HorizontalScrollView scrollColor;
	public HorizontalScrollView scrollFont;
	public HorizontalScrollView scrollBackground;
	// The date dialog's listener sets year, month and day on this one instance and formats the
	// label text from it; the dialog's starting day is read from it once, when onCreate builds the
	// dialog.
	public Calendar calendar;
	// Starts as Typeface.DEFAULT and is replaced by every font pick in applyFonts; the bold button
	// restyles activeTextView from it, so bolding a sticker reapplies the most recently picked
	// font.
	public Typeface defaultTypeface;
	// Font for text stickers: the add-text button resets it to Typeface.DEFAULT for each new
	// sticker and applyFonts sets it to the picked asset.
	public Typeface currentTypeface;
	public Button cancelButton;
	public ArrayList<View> allViews;
	public Button confirmDeleteButton;
	public CircleButton colorCircleButton;
	// The grid sticker currently in edit state; adding another sticker, touching the canvas or a
	// label, or opening another tool calls setInEdit(false) on it first.
	public ImageOverlayView currentSticker;
	public SeekBar shadowSeekBar;
	public SeekBar lineBreakSeekBar;
	public String resourcePrefix;
	public SeekBar textSizeSeekBar;
	public String outputPath;
	public HorizontalScrollView scrollFrames;
	public CropImageView cropImageView;
	public float density;
	public InterstitialAd adController;
	// String form of a temp-file URI from saveTempImage, used as the path of photo stickers; when
	// that call returns null the string is the text "null".
	public String savedFileName;
	// Offset from the finger's raw screen x to the dragged label's x, recorded on ACTION_DOWN and
	// shared by all label listeners. A label at x 100 grabbed at raw x 250 gives -150; moving the
	// finger to 300 then places the label at 150, so the grab point stays under the finger.
	public float dragOffsetX;
	public ImageButton deleteButton;
	// Vertical counterpart of dragOffsetX, with the same arithmetic on raw y and the view's y.
	public float dragOffsetY;
	public ImageButton photoButton;
	// Created in onCreate before any listener can fire; showTextInputDialog reseeds and reuses
	// this one dialog for whichever label was double-tapped.
	public TextEditDialog editTextDialog;
	public ImageButton stickerButton;
	// Template background for the stored category, decoded in onCreate and scaled to the screen
	// above the bottom bar; recycled in onDestroy.
	public Bitmap originalBitmap;
	public MediaScannerConnection mediaScanner;
	public ImageButton centerAlignButton;
	// Full-size frame chosen from the frame strip, scaled the same way as originalBitmap and shown
	// in previewImage in its place.
	public Bitmap previewBitmap;
	public ImageButton alignLeftButton;
	// Snapshot of detailsLayout made in SaveInvitationTask.onPreExecute and read by
	// doInBackground; it is the image written to the saved PNG.
	public Bitmap croppedBitmap;
	public ImageButton alignRightButton;
	// The crop taken from cropView after applyMask, kept in a field so onDestroy can recycle it.
	public Bitmap overlayBitmap;
	public ImageButton underlineButton;
	// Both input and output of applyFilter, which replaces it with the filtered result;
	// prepareCanvasBitmap fills it from backgroundBitmap.
	public Bitmap canvasBitmap;
	public ImageButton backgroundButton;
	// Image picked from the gallery, returned by the camera, or returned by the erase screen;
	// setupCropView swaps it for a copy scaled to the screen, and the erase result is also handed
	// to currentText.
	public Bitmap backgroundBitmap;
	public ImageButton flipIconButton;
	// Assigned from backgroundBitmap after setupCropView has scaled it, so it refers to the scaled
	// image; onDestroy recycles it.
	public Bitmap backgroundBitmap2;
	public ImageButton colorIconButton;
	// The text sticker whose controls are shown; the formatting buttons always act on it, and
	// fonts, colors, shadow and size act on it while inEditMode is true.
	public StickerTextView activeTextView;
	public ImageButton alignIconButton;
	// Built once in onCreate; the given-date listener shows it while that label still reads the
	// placeholder text.
	public DatePickerDialog datePicker;
	public ImageButton fontIconButton;
	// Built once in onCreate; the given-time listener shows it while that label still reads its
	// placeholder.
	public TimePickerDialog timePicker;
	public ImageButton addTextButton;
	public ImageButton flipButton;
	// URI of the last temp PNG written by saveTempImage and also that method's return value; it
	// keeps its earlier value when a later save is skipped.
	public Uri cropUri;
	public ImageButton addTextButton2;
	// URI from the first of the two saves applyCroppedImage makes of the masked crop.
	public Uri imageUri;
	public ImageButton boldButton;
	// Private preferences file "Mypref"; its key "currentSelectedString" decides the template in
	// onCreate.
	public SharedPreferences preferences;
	public ImageButton backgroundButton2;
	public SharedPreferences.Editor preferencesEditor;
	public ImageButton saveButton;
	public LinearLayout buttonLayout;
	public ImageButton backIconButton;
	public LinearLayout alignList;
	// Highlighted button shared by the sticker grid and the frame strip: both click listeners
	// clear its background before marking the newly tapped button, so a single highlight moves
	// between the two lists.
	public ImageButton frameButton;
	public LinearLayout colorList;
	// Holds fontIconButton, which narrows the message label; only the message listener shows it,
	// while resetEditState, the canvas touch and the add-text button hide it with GONE.
	public RelativeLayout increaseLinesPanel;
	// Tool bar for labels and text stickers; its weight sum follows the visible slots: 6 for a
	// label, 8 for the message with its two width panels, 5 for a text sticker without the delete
	// slot.
	public LinearLayout bottomToolbar;
	// Drawable name prefix, without an underscore, for the frame-strip thumbnails: "party" gives
	// "party1" to "party10". It stays null when the stored category matches none of the names in
	// onCreate.
	public String outputName = null;
	public ArrayList<Bitmap> bitmapList = new ArrayList<>();
	// 60 dp in pixels, for example 180 at density 3; it is cut from the height available to
	// templates and photos and subtracted from both drag limits of the labels.
	public int bottomBarHeight;
	public int shadowAlpha;
	// Index of the last grid sticker tapped, read from the button's tag; it forms the drawable
	// name "sticker_" plus the index.
	public int selectedSticker;
	public Context context;
	// Written to and read from the instance state under "picUri", so it survives the activity
	// being recreated.
	public Uri cameraUri;
	public View.OnClickListener colorClickListener;
	public View.OnTouchListener touchListener;

    public int scratchValue;
    // The photo sticker added last by applyCroppedImage; a result from the erase screen replaces
    // its bitmap and path, so that result needs a photo sticker to exist.
    public ImageOverlayView currentText;
    // The highlighted swatch, starting on the first text color. The text and shadow setters share
    // it, so picking a shadow color moves the highlight off a text swatch and the other way round.
    public CircleButton colorButton;
    // Panel holding the sticker strip; the canvas touch, the label reset and most tool buttons
    // hide it.
    public RelativeLayout stickerGrid;
    // Number of grid stickers placed; clickListener refuses more once it reaches 5. It is static
    // and reset to zero in onDestroy.
    public static int stickerCount;
    // Number of photo stickers added by applyCroppedImage; the photo button refuses to open the
    // gallery once it reaches 3.
    public static int imageCount;
    public RelativeLayout decreaseLinesPanel;
    public RelativeLayout confirmDeleteLayout;
    public TextView photoLabel;
    public TextView outlineLabel;
    public TextView addTextLabel;
    // Display width in pixels; it is also copied into ToolbarState.screenWidth, which the drag
    // clamp of every label reads.
    public int screenWidth;
    public int screenHeight;
    public HorizontalScrollView colorScroll;
    public HorizontalScrollView shadowColorScroll;
    public HorizontalScrollView fontScroll;
    public HorizontalScrollView backgroundScroll;
    // Crop surface inside cropPanel: setupCropView sizes it to the scaled image, the rotate button
    // turns it, and applyCroppedImage reads its crop.
    public CropImageView cropView;
    // Minute part built by the time dialog, zero-padded to two digits.
    public String minuteText;
    public ImageButton optionButton;
    // Highlighted crop-shape button; onCreate marks the circle shape, matching the circle mask
    // loaded as the default.
    public ImageButton circleButton;
    public FontLoader fontLoader;
    public ImageButton colorButton2;
    public ImageButton textSizeButton;
    public ImageButton alignCenterButton;
    public ImageButton fontChangeButton;
    // Fifty sticker thumbnails decoded once in onCreate from "sticker0" to "sticker49"; the grid
    // reuses them whenever it opens, and onDestroy clears the list.
    public ArrayList<Bitmap> bitmapCache = new ArrayList<>();
    // Color the shadow seek bar reapplies with a new radius; it is read from the sticker or the
    // selected label just before, so moving the bar changes the blur without changing the color.
    public int shadowColor;
    // Set to this in the constructor, so the frame loop in onCreate and the click listeners can
    // look up drawable ids by name through it.
    public Context appContext;
    // Same object as the newest photo sticker; applyCroppedImage sets that sticker's bitmap
    // through this field.
    public ImageOverlayView textStyleHolder;
    public int selectedIndex;


	// Chooses one sub-filter by the tapped view's id among Filter1 to Filter20, runs a new filter
	// from FilterFactory over canvasBitmap and stores the result back in canvasBitmap. An unknown
	// id returns before any filter is built, and canvasBitmap must already be filled, for example
	// by prepareCanvasBitmap.
	public void applyFilter(View view) {
		Filter filter;
		switch (view.getId()) {
		case R.id.Filter1:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new SaturationSubfilter(2.3f));
			break;
		case R.id.Filter2:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0.7f, 0, 1.0f));
			break;
		case R.id.Filter3:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0));
			break;
		case R.id.Filter4:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ContrastSubFilter(1.2f));
			break;
		case R.id.Filter5:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new BrightnessSubFilter(30));
			break;
		case R.id.Filter6:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0, 0.4f, 1.0f));
			break;
		case R.id.Filter7:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0.5f, 0.5f, 0.5f));
			break;
		case R.id.Filter8:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0.1f, 1.0f, 0.8f));

			break;
		case R.id.Filter9:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0.3f, 0.5f, 0));
			break;
		case R.id.Filter10:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0.8f, 0, 0.5f));
			break;
		case R.id.Filter11:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0));
			break;
		case R.id.Filter12:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0, 0, 1.0f));

			break;
		case R.id.Filter13:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0));

			break;
		case R.id.Filter14:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0.3f, 0, 0.8f));
			break;
		case R.id.Filter15:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new VignetteSubFilter(getApplicationContext(), 200));
			break;
		case R.id.Filter16:
			filter = FilterFactory.createFilter(this);
			// Tone-curve knots as (input, output) pairs: the ends stay at (0,0) and (255,255)
			// while input 100 is lifted to 159, brightening the mid-tones; only the first curve
			// slot is given and the other three are passed null.
			Point[] rgbKnots = new Point[3];
			rgbKnots[0] = new Point(0, 0);
			rgbKnots[1] = new Point(100, 159);
			rgbKnots[2] = new Point(255, 255);
			filter.addSubFilter(new ToneCurveSubFilter(rgbKnots, null, null, null));
			break;
		case R.id.Filter17:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0.8f, 0, 0));
			break;
		case R.id.Filter18:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new ColorOverlaySubFilter(100, 0, 0.6f, 0));

			break;
		case R.id.Filter19:
			filter = FilterFactory.createFilter(this);
			// Same curve shape with input 100 lifted to 200 for a stronger mid-tone lift, passed
			// in the same first slot as Filter16 despite the array's name.
			Point[] redKnots = new Point[3];
			redKnots[0] = new Point(0, 0);
			redKnots[1] = new Point(100, 200);
			redKnots[2] = new Point(255, 255);
			filter.addSubFilter(new ToneCurveSubFilter(redKnots, null, null, null));
			break;
		case R.id.Filter20:
			filter = FilterFactory.createFilter(this);
			filter.addSubFilter(new SaturationSubfilter(4.3f));
			break;

		default:
			return;
		}
		canvasBitmap = filter.processFilter(canvasBitmap);
	}

	// Maps a font preview's id to an asset path, loads it, and applies it to the text sticker in
	// edit mode or to the label named by selectedTextKey. The previews set up in onCreate use the
	// same path for each id, so a preview shows the font it applies. An unknown id returns before
	// any asset is loaded.
	public void applyFonts(View view) {
		String fontName;

		switch (view.getId()) {
		case R.id.font0:
			fontName = "fonts/ALGER.TTF";
			break;
		case R.id.font1:
			fontName = "fonts/arialbd.ttf";
			break;
		case R.id.font2:
			fontName = "fonts/BELL.TTF";
			break;
		case R.id.font3:
			fontName = "fonts/BELLB.TTF";
			break;
		case R.id.font4:
			fontName = "fonts/bernhc.TTF";
			break;
		case R.id.font5:
			fontName = "fonts/BOD_B.TTF";
			break;
		case R.id.font6:
			fontName = "fonts/BOD_BI.TTF";
			break;
		case R.id.font7:
			fontName = "fonts/BOD_BLAR.TTF";
			break;
		case R.id.font8:
			fontName = "fonts/BOD_CB.TTF";
			break;
		case R.id.font9:
			fontName = "fonts/BOD_I.TTF";
			break;
		case R.id.font10:
			fontName = "fonts/BOD_R.TTF";
			break;
		case R.id.font11:
			fontName = "fonts/broadw.TTF";
			break;
		case R.id.font12:
			fontName = "fonts/castelar.TTF";
			break;
		case R.id.font13:
			fontName = "fonts/dancingScript-Regular.otf";
			break;
		case R.id.font14:
			fontName = "fonts/forte.TTF";
			break;
		case R.id.font15:
			fontName = "fonts/magnet.TTF";
			break;
		case R.id.font16:
			fontName = "fonts/MAIAN.TTF";
			break;
		case R.id.font17:
			fontName = "fonts/misteral.TTF";
			break;
		case R.id.font18:
			fontName = "fonts/mtscriptcapitals.ttf";
			break;
		case R.id.font19:
			fontName = "fonts/MyriadPro-Cond.otf";
			break;
		case R.id.font20:
			fontName = "fonts/proxima.OTF";
			break;
		case R.id.font21:
			fontName = "fonts/remachinescript_personal_use.ttf";
			break;
		case R.id.font22:
			fontName = "fonts/SCRIPTBL.TTF";
			break;
		case R.id.font23:
			fontName = "fonts/showg.TTF";
			break;
		case R.id.font24:
			fontName = "fonts/SNAP____.TTF";
			break;
		case R.id.font25:
			fontName = "fonts/Sofia-Regular.otf";
			break;
		case R.id.font26:
			fontName = "fonts/ufonts.com_matura-mt-script-capitals.ttf";
			break;
		default:
			return;
		}

		// currentTypeface is the face the sticker branch uses; the add-text button resets this
		// same field to DEFAULT for the next sticker.
		currentTypeface = Typeface.createFromAsset(getAssets(), fontName);
		// A second load of the same asset feeds defaultTypeface, which the bold button restyles
		// from, and the local used by the label branch below.
		Typeface font = this.defaultTypeface = Typeface.createFromAsset(getAssets(), fontName);
		if (inEditMode)
			activeTextView.label.setTypeface(currentTypeface, 0);
		else {
			if (Activity_Prepared_Invitation.selectedTextKey != null) {
				TextView textview;
				switch (Activity_Prepared_Invitation.selectedTextKey) {
					case "From":
						textview = fromView;
						break;
					case "Dear":
						textview = dearView;
						break;
					case "Name":
						textview = nameText;
						break;
					case "From Name":
						textview = fromNameView;
						break;
					case "Time":
						textview = timeView;
						break;
					case "Message":
						textview = messageView;
						break;
					case "Venue":
						textview = venueView;
						break;
					case "Venue_Details":
						textview = venueDetailsView;
						break;
					case "Date":
						textview = dateView;
						break;
					case "Title":
						textview = titleText;
						break;
					case "Given Time":
						textview = givenTimeView;
						break;
					case "Given Date":
						textview = givenDateView;
						break;
					default:
						return;
				}
				textview.setTypeface(font, 0);
			}
		}
	}


	// Every branch goes through activeTextView, so a sticker must exist before any of these buttons
	// is tapped.
	public void apply_format(View view) {
		switch (view.getId()) {
		case R.id.bold:
			// The face is always defaultTypeface, the last font picked; the style is 1 (bold) when
			// getFontType returns that same object and 0 otherwise.
			activeTextView.label.setTypeface(defaultTypeface, activeTextView.getFontType() == defaultTypeface ? 1 : 0);
			break;
		case R.id.underline:

			TextView stickerText = activeTextView.label;
			if (stickerText != null) {
				// Toggles only the underline flag; other flags, such as anti-aliasing, are kept.
				activeTextView.label.setPaintFlags(stickerText.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
			}

			break;
		case R.id.leftAlign:
			// Alignment uses the Gravity constant directly; these buttons change only the sticker,
			// never a label.
			activeTextView.setText_Allignment(Gravity.LEFT);
			break;
		case R.id.center_align:
			activeTextView.setText_Allignment(Gravity.CENTER);
			break;
		case R.id.right_align:
			activeTextView.setText_Allignment(Gravity.RIGHT);
			break;
		}
	}

	// Seeds the dialog from selectedTextView's trimmed text, then shows it with the keyboard up and the
	// caret at the end.
	public void showTextInputDialog(){
		TextEditDialog dialog = editTextDialog;
		// Needs a label to have been touched, since selectedTextView is read here; surrounding
		// spaces are trimmed before the text seeds the field.
		dialog.editText.setText(selectedTextView.getText().toString().trim());
		Editable text = dialog.editText.getText();
		if (text == null) {
			dialog.editText.setText("Double tap to edit");
			dialog.editText.setPressed(true);
		} else {
			// A field holding the placeholder "Double tap to edit" is emptied, so typing starts
			// from a blank field instead of deleting the placeholder first.
			if (dialog.editText.getText().toString().equals("Double tap to edit")) {
				dialog.editText.setText("");
				dialog.editText.setPressed(false);
			}
			System.out.println(new StringBuilder().append("@@@@@@@@@@@@@@@@@ text ").append(dialog.editText.getText()).toString());
			// The soft-input mode and the explicit show request raise the keyboard as the dialog
			// opens; requestFocus then puts the caret into the field.
			dialog.getWindow().setSoftInputMode(4);
			(dialog.inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService("input_method"))
					.showSoftInput(dialog.editText, 2);
			dialog.editText.requestFocus();
			System.out.println(dialog.inputMethodManager.isAcceptingText() ? "Software Keyboard was not shown" : "Software Keyboard was shown");
			dialog.editText.setPressed(true);
			EditText input = dialog.editText;
			input.setSelection(input.getText().length());
			dialog.editText.setOnFocusChangeListener(new FocusShowKeyboardListener(dialog));
		}
		// This block runs after both branches, so on the non-null path the keyboard request and
		// the caret placement happen a second time before the dialog is shown.
		EditText input = dialog.editText;
		input.setSelection(input.getText().length());
		System.out.println(new StringBuilder().append("@@@@@@@@@@@@@@@@@ text ").append(dialog.editText.getText()).toString());
		dialog.getWindow().setSoftInputMode(4);
		(dialog.inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService("input_method"))
				.showSoftInput(dialog.editText, 2);
		dialog.editText.requestFocus();
		System.out.println(!dialog.inputMethodManager.isAcceptingText() ? "Software Keyboard was shown" : "Software Keyboard was not shown");
		dialog.editText.setPressed(true);
		input = dialog.editText;
		input.setSelection(input.getText().length());
		// A view holds one focus listener, so this replaces any FocusShowKeyboardListener set above. The
		// dismiss listener is always the one left in place.
		dialog.editText.setOnFocusChangeListener(new FocusKeyboardListener(dialog));
		// Shown last, once text, caret, keyboard request and focus listener are all in place.
		editTextDialog.show();
	}

	// Requests a new interstitial unless one is loading or already loaded, so repeated calls do
	// not stack requests; onCreate calls it once and the close listener calls it again, which
	// readies an ad for the next crop.
	public final void loadAdIfReady() {
		if (adController.isLoading() || adController.isLoaded())
			return;
		// The builder receives a test-device identifier before the request is built from it.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
		adController.loadAd(adRequestBuilder.build());
	}

    // Builds the shadow color from channels 0 to 255, so argb(255, 176, 23, 31) packs to
    // 0xFFB0171F. It goes to the sticker in edit mode, otherwise to the selected label with zero
    // offset, and then the swatch highlight moves to buttonId.
    public void setShadowColorArgb(int alpha, int red, int green, int blue, int buttonId) {
        if (inEditMode) {
            activeTextView.setShadowStyle(Color.argb(alpha, red, green, blue), shadowRadius);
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
        // The old swatch loses its highlight before the field is repointed; buttonId must name a
        // view in this layout, because a null from findViewById would fail on the next line.
        colorButton.setBackgroundColor(Color.TRANSPARENT);
        colorButton = findViewById(buttonId);
        colorButton.setBackgroundResource(R.drawable.shape_effect_btn);
    }

    // Colors the sticker with editorColorHex in edit mode, or the selected label with
    // textColorHex; applycolor passes the same string for both. Color.parseColor throws
    // IllegalArgumentException for a string it cannot read, before any view changes.
    public void setTextColorHex(int buttonId, String editorColorHex, String textColorHex)
    {
        if (inEditMode)
            activeTextView.setTextColor(Color.parseColor(editorColorHex));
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

    // Hex form of setShadowColorArgb with the same targets, radius and swatch move; "#1A37DF" and
    // argb(255, 26, 55, 223) give the same color.
    public void setShadowColorHex(String shadowHex, int buttonId)
    {
        if (inEditMode)
            activeTextView.setShadowStyle(Color.parseColor(shadowHex), shadowRadius);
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

    // Channel form of setTextColorHex; argb(255, 255, 165, 0) packs to the same value as
    // "#FFA500", and labels and sticker receive that packed int.
    public void setTextColorArgb(int buttonId, int alpha, int red, int green, int blue)
    {
        if (inEditMode)
            activeTextView.setTextColor(Color.argb(alpha, red, green, blue));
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
            // Gallery pick: the chosen content is decoded and the crop panel opened on it.
            if (requestCode == 20) {
                Uri selectedImage = null;
                // A cancelled pick leaves the current background unchanged.
                if (resultCode == RESULT_OK) {
                    // A missing data URI ends the handler quietly; the try-with-resources below
                    // closes the stream even when decoding fails.
                    selectedImage = data.getData();
                    if (selectedImage == null)
                    {
                        return;
                    }
                    try (InputStream inputStream = getContentResolver().openInputStream(selectedImage)) {
                        // decodeStream returns null for content it cannot decode; setupCropView's
                        // null check then shows the incompatible-image toast instead of opening
                        // the crop panel.
                        backgroundBitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (IOException e) {
                        // An image that cannot be opened leaves the current background unchanged.
                        e.printStackTrace();
                        Toast.makeText(this, "Incompatable Image", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    setupCropView();
                    System.out.println("********************");
                    // Assigned after setupCropView, which swaps backgroundBitmap for a scaled
                    // copy, so this field holds the scaled image.
                    backgroundBitmap2 = backgroundBitmap;
                }
            } else if (requestCode == 1888) {
                if (resultCode == RESULT_OK) {
                    // The camera result carries its bitmap in the "data" extra and goes through
                    // the same crop setup as a gallery pick.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    backgroundBitmap = photo;
                    setupCropView();
                    backgroundBitmap2 = backgroundBitmap;
                }
            }
        } else if (resultCode == 2) {

            String eraseImage = data.getStringExtra("erase_image");
            System.out.println("@@@@@$$$$$ On Activity Result " + eraseImage);

            // If opening the stream fails, photo stays null, and that null bitmap is then passed
            // on to currentText.
            Bitmap photo = null;
            try (InputStream inputStream = getContentResolver().openInputStream(Uri.parse(eraseImage))) {
                photo = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            backgroundBitmap = photo;

            System.out.print("@@@@@$$$$$ String Path " + eraseImage);
            // currentText must exist here, so an erase result needs an earlier photo sticker; both
            // its bitmap and its saved path are replaced.
            currentText.setBitmap(backgroundBitmap);
            // The bitmap is written out again by saveTempImage, and that URI's string form becomes
            // the sticker's path. Concatenating with "" turns a null result into the text "null".
            savedFileName = ((saveTempImage(backgroundBitmap)) + "");
            currentText.setPath(savedFileName);
            // Hiding the crop panel returns the user to the card showing the updated sticker.
            cropPanel.setVisibility(View.INVISIBLE);

        }
    }


    // Order matters here: the layout is set before any findViewById, the labels are found before
    // setLabelColor runs in the category switch, and the drag limits are stored in ToolbarState
    // before any label listener can read them.
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(1);

        getWindow().setFlags(1024, 1024);

        // Must precede every findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_invitation);
        editTextDialog = new TextEditDialog(this);
        // Both storage permissions are requested at start; only request code 51 has a handler in
        // onRequestPermissionsResult, and the save and gallery paths check again before use.
        checkWritePermission(51);

        checkReadPermission(1);

        // The builder has no detections set, so this replaces the process's VM policy with one
        // that reports nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        preferences = getSharedPreferences("Mypref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.apply();
        preferencesEditor.commit();

        // The launching intent must carry extras, and "Date" and "Time" must be present, since
        // equals is called on both further down.
        Bundle intent1 = getIntent().getExtras();
        String title_string = intent1.getString("Title");
        String message_string = intent1.getString("Message");
        String from_string = intent1.getString("From");
        String to_string = intent1.getString("To");
        String date_string = intent1.getString("Date");
        String time_string = intent1.getString("Time");
        String venue_string = intent1.getString("Venue");


        System.out.println("title_string" + title_string);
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
        // First highlighted swatch; every color setter clears this one before marking the tapped
        // swatch.
        colorButton = findViewById(R.id.color1_indian_red);

        textSizeButton = findViewById(R.id.Text_size);
        fontLabelG = findViewById(R.id.textSize_text);
        textSizeSeekBar = findViewById(R.id.textOpacoty_seek);
        lineBreakSeekBar = findViewById(R.id.linebreak_seek);

        shadowSeekBar = findViewById(R.id.seek_shadowColor);
        alignCenterButton = findViewById(R.id.shadow_btnID);
        shadowColorScroll = findViewById(R.id.shadow_color_test);
        fontLabelH = findViewById(R.id.shadow_text);

        fontChangeButton = findViewById(R.id.font_changing);
        fontScroll = findViewById(R.id.font_test);
        fontLabel = findViewById(R.id.font_text);

        stickerButton = findViewById(R.id.sticker);
        outlineLabel = findViewById(R.id.sticker_text);

        stickerGrid = findViewById(R.id.rel_grid);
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


        photoButton = findViewById(R.id.photo);
        photoLabel = findViewById(R.id.photo_text);

        cropPanel = findViewById(R.id.Crop_Activity);
        cropView = findViewById(R.id.CropImageView);

        saveButton = findViewById(R.id.shareimagebutton);
        saveLabel = findViewById(R.id.save_text);

        canvasLayout = findViewById(R.id.rootRelative_root);
        RelativeLayout exitLayout = findViewById(R.id.exit_layout);
        defaultTypeface = Typeface.DEFAULT;

        deletePanel = findViewById(R.id.delete_RLayout);
        increaseLinesPanel = findViewById(R.id.increaseLine_RLayout);
        decreaseLinesPanel = findViewById(R.id.decreaseLine_RLayout);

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

        // The close listener applies the crop, so with a loaded ad the done button defers
        // applyCroppedImage until the ad is dismissed, then requests the next ad.
        adController = new InterstitialAd(this);
        adController.setAdUnitId(getString(R.string.ad_id_interstitial));
        adController.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                applyCroppedImage();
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
                // The month arrives zero-based, as Calendar.MONTH expects, so it is set without
                // adjustment.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MMM/yy";
                // Pattern "dd/MMM/yy" with Locale.US gives a two-digit day, an English
                // three-letter month and a two-digit year whatever the device language.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                givenDateView.setText(sdf.format(calendar.getTime()));
                // Clearing the label backgrounds removes the edit frame the touch listener drew
                // before the dialog opened.
                clearLabelBackgrounds();
                givenDateView.clearFocus();
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog opens at 0:00 with is24HourView false; the listener rebuilds a 12-hour string
        // with AM or PM from the picked values.
        timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // A fresh Calendar is used only to split the 24-hour value into 12-hour fields;
                // its date part is not read.
                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);

                String format = "";
                // AM_PM is derived from HOUR_OF_DAY, so hour 15 reads PM and hour 9 reads AM.
                if (datetime.get(Calendar.AM_PM) == Calendar.AM) {
                    format = "AM";
                } else if (datetime.get(Calendar.AM_PM) == Calendar.PM) {
                    format = "PM";
                }
                // Minutes 0 to 9 get a leading zero, so minute 5 shows as "05".
                if (datetime.get(Calendar.MINUTE) <= 9) {
                    minuteText = "0" + datetime.get(Calendar.MINUTE);
                } else {
                    minuteText = "" + datetime.get(Calendar.MINUTE);
                }
                String hourText;
                // Calendar.HOUR is 0 for both midnight and noon and both are shown as 12:
                // hourOfDay 0 with minute 5 gives "12:05 AM", and 15:30 gives "3:30 PM".
                if (datetime.get(Calendar.HOUR) == 0) {
                    hourText = "12";
                } else {
                    hourText = "" + datetime.get(Calendar.HOUR);
                }
                givenTimeView.setText(hourText + ":" + minuteText + " " + format);
                givenTimeView.clearFocus();
                clearLabelBackgrounds();
            }
        }, 0, 0, false);


        alignRightButton = findViewById(R.id.right_align);
        alignLeftButton = findViewById(R.id.leftAlign);
        centerAlignButton = findViewById(R.id.center_align);

        boldButton = findViewById(R.id.bold);
        underlineButton = findViewById(R.id.underline);


        // Default mask for applyMask, so a crop made before any shape button is tapped still gets
        // the circle; setBitmap replaces it.
        SelectedCategory.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

        allViews = new ArrayList<>();

        titleText.setText(title_string);
        // A comma is appended to the recipient; a missing "To" extra shows as "null,".
        nameText.setText(to_string + ",");
        messageView.setText(message_string);
        venueDetailsView.setText(venue_string);

        // These placeholders are matched word for word by the given-date and given-time listeners,
        // which open the pickers while a label still shows them; changing either string here needs
        // the same change there.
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
        // Set before the seek bar's listener is attached further down, so no shadow is applied
        // yet; 1 matches shadowRadius's starting value.
        shadowSeekBar.setProgress(1);


        flipIconButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        addTextButton2.setColorFilter(getResources().getColor(R.color.text_color_black));
        photoButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        stickerButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        saveButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        backIconButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        fontIconButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        addTextButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        // The circle shape starts highlighted, matching the circle mask loaded as the default.
        circleButton = findViewById(R.id.circle);
        circleButton.setBackgroundResource(R.drawable.transparent_bg);

        allViews = new ArrayList<>();

        // Publishes these toolbar views into static fields of ToolbarState, reachable there
        // without a reference to this activity.
        ToolbarState.modifyTextLayout = bottomToolbar;
        ToolbarState.alignmentLayout = alignList;
        ToolbarState.colorScroll = colorScroll;
        ToolbarState.textSizeSeekBar = textSizeSeekBar;
        ToolbarState.shadowColorScroll = shadowColorScroll;
        ToolbarState.shadowSeekBar = shadowSeekBar;
        ToolbarState.fontScroll = fontScroll;
        ToolbarState.stickerLabel = outlineLabel;
        ToolbarState.stickerGrid = stickerGrid;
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


        // Free-size starts highlighted; its click only repeats the highlight and leaves the crop
        // settings as they are.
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
                // Nothing happens until an image has been loaded into the crop view.
                if (cropImageView.bitmap != null) {
                    // With a free window, width and height trade places after a quarter turn, so
                    // the half sizes are read crosswise and the horizontal and vertical flip flags
                    // are swapped.
                    boolean flipAxes = !cropImageView.cropOverlayView.fixAspectRatio;
                    RectF rect = CropBuffers.rect;
                    rect.set(cropImageView.cropOverlayView.getCropWindowRect());
                    float halfWidth = (flipAxes ? rect.height() : rect.width()) / 2.0f;
                    float halfHeight = (flipAxes ? rect.width() : rect.height()) / 2.0f;
                    if (flipAxes) {
                        boolean flipHorizontally = cropImageView.flipHorizontally;
                        cropImageView.flipHorizontally = cropImageView.flipVertically;
                        cropImageView.flipVertically = flipHorizontally;
                    }
                    // The inverse image matrix takes screen points back to bitmap coordinates, so
                    // the crop center can be followed through the rotation.
                    cropImageView.imageMatrix.invert(cropImageView.imageInverseMatrix);
                    // Three point pairs in scratch arrays held on CropBuffers: the crop center,
                    // then (0,0) and (1,0), whose distance after mapping gives the on-screen
                    // length of one bitmap unit.
                    float[] points = CropBuffers.points;
                    points[0] = rect.centerX();
                    points[1] = rect.centerY();
                    points[2] = 0.0f;
                    points[3] = 0.0f;
                    points[4] = 1.0f;
                    points[5] = 0.0f;
                    cropImageView.imageInverseMatrix.mapPoints(points);
                    // Degrees wrap with % 360, so 270 plus 90 becomes 0.
                    cropImageView.degreesRotated = (cropImageView.degreesRotated + 90) % 360;
                    cropImageView.applyImageMatrix(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
                    Matrix imageMatrix = cropImageView.imageMatrix;
                    float[] mappedPoints = CropBuffers.mappedPoints;
                    imageMatrix.mapPoints(mappedPoints, points);
                    double zoom = cropImageView.zoom;
                    // Distance between the mapped (0,0) and (1,0), i.e. screen pixels per bitmap
                    // pixel after the turn. If that is 2 with zoom 3, zoom becomes 1.5; with zoom
                    // 1.5 it would become 0.75 and the max lifts it to 1.
                    double scale = Math.sqrt(Math.pow(mappedPoints[5] - mappedPoints[3], 2.0)
                            + Math.pow(mappedPoints[4] - mappedPoints[2], 2.0));
                    cropImageView.zoom = Math.max((float) (zoom / scale), 1.0f);
                    cropImageView.applyImageMatrix(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
                    cropImageView.imageMatrix.mapPoints(mappedPoints, points);
                    // Measured again after the zoom change; the half sizes are multiplied by this
                    // new scale and the window is rebuilt around the mapped crop center.
                    double newScale = Math.sqrt(Math.pow(mappedPoints[5] - mappedPoints[3], 2.0)
                            + Math.pow(mappedPoints[4] - mappedPoints[2], 2.0));
                    float scaledHalfWidth = (float) (halfWidth * newScale);
                    float scaledHalfHeight = (float) (halfHeight * newScale);
                    rect.set(mappedPoints[0] - scaledHalfWidth, mappedPoints[1] - scaledHalfHeight,
                            mappedPoints[0] + scaledHalfWidth, mappedPoints[1] + scaledHalfHeight);
                    // The window is fixed and set, then the matrix, the crop-change handler and
                    // the adjusted rect are refreshed in that order, ending with the handler's
                    // rect copied from the adjusted window.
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
                // With no ad ready the crop is applied at once; otherwise the ad's close listener
                // applies it after the ad is dismissed.
                if (adController != null && adController.isLoaded()) {
                    adController.show();
                } else {
                    applyCroppedImage();
                }
            }
        });


        backIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label highlight and tool tints are cleared before the delete tool is marked
                // as selected.
                clearEditingFocus();

                deleteLabel.setTextColor(getResources().getColor(R.color.selected_color));
                backIconButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);

                // Deletion itself waits for the yes button of this confirmation layout.
                confirmDeleteLayout.setVisibility(View.VISIBLE);


            }
        });

        confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteLayout.setVisibility(View.INVISIBLE);

                // Acts on the label last touched: its text is emptied, its frame removed and the
                // view set to GONE, which takes it out of layout; the toolbar is then hidden.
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
                // Removed on the first call, so messageWidth keeps the first layout's width even
                // after the width buttons change the label.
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
                // Tool panels close and the icon tints reset before this button is marked.
                hideToolScrolls();
                tintBottomIcons();
                tintTopIconsAndLabels();
                alignLabel.setTextColor(getResources().getColor(R.color.selected_color));
                fontIconButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);

                // narrows the message by 100 px, down to half of its original width
                if (messageView.getMeasuredWidth() > (messageWidth / 2)) {
                    int newWidth = messageView.getMeasuredWidth();
                    // With messageWidth 600, widths step 600, 500, 400, 300; from 350 the step
                    // would give 250, below the floor, so 300 is used, and at 300 the else branch
                    // holds it there.
                    if (newWidth - 100 >= messageWidth / 2) {
                        newWidth = newWidth - 100;
                    } else {
                        newWidth = messageWidth / 2;
                    }
                    // Setting the layout width and calling requestLayout makes the label wrap its
                    // text to the new width.
                    messageView.getLayoutParams().width = newWidth;
                } else {
                    messageView.getLayoutParams().width = messageWidth / 2;

                }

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
                    // With messageWidth 600, a width of 300 grows to 400, 550 stops at 600 instead
                    // of 650, and a label wider than 600 is set back to 600.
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
        // 60 dp converted to pixels: 180 at density 3.
        bottomBarHeight = (int) (60.0f * density);
        ToolbarState.screenWidth = screenWidth;
        // Lower drag bound before the bar is subtracted: on a 1920-pixel-tall screen maxY is 1855
        // and, with a 180-pixel bar, label y stops at 1675.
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


        // The stored category name picks the thumbnail prefix, the full-frame prefix, the starting
        // label color and the first frame as background. It must be one of these names spelled
        // exactly as written; any other value leaves res null and id 0 for the decode below.
        Resources res;
        int resId;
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
        // Fitted into the screen width and the height above the bottom bar; scaleToFit keeps the
        // aspect ratio.
        originalBitmap = scaleToFit(originalBitmap, screenWidth, screenHeight - bottomBarHeight);
        previewImage.setImageBitmap(originalBitmap);

        LinearLayout backgroundLayout = new LinearLayout(this);
        backgroundLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.height_frames)
        ));


        // add frames buttons in scollview
        frameButtons = new ImageButton[11];
        for (int i=1;i<=10;i++){
            // Thumbnail names join outputName and i with no separator, so "party" gives "party1"
            // to "party10", while frameClickListener loads full frames as "party_1" to "party_10";
            // getIdentifier returns 0 for a name that does not exist.
            int resID1=appContext.getResources().getIdentifier(outputName+i , "drawable", appContext.getPackageName());
            frameButtons[i] = new ImageButton(getApplicationContext());
            frameButtons[i].setLayoutParams(new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.width_frames),
                    (int) getResources().getDimension(R.dimen.height_frames))
            );
            frameButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
            frameButtons[i].setPadding(
                    (int) getResources().getDimension(R.dimen.paddingleft),
                    (int) getResources().getDimension(R.dimen.paddingtop),
                    (int) getResources().getDimension(R.dimen.paddingright),
                    (int) getResources().getDimension(R.dimen.paddingbottom)
            );
            frameButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            frameButtons[i].setImageResource(resID1);
            frameButtons[i].setOnClickListener(frameClickListener);
            // The id equals the frame number, which frameClickListener appends to resourcePrefix.
            frameButtons[i].setId(i);
            backgroundLayout.addView(frameButtons[i]);
        }
        backgroundScroll.addView(backgroundLayout);
        // Frame 1 is marked, matching the "_1" drawable used as the starting background.
        frameButtons[1].setBackgroundResource(R.drawable.transparent_bg);
        // Touches on the canvas panel leave edit mode and close the tools.
        filterPanel.setOnTouchListener(canvasTouchListener);


        // Drawables "sticker0" to "sticker49" are decoded once here; each must be a bitmap
        // resource, since it is cast to BitmapDrawable.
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

        // Drag-and-edit handler for the title; the label listeners below repeat these steps with
        // their own key and view, and the message, given-date and given-time listeners add their
        // own toolbar or picker logic.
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
                // Runs on every event, not only ACTION_DOWN, so other items lose edit state and
                // the tool panels close while the label is dragged.
                resetEditState();
                bottomToolbar.setVisibility(View.VISIBLE);

                // onDoubleTap fires inside this call, before selectedTextView is reassigned below,
                // so showTextInputDialog reads the view stored by the first tap of the pair.
                gestureDetector.onTouchEvent(event);

                selectedTextView = (TextView) v;
                selectedTextKey = "Title";

                // Converts the pixel size to sp for the size bar: 48 px at scaledDensity 3 gives
                // 16, which the bar shows as progress 6.
                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), titleText.getTextSize());

                // Raised above its siblings so the dragged label draws over the other labels and
                // stickers.
                titleText.bringToFront();
                titleText.setBackgroundResource(R.drawable.edit_shape_text);

                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // Recorded on each ACTION_DOWN, so a new drag starts from the label's
                        // current position.
                        dragOffsetX = v.getX() - event.getRawX();
                        dragOffsetY = v.getY() - event.getRawY();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = event.getRawX() + dragOffsetX;
                        float newY = event.getRawY() + dragOffsetY;

                        // x and y are clamped by two separate chains, so a diagonal drag past
                        // a corner is held on both axes.
                        if(newX <= 0)
                        {
                            newX = 0;
                        }

                        else if (newX > ToolbarState.screenWidth - bottomBarHeight)
                        {
                            // On a 1080-pixel-wide screen with a 180-pixel bar x stops at 900,
                            // while any x below 0 becomes 0.
                            newX = ToolbarState.screenWidth - bottomBarHeight;
                        }

                        if (newY <= 0)
                        {
                            newY = 0;
                        }

                        else if (newY >= ToolbarState.maxY - bottomBarHeight)
                        {
                            newY = ToolbarState.maxY - bottomBarHeight;
                        }



                        System.out.println("X values is:"+ newX);
                        // A zero duration sets the x and y properties at once, so the label
                        // follows the finger without easing.
                        v.animate()
                                .x(newX)
                                .y(newY)
                                .setDuration(0)
                                .start();
                        break;
                    }
                    default:
                        // ACTION_UP and other actions return false, leaving them to the view's own
                        // handling.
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

                // This key must match the case labels of the style switches exactly.
                selectedTextKey = "Dear";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), dearView.getTextSize());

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

                        if (newY <= 0)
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
                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), nameText.getTextSize());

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

                        if (newY <= 0)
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
                // resetEditState has just set the weight sum to 6 and hidden the two width panels;
                // the message label alone brings them back with a sum of 8.
                bottomToolbar.setWeightSum(8);

                increaseLinesPanel.setVisibility(View.VISIBLE);
                decreaseLinesPanel.setVisibility(View.VISIBLE);

                bottomToolbar.setVisibility(View.VISIBLE);

                gestureDetector.onTouchEvent(event);

                selectedTextKey = "Message";
                selectedTextView = (TextView) v;
                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), messageView.getTextSize());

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

                        if (newY <= 0)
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

                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), venueView.getTextSize());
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

                        if (newY <= 0)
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
                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), venueDetailsView.getTextSize());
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

                        if (newY <= 0)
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

                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), dateView.getTextSize());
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

                        if (newY <= 0)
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
                    // While the label shows the placeholder, the first tap already opens the date
                    // picker, so a double tap skips the text dialog.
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


                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), givenDateView.getTextSize());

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
                                // Days before today become unselectable; the minimum sits one
                                // second in the past, so today itself stays allowed.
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
                            // Once a date is set, the label behaves like the others and shows the
                            // toolbar.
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

                        if (newY <= 0)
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
                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), timeView.getTextSize());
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

                        if (newY <= 0)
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
                    // Same rule as the date label: while the placeholder shows, the time picker
                    // handles the tap and the text dialog is skipped.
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
                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), givenTimeView.getTextSize());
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

                        if (newY <= 0)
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

                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), fromView.getTextSize());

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

                        if (newY <= 0)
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
                SelectedCategory.textSize = (int) pixelsToSp(getApplicationContext(), fromNameView.getTextSize());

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

                        if (newY <= 0)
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
                textSizeSeekBar.setVisibility(View.INVISIBLE);
                shadowColorScroll.setVisibility(View.INVISIBLE);
                fontScroll.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                shadowSeekBar.setVisibility(View.INVISIBLE);


                // Visibility doubles as the toggle state: only INVISIBLE opens the list, and
                // VISIBLE or GONE closes it.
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

                textSizeSeekBar.setVisibility(View.INVISIBLE);
                shadowColorScroll.setVisibility(View.INVISIBLE);
                fontScroll.setVisibility(View.INVISIBLE);
                alignList.setVisibility(View.INVISIBLE);
                shadowSeekBar.setVisibility(View.INVISIBLE);

                // Same visibility toggle for the color strip; the other tool panels close first,
                // so at most this one stays open.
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

                shadowColorScroll.setVisibility(View.INVISIBLE);
                fontScroll.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                alignList.setVisibility(View.INVISIBLE);
                shadowSeekBar.setVisibility(View.INVISIBLE);


                if (textSizeSeekBar.getVisibility() == View.INVISIBLE) {
                    // The bar maps progress p to size p + 10, so a label at 16 sp becomes progress
                    // 6, with fractional sp truncated. When the value changes, setProgress calls
                    // the change listener, which writes that size back to the selected label, or
                    // three times it to the sticker in edit mode.
                    textSizeSeekBar.setProgress(SelectedCategory.textSize - 10);
                    textSizeSeekBar.setVisibility(View.VISIBLE);
                    fontLabelG.setTextColor(getResources().getColor(R.color.selected_color));
                    textSizeButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                } else {
                    textSizeSeekBar.setVisibility(View.INVISIBLE);
                    fontLabelG.setTextColor(Color.parseColor("#f0f0f0"));
                    textSizeButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
                }

            }
        });

        // Set before the listener exists, so no label changes here; progress 6 matches the
        // starting textSize of 16.
        textSizeSeekBar.setProgress(6);
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Example: progress 20 sets a label to 30 sp and a sticker to 90.
                textSize = progress + 10;

                if (inEditMode) {
                    // Stickers take three times the label size for the same bar position.
                    activeTextView.setTextSize(textSize * 3);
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
                        default:
                            return;
                    }
                    // The single-argument setTextSize uses sp, the unit the touch listeners
                    // convert to for this bar.
                    selectedTextView.setTextSize(textSize);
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

                textSizeSeekBar.setVisibility(View.INVISIBLE);

                fontScroll.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                alignList.setVisibility(View.INVISIBLE);
                // Opens only when both shadow controls are hidden; if just one is visible, the tap
                // closes both.
                if (shadowColorScroll.getVisibility() == View.INVISIBLE && shadowSeekBar.getVisibility() == View.INVISIBLE) {
                    shadowColorScroll.setVisibility(View.VISIBLE);
                    shadowSeekBar.setVisibility(View.VISIBLE);
                    fontLabelH.setTextColor(getResources().getColor(R.color.selected_color));
                    alignCenterButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                } else {
                    shadowColorScroll.setVisibility(View.INVISIBLE);
                    shadowSeekBar.setVisibility(View.INVISIBLE);
                    fontLabelH.setTextColor(Color.parseColor("#f0f0f0"));
                    alignCenterButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
                }

            }
        });


        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The bar's progress is the blur radius itself; 0 passed to setShadowLayer removes
                // the shadow.
                shadowRadius = progress;


                if (inEditMode) {
                    // The sticker keeps its current shadow color and only the radius changes; the
                    // label branch below is skipped.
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
                        // Reading the label's own shadow color first means the radius change keeps
                        // the color; an unmatched key leaves shadowColor from the previous call.
                        shadowColor = selectedTextView.getShadowColor();
                    }
                }

                if (selectedTextKey != null) {
                    switch (selectedTextKey) {
                        case "Title":
                            // Shadow is centred with no offset, in the label's own shadow colour
                            // (stored in shadowColor above).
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

                textSizeSeekBar.setVisibility(View.INVISIBLE);
                shadowColorScroll.setVisibility(View.INVISIBLE);
                alignList.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                shadowSeekBar.setVisibility(View.INVISIBLE);


                // Two explicit branches: a GONE strip matches neither, so the tap changes nothing.
                if (fontScroll.getVisibility() == View.INVISIBLE) {
                    fontChangeButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                    fontLabel.setTextColor(getResources().getColor(R.color.selected_color));
                    fontScroll.setVisibility(View.VISIBLE);
                } else if (fontScroll.getVisibility() == View.VISIBLE) {
                    fontChangeButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
                    fontScroll.setVisibility(View.INVISIBLE);
                    fontLabel.setTextColor(Color.parseColor("#f0f0f0"));
                }

            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && stops at the first false, so read access is asked for only once write access
                // is held, and either refusal ends the tap.
                boolean result = checkWritePermission(51) && checkReadPermission(1);

                if (result) {
                    clearEditingFocus();
                    saveButton.setColorFilter(getResources().getColor(R.color.selected_color));
                    saveLabel.setTextColor(getResources().getColor(R.color.selected_color));


                    // Edit frames and control handles are hidden before execute, because the
                    // task's onPreExecute renders detailsLayout synchronously inside execute.
                    if (currentSticker != null) {
                        currentSticker.setInEdit(false);
                    }
                    if (activeTextView != null) {
                        activeTextView.setControlItemsHidden(true);
                    }
                    if (currentText != null) {
                        currentText.setInEdit(false);
                    }


                    stickerGrid.setVisibility(View.INVISIBLE);
                    hideToolScrolls();
                    hideColorScroll();

                    // The save icon returns to the unselected tint 800 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setColorFilter(getResources().getColor(R.color.unselected));
                            saveLabel.setTextColor(getResources().getColor(R.color.unselected));
                        }
                    }, 800);

                    SaveInvitationTask saveInvitationTask = new SaveInvitationTask();
                    // The string argument is not read by the task.
                    saveInvitationTask.execute(new String[]{""});
                }

            }
        });


        addTextButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditingFocus();

                bottomToolbar.setWeightSum(5);
                deletePanel.setVisibility(View.GONE);
                increaseLinesPanel.setVisibility(View.GONE);
                decreaseLinesPanel.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.INVISIBLE);

                // Edit mode is set before the limit check, so even a refused add leaves the style
                // controls aimed at activeTextView.
                inEditMode = true;

                tintTopIconsAndLabels();
                tintBottomIcons();
                clearLabelBackgrounds();
                resetIconColors();
                hideToolScrolls();
                hideColorScroll();

                colorButton.setBackgroundColor(Color.TRANSPARENT);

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

                // Refused at 7 stickers, after the toolbar has already switched to sticker tools.
                if (textCount >= 7) {
                    Toast.makeText(getApplicationContext(), "Please remove some text which u added to add more text", Toast.LENGTH_LONG).show();
                    return;
                }

                // A new sticker starts with placeholder text, a #f0f0f0 face with a shadow of the
                // same color at the current radius, the default font and size 40.
                StickerTextView textView = new StickerTextView(getApplicationContext());
                textView.setText("Double tap to edit");
                textView.setTextColor(Color.parseColor("#f0f0f0"));
                currentTypeface = Typeface.DEFAULT;
                textView.label.setTypeface(currentTypeface, 0);
                textView.setShadowStyle(Color.parseColor("#f0f0f0"), shadowRadius);
                textView.setTextSize(40.0f);
                textView.setOperationListener(new ItemControls.OperationListener() {
                });
                // Added to detailsLayout, so the sticker becomes part of the saved image.
                detailsLayout.addView(textView);

                // only the newly added text shows its controls
                if (activeTextView != null) {
                    activeTextView.setControlItemsHidden(true);
                }
                activeTextView = textView;
                textView.setControlItemsHidden(false);
                // Counted only once the sticker is placed.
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
                // The frame icon's tint is reset here, so the closing branch below needs no tint
                // change of its own.
                resetIconColors();
                bottomToolbar.setVisibility(View.INVISIBLE);
                hideToolScrolls();
                stickerGrid.setVisibility(View.INVISIBLE);

                if (backgroundScroll.getVisibility() == View.INVISIBLE) {
                    backgroundScroll.setVisibility(View.VISIBLE);
                    flipIconButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                    framesLabel.setTextColor(getResources().getColor(R.color.selected_color));
                } else {
                    backgroundScroll.setVisibility(View.INVISIBLE);
                }
            }
        });


        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetIconColors();
                hideToolScrolls();
                tintTopIconsAndLabels();
                tintBottomIcons();

                backgroundScroll.setVisibility(View.INVISIBLE);
                bottomToolbar.setVisibility(View.INVISIBLE);
                clearLabelBackgrounds();

                stickerGrid.setVisibility(View.INVISIBLE);

                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setControlItemsHidden(true);
                }
                if (currentText != null) {
                    currentText.setInEdit(false);
                }

                photoButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                photoLabel.setTextColor(getResources().getColor(R.color.selected_color));
                // Limit of 3 photo stickers; the tint set just above is undone before returning.
                if (imageCount >= 3) {
                    Toast.makeText(getApplicationContext(),
                            "Please remove someImages to add new One",
                            Toast.LENGTH_LONG).show();
                    photoButton.setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.MULTIPLY);
                    photoLabel.setTextColor(getResources().getColor(R.color.unselected));

                    return;
                }
                // Continues in openGallery, whose result arrives in onActivityResult under request
                // code 20.
                openGallery(v);

            }
        });


        stickerButton.setOnClickListener(new View.OnClickListener() {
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
                // Emptied first because colorList is added to scrollAlign again below, and a view
                // that still has a parent cannot be added to another.
                colorList.removeAllViews();
                scrollAlign.removeAllViews();


                if (stickerGrid.getVisibility() == View.INVISIBLE) {
                    stickerGrid.setVisibility(View.VISIBLE);
                    stickerButton.setColorFilter(getResources().getColor(R.color.selected_color), PorterDuff.Mode.MULTIPLY);
                    outlineLabel.setTextColor(getResources().getColor(R.color.selected_color));
                    float density = getResources().getDisplayMetrics().density;
                    // 45 dp square buttons: 135 px at density 3.
                    int wh = (int) (45 * density);
                    stickerButtons = new ImageButton[50];
                    for (int i = 0; i < stickerButtons.length; i++) {
                        stickerButtons[i] = new ImageButton(getApplicationContext());
                        stickerButtons[i].setLayoutParams(new LinearLayout.LayoutParams(wh, wh));
                        stickerButtons[i].setScaleType(ImageButton.ScaleType.CENTER_CROP);
                        stickerButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
                        stickerButtons[i].setImageBitmap(bitmapCache.get(i));
                        stickerButtons[i].setPadding(10, 10, 10, 10);
                        // Tag and id are the index, which clickListener reads back to name the
                        // sticker drawable.
                        stickerButtons[i].setTag(i);
                        stickerButtons[i].setId(i);
                        stickerButtons[i].setOnClickListener(clickListener);
                        colorList.addView(stickerButtons[i]);
                    }
                    scrollAlign.addView(colorList);
                    scrollAlign.fullScroll(View.FOCUS_LEFT);
                    scrollAlign.smoothScrollTo(0, 0);
                } else {
                    stickerGrid.setVisibility(View.INVISIBLE);
                    stickerButton.setColorFilter(Color.parseColor("#f0f0f0"));
                    outlineLabel.setTextColor(Color.parseColor("#f0f0f0"));
                }


            }
        });

    }

    @Override
    @SuppressLint("ResourceType")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // storage permission request
        if (requestCode == 51) {
            try {
                // A cancelled request delivers an empty results array, so this index throws and
                // the ArrayIndexOutOfBoundsException catch below takes it.
                int result = grantResults[0];
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (result == 0) {
                    Environment.getExternalStorageDirectory().canWrite();
                } else {
                    // On refusal a Snackbar offers a button that opens this app's settings page,
                    // and the handler dismisses the Snackbar after 2 seconds.
                    final Handler handler = new Handler();
                    handler.removeMessages(0);
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", -2);
                    snackbar.setAction("ENABLE", new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(268435456);
                            intent.addFlags(1073741824);
                            intent.addFlags(8388608);
                            startActivity(intent);
                        }
                    });
                    snackbar.setActionTextColor(-65536);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(-1);
                    snackbar.show();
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

    // Needs backgroundBitmap, cropPanel and cropView to be set first. Bitmaps of 10 px or
    // less on either side are rejected with a toast, and the crop view is left untouched.
    public void setupCropView() {
        if (backgroundBitmap != null && backgroundBitmap.getWidth() > 10 && backgroundBitmap.getHeight() > 10) {
            cropPanel.setVisibility(View.VISIBLE);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Screen size and bar height are read again so the fit matches the current display.
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            density = getResources().getDisplayMetrics().density;
            bottomBarHeight = (int) (60 * density); // Scale dp to pixels
            int availableHeight = screenHeight - bottomBarHeight;
            backgroundBitmap = scaleToFit(backgroundBitmap, screenWidth, availableHeight);

            // Adjust CropImageView dimensions
            cropView.getLayoutParams().width = backgroundBitmap.getWidth();
            cropView.getLayoutParams().height = backgroundBitmap.getHeight();
            System.out.println("###################" + backgroundBitmap.getWidth() + " ### " + backgroundBitmap.getHeight());

            cropView.setImageBitmap(backgroundBitmap);
            // Equal aspect parts with a fixed ratio keep the crop window square.
            cropView.cropOverlayView.setAspectRatioX(5);
            cropView.cropOverlayView.setAspectRatioY(5);
            cropView.setFixedAspectRatio(true);

            cropView.setFixedAspectRatio(true);
            findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.selected_color));
            // Heart-shaped crop window with guidelines off; the mask in
            // SelectedCategory.maskBitmap is applied separately, in applyMask.
            cropView.setCropShape(CropImageView.CropShape.HEART);
            cropView.setGuidelines(CropImageView.Guidelines.OFF);
            System.out.println("********************");
        } else {
            Toast.makeText(getApplicationContext(), "Incompatable image..", Toast.LENGTH_SHORT).show();

            System.out.println("******************** return");
        }
    }

    // Frees bitmaps, empties lists and static counters and removes the cache directory, with the
    // default destroy running last. The counters are static, so resetting them here lets the next
    // editor start from zero.
    @Override
    public void onDestroy() {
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
        // childViews and allViews must already be assigned. The size() call sits
        // outside the try block, so a null list throws before any catch can run.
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
        stickerCount = 0;
        textCount = 0;
        imageCount = 0;
        // Removes every sticker and text view added to the canvas.
        detailsLayout.removeAllViews();
        // deleteRecursive removes the cache directory itself once its contents are gone.
        deleteRecursive(getCacheDir());
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.out.println("#$#$#$ OnDestroy invitationcard");
        super.onDestroy();
    }

    // Places a grid sticker: marks the tapped button, then, while fewer than 5 are placed, decodes
    // "sticker_" plus the button's tag into a new full-size overlay in detailsLayout and makes it
    // the one in edit. At the limit it drops the highlight and shows a toast instead.
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (Activity_Prepared_Invitation.this.frameButton != null) {
                Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(0);
            }
            Activity_Prepared_Invitation.this.frameButton = (ImageButton) view;
            Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(R.drawable.transparent_bg);
            if (Activity_Prepared_Invitation.stickerCount < 5) {
                ImageOverlayView newSticker = new ImageOverlayView(Activity_Prepared_Invitation.this.getApplicationContext(), null);
                // The tag set when the grid was built is the index 0 to 49.
                Activity_Prepared_Invitation.this.selectedSticker = ((Integer) view.getTag()).intValue();
                String stickerName = "sticker_" + Activity_Prepared_Invitation.this.selectedSticker;
                // Loads "sticker_N" with an underscore, while the grid thumbnails come from
                // "sticker" plus N; the drawable must be a bitmap for the cast.
                newSticker.setBitmap(((BitmapDrawable) Activity_Prepared_Invitation.this.getResources().getDrawable(Activity_Prepared_Invitation.this.appContext.getResources().getIdentifier(stickerName, "drawable", Activity_Prepared_Invitation.this.appContext.getPackageName()))).getBitmap());
                newSticker.setOperationListener(new StickerOperationListener(Activity_Prepared_Invitation.this, newSticker, view));
                // MATCH_PARENT in both directions, the same layout the photo stickers get.
                Activity_Prepared_Invitation.this.detailsLayout.addView(newSticker, new RelativeLayout.LayoutParams(-1, -1));
                Activity_Prepared_Invitation.this.detailsLayout.setGravity(13);
                Activity_Prepared_Invitation.this.allViews.add(newSticker);
                Activity_Prepared_Invitation.stickerCount++;
                if (Activity_Prepared_Invitation.this.currentSticker != null) {
                    Activity_Prepared_Invitation.this.currentSticker.setInEdit(false);
                }
                Activity_Prepared_Invitation.this.currentSticker = newSticker;
                // The new sticker takes edit state from the previous one.
                newSticker.setInEdit(true);
            } else {
                Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(0);
                if (Activity_Prepared_Invitation.this.currentSticker != null) {
                    Activity_Prepared_Invitation.this.currentSticker.setInEdit(false);
                }
                Toast.makeText(Activity_Prepared_Invitation.this.getApplicationContext(), "Please remove some Stickers to add new One", Toast.LENGTH_LONG).show();
            }
            System.out.println("StickerCount" + Activity_Prepared_Invitation.stickerCount);
        }
    };
    public View.OnClickListener frameClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // frameButtons must hold at least two entries; index 1's highlight is cleared
            // whenever a frame is chosen.
            Activity_Prepared_Invitation.this.frameButtons[1].setBackgroundResource(0);
            if (Activity_Prepared_Invitation.this.frameButton != null) {
                Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(0);
            }
            Activity_Prepared_Invitation.this.frameButton = (ImageButton) view;
            Activity_Prepared_Invitation.this.frameButton.setBackgroundResource(R.drawable.transparent_bg);

            // The full frame name joins resourcePrefix and the button id, so "party_" with id 4
            // gives "party_4"; a name that does not exist resolves to 0, which getDrawable rejects
            // with an exception.
            int identifier = Activity_Prepared_Invitation.this.appContext.getResources().getIdentifier(resourcePrefix + Activity_Prepared_Invitation.this.frameButton.getId(), "drawable", Activity_Prepared_Invitation.this.appContext.getPackageName());
            Drawable d = Activity_Prepared_Invitation.this.getResources().getDrawable(identifier);
            Activity_Prepared_Invitation.this.previewBitmap = ((BitmapDrawable) d).getBitmap();
            // Fitted like the template background, then shown in the same image view in its place.
            Activity_Prepared_Invitation.this.previewBitmap = scaleToFit(Activity_Prepared_Invitation.this.previewBitmap, Activity_Prepared_Invitation.this.screenWidth, screenHeight - bottomBarHeight);
            System.out.println("@@@@@ Onclick" + identifier);
            Activity_Prepared_Invitation.this.previewImage.setImageBitmap(Activity_Prepared_Invitation.this.previewBitmap);

        }
    };


    // Tapping the empty canvas leaves sticker edit mode and closes the tool panels, frame strip
    // and sticker grid; selectedTextKey is left as it was, and returning true consumes the touch
    // here.
    public View.OnTouchListener canvasTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("LongLogTag")
        public boolean onTouch(View view, MotionEvent event) {
            clearLabelBackgrounds();
            inEditMode = false;
            bottomToolbar.setWeightSum(6f);
            deletePanel.setVisibility(View.VISIBLE);
            increaseLinesPanel.setVisibility(View.GONE);
            decreaseLinesPanel.setVisibility(View.GONE);
            hideColorScroll();
            stickerGrid.setVisibility(View.INVISIBLE);
            bottomToolbar.setVisibility(View.INVISIBLE);
            alignList.setVisibility(View.INVISIBLE);
            colorScroll.setVisibility(View.INVISIBLE);
            fontScroll.setVisibility(View.INVISIBLE);
            textSizeSeekBar.setVisibility(View.INVISIBLE);
            shadowSeekBar.setVisibility(View.INVISIBLE);
            shadowColorScroll.setVisibility(View.INVISIBLE);
            // activeTextView may be null when no text has been added yet; its control items are
            // hidden only when it exists.
            StickerTextView controlView = activeTextView;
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
            return true;
        }
    };

    // The constructor runs before onCreate, so appContext is already set when the frame loop needs
    // it.
    public Activity_Prepared_Invitation() {

        shadowRadius = 1;
        textSize = 16;
        defaultColor = -65536;
        appContext = this;
    }

    // Divides by scaledDensity, which includes the user's font scale: 48 px at 3.0 gives 16 sp.
    public static float pixelsToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    // Deletes a file, or a directory with everything in it
    public static boolean deleteRecursive(File file) {
        // Children are deleted depth first and the first failure stops the walk, returning false
        // with the rest left in place; a null argument returns false.
        boolean deleted = false;
        if (file != null && file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteRecursive(new File(file, child))) {
                    return false;
                }
            }
            return file.delete();
        }
        // A path that is neither a directory nor a file returns false.
        return file != null && file.isFile() ? file.delete() : deleted;
    }

    // Puts the text into the view that belongs to the selected text key
    public static void setSelectedText(String text) {
        System.out.println("$$$$$ Hello" + text);
        // Does nothing in edit mode; outside it selectedTextKey must be non-null, since a switch
        // on a null String throws NullPointerException, and an unknown key returns without change.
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

    // Maps each swatch id to a color and passes the same id back so the highlight follows the tap;
    // argb(255, 198, 113, 113) packs to 0xFFC67171. Ids not listed return without change.
    public void applycolor(View view) {
        switch (view.getId()) {
            case R.id.color10:
                setTextColorArgb(R.id.color10, 255, 198, 113, 113);
                return;
            case R.id.color11:
                setTextColorArgb(R.id.color11, 255, 255, 165, 0);
                return;
            case R.id.color12:
                setTextColorHex(R.id.color12, "#2e9f83", "#2e9f83");
                return;
            case R.id.color13:
                setTextColorHex(R.id.color13, "#666633", "#666633");
                return;
            case R.id.color14:
                setTextColorHex(R.id.color14, "#ffcc66", "#ffcc66");
                return;
            case R.id.color15:
                setTextColorHex(R.id.color15, "#006699", "#006699");
                return;
            case R.id.color17:
                setTextColorHex(R.id.color17, "#f58996", "#f58996");
                return;
            case R.id.color18:
                setTextColorHex(R.id.color18, "#900c3e", "#900c3e");
                return;
            case R.id.color19:
                setTextColorHex(R.id.color19, "#FFFFFF", "#FFFFFF");
                return;
            case R.id.color1_indian_red:
                setTextColorArgb(R.id.color1_indian_red, 255, 176, 23, 31);
                return;
            case R.id.color2:
                setTextColorArgb(R.id.color2, 255, 255, 255, 0);
                return;
            case R.id.color20:
                setTextColorHex(R.id.color20, "#000000", "#000000");
                return;
            case R.id.color2_new:
                setTextColorHex(R.id.color2_new, "#041f71", "#041f71");
                return;
            case R.id.color3:
                setTextColorArgb(R.id.color3, 255, 255, 0, 0);
                return;
            case R.id.color4:
                setTextColorArgb(R.id.color4, 255, 0, 255, 255);
                return;
            case R.id.color5:
                setTextColorHex(R.id.color5, "#1A37DF", "#1A37DF");
                return;
            case R.id.color6:
                setTextColorArgb(R.id.color6, 255, 255, 0, 255);
                return;
            case R.id.color7:
                setTextColorArgb(R.id.color7, 255, 142, 56, 142);
                return;
            case R.id.color8:
                setTextColorArgb(R.id.color8, 255, 113, 113, 198);
                return;
            case R.id.color9:
                setTextColorArgb(R.id.color9, 255, 142, 142, 56);
                return;
            case R.id.color_new:
                setTextColorHex(R.id.color_new, "#047159", "#047159");
                return;
            default:
                return;
        }
    }

    // Method to apply shadow color based on selected view
    public void applyShadowColor(View view) {
        // Shadow swatches use the current shadowRadius, so at radius 0 a picked color draws no
        // shadow until the bar is moved.
        switch (view.getId()) {
            case R.id.shadow_color1:
                setShadowColorArgb(255, 176, 23, 31, R.id.shadow_color1);
                break;
            case R.id.shadow_color2:
                setShadowColorArgb(255, 255, 255, 0, R.id.shadow_color2);
                break;
            case R.id.shadow_color3:
                setShadowColorArgb(255, 255, 0, 0, R.id.shadow_color3);
                break;
            case R.id.shadow_color4:
                setShadowColorArgb(255, 0, 255, 255, R.id.shadow_color4);
                break;
            case R.id.shadow_color5:
                setShadowColorHex("#1A37DF", R.id.shadow_color5);
                break;
            case R.id.shadow_color6:
                setShadowColorHex("#ff00ff", R.id.shadow_color6);
                break;
            case R.id.shadow_color7:
                setShadowColorArgb(255, 142, 56, 142, R.id.shadow_color7);
                break;
            case R.id.shadow_color8:
                setShadowColorArgb(255, 113, 113, 198, R.id.shadow_color8);
                break;
            case R.id.shadow_color9:
                setShadowColorArgb(255, 142, 142, 56, R.id.shadow_color9);
                break;
            case R.id.shadow_color10:
                setShadowColorArgb(255, 198, 113, 113, R.id.shadow_color10);
                break;
            case R.id.shadow_color11:
                setShadowColorArgb(255, 255, 165, 0, R.id.shadow_color11);
                break;
            case R.id.shadow_color12:
                setShadowColorHex("#2e9f83", R.id.shadow_color12);
                break;
            case R.id.shadow_color13:
                setShadowColorHex("#666633", R.id.shadow_color13);
                break;
            case R.id.shadow_color14:
                setShadowColorHex("#ffcc66", R.id.shadow_color14);
                break;
            case R.id.shadow_color15:
                setShadowColorHex("#006699", R.id.shadow_color15);
                break;
            case R.id.shadow_color16:
                setShadowColorHex("#f58996", R.id.shadow_color16);
                break;
            case R.id.shadow_color17:
                setShadowColorHex("#900c3e", R.id.shadow_color17);
                break;
            case R.id.shadow_color18:
                setShadowColorHex("#FFFFFF", R.id.shadow_color18);
                break;
            case R.id.shadow_color19:
                setShadowColorHex("#000000", R.id.shadow_color19);
                break;
        }
    }

    // Shows a progress dialog, then after 1 second on the main thread crops, masks and saves the
    // image and adds it as a new photo sticker. The try covers only the dialog and the scheduling;
    // the delayed runnable runs later, outside it.
    public final void applyCroppedImage() {
        try {
            progressDialog = ProgressDialog.show(this, "Please Wait", "Image is processing");
            resetIconColors();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlayBitmap = cropView.getCroppedImage();
                    // The mask is stretched to the crop's size before being applied.
                    overlayBitmap = applyMask(overlayBitmap);
                    // The crop is saved twice: imageUri keeps the first file's URI and
                    // savedFileName the text of the second.
                    imageUri = saveTempImage(overlayBitmap);
                    savedFileName = String.valueOf(saveTempImage(overlayBitmap));
                    Bitmap bitmap = overlayBitmap;
                    ImageOverlayView stickerView = new ImageOverlayView(getApplicationContext(), savedFileName);
                    // The same view is reached through textStyleHolder and, a few steps on,
                    // currentText.
                    textStyleHolder = stickerView;

                    stickerView.setOperationListener(new OperationHandler(Activity_Prepared_Invitation.this, stickerView));

                    // Add the stickerView to the layout
                    detailsLayout.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1)); // MATCH_PARENT, MATCH_PARENT

                    // imageCount counts the stickers added here. It is static, so the count is
                    // shared by every instance of this activity.
                    imageCount++;

                    String countImage = "Image count" + imageCount;
                    System.out.println(countImage);
                    // allViews holds each sticker placed during this session and is cleared in
                    // onDestroy.
                    allViews.add(stickerView);
                    if (currentText != null) {
                        currentText.setInEdit(false);
                    }
                    currentText = stickerView;
                    // The newest photo takes edit state from the previous one.
                    stickerView.setInEdit(true);

                    textStyleHolder.setBitmap(bitmap);
                    cropPanel.setVisibility(View.INVISIBLE);
                    // Dismissed last, once the sticker is in place.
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

    // The result has the photo's size and the mask is stretched to it, so a square mask over a 400
    // by 200 crop becomes a wide shape.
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
        // DST_IN keeps the photo where the mask is opaque and scales its alpha by the mask's
        // alpha: a mask pixel at half alpha leaves the photo half transparent and a clear one
        // removes it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Draw the original bitmap on the canvas
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Draw the mask bitmap on the canvas using the defined paint for blending
        canvas.drawBitmap(scaledMask, 0, 0, paint);

        // Reset the paint's Xfermode to null for future operations
        paint.setXfermode(null);

        return finalBitmap;
    }


    // Scales by the smaller of the width and height ratios, so the result fits both limits with
    // the aspect kept, and small images are enlarged too. 2000 by 1000 into 1080 by 1740 uses 0.54
    // and gives 1080 by 540; 500 by 500 uses 2.16 and gives 1080 by 1080. A bitmap already at
    // exactly the limits keeps its size.
    public Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        System.out.println("original image width ");
        float targetWidth = maxWidth;
        float targetHeight = maxHeight;
        if (height != maxHeight || width != maxWidth) {
            // Keep the aspect ratio, using the smaller of the two ratios
            float widthRatio = targetWidth / (float) width;
            float heightRatio = targetHeight / (float) height;
            float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
            targetHeight = (float) height * ratio;
            targetWidth = (float) width * ratio;
        }
        // The int casts truncate, so a target of 539.9 becomes 539.
        return Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
    }

    // Writes the bitmap as a PNG into the Temp folder on external storage and registers it with
    // MediaStore. It returns the cropUri field, or null when the file cannot be written. For a null
    // or recycled bitmap, or when another exception is swallowed, that field keeps whatever value
    // it had before, which is null until a first save succeeds.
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
                    // The name is "temp_" plus a random number from 0 to 999, so over many saves
                    // names repeat and an older file of that name is replaced.
                    String temp = "temp";
                    Random generator = new Random();
                    int n = 1000;
                    n = generator.nextInt(n);
                    String fname = String.format("%s_%d.png", temp, n);
                    File f = new File(tempDir, fname);

                    // An existing file of the same name is deleted and recreated empty before the
                    // PNG is written into it.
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

                    try (FileOutputStream os = new FileOutputStream(f)) {
                        image.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } catch (Exception e) {
                        // A failed write returns null at once, leaving cropUri untouched.
                        return null;
                    }

                    // The MediaStore row records title, type and absolute path, so the file is
                    // listed as a PNG image.
                    ContentValues content = new ContentValues(3);
                    content.put(MediaStore.MediaColumns.TITLE, temp);
                    content.put("mime_type", "image/png");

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

    // this method is used to set the selected color to all the text
    public void setLabelColor(String color) {
        // Gives all twelve labels the template's color; parseColor throws on an unreadable string
        // before the first label changes.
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
    public void highlightShapeButton(View view) {
        // The tapped view must be an ImageButton for the cast; the previous shape loses its
        // highlight first.
        if (circleButton != null) {
            circleButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
        circleButton = (ImageButton) view;
        circleButton.setBackgroundResource(R.drawable.transparent_bg);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the photo tint reset and the crop-panel hide
        // follow it.
        super.onBackPressed();
        photoButton.setColorFilter(Color.parseColor("#f0f0f0"));
        photoLabel.setTextColor(Color.parseColor("#f0f0f0"));
        cropPanel.setVisibility(View.INVISIBLE);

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
        // Reads "picUri", the key written in onSaveInstanceState.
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
        // Both permissions must already be held; otherwise the request is made and the user has to
        // tap again after granting.
        if (checkWritePermission(51) && checkReadPermission(1)) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getPath()), "image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
            // Request code 20 routes the result into the gallery branch of onActivityResult.
            startActivityForResult(intent, 20);
        }
    }

    // on API 23+ this asks for read access and returns false until it is granted
    public final boolean checkReadPermission(int requestCode) {
        // 0 is PERMISSION_GRANTED. The request is answered asynchronously in
        // onRequestPermissionsResult, so a false return ends the caller's action.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
            return false;
        }
        return true;
    }

    // on API 23+ this asks for write access and returns false until it is granted
    public final boolean checkWritePermission(int requestCode) {
        // Same flow as checkReadPermission; the save and gallery paths call this one first.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
            return false;
        }
        return true;
    }

    // this method draws the background bitmap into a new ARGB bitmap
    public void prepareCanvasBitmap() {
        // Needs backgroundBitmap to be set. The drawable's intrinsic size follows the bitmap's
        // density relative to the screen, and its bounds cover the whole new bitmap, so the image
        // fills it.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
        canvasBitmap = Bitmap.createBitmap(bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        bitmapDrawable.setBounds(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
        bitmapDrawable.draw(canvas);
    }

    // this method is used to clear the background from the text
    public void clearLabelBackgrounds() {
        // Resource 0 removes the edit frame that the touch listeners draw on the selected label.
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
        // Only the listed shape ids load a mask; the previous shape loses its highlight and the
        // crop view is set up again on the current background.
        Resources localResources = null;
        Bitmap localBitmap;
        int i = 0;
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
        // The decoded shape is stored in the shared SelectedCategory.maskBitmap before
        // setupCropView runs, so the crop view uses this shape.
        localBitmap = BitmapFactory.decodeResource(localResources, i);
        SelectedCategory.maskBitmap = localBitmap;
        highlightShapeButton(paramView);
        // setupCropView reapplies the scaling and the square heart window, so the crop window
        // resets on each shape pick.
        setupCropView();
    }

    // Returns the bottom-bar tools and their labels to #f0f0f0. Calls without a mode use
    // ImageView's default SRC_ATOP, which paints the icon solid, while the MULTIPLY calls tint it.
    public void resetIconColors() {
        saveButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        flipIconButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        saveLabel.setTextColor(Color.parseColor("#f0f0f0"));
        framesLabel.setTextColor(Color.parseColor("#f0f0f0"));
        stickerButton.setColorFilter(Color.parseColor("#f0f0f0"));
        outlineLabel.setTextColor(Color.parseColor("#f0f0f0"));
        addTextLabel.setTextColor(Color.parseColor("#f0f0f0"));
        addTextButton2.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        photoButton.setColorFilter(Color.parseColor("#f0f0f0"));
        photoLabel.setTextColor(Color.parseColor("#f0f0f0"));


    }

    // this method is used to reset the text editor view
    public void resetEditState() {
        // Called at the start of each label touch: it clears edit state on stickers and photos,
        // closes the tools and sets inEditMode false so the style controls act on labels, while
        // selectedTextKey is left for the caller to set.
        resetIconColors();
        bottomToolbar.setWeightSum(6.0F);
        deletePanel.setVisibility(View.VISIBLE);
        increaseLinesPanel.setVisibility(View.GONE);
        decreaseLinesPanel.setVisibility(View.GONE);
        backgroundScroll.setVisibility(View.INVISIBLE);
        inEditMode = false;

        tintTopIconsAndLabels();
        tintBottomIcons();
        hideToolScrolls();
        clearLabelBackgrounds();
        stickerGrid.setVisibility(View.INVISIBLE);
        colorButton.setBackgroundColor(Color.TRANSPARENT);
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        if (activeTextView != null) {
            activeTextView.setControlItemsHidden(true);
        }
        if (currentText != null) {
            currentText.setInEdit(false);
        }
    }

    // Drops the label highlight and the bottom-bar tint before another tool takes over.
    public void clearEditingFocus() {
        // Shared first step of the delete, save and add-text buttons.
        clearLabelBackgrounds();
        resetIconColors();
    }

    public void hideColorScroll() {
        // Hides the frame strip, backgroundScroll, despite the method's name.
        backgroundScroll.setVisibility(View.INVISIBLE);
    }

    // this method is used to hide the scrollviews of different tools
    public void hideToolScrolls() {
        // Leaves the frame strip and the sticker grid as they are; callers hide those separately.
        alignList.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        fontScroll.setVisibility(View.INVISIBLE);
        shadowColorScroll.setVisibility(View.INVISIBLE);
        textSizeSeekBar.setVisibility(View.INVISIBLE);
        shadowSeekBar.setVisibility(View.INVISIBLE);
    }

    // this set the color to the top menu icons and labels
    public void tintTopIconsAndLabels() {
        // Top tool icons and labels go back to #f0f0f0 so the toggle that runs next can mark only
        // the tool it opens.
        alignIconButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        textSizeButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        colorButton2.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        fontChangeButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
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
        // The sticker formatting buttons go back to #f0f0f0 with MULTIPLY.
        alignLeftButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        alignRightButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        centerAlignButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        boldButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);
        underlineButton.setColorFilter(Color.parseColor("#f0f0f0"), PorterDuff.Mode.MULTIPLY);

    }

    // Saves the card in three steps: onPreExecute renders detailsLayout on the main thread,
    // doInBackground writes it as a PNG to external storage and starts a media scan, and
    // onPostExecute opens the share screen and finishes this activity.
    public class SaveInvitationTask extends AsyncTask {
        /**
         * Takes no arguments; the task works on this activity's views.
         */
        public SaveInvitationTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // render the invitation layout into a bitmap; views are drawn here, on the main thread
            View localView = findViewById(R.id.relativeLayout_details);
            localView.setDrawingCacheEnabled(true);
            // The drawing-cache copy is used only for its size; the bitmap is then rebuilt blank
            // at that size and the view is drawn into it with draw.
            Bitmap croppedBitmap = Bitmap.createBitmap(localView.getDrawingCache());
            localView.setDrawingCacheEnabled(false);
            croppedBitmap = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            localView.draw(new Canvas(croppedBitmap));

            // The rendered bitmap is kept on the activity, where doInBackground reads it.
            Activity_Prepared_Invitation.this.croppedBitmap = croppedBitmap;
        }

        @Override
        public Object doInBackground(Object[] params) {
            Bitmap bitmap = Activity_Prepared_Invitation.this.croppedBitmap;
            // Path: external storage, then "Invitation Card Maker", then the CardStore.folderName
            // folder, and a file named after that folder plus the time in milliseconds, so each
            // save gets a new name.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Invitation Card Maker");
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file + "/" + CardStore.folderName);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            File photo = new File(file2, CardStore.folderName + System.currentTimeMillis() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(photo);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                // The scan connection is stored on the activity and connected after the stream
                // closes, with the file's path handed to MediaScanClient.
                mediaScanner = new MediaScannerConnection(Activity_Prepared_Invitation.this, new MediaScanClient(Activity_Prepared_Invitation.this, photo.getPath().toString()));
                mediaScanner.connect();
            } catch (FileNotFoundException e) {
                Log.d("Yoyo", "File not found: " + e.getMessage());
                return null;
            } catch (IOException e) {
                Log.d("Yoyo", "Error accessing file: " + e.getMessage());
                return null;
            }

            bitmap = Activity_Prepared_Invitation.this.croppedBitmap;

            // The saved path is published on CardStore.savedImagePath only after a successful
            // write.
            CardStore.savedImagePath = photo.getPath();

            return "Executed";
        }

        @Override
        public void onPostExecute(Object result) {
            // The share screen opens only after doInBackground has returned and the file is
            // written; a failed write (null) keeps the editor open with its card.
            if (result == null) {
                return;
            }
            Activity_Prepared_Invitation.this.startActivity(new Intent(Activity_Prepared_Invitation.this, Activity_Share_Invitation_Card.class));
            // finish follows the share screen's start, so back does not return to this editor;
            // onDestroy then resets the counters and clears the cache.
            finish();
        }
    }
}
