/*
 * Produces a bitmap of styled text. The user types into textInput inside textArea and picks a font
 * from the asset fonts, a background preset, and text and shadow colours. The pick lists are wired
 * to listeners from photoframe.ui, which receive this activity and, in three cases, the shared
 * colour adapter; applyTextOption and loadBitmap are the helpers shown here. Edit_Photo_Activity
 * reads result after this activity finishes with RESULT_OK.
 */
package com.seltalio.digitalinvitationcardmaker.photofrane;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.seltalio.digitalinvitationcardmaker.R;

import photoframe.ui.FontItemListener;
import photoframe.ui.HintVisibilityWatcher;
import photoframe.ui.StickerPresetListener;
import photoframe.ui.TextAlignDialogListener;
import photoframe.ui.TextAlignItemListener;
import photoframe.ui.TextColorDialogListener;
import photoframe.ui.TextColorItemListener;
import photoframe.ui.TextStyleDialogListener;
import photoframe.ui.TextStyleItemListener;
import photoframe.ui.adapter.FontListAdapter;

/**
 * Text editor for the photo: font, background colour or preset, text colour and shadow
 * colour; Done hands the rendered text back in result.
 */
public class Text_Activity extends photoframe.ui.PhotoEditBaseActivity {

    /**
     * Asset paths in the order FontListAdapter shows them, so a font's position in the list is its
     * index here.
     */
    public static final String[] FONTS = {"fonts/ALGER.TTF", "fonts/arialbd.ttf", "fonts/BELL.TTF",
            "fonts/BELLB.TTF", "fonts/bernhc.TTF", "fonts/BOD_B.TTF", "fonts/BOD_BI.TTF",
            "fonts/BOD_BLAR.TTF", "fonts/BOD_CB.TTF", "fonts/BOD_I.TTF", "fonts/BOD_R.TTF",
            "fonts/broadw.TTF", "fonts/castelar.TTF", "fonts/dancingScript-Regular.otf",
            "fonts/forte.TTF", "fonts/magnet.TTF", "fonts/MAIAN.TTF", "fonts/misteral.TTF",
            "fonts/mtscriptcapitals.ttf", "fonts/MyriadPro-Cond.otf", "fonts/proxima.OTF",
            "fonts/remachinescript_personal_use.ttf", "fonts/SCRIPTBL.TTF", "fonts/showg.TTF",
            "fonts/SNAP____.TTF", "fonts/Sofia-Regular.otf",
            "fonts/ufonts.com_matura-mt-script-capitals.ttf"};
    /**
     * Nine swatches, shown by the colour, align and style lists alike.
     */
    public static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY};

    /** The rendered text handed back to Edit_Photo_Activity. */
    public static Bitmap result;

    public EditText textInput;
    public View hintView, textArea;
    public ImageView preview;
    public String fontPath, resName = "0";
    /**
     * Starting values before any choice: a transparent background and black text and shadow.
     */
    public int color = Color.TRANSPARENT, textColor = Color.BLACK, shadowColor = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = findViewById(R.id.text_input);
        hintView = findViewById(R.id.hint);
        preview = findViewById(R.id.preview);
        textArea = findViewById(R.id.text_area);
        textInput.addTextChangedListener(new HintVisibilityWatcher(this));

        FontListAdapter fonts = new FontListAdapter(this, FONTS);
        GridView fontList = findViewById(R.id.font_list);
        fontList.setAdapter(fonts);
        fontList.setOnItemClickListener(new FontItemListener(this, fonts));

        // Counts btxt0, btxt1, and so on up to the first missing name, then resolves the ids again
        // into an array of that size. With btxt0 to btxt4 present and btxt5 missing, count is 5,
        // and a gap hides every later preset.
        int count = 0;
        while (getResources().getIdentifier("btxt" + count, "drawable", getPackageName()) != 0) count++;
        int[] presets = new int[count];
        for (int i = 0; i < count; i++) {
            presets[i] = getResources().getIdentifier("btxt" + i, "drawable", getPackageName());
        }
        GridView presetList = findViewById(R.id.preset_list);
        // true makes this adapter show drawable thumbnails instead of colour swatches.
        presetList.setAdapter(new IntListAdapter(presets, true));
        presetList.setOnItemClickListener(new StickerPresetListener(this));

        IntListAdapter colors = new IntListAdapter(COLORS, false);
        GridView colorList = findViewById(R.id.color_list);
        colorList.setAdapter(colors);
        colorList.setOnItemClickListener(new TextColorItemListener(this, colors));
        GridView alignList = findViewById(R.id.align_list);
        // One adapter instance backs three grids, so all three show the nine swatches in COLORS.
        alignList.setAdapter(colors);
        alignList.setOnItemClickListener(new TextAlignItemListener(this, colors));
        GridView styleList = findViewById(R.id.style_list);
        styleList.setAdapter(colors);
        styleList.setOnItemClickListener(new TextStyleItemListener(this, colors));

        findViewById(R.id.color_picker).setOnClickListener(new TextColorDialogListener(this));
        findViewById(R.id.align_picker).setOnClickListener(new TextAlignDialogListener(this));
        findViewById(R.id.style_picker).setOnClickListener(new TextStyleDialogListener(this));
    }

    // Selector 1 sets the text colour (kept in textColor), selector 2 the shadow colour (kept in
    // shadowColor).
    public void applyTextOption(int value, int selector) {
        // Any other selector value changes nothing.
        if (selector == 1) {
            textColor = value;
            textInput.setTextColor(value);
        } else if (selector == 2) {
            shadowColor = value;
            // The shadow has radius 4 and an offset of 2 by 2 pixels, drawn in the chosen colour.
            textInput.setShadowLayer(4, 2, 2, value);
        }
    }

    // Decodes a drawable at width x height; null for a missing drawable, unscaled before layout.
    public Bitmap loadBitmap(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        // The true flag asks for filtered scaling, which smooths the image when it is resized.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // Done (android:onClick): renders the text with its background, without cursor or hint, and
    // returns it.
    public void done(View view) {
        // Focus, cursor and hint are cleared first because draw captures textArea exactly as it
        // currently looks on screen.
        textInput.clearFocus();
        textInput.setCursorVisible(false);
        hintView.setVisibility(View.GONE);
        // The bitmap matches textArea's laid-out size, and createBitmap rejects a size of 0.
        result = Bitmap.createBitmap(textArea.getWidth(), textArea.getHeight(), Bitmap.Config.ARGB_8888);
        textArea.draw(new Canvas(result));
        // Edit_Photo_Activity checks RESULT_OK and then reads the static result, so the field is
        // set before this point.
        setResult(RESULT_OK);
        finish();
    }

    // Integer items: colour swatches, or drawable thumbnails when drawables is true.
    public class IntListAdapter extends BaseAdapter {
        final int[] values;
        final boolean drawables;

        IntListAdapter(int[] values, boolean drawables) {
            this.values = values;
            this.drawables = drawables;
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem(int position) {
            // The int is boxed into an Integer.
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it comes, so the minimum height and the image or colour
            // are set again on every call.
            ImageView view = convertView == null ? new ImageView(Text_Activity.this) : (ImageView) convertView;
            // Converts 40 dp to pixels; at a display density of 2.0 this is 80.
            view.setMinimumHeight(Math.round(40 * getResources().getDisplayMetrics().density));
            if (drawables) view.setImageResource(values[position]);
            else view.setBackgroundColor(values[position]);
            return view;
        }
    }
}
