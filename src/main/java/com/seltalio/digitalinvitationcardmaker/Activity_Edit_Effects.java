/*
 * Shows an image decoded from the URI in the launching Intent's image_Uri extra and lets the user
 * restyle it before handing back a saved copy. A filter tap redraws originalBitmap into a fresh
 * sourceBitmap and runs one photo-filter step on it. The output becomes both filteredBitmap and
 * currentBitmap. The opacity bar changes the image alpha and, when released, captures the view
 * into currentBitmap. The eraser path and the done path both pass a bitmap through saveTempImage,
 * which rewrites the shared imageUri, so each must save before it reads imageUri. The eraser
 * activity's reply replaces originalBitmap and imageUri, and onDestroy clears the cache directory
 * and recycles the bitmap fields.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class Activity_Edit_Effects extends Activity {

    public ImageView effectsImageView, backView;
    public ImageButton filterButton;
    /**
     * originalBitmap is the baseline that every filter starts from. It is decoded in onCreate,
     * shrunk once by the pre-draw listener, and replaced by the eraser's result in
     * onActivityResult. processedBitmap only holds the view capture taken just before the eraser
     * is opened.
     */
    public Bitmap originalBitmap,processedBitmap;
    public Bitmap currentBitmap; // The bitmap to be used for erasing or further modifications
    /**
     * Output of the most recent filter tap, and the same object is stored in currentBitmap. It is
     * null when that tap found no sourceBitmap.
     */
    public Bitmap filteredBitmap;
    /**
     * A new ARGB_8888 bitmap that loadSourceBitmap draws from originalBitmap on every filter tap.
     * The filter works on this copy, so originalBitmap stays unfiltered for the next tap.
     */
    public Bitmap sourceBitmap;
    public ProgressDialog progressDialog;
    public TextView effectsLabel;
    public TextView opacityLabel;
    public TextView eraserLabel;
    /**
     * Request code used when opening the eraser. onActivityResult only acts on a reply that
     * carries this code together with result code 2.
     */
    public int requestCode = 200;
    /**
     * Starts as the image_Uri extra. It is replaced by each saveTempImage call that writes its
     * file and by the URI the eraser returns, and it is what the done button hands back to the
     * caller.
     */
    public Uri imageUri = null;
    public static final int ZERO_VALUE = 0;

    public InterstitialAd interstitialAd;
    public AdView adView;

    public ImageButton eraserButton, effectsButton, opacityButton;
    public ImageButton doneButton;
    public HorizontalScrollView effectsScroll;
    public SeekBar opacitySeekBar;

    /**
     * Click handler for the twenty filter buttons, given the tapped view. Every case follows the
     * same steps: rebuild sourceBitmap from originalBitmap, wrap a single sub-filter in a list,
     * run the list with one retry after an OutOfMemoryError, store the result in filteredBitmap
     * and currentBitmap, show it, and clear the background of the previously highlighted button.
     * The cases differ only in the sub-filter and its arguments. After the switch, the tapped
     * button gets the highlight background.
     */
    public void applyFilter(View v) {
        ArrayList<SubFilter> filters;
        // The -1 start value never reaches findViewById below, because the default branch returns
        // before the switch ends. Every matched case overwrites it with its own id.
        int selectedFilterId = -1;

        switch (v.getId()) {
            case R.id.Filter1:
                selectedFilterId = R.id.Filter1;
                // Reloading first makes filters replace each other instead of stacking. Tapping
                // Filter5 twice gives brightness plus 30 over the original, not plus 60, because
                // each tap starts again from originalBitmap.
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Saturation factor 2.3. Filter20 uses the same sub-filter with 4.3 for a stronger
                // result.
                filters.add(new SaturationSubfilter(2.3f));
                // Apply filter to sourceBitmap
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    // The list holds one sub-filter, so the loop runs once. With more entries,
                    // each would take the previous entry's output as its input.
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            // After an OutOfMemoryError, a collection is requested and the same
                            // filter is tried once more on the same input.
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                                // If still OOM, the currentResult might be partially processed or sourceBitmap
                            }
                        }
                    }
                    // If both attempts failed, this is the unfiltered sourceBitmap object itself.
                    filteredBitmap = currentResult;
                } else {
                    // sourceBitmap was null, so there is no filtered result
                    filteredBitmap = null;
                }
                currentBitmap = filteredBitmap; // Update currentBitmap to the newly filtered one
                System.out.println("Filter_1 Bitmap " + currentBitmap);
                effectsImageView.setImageBitmap(filteredBitmap); // Display potentially null bitmap
                // filterButton still points at the previously highlighted button here, so this
                // line clears the old highlight. The new highlight is set after the switch.
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter2:
                selectedFilterId = R.id.Filter2;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // ColorOverlaySubFilter takes an overlay depth, here 100, then red, green and blue
                // amounts; this one uses .7 red, no green and full blue.
                filters.add(new ColorOverlaySubFilter(100, .7f, 0, 1f));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                System.out.println("Filter_1 Bitmap " + currentBitmap);
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter3:
                selectedFilterId = R.id.Filter3;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Overlay of .2 red and .2 green with no blue, on the same depth of 100 as the
                // other overlay cases.
                filters.add(new ColorOverlaySubFilter(100, .2f, .2f, 0));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter4:
                selectedFilterId = R.id.Filter4;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Contrast factor 1.2; everything around the sub-filter matches the other cases.
                filters.add(new ContrastSubFilter(1.2f));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter5:
                selectedFilterId = R.id.Filter5;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Brightness offset of 30, the step used in the reload example near the top of
                // this method.
                filters.add(new BrightnessSubFilter(30));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter6:
                selectedFilterId = R.id.Filter6;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Overlay with no red, .4 green and full blue.
                filters.add(new ColorOverlaySubFilter(100, 0, .4f, 1));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter7:
                selectedFilterId = R.id.Filter7;
                loadSourceBitmap();
                filters = new ArrayList<>();
                filters.add(new ColorOverlaySubFilter(100, .5f, .5f, .5f));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter8:
                selectedFilterId = R.id.Filter8;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Overlay with .1 red, full green and .8 blue.
                filters.add(new ColorOverlaySubFilter(100, .1f, 1f, .8f));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter9:
                selectedFilterId = R.id.Filter9;
                loadSourceBitmap();
                filters = new ArrayList<>();
                filters.add(new ColorOverlaySubFilter(100, .3f, .5f, 0));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter10:
                selectedFilterId = R.id.Filter10;
                loadSourceBitmap();
                filters = new ArrayList<>();
                filters.add(new ColorOverlaySubFilter(100, .8f, 0, .5f));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter11:
                selectedFilterId = R.id.Filter11;
                loadSourceBitmap();
                filters = new ArrayList<>();
                filters.add(new ColorOverlaySubFilter(100, 1f, .5f, 0));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter12:
                selectedFilterId = R.id.Filter12;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Overlay of pure blue at full strength, with red and green at zero.
                filters.add(new ColorOverlaySubFilter(100, 0, 0, 1f));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter13:
                selectedFilterId = R.id.Filter13;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Same overlay arguments as Filter11, so Filter13 and Filter11 produce the same
                // image.
                filters.add(new ColorOverlaySubFilter(100, 1f, .5f, 0));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter14:
                selectedFilterId = R.id.Filter14;
                loadSourceBitmap();
                filters = new ArrayList<>();
                filters.add(new ColorOverlaySubFilter(100, .3f, 0, .8f));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter15:
                selectedFilterId = R.id.Filter15;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // The vignette sub-filter needs a Context, here the application context. The value
                // 200 is its alpha.
                filters.add(new VignetteSubFilter(getApplicationContext(), 200));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter16:
                selectedFilterId = R.id.Filter16;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Tone curve on the combined RGB channel only; the three nulls leave the red,
                // green and blue curves unset. The knots keep black and white fixed and lift input
                // 100 to 159, which brightens the midtones.
                filters.add(new ToneCurveSubFilter(
                        new Point[]{new Point(0, 0), new Point(100, 159), new Point(255, 255)},
                        null, null, null));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter17:
                selectedFilterId = R.id.Filter17;
                loadSourceBitmap();
                filters = new ArrayList<>();
                filters.add(new ColorOverlaySubFilter(100, .8f, 0, 0));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter18:
                selectedFilterId = R.id.Filter18;
                loadSourceBitmap();
                filters = new ArrayList<>();
                filters.add(new ColorOverlaySubFilter(100, 0, .6f, 0));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter19:
                selectedFilterId = R.id.Filter19;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // Same curve shape as Filter16, but input 100 is lifted further, to 200, so the
                // midtones brighten more.
                filters.add(new ToneCurveSubFilter(
                        new Point[]{new Point(0, 0), new Point(100, 200), new Point(255, 255)},
                        null, null, null));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.Filter20:
                selectedFilterId = R.id.Filter20;
                loadSourceBitmap();
                filters = new ArrayList<>();
                // The strongest saturation of the set, 4.3, against 2.3 in Filter1.
                filters.add(new SaturationSubfilter(4.3f));
                if (sourceBitmap != null) {
                    Bitmap currentResult = sourceBitmap;
                    for (SubFilter filter : filters) {
                        try {
                            currentResult = filter.process(currentResult);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                currentResult = filter.process(currentResult);
                            } catch (OutOfMemoryError ex) {
                            }
                        }
                    }
                    filteredBitmap = currentResult;
                } else {
                    filteredBitmap = null;
                }
                effectsImageView.setImageBitmap(filteredBitmap);
                currentBitmap = filteredBitmap;
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            // Returning here also skips the highlight step below, so a view with an unknown id
            // leaves filterButton and every bitmap field unchanged.
            default:
                return; // Unknown filter ID, do nothing
        }
        // Stores the tapped button in filterButton so the next filter tap can clear its highlight.
        filterButton = findViewById(selectedFilterId);
        filterButton.setBackgroundResource(R.drawable.transparent_bg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);

        effectsImageView = (ImageView) findViewById(R.id.effects_imageView);
        doneButton = (ImageButton) findViewById(R.id.done_effect);
        effectsButton = (ImageButton) findViewById(R.id.effects_imageButton);
        opacityButton = (ImageButton) findViewById(R.id.opacity_imageButton);
        effectsLabel = (TextView)findViewById(R.id.effects_textView);
        opacityLabel = (TextView)findViewById(R.id.opacity_textView);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.effectsScroll);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekBar);
        // filterButton starts on Filter1, so the first filter tap clears Filter1's background,
        // whichever button is tapped.
        filterButton = (ImageButton)findViewById(R.id.Filter1);
        eraserButton = findViewById(R.id.eraser_imageButton);
        eraserLabel = findViewById(R.id.eraser_textView);
        // Initial tool state: effects and done are drawn black, and eraser and opacity use the
        // unselected colour. Later, resetIconColors returns all three tools to unselected.
        eraserButton.setColorFilter(getResources().getColor(R.color.unselected));
        eraserLabel.setTextColor(getResources().getColor(R.color.unselected));
        doneButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        effectsButton.setColorFilter(getResources().getColor(R.color.text_color_black));
        opacityButton.setColorFilter(getResources().getColor(R.color.unselected));
        opacityLabel.setTextColor(getResources().getColor(R.color.unselected));
        // The launching Intent must carry a string extra named image_Uri. When the Intent has no
        // extras, getExtras() returns null and this line throws.
        imageUri = Uri.parse(getIntent().getExtras().getString("image_Uri"));
        // If the stream cannot be opened, originalBitmap stays null. The pre-draw listener then
        // reads its size.
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            originalBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // currentBitmap starts as the decoded original, so pressing done without any edit saves
        // the decoded image at its full decoded size.
        effectsImageView.setImageBitmap(originalBitmap);
        currentBitmap = originalBitmap;

        // Wait for the ImageView to be measured, then scale
        effectsImageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Remove the listener to avoid multiple calls
                        effectsImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Get the dimensions of the ImageView and the bitmap
                        int viewWidth = effectsImageView.getMeasuredWidth();
                        int viewHeight = effectsImageView.getMeasuredHeight();
                        // The listener removes itself on the first pre-draw, so only the bitmap
                        // decoded in onCreate is scaled. A bitmap later loaded from the eraser's
                        // reply never passes through this code.
                        int w = originalBitmap.getWidth();
                        int h = originalBitmap.getHeight();
                        float scaledW = viewWidth;
                        float scaledH = viewHeight;
                        // Example: a 1080 by 1500 view and a 2000 by 1000 bitmap give wf 0.54 and
                        // hf 1.5. The smaller factor, 0.54, is used, so the bitmap becomes 1080 by
                        // 540 and fits the width. When the sizes already match, the view size,
                        // which equals the bitmap size, is used.
                        if (h != viewHeight || w != viewWidth) {
                            // Fit inside the view while keeping the aspect ratio
                            float wf = (float) viewWidth / (float) w;
                            float hf = (float) viewHeight / (float) h;
                            float f;
                            if (wf < hf) {
                                f = wf;
                            } else
                                f = hf;
                            // The (int) casts below truncate, so 540.9 becomes 540, and both
                            // results must be above zero because createScaledBitmap rejects a zero
                            // width or height. Only the field is replaced: the view and
                            // currentBitmap keep the unscaled bitmap until loadSourceBitmap puts
                            // originalBitmap back into the view.
                            scaledH = h * f;
                            scaledW = w * f;
                        }

                        // Scale the bitmap to fit the ImageView

                        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) scaledW, (int) scaledH, true);
                        return true; // Return true to continue the layout pass
                    }


                });


        // The back arrow behaves like the system back key.
        backView = findViewById(R.id.back);
        // Click listener
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Activity_Edit_Effects.this.onBackPressed();
            }

        });

        // Toggles the filter strip. Every tap first greys all tools and hides the opacity bar, so
        // at most one panel is open. Opening the strip leaves the effects tool highlighted, and
        // closing it greys the tool again.
        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetIconColors();
                effectsButton.setColorFilter(getResources().getColor(R.color.selected_color));
                effectsLabel.setTextColor(getResources().getColor(R.color.selected_color));
                opacitySeekBar.setVisibility(View.INVISIBLE);
                if(effectsScroll.getVisibility() == View.INVISIBLE){
                    try{
                        effectsScroll.setVisibility(View.VISIBLE);
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }catch (StackOverflowError stackOverflowError){
                        stackOverflowError.printStackTrace();
                    }catch (ActivityNotFoundException activityNotFoundException){
                        activityNotFoundException.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException){
                        arrayIndexOutOfBoundsException.printStackTrace();
                    }catch (OutOfMemoryError outOfMemoryError){
                        outOfMemoryError.printStackTrace();
                    }
                    catch (IllegalArgumentException illegalArgumentException){
                        illegalArgumentException.printStackTrace();
                    }
                }else if(effectsScroll.getVisibility() == View.VISIBLE){
                    try{
                        effectsScroll.setVisibility(View.INVISIBLE);
                        // Closing the strip undoes the highlight that was applied just before the
                        // visibility check.
                        effectsButton.setColorFilter(getResources().getColor(R.color.unselected));
                        effectsLabel.setTextColor(getResources().getColor(R.color.unselected));
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Toggles the opacity bar the same way, and on every tap it hides the filter strip first,
        // so the two panels never show together.
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetIconColors();
                effectsScroll.setVisibility(View.INVISIBLE);
                try{
                if(opacitySeekBar.getVisibility() == View.INVISIBLE){
                    opacityButton.setColorFilter(getResources().getColor(R.color.selected_color));
                    opacityLabel.setTextColor(getResources().getColor(R.color.selected_color));
                    opacitySeekBar.setVisibility(View.VISIBLE);
                }else if(opacitySeekBar.getVisibility() == View.VISIBLE){
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                    opacityButton.setColorFilter(getResources().getColor(R.color.unselected));
                    opacityLabel.setTextColor(getResources().getColor(R.color.unselected));
                }
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }
            }
        });
        // Hands the image to the eraser activity. The progress dialog appears at once, and the
        // work runs 1.7 seconds later through a Handler bound to the thread that runs this click,
        // the UI thread.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetIconColors();
                eraserButton.setColorFilter(getResources().getColor(R.color.selected_color));
                eraserLabel.setTextColor(getResources().getColor(R.color.selected_color));


                progressDialog = ProgressDialog.show(Activity_Edit_Effects.this, "Please Wait", "Image is processing");

                // Delay the execution for 1.7 seconds
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Captures the view as drawn, including the image alpha set by the opacity
                        // bar, instead of using currentBitmap.
                        processedBitmap = captureImageView();
                        // Must run before the Intent is built: saveTempImage replaces imageUri
                        // with the new temp file, and the eraser must receive that file. If the
                        // capture is null or recycled or cannot be saved, the previous imageUri is
                        // sent.
                        saveTempImage(processedBitmap);

                        // The eraser is opened for a result under requestCode, and its reply
                        // arrives in onActivityResult.
                        Intent intent = new Intent(Activity_Edit_Effects.this, Activity_Eraser.class);
                        intent.putExtra("image_Uri", imageUri.toString());
                        startActivityForResult(intent, requestCode);

                        // The eraser tool is greyed and the dialog dismissed right after the start
                        // request, without waiting for the eraser to finish.
                        eraserButton.setColorFilter(getResources().getColor(R.color.unselected));
                        eraserLabel.setTextColor(getResources().getColor(R.color.unselected));
                        progressDialog.dismiss();
                    }
                }, 1700);
            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int sliderValue;

                // Progress below 20 is raised to 20, so the image never drops under 20 of 255
                // alpha. For example, progress 5 shows at 20 and progress 200 shows at 200.
                if (progress >= 20) {
                    sliderValue = seekBar.getProgress();

                } else {
                    sliderValue = 20;
                }

                // The int goes to ImageView.setAlpha(int), the image's alpha from 0 to 255, the
                // bar's range.
                effectsImageView.setAlpha(sliderValue);
            }




            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Releasing the bar captures the view, alpha included, into currentBitmap, so done
                // then saves the faded image. Moving the bar without releasing it leaves
                // currentBitmap unchanged.
                currentBitmap = captureImageView();
            }
        });
        // Saves currentBitmap and returns the URI of the saved file to the caller. saveTempImage
        // must run first because it replaces imageUri. When it returns early for a null or
        // recycled bitmap or a failed write, the previous imageUri is returned instead.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(Activity_Edit_Effects.this, "Please Wait",
                        "Image is processing");
                saveTempImage(currentBitmap);
                System.out.println("done Bitmap "+String.valueOf(currentBitmap));
                System.out.println("@@@@@$$$$$ erase savedImageUri " + imageUri);

                Intent in = new Intent();
                // The same URI goes out under two keys, erase_image and StringPath.
                in.putExtra("erase_image", imageUri.toString());
                in.putExtra("StringPath", imageUri.toString());
                // Result code 2 is also the code this activity accepts from the eraser in
                // onActivityResult.
                setResult(2, in);
                progressDialog.dismiss();
                // finish() does not end this method, so the interstitial check below still runs.
                // The ad is shown only if it has finished loading by then.
                finish();
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // A load is started only when the interstitial is neither loading nor already loaded.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("YOUR_TEST_DEVICE_ID");
            AdRequest adRequest = builder.build();

            interstitialAd.loadAd(adRequest);

        }

        // The banner's listener is attached after loadAd. It makes the banner visible once an ad
        // arrives, and on failure it does nothing, so the banner keeps the visibility set by the
        // layout.
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Deletes the app cache directory, then recycles the bitmap fields and clears them. Fields can
     * share one bitmap, for example currentBitmap and filteredBitmap after a filter tap.
     */
    @Override
    public void onDestroy() {
        // Clear cache before bitmap recycling
        try {
            // Any exception from the deletion is swallowed, so the recycling below still runs.
            deleteRecursive(getCacheDir());
        } catch (Exception e) {
        }

        // Finalization and a collection are requested before recycling; the runtime treats both as
        // hints.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        // Recycle bitmaps
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (filteredBitmap != null) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        super.onDestroy();
    }

    /**
     * Deletes a file, or deletes a directory after all of its contents, depth first. It returns
     * true only when everything was deleted. The first child that fails stops the walk and returns
     * false, leaving the remaining entries in place. A null argument, or a path that is neither a
     * file nor a directory such as one that does not exist, returns false.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {

                boolean success = deleteRecursive(new File(dir, aChildren));
                if (!success) {

                    return false;
                }
            }
            // The directory itself is removed last, once it is empty, so onDestroy removes the
            // cache directory too, not only its contents.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {

            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Writes the bitmap as PNG into the Temp folder and points imageUri at that file. For a null
     * or recycled bitmap, or a file that cannot be written, it returns before imageUri is changed.
     */
    public void saveTempImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // Check if the bitmap is recycled
        if (bitmap.isRecycled()) {
            return;
        }

        // Create the directory path
        String baseDirPath = Environment.getExternalStorageDirectory() + "/" + "Invitation Card Maker";
        // The Temp folder sits under the external storage root. If it cannot be made, opening the
        // file below throws FileNotFoundException, an IOException, and the method returns with
        // imageUri unchanged.
        File dir = new File(baseDirPath + "/Temp");
        dir.mkdirs();

        // Names are temp_ plus a number from 0 to 999, for example temp_42.png, so two saves that
        // draw the same number write to the same file.
        String fileName = String.format("%s_%d.png", "temp", (new Random()).nextInt(1000));
        File tempFile = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Register the image in the media store
        ContentValues image = new ContentValues(3);
        // The media row describes the file by title, PNG MIME type and absolute path in the DATA
        // column.
        image.put(MediaStore.Images.Media.TITLE, "temp");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        image.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());

        // imageUri becomes a file URI and is set before the insert, so a refused insert still
        // leaves it pointing at the written file.
        imageUri = Uri.fromFile(tempFile.getAbsoluteFile());
        try {
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        } catch (IllegalArgumentException e) {
            // Android 10 and later refuse a file path outside the media folders; the file is
            // written all the same.
            e.printStackTrace();
        }
    }

    /**
     * Puts originalBitmap back into the view, then draws the view's drawable into a new ARGB_8888
     * bitmap the size of the drawable's intrinsic width and height, and stores that bitmap in
     * sourceBitmap. Filters then read sourceBitmap, while the view briefly shows the original
     * until the filtered result replaces it.
     */
    public void loadSourceBitmap() {
        effectsImageView.setImageBitmap(originalBitmap);
        Drawable sourceDrawable = effectsImageView.getDrawable();
        // The new bitmap owns its pixels, so a filter that writes into its input changes
        // sourceBitmap and leaves originalBitmap intact.
        sourceBitmap = Bitmap.createBitmap(sourceDrawable.getIntrinsicWidth(),
                sourceDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sourceBitmap);
        sourceDrawable.draw(canvas);
    }

    /**
     * Greys the three tool icons and their labels. The click handlers call it first and then
     * highlight their own tool.
     */
    public void resetIconColors() {
        eraserButton.setColorFilter(getResources().getColor(R.color.unselected));
        eraserLabel.setTextColor(getResources().getColor(R.color.unselected));
        effectsButton.setColorFilter(getResources().getColor(R.color.unselected));
        effectsLabel.setTextColor(getResources().getColor(R.color.unselected));
        opacityButton.setColorFilter(getResources().getColor(R.color.unselected));
        opacityLabel.setTextColor(getResources().getColor(R.color.unselected));
    }

    // Method to capture the image view
    public Bitmap captureImageView() {
        // Renders the effects ImageView into a new ARGB_8888 bitmap the size of the view. The
        // drawing cache is switched on only to copy it and read its width and height, and it is
        // released before drawing. The returned pixels come from view.draw, so they include the
        // image alpha and any empty area around the image.
        View view = findViewById(R.id.effects_imageView);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmapOriginal = view.getDrawingCache();
        Bitmap bitmapCopy = Bitmap.createBitmap(bitmapOriginal);
        view.setDrawingCacheEnabled(false);

        Bitmap capturedBitmap = Bitmap.createBitmap(bitmapCopy.getWidth(), bitmapCopy.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capturedBitmap);
        // The capture matches the view at its on-screen size, not the resolution of the bitmap it
        // shows.
        view.draw(canvas);

        return capturedBitmap;
    }


    /**
     * Accepts the eraser's reply only when it matches this.requestCode and result code 2; the
     * parameter shadows the field, which is why this.requestCode is used. The erase_image string
     * becomes the new imageUri and is decoded into originalBitmap, which is shown and made
     * currentBitmap, so the next filter or done starts from the erased image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if it's the correct request and result codes
        if (requestCode == this.requestCode && resultCode == 2) {
            // A null data Intent or a missing erase_image extra ends in a NullPointerException
            // caught below, before imageUri is assigned, so the previous image and URI stay in
            // place.
            try {
                // Retrieve the new image URI from the data Intent
                String erasedImagePath = data.getStringExtra("erase_image");

                System.out.println("@@@@@$$$$$ On Activity Result " + erasedImagePath);
                // Parse the URI and load it into the ImageView
                imageUri = Uri.parse(erasedImagePath);

                // If the stream cannot be opened, the IOException is logged and originalBitmap
                // keeps the previous bitmap while imageUri already points at the new file. A
                // stream that cannot be decoded sets originalBitmap to null.
                try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                    originalBitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The bitmap is shown at its decoded size, because the pre-draw scaling ran only
                // once in onCreate.
                effectsImageView.setImageBitmap(originalBitmap);
                currentBitmap = originalBitmap;

            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
        }
    }


}
