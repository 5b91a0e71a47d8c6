/*
 * Opens the editor for the GetTogether category, selects the title label with a touch-down at (5,
 * 5), and checks what each tool row does to that label. The rows covered are font previews, text
 * colour swatches, shadow colour and radius, and the size bar. The selected label is remembered in
 * the static selectedTextKey, which is cleared before each test so that no label is chosen until a
 * test touches one. click runs the looper after every click so posted work finishes before the
 * assertions, and each test pauses, stops and destroys its activity afterwards.
 */
package com.seltalio.digitalinvitationcardmaker;

import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.idle;
import static com.seltalio.digitalinvitationcardmaker.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Card editor: font, colour, shadow and size of the selected label. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStyleTest {
    private ActivityController<Activity_Prepared_Invitation> controller;
    private Activity_Prepared_Invitation activity;
    private TextView title;

    @Before
    public void open() {
        // a fresh start: no label chosen yet
        Activity_Prepared_Invitation.selectedTextKey = null;
        controller = EditorTestSupport.openEditor("GetTogether", "Reunion", "Class of 2000");
        activity = controller.get();
        title = (TextView) activity.findViewById(R.id.title_main);
    }

    @After
    public void close() {
        // Ends the activity so it doesn't stay live into the next test.
        controller.pause().stop().destroy();
    }

    private void selectTitle() {
        // A single ACTION_DOWN near the title's top-left corner is enough to select it; no up
        // event is sent.
        touch(title, MotionEvent.ACTION_DOWN, 5, 5);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void fontPreviewSetsThatFontOnTheLabel() {
        selectTitle();
        // The font button opens the font_test row.
        click(R.id.font_changing);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.font_test).getVisibility());
        Typeface before = title.getTypeface();
        click(R.id.font13);
        // font13 puts the activity's defaultTypeface on the label, replacing the typeface it had
        // before.
        assertNotSame(before, title.getTypeface());
        assertSame(activity.defaultTypeface, title.getTypeface());
    }

    @Test
    public void swatchColoursLabelAndMovesHighlight() {
        selectTitle();
        click(R.id.changeColor);
        assertEquals(View.VISIBLE, activity.colorScroll.getVisibility());
        click(R.id.color5);
        assertEquals(Color.parseColor("#1A37DF"), title.getCurrentTextColor());
        // A second swatch recolours the label again and moves colorButton to itself, while the
        // first swatch is cleared to transparent.
        click(R.id.color7);
        assertEquals(Color.rgb(142, 56, 142), title.getCurrentTextColor());
        assertSame(activity.findViewById(R.id.color7), activity.colorButton);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.findViewById(R.id.color5).getBackground()).getColor());
    }

    @Test
    public void shadowSwatchAndRadiusBarKeepTheLabelsShadowColour() {
        selectTitle();
        click(R.id.shadow_btnID);
        assertEquals(View.VISIBLE, activity.shadowSeekBar.getVisibility());
        // The shadow swatch sets red with a radius of 1; the seek bar's progress then becomes the
        // radius, and the colour stays red.
        click(R.id.shadow_color3);
        assertEquals(Color.RED, title.getShadowColor());
        assertEquals(1f, title.getShadowRadius(), 0f);

        activity.shadowSeekBar.setProgress(8);
        assertEquals(8f, title.getShadowRadius(), 0f);
        assertEquals(Color.RED, title.getShadowColor());
    }

    @Test
    public void sizeBarSetsTheLabelSize() {
        selectTitle();
        click(R.id.Text_size);
        assertEquals(View.VISIBLE, activity.textSizeSeekBar.getVisibility());
        // the bar starts at the label's size less 10
        assertEquals(26 - 10, activity.textSizeSeekBar.getProgress());
        // Progress 20 plus the offset of 10 gives 30 sp, which is converted to pixels with the
        // display metrics.
        activity.textSizeSeekBar.setProgress(20);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, activity.getResources().getDisplayMetrics());
        assertEquals(px, title.getTextSize(), 0.01f);
    }

    /** Ids outside the tool rows and a missing label key leave every label as it was. */
    @Test
    public void unknownIdOrNoSelectedLabelChangesNothing() {
        // Before any label is selected, tool clicks and bar changes leave the title's colour, font
        // and size untouched, and its shadow colour stays 0.
        int colour = title.getCurrentTextColor();
        Typeface font = title.getTypeface();
        float size = title.getTextSize();
        click(R.id.color5);
        click(R.id.shadow_color3);
        click(R.id.font4);
        activity.textSizeSeekBar.setProgress(30);
        activity.shadowSeekBar.setProgress(9);
        assertEquals(colour, title.getCurrentTextColor());
        assertEquals(0, title.getShadowColor());
        assertSame(font, title.getTypeface());
        assertEquals(size, title.getTextSize(), 0f);

        selectTitle();
        // With the title selected, passing a view that is neither a swatch nor a font to the three
        // apply methods changes nothing; colorButton stays on shadow_color3, moved there by the
        // click made before any label was selected.
        View notATool = activity.findViewById(R.id.bold);
        activity.applycolor(notATool);
        activity.applyShadowColor(notATool);
        activity.applyFonts(notATool);
        assertEquals(colour, title.getCurrentTextColor());
        assertEquals(0, title.getShadowColor());
        assertSame(font, title.getTypeface());
        assertSame(activity.findViewById(R.id.shadow_color3), activity.colorButton);
    }
}
