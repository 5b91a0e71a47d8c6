package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import at.markushi.ui.CircleButton;
import app.code.outline.support.FilterFactory;
import app.erase.TextStyle;
import app.erase.TextSticker;
import app.erase.sticker.Sticker;
import app.erase.InputFocusListener;
import app.erase.DismissFocusListener;
import d.d.b.a.a.k;
import d.d.b.a.e.a.nm2;
import d.d.b.a.e.a.qm2;
import d.f.a.b.c.b_2;
import d.f.a.b.c.c_2;
import d.f.a.b.c.d_2;
import d.f.a.b.c.e_2;
import d.f.a.b.c.f_2;
import app.erase.TextInputDialog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint({ "WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility" })
public class Activity_Prepared_Invitation extends Activity {

	// These views are static, so they are shared across all instances of this activity and outlive
	// any single one.
	public static TextView titleView;
	// This key picks which static text view applyFonts targets. Null means no text is selected.
	public static String selectedTextKey;
	// When true, font changes go to the sticker instead of the static text views.
	public static boolean inEditMode;
	public static int textCount;
	public static int screenWidth;
	public static int screenHeight;
	public static boolean isEditing;
	public static TextView dearView;
	public static TextView nameText;
	public static TextView inputView;
	public static TextView messageView;
	public static TextView venueView;
	public static TextView venueDetailsView;
	public static TextView dateView;
	public static TextView givenDateView;
	public static TextView timeView;
	public static TextView givenTimeView;
	public static TextView fromView;
	public static TextView fromNameView;
	public RelativeLayout colorPanel;
	public ArrayList<View> childViews;
	public RelativeLayout detailsLayout;
	public TextView alignLabel;
	public RelativeLayout fontPanel;
	public TextView colorLabel;
	public RelativeLayout backgroundPanel;
	public TextView fontLabel;
	public RelativeLayout frontLayout;
	public TextView framesLabel;
	public RelativeLayout filterPanel;
	public TextView opacityLabel;
	public RelativeLayout deleteConfirmLayout;
	public TextView colorLabel2;
	public RelativeLayout canvasLayout;
	public TextView fontLabelH;
	public ImageButton[] bottomButtons;
	public TextView fontLabelG;
	public ImageButton[] frameButtons;
	public TextView fontLabelE;
	public ImageView previewImage;
	public TextView deleteLabel;
	public TextView sizeLabel;
	public int defaultTextSize;
	public TextView lineBreakLabel;
	public int shadowRadius;
	public TextView filterLabel;
	public int defaultAlpha;
	public int defaultColor;
	public int detailsWidth;
	public ProgressDialog progressDialog;
	public int detailsHeight;
	public TextStyle currentTextStyle;
	public int messageWidth;
	public HorizontalScrollView scrollAlign;
	public HorizontalScrollView scrollColor;
	public HorizontalScrollView scrollFont;
	public HorizontalScrollView scrollBackground;
	public Calendar calendar;
	public Typeface defaultTypeface;
	public Typeface currentTypeface;
	public Button cancelButton;
	public ArrayList<View> allViews;
	public Button confirmDeleteButton;
	public ArrayList<View> fontViews;
	public CircleButton colorCircleButton;
	public Sticker currentSticker;
	public SeekBar sizeSeekBar;
	public TextStyle defaultTextStyle;
	public SeekBar lineBreakSeekBar;
	public String resourcePrefix;
	public SeekBar opacitySeekBar;
	public String outputPath;
	public HorizontalScrollView scrollFrames;
	public CropImageView cropImageView;
	public float density;
	public k interstitialAd;
	public String savedFileName;
	public float dragOffsetX;
	public ImageButton deleteButton;
	public float dragOffsetY;
	public ImageButton boldButton;
	public TextInputDialog editTextDialog;
	public ImageButton italicButton;
	public Bitmap originalBitmap;
	public MediaScannerConnection mediaScanner;
	public ImageButton centerAlignButton;
	public Bitmap previewBitmap;
	public ImageButton alignLeftButton;
	public Bitmap croppedBitmap;
	public ImageButton alignRightButton;
	public Bitmap overlayBitmap;
	public ImageButton sizeIconButton;
	public Bitmap canvasBitmap;
	public ImageButton backgroundButton;
	public Bitmap backgroundBitmap;
	public ImageButton flipIconButton;
	public Bitmap backgroundBitmap2;
	public ImageButton colorIconButton;
	public TextSticker stickerView;
	public ImageButton alignIconButton;
	public DatePickerDialog datePicker;
	public ImageButton fontIconButton;
	public TimePickerDialog timePicker;
	public ImageButton addTextButton;
	public ImageButton flipButton;
	public Uri cropUri;
	public ImageButton addTextButton2;
	public Uri imageUri;
	public ImageButton boldButton2;
	public SharedPreferences preferences;
	public ImageButton backgroundButton2;
	public SharedPreferences.Editor preferencesEditor;
	public ImageButton fontButton;
	public LinearLayout buttonLayout;
	public ImageButton backIconButton;
	public LinearLayout alignList;
	public ImageButton frameButton;
	public LinearLayout colorList;
	public RelativeLayout alignPanel;
	public LinearLayout bottomToolbar;
	// Stays null until an output name is assigned.
	public String outputName = null;
	// Starts empty for each activity instance.
	public ArrayList<Bitmap> bitmapList = new ArrayList<>();
	public int bottomBarHeight;
	public int shadowAlpha;
	public int selectedFilter;
	public Context context;
	public Uri cameraUri;
	public View.OnClickListener clickListener;
	public View.OnClickListener colorClickListener;
	public View.OnTouchListener touchListener;

	// Each case builds a new filter object and adds exactly one step to its list, so filters from
	// earlier taps never stack. An id not listed here returns before any bitmap work.
	public void applyFilter(View view) {
		d.f.a.b.a_2 v;
		switch (view.getId()) {
		case R.id.Filter1:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new d_2(2.3f));
			break;
		case R.id.Filter2:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0.7f, 0, 1.0f));
			break;
		case R.id.Filter3:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0.2f, 0.2f, 0));
			break;
		case R.id.Filter4:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new c_2(1.2f));
			break;
		case R.id.Filter5:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new d.f.a.b.c.a_2(30));
			break;
		case R.id.Filter6:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0, 0.4f, 1.0f));
			break;
		case R.id.Filter7:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0.5f, 0.5f, 0.5f));
			break;
		case R.id.Filter8:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0.1f, 1.0f, 0.8f));

			break;
		case R.id.Filter9:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0.3f, 0.5f, 0));
			break;
		case R.id.Filter10:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0.8f, 0, 0.5f));
			break;
		case R.id.Filter11:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 1.0f, 0.5f, 0));
			break;
		case R.id.Filter12:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0, 0, 1.0f));

			break;
		case R.id.Filter13:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 1.0f, 0.5f, 0));

			break;
		case R.id.Filter14:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0.3f, 0, 0.8f));
			break;
		case R.id.Filter15:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new f_2(getApplicationContext(), 200));
			break;
		case R.id.Filter16:
			v = FilterFactory.createFilter(this);
			// Three points are passed as the first argument, and the other three arguments are
			// null.
			d.f.a.a.a_2[] rgbKnots = new d.f.a.a.a_2[3];
			rgbKnots[0] = new d.f.a.a.a_2(0, 0);
			rgbKnots[1] = new d.f.a.a.a_2(100, 159);
			rgbKnots[2] = new d.f.a.a.a_2(255, 255);
			((List) v.a).add(new e_2(rgbKnots, null, null, null));
			break;
		case R.id.Filter17:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0.8f, 0, 0));
			break;
		case R.id.Filter18:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new b_2(100, 0, 0.6f, 0));

			break;
		case R.id.Filter19:
			v = FilterFactory.createFilter(this);
			// Same three-point shape as Filter16, but the middle point's second value is 200
			// instead of 159.
			d.f.a.a.a_2[] redKnots = new d.f.a.a.a_2[3];
			redKnots[0] = new d.f.a.a.a_2(0, 0);
			redKnots[1] = new d.f.a.a.a_2(100, 200);
			redKnots[2] = new d.f.a.a.a_2(255, 255);
			((List) v.a).add(new e_2(redKnots, null, null, null));
			break;
		case R.id.Filter20:
			v = FilterFactory.createFilter(this);
			((List) v.a).add(new d_2(4.3f));
			break;

		default:
			return;
		}
		// The filter runs against canvasBitmap, so that field must already be set when a filter
		// button is tapped.
		v.a(canvasBitmap);
		// The processed bitmap is not kept; this path always ends in a NullPointerException.
		throw null;
	}

	// Asset paths are case-sensitive and must match the file names under assets/fonts exactly,
	// extension case included. A font id not listed here returns and leaves the current typeface
	// unchanged.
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

		currentTypeface = Typeface.createFromAsset(getAssets(), fontName);
		// Both fields get a fresh typeface from the same asset. defaultTypeface is what the bold
		// toggle in apply_format reapplies, so bold always uses the most recently picked font.
		Typeface font = this.defaultTypeface = Typeface.createFromAsset(getAssets(), fontName);
		// In edit mode only the sticker's text view changes. The static invitation views are left
		// alone even if selectedTextKey is set.
		if (inEditMode)
			stickerView.textView.setTypeface(currentTypeface, 0);
		else {
			// With no static text selected, the chosen font is only stored in the fields and is
			// applied to no view.
			if (Activity_Prepared_Invitation.selectedTextKey != null) {
				TextView textview;
				// Keys must match these strings exactly, spaces and underscore included
				// ("Venue_Details" but "Given Time"). An unknown key returns without applying the
				// font, but both typeface fields have already been replaced.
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
						textview = titleView;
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


	// Every branch goes through stickerView, so a sticker must exist before any of these buttons
	// is tapped.
	public void apply_format(View view) {
		switch (view.getId()) {
		case R.id.bold:
			// Style 1 is bold and 0 is normal. The font check is a reference comparison, so only
			// the exact Typeface instance held in defaultTypeface counts as a match.
			stickerView.textView.setTypeface(defaultTypeface, stickerView.getFontType() == defaultTypeface ? 1 : 0);
			break;
		case R.id.underline:

			TextView stickerText = stickerView.textView;
			if (stickerText != null) {
				// The current flags are compared with the underline flag as a whole value, and the
				// result replaces every paint flag. Any other flag, such as anti-aliasing, is
				// cleared whichever branch is taken.
				stickerView.textView.setPaintFlags(stickerText.getPaintFlags() != Paint.UNDERLINE_TEXT_FLAG ? Paint.UNDERLINE_TEXT_FLAG : 0);
			}

			break;
		case R.id.leftAlign:
			stickerView.setText_Allignment(Gravity.LEFT);
			break;
		case R.id.center_align:
			stickerView.setText_Allignment(Gravity.CENTER);
			break;
		case R.id.right_align:
			stickerView.setText_Allignment(Gravity.RIGHT);
			break;
		}
	}

	// Seeds the dialog from inputView's trimmed text, then shows it with the keyboard up and the
	// caret at the end.
	public void showTextInputDialog(){
		TextInputDialog dialog = editTextDialog;
		dialog.editText.setText(inputView.getText().toString().trim());
		Editable text = dialog.editText.getText();
		if (text == null) {
			dialog.editText.setText("Double tap to edit");
			dialog.editText.setPressed(true);
		} else {
			// The placeholder is never kept as editable text. It is cleared so the user starts
			// from an empty field.
			if (dialog.editText.getText().toString().equals("Double tap to edit")) {
				dialog.editText.setText("");
				dialog.editText.setPressed(false);
			}
			System.out.println(new StringBuilder().append("@@@@@@@@@@@@@@@@@ text ").append(dialog.editText.getText()).toString());
			// Mode 4 asks for the soft keyboard to be visible when the dialog window gets focus.
			dialog.getWindow().setSoftInputMode(4);
			(dialog.inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService("input_method"))
					.toggleSoftInputFromWindow(dialog.editText.getApplicationWindowToken(), 2, 0);
			dialog.editText.requestFocus();
			System.out.println(dialog.inputMethodManager.isAcceptingText() ? "Software Keyboard was not shown" : "Software Keyboard was shown");
			dialog.editText.setPressed(true);
			EditText input = dialog.editText;
			// Puts the caret after the last character so typing appends to the existing text.
			input.setSelection(input.getText().length());
			dialog.editText.setOnFocusChangeListener(new InputFocusListener(dialog));
		}
		// This runs on both branches, so the keyboard and caret setup in the else block is done
		// twice for non-null text.
		EditText input = dialog.editText;
		input.setSelection(input.getText().length());
		System.out.println(new StringBuilder().append("@@@@@@@@@@@@@@@@@ text ").append(dialog.editText.getText()).toString());
		dialog.getWindow().setSoftInputMode(4);
		(dialog.inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService("input_method"))
				.toggleSoftInputFromWindow(dialog.editText.getApplicationWindowToken(), 2, 0);
		dialog.editText.requestFocus();
		System.out.println(!dialog.inputMethodManager.isAcceptingText() ? "Software Keyboard was shown" : "Software Keyboard was not shown");
		dialog.editText.setPressed(true);
		input = dialog.editText;
		input.setSelection(input.getText().length());
		// A view holds one focus listener, so this replaces any InputFocusListener set above. The
		// dismiss listener is always the one left in place.
		dialog.editText.setOnFocusChangeListener(new DismissFocusListener(dialog));
		editTextDialog.show();
	}

	public final void loadAdIfReady() {
		// Returns early when either check on the ad object is true, so no second request is issued
		// while one is already pending or loaded.
		if (interstitialAd.b() || interstitialAd.a())
			return;
		// The builder's d list receives a device identifier string before the request object is
		// built from it.
		qm2 adRequestBuilder = new qm2();
		adRequestBuilder.d.add("TEST_DEVICE_ID_PLACEHOLDER");
		interstitialAd.a.b(new nm2(adRequestBuilder));
	}
}
