package com.seltalio.digitalinvitationcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.erase.EraserView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The eraser screen, started by Activity_Edit_Effects with the "image_Uri" extra. Save returns
 * result 2 with "erase_image"; back returns nothing.
 */
public class Activity_Eraser extends Activity {

    // Read by EraserView on every touch and draw; exactly one mode is on.
    public static boolean isZoomMode;
    public static boolean isAutoEraseMode;
    public static boolean isEraserMode;
    // Shown and hidden by EraserView while a finger is down.
    public static View eraserSeekbarLayout;
    public static View thresholdLayout;

    public EraserView eraserView;
    // Order of the erase steps, true for a hand stroke and false for a colour erase.
    public ArrayList<Boolean> undoSteps = new ArrayList<>();
    /**
     * Undone steps. The last one undone is redone first, and recordSteps clears the list when new
     * steps appear.
     */
    public ArrayList<Boolean> redoSteps = new ArrayList<>();
    // The strokes and colour frames already recorded in undoSteps.
    public int strokeCount = 0;
    /**
     * Compared with EraserView.cutoutIndex. Frame steps are recorded only once cutoutIndex passes
     * this value.
     */
    public int frameIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        // The flags are static, so each new screen resets them to manual erase.
        isEraserMode = true;
        isAutoEraseMode = false;
        isZoomMode = false;
        eraserSeekbarLayout = findViewById(R.id.eraser_seekbar_layout);
        thresholdLayout = findViewById(R.id.threshold_layout);

        // EraserView keeps the colour-erase frames in <ext>/Temp and writes them only when the
        // folder exists; frames of an earlier session must not come back on redo.
        File temp = new File(Environment.getExternalStorageDirectory() + "/Temp");
        temp.mkdirs();
        File[] old = temp.listFiles();
        if (old != null) {
            for (File f : old) {
                // Only files with this prefix are removed. Other files in Temp stay.
                if (f.getName().startsWith("cut_out_temp_")) {
                    f.delete();
                }
            }
        }

        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("image_Uri")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        eraserView = new EraserView(this, bitmap);
        // EraserView paints over this bitmap every frame, so it gets a copy of the one shown.
        eraserView.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        ((FrameLayout) findViewById(R.id.eraser_container)).addView(eraserView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ((SeekBar) findViewById(R.id.brush_size_seekBar)).setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.setBrushSize(progress);
            }
        });
        ((SeekBar) findViewById(R.id.offset_seekBar)).setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.setOffsetDistanceSize(progress);
            }
        });
        ((SeekBar) findViewById(R.id.threshold_seekBar)).setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.setThresholdSize(progress);
            }
        });

        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.manual_erase:
                        setMode(true, false, false);
                        break;
                    case R.id.auto_erase:
                        setMode(false, true, false);
                        break;
                    case R.id.zoom:
                        setMode(false, false, true);
                        break;
                    case R.id.undo:
                        undo();
                        break;
                    case R.id.redo:
                        redo();
                        break;
                    case R.id.back_erase:
                        onBackPressed();
                        break;
                    case R.id.done_erase:
                        // getBitmap writes the erased image to <ext>/sign.png.
                        eraserView.getBitmap();
                        Intent intent = new Intent();
                        // Must match the path getBitmap writes to.
                        intent.putExtra("erase_image", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "sign.png")).toString());
                        setResult(2, intent);
                        finish();
                        break;
                }
            }
        };
        for (int id : new int[]{R.id.manual_erase, R.id.auto_erase, R.id.zoom, R.id.undo, R.id.redo, R.id.back_erase, R.id.done_erase}) {
            findViewById(id).setOnClickListener(buttonListener);
        }
    }

    public void setMode(boolean eraser, boolean auto, boolean zoom) {
        // Record first, so steps made so far count as the mode being left.
        recordSteps();
        isEraserMode = eraser;
        isAutoEraseMode = auto;
        isZoomMode = zoom;
        // The erase cursors hide only in zoom mode.
        eraserView.setCursorsVisible(!zoom);
        eraserSeekbarLayout.setVisibility(eraser ? View.VISIBLE : View.INVISIBLE);
        thresholdLayout.setVisibility(auto ? View.VISIBLE : View.INVISIBLE);
        eraserView.invalidate();
    }

    /**
     * Adds the strokes and colour frames made since the last call to undoSteps. The mode buttons
     * call it too, so all new steps are of the current mode's kind. New steps end the redo chain.
     */
    public void recordSteps() {
        int strokes = eraserView.strokePaths.size();
        int frame = eraserView.cutoutIndex;
        // Only new work clears redo. A call with nothing new keeps the redo chain.
        if (strokes > strokeCount || frame > frameIndex) {
            redoSteps.clear();
            eraserView.redoPaths.clear();
            eraserView.redoPaints.clear();
        }
        // All new strokes are listed before all new frames. The order is exact only because one
        // call sees a single kind of step.
        for (; strokeCount < strokes; strokeCount++) {
            undoSteps.add(true);
        }
        // Each cutoutIndex step above frameIndex is one colour-erase frame.
        for (; frameIndex < frame; frameIndex++) {
            undoSteps.add(false);
        }
    }

    public void undo() {
        // Pending steps are recorded first, so the newest step is the one undone.
        recordSteps();
        if (undoSteps.isEmpty()) {
            return;
        }
        // remove(int) by index, not remove(Object): the list holds Booleans.
        boolean stroke = undoSteps.remove(undoSteps.size() - 1);
        if (stroke) {
            // True entries match strokePaths in order, so the last path is the last recorded
            // stroke.
            int last = eraserView.strokePaths.size() - 1;
            eraserView.redoPaths.add(eraserView.strokePaths.remove(last));
            eraserView.redoPaints.add(eraserView.strokePaints.remove(last));
            // Kept equal to strokePaths.size(), so recordSteps does not count the moved path as
            // new.
            strokeCount--;
        } else {
            Bitmap frame = eraserView.getUndoImage();
            if (frame == null) {
                // getUndoImage has stepped the index even though it found no frame.
                eraserView.cutoutIndex++;
                // The step goes back on the stack, so an undo with no frame changes nothing.
                undoSteps.add(false);
                return;
            }
            // The frame replaces the image EraserView draws from.
            eraserView.sourceBitmap = frame;
            // Follows cutoutIndex down, so recordSteps sees no new frame.
            frameIndex--;
        }
        // Strokes and frames alike are redone in reverse order of undo.
        redoSteps.add(stroke);
        eraserView.invalidate();
    }

    public void redo() {
        // If anything new was drawn, recording clears redoSteps and redo then does nothing.
        recordSteps();
        if (redoSteps.isEmpty()) {
            return;
        }
        boolean stroke = redoSteps.remove(redoSteps.size() - 1);
        if (stroke) {
            int last = eraserView.redoPaths.size() - 1;
            eraserView.strokePaths.add(eraserView.redoPaths.remove(last));
            eraserView.strokePaints.add(eraserView.redoPaints.remove(last));
            strokeCount++;
        } else {
            Bitmap frame = eraserView.getRedoImage();
            if (frame == null) {
                // Mirror of undo: getRedoImage stepped the index up. It is stepped back and the
                // step is kept.
                eraserView.cutoutIndex--;
                redoSteps.add(false);
                return;
            }
            eraserView.sourceBitmap = frame;
            // Keeps frameIndex equal to cutoutIndex.
            frameIndex++;
        }
        undoSteps.add(stroke);
        eraserView.invalidate();
    }

    /** Only the progress of the bars is used. */
    public abstract static class BarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Subclasses supply only onProgressChanged.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
