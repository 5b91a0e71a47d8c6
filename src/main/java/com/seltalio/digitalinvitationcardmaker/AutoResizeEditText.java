/*
 * Keeps an EditText's text at the largest whole-pixel size that fits its padded area. Changes of
 * text, view size, line limit, minimum or maximum size call resizeText. resizeText binary-searches
 * sizes between the minimum (12sp by default) and the stored maximum, measuring trial sizes with a
 * TextPaint field and the stored line spacing. It applies the result through the superclass, so
 * the stored maximum is kept. Results are cached by text length; the line-limit, size and cache
 * setters clear that cache, and getMaxLines returns the field those setters keep, with -1 meaning
 * no limit.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import app.erase.TextSizeTester;

@SuppressLint("AppCompatCustomView")
public class AutoResizeEditText extends EditText {

    /**
     * resizeText sets right and bottom to the available width and height, while left and top stay
     * 0, so the rect is the area a trial layout must fit inside.
     */
    public final RectF textRect = new RectF();
    /**
     * Maps text length to the chosen size; a lookup of a missing key returns 0.
     */
    public final SparseIntArray sizeCache = new SparseIntArray();
    public final SizeTester sizeTester;

    /**
     * Kept so trial layouts are wrapped with the same spacing as the view.
     */
    public float lineSpacingMultiplier = 1f;
    public float lineSpacingAdd = 0f;
    /**
     * When false, every resize runs the full search.
     */
    public boolean enableSizeCache = true;
    /**
     * Its initializer runs only after the superclass constructor returns, so it is false during
     * that constructor; resizeText does nothing until the constructor's end sets it.
     */
    public boolean initialized = false;


    /**
     * Lower search bound in pixels.
     */
    public float minTextSize;
    /**
     * Upper search bound in pixels; starts as getTextSize and is replaced by later setTextSize
     * calls.
     */
    public float textSize;

    /**
     * Padded width from the last resizeText, used as the wrap width of multi-line trial layouts.
     */
    public int viewWidth;
    /**
     * -1 means no limit, and 1 selects single-line measuring.
     */
    public int maxLines;

    /**
     * Trial sizes are set on this paint, so the view's own paint is untouched during the search.
     */
    public TextPaint textPaint;

    public AutoResizeEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        minTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()
        );

        textSize = getTextSize();

        // 0 means no limit was set while the superclass was built; it becomes -1, which the search
        // reads as unlimited.
        if (maxLines == 0) {
            maxLines = -1;
        }

        // findMaxTextSize casts this back to TextSizeTester to reach the edit text and rect it
        // measures with.
        sizeTester = new TextSizeTester(this);
        initialized = true;
    }


    public interface SizeTester {}

    /**
     * Resize the text size with specified width and height
     */
    public final void resizeText() {
        if (!initialized) {
            return;
        }

        // Measured size minus compound padding is the area text may use; before the first measure
        // both values are 0, so the width check returns early.
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        int widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

        viewWidth = widthLimit;

        if (viewWidth <= 0) {
            return;
        }

        textRect.right = widthLimit;
        textRect.bottom = heightLimit;

        // Sizes are truncated to whole pixels, so 15.75px becomes 15.
        int maxText = (int) textSize;
        int minText = (int) minTextSize;

        int targetTextSize = enableSizeCache ? getOrAddTextSize(minText, maxText, sizeTester) : findMaxTextSize(minText, maxText, sizeTester, textRect);
        // Calls the superclass with pixels, bypassing the overridden setTextSize that would store
        // a new maximum and resize again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
    }

    private int getOrAddTextSize(int minText, int maxText, SizeTester sizeTester) {
        String text = getText().toString();
        // The cache key is the text length alone, so two texts of equal length share one size.
        int len = text == null ? 0 : text.length();

        int targetTextSize = sizeCache.get(len);

        // 0 doubles as the missing-entry value, so a miss runs the search and stores its result.
        if (targetTextSize == 0) {
            targetTextSize = findMaxTextSize(minText, maxText, sizeTester, textRect);
            sizeCache.put(len, targetTextSize);
        }

        return targetTextSize;
    }

    /**
     * Binary search the text size that fits in the given area
     *
     */
    public final int findMaxTextSize(int mini, int maxi, SizeTester sizeTester, RectF availableSpace) {
        int l = mini;
        // h starts one below maxi, so maxi itself is never tried. With mini 36 and maxi 100, the
        // first probe is (36+99)>>>1 = 67. If 67 fits, the next probe is 83; if not, it is 51.
        int h = maxi - 1;

        // Binary search
        while (l <= h) {
            // The unsigned shift keeps the midpoint correct even if l + h overflows int.
            int tmpTextSize = (l + h) >>> 1;

            // -1 when the text fits at this size, 1 when it does not
            int comparison = 1;
            TextSizeTester tester = (TextSizeTester) sizeTester;
            AutoResizeEditText editText = tester.editText;
            editText.textPaint.setTextSize(tmpTextSize);
            String text = editText.getText().toString();
            boolean tooManyLines = false;
            if (editText.getMaxLines() == 1) {
                // Single line: the box is one line's font spacing high and the full unwrapped text
                // width wide.
                tester.textRect.bottom = editText.textPaint.getFontSpacing();
                tester.textRect.right = editText.textPaint.measureText(text);
            } else {
                StaticLayout layout = new StaticLayout(text, editText.textPaint, editText.viewWidth,
                        Layout.Alignment.ALIGN_NORMAL, editText.lineSpacingMultiplier, editText.lineSpacingAdd, true);
                Log.d("NLN", "Current Lines = " + Integer.toString(layout.getLineCount()));
                Log.d("NLN", "Max Lines = " + Integer.toString(editText.getMaxLines()));
                // Exceeding the line limit fails the size without the area check.
                if (editText.getMaxLines() != -1 && layout.getLineCount() > editText.getMaxLines()) {
                    tooManyLines = true;
                } else {
                    // The box is the layout height by the widest wrapped line.
                    tester.textRect.bottom = layout.getHeight();
                    int maxWidth = -1;
                    for (int line = 0; line < layout.getLineCount(); line++) {
                        if (maxWidth < layout.getLineWidth(line)) {
                            maxWidth = (int) layout.getLineWidth(line);
                        }
                    }
                    tester.textRect.right = maxWidth;
                }
            }
            if (!tooManyLines) {
                // Moving the box to the origin makes contains compare only its width and height
                // with the area.
                tester.textRect.offsetTo(0, 0);
                if (availableSpace.contains(tester.textRect)) {
                    comparison = -1;
                }
            }

            // comparison is only ever -1 or 1, so the search always runs until l passes h.
            // mini keeps the largest size that fit, or the minimum when none did.
            if (comparison < 0) {
                mini = tmpTextSize;
                l = tmpTextSize + 1;
            } else if (comparison > 0) {
                h = tmpTextSize - 1;
            } else {
                return tmpTextSize;
            }
        }

        return mini;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cleared first, because cached sizes were found for the old dimensions.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            resizeText();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Every edit reruns the sizing; a length already in the cache reuses its size.
        resizeText();
    }

    @Override
    public void setLines(final int lines) {
        super.setLines(lines);
        // The limit is kept in a field because getMaxLines is overridden to return it to the size
        // search. Sizes cached under the old limit are dropped once the cache exists (the
        // superclass constructor sets an XML limit before it does).
        maxLines = lines;
        if (initialized) {
            sizeCache.clear();
        }

        resizeText();
    }

    @Override
    public void setMaxLines(final int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        if (initialized) {
            sizeCache.clear();
        }

        resizeText();
    }

    /**
     * The value is in pixels and is used directly as the search's lower bound.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        sizeCache.clear();
        resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();

        // The search then measures a single unwrapped line.
        maxLines = 1;
        sizeCache.clear();
        resizeText();
    }

    @Override
    public void setSingleLine(final boolean singleLine) {
        super.setSingleLine(singleLine);

        // false lifts the limit to -1.
        maxLines = singleLine ? 1 : -1;
        sizeCache.clear();
        resizeText();
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        sizeCache.clear();
        resizeText();
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        super.setLineSpacing(add, mult);

        // Kept so trial layouts in findMaxTextSize use the same spacing as the view.
        lineSpacingMultiplier = mult;
        lineSpacingAdd = add;
    }

    @Override
    public int getMaxLines() {
        // The search sees the limit the setters recorded, or -1 for none.
        return maxLines;
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        super.setOnEditorActionListener(l);
    }

    @Override
    public void setTextSize(float size) {
        // The size given, in scaled points as for TextView, is stored in pixels as the largest size
        // allowed, not applied directly; the actual size comes from resizeText.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        sizeCache.clear();
        resizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context ctx = getContext();
        Resources resources = ctx == null ? Resources.getSystem() : ctx.getResources();
        // For example, 20 in COMPLEX_UNIT_DIP at density 2 stores a 40px maximum.
        textSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        sizeCache.clear();
        resizeText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The paint is copied from the view's paint on the first call; later calls only change its
        // typeface, so measuring uses the view's font.
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }

        textPaint.setTypeface(tf);

        super.setTypeface(tf);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
