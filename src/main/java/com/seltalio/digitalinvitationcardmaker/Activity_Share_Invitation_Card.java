/*
 * Shows the card image saved at CardStore.savedImagePath and sends that same file to other apps.
 * onCreate decodes the file into the preview, loads a banner ad and wires the four buttons. Three
 * of them first check that a named app is installed, then send it an ACTION_SEND intent addressed
 * to its package; the fourth goes through the system chooser. Each share wraps the file in a
 * content URI from FileProvider under one fixed authority and adds a promotional sentence and
 * store link as text. The toolbar menu offers back navigation, sharing the app link and opening
 * store pages.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.erase.CardStore;

import java.io.File;

/**
 * Screen that shows the saved card image and shares it to WhatsApp, Facebook, Instagram or the
 * system chooser, all from the one file at CardStore.savedImagePath.
 */
public class Activity_Share_Invitation_Card extends AppCompatActivity {

    /**
     * Looked up once in onCreate; the click handlers reach the views through these fields, and the
     * share button is re-enabled through its field after a delay.
     */
    public ImageView previewImage;
    public ImageButton facebookButton, instagramButton, whatsappButton, shareButton;
    /**
     * Its starting visibility comes from the layout; it is made visible only from the ad listener,
     * once an ad has loaded.
     */
    public AdView adView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_share_image);

        facebookButton = (ImageButton) findViewById(R.id.facebook);

        instagramButton = (ImageButton) findViewById(R.id.instagram);

        whatsappButton = (ImageButton) findViewById(R.id.whatsapp);

        shareButton = (ImageButton) findViewById(R.id.multiple);

        previewImage = (ImageView) findViewById(R.id.priview);


        // decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) then leaves the preview empty; the try guards only the view call.
        Bitmap bitmap = BitmapFactory.decodeFile(CardStore.savedImagePath);
        try {
            previewImage.setImageBitmap(bitmap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        adView = (AdView) findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());
        // Visibility changes only on a successful load, so a failed load leaves the ad view as the
        // layout set it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareImage(v);
                // The button stays unclickable for 3000 ms after a tap, so quick repeated taps do
                // not each start another share and progress dialog. The Handler is created on the
                // main thread, so the re-enable runs there.
                shareButton.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setClickable(true);
                    }
                }, 3000);
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Instagram(v);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {

                try {
                    PackageManager packagemanager = getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity; that case is treated as not installed and answered
                    // with a toast.
                    if (packagemanager.getLaunchIntentForPackage("com.whatsapp") != null) {
                        try {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            // The setType call further down replaces this type, so the intent goes
                            // out as image/jpeg.
                            i.setType("image/*");

                            // Setting the package sends the intent straight to that one app, with
                            // no chooser. If the app cannot take it, startActivity throws
                            // ActivityNotFoundException, which the inner catch logs.
                            i.setPackage("com.whatsapp");
                            // getUriForFile turns the path into a content URI under this
                            // authority. The authority must match a provider the app declares, and
                            // that provider's paths must cover the saved file; otherwise it throws
                            // IllegalArgumentException, which the inner catch logs before
                            // returning.
                            i.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(getApplicationContext(),
                                            "com.seltalio.digitalinvitationcardmaker.provider",
                                            new File(CardStore.savedImagePath)));
                            // The text extra is the promotional sentence, a space and the store
                            // link, the same text every card share on this screen sends.
                            i.putExtra(Intent.EXTRA_TEXT, "Hey! Check Out Invitation Card Maker;nvitation Card Maker app to create beautiful Invitations / ecards with minimum effor!" + " " + "https://play.google.com/store/apps/details?id=com.seltalio.digitalinvitationcardmaker");
                            i.setType("image/jpeg");
                            startActivity(i);
                            return;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            return;
                        } catch (OutOfMemoryError outofmemoryerror) {
                            outofmemoryerror.printStackTrace();
                            return;
                        } catch (StackOverflowError stackoverflowerror) {
                            stackoverflowerror.printStackTrace();
                            return;
                        }
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } catch (OutOfMemoryError outofmemoryerror) {
                            outofmemoryerror.printStackTrace();
                        } catch (StackOverflowError stackoverflowerror) {
                            stackoverflowerror.printStackTrace();
                        }
                    }
                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException
                        | Resources.NotFoundException | NullPointerException | StackOverflowError
                        | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Facebook(v);
            }
        });

        // The toolbar gets the app name and becomes the action bar, then its title is cleared
        // through the action bar. getSupportActionBar returns the toolbar's bar only after
        // setSupportActionBar has run.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home,
        // which goes back.
        actionBar.setDisplayHomeAsUpEnabled(true);


        // setElevation exists only from API 21, hence the version check; the value is in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25F);
        }


    }

    //Facebook
    public void Facebook(View view) {
        // Same flow as the listener for the first button: check that the package is installed,
        // send it the file URI and text, or show a toast. Every failure is only logged.
        PackageManager packagemanager = getPackageManager();
        if (packagemanager.getLaunchIntentForPackage("com.facebook.katana") != null) {
            try {

                Intent i = new Intent(Intent.ACTION_SEND);
                // Replaced by the later setType, so the sent type is image/jpeg.
                i.setType("image/*");

                i.setPackage("com.facebook.katana");
                i.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(getApplicationContext(),
                                "com.seltalio.digitalinvitationcardmaker.provider",
                                new File(CardStore.savedImagePath)));
                i.putExtra(Intent.EXTRA_TEXT, "Hey! Check Out Invitation Card Maker;nvitation Card Maker app to create beautiful Invitations / ecards with minimum effor!" + " " + "https://play.google.com/store/apps/details?id=com.seltalio.digitalinvitationcardmaker");
                i.setType("image/jpeg");
                startActivity(i);
                // The error catches below fall through to the end of the method, so every path
                // leaves the method with no result to report.
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            } catch (OutOfMemoryError outofmemoryerror) {
                outofmemoryerror.printStackTrace();
            } catch (StackOverflowError stackoverflowerror) {
                stackoverflowerror.printStackTrace();
            }
        } else {
            try {
                Toast.makeText(getApplicationContext(), "Facebook not installed", Toast.LENGTH_SHORT).show();

            } catch (Exception exception) {
                exception.printStackTrace();

            } catch (OutOfMemoryError outofmemoryerror) {
                outofmemoryerror.printStackTrace();

            } catch (StackOverflowError stackoverflowerror) {
                stackoverflowerror.printStackTrace();

            }
        }
    }

    //Instagram
    public void Instagram(View view) {
        // Same installed-check and direct-send flow for a third package. A missing app gets a
        // short toast, and any failure is only logged.
        PackageManager packagemanager = getPackageManager();
        if (packagemanager.getLaunchIntentForPackage("com.instagram.android") != null) {
            try {

                Intent i = new Intent(Intent.ACTION_SEND);
                // Overridden by image/jpeg before the intent is sent.
                i.setType("image/*");


                i.setPackage("com.instagram.android");
                i.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(getApplicationContext(),
                                "com.seltalio.digitalinvitationcardmaker.provider",
                                new File(CardStore.savedImagePath)));
                i.putExtra(Intent.EXTRA_TEXT, "Hey! Check Out Invitation Card Maker;nvitation Card Maker app to create beautiful Invitations / ecards with minimum effor!" + " " + "https://play.google.com/store/apps/details?id=com.seltalio.digitalinvitationcardmaker");
                i.setType("image/jpeg");
                startActivity(i);
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            } catch (OutOfMemoryError outofmemoryerror) {
                outofmemoryerror.printStackTrace();
            } catch (StackOverflowError stackoverflowerror) {
                stackoverflowerror.printStackTrace();
            }
        } else {
            try {
                Toast.makeText(getApplicationContext(), "Instagram not installed", Toast.LENGTH_SHORT).show();

            } catch (Exception exception) {
                exception.printStackTrace();
            } catch (OutOfMemoryError outofmemoryerror) {
                outofmemoryerror.printStackTrace();
            } catch (StackOverflowError stackoverflowerror) {
                stackoverflowerror.printStackTrace();
            }
        }
    }

    //Share image
    public void ShareImage(View view) {
        // Shows a progress dialog that cannot be dismissed by the user while a separate thread
        // builds and starts the share.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please Wait", true);
        progressDialog.setCancelable(false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(getApplicationContext(),
                                    "com.seltalio.digitalinvitationcardmaker.provider",
                                    new File(CardStore.savedImagePath)));
                    i.putExtra(Intent.EXTRA_TEXT, "Hey! Check Out Invitation Card Maker;nvitation Card Maker app to create beautiful Invitations / ecards with minimum effor!" + " " + "https://play.google.com/store/apps/details?id=com.seltalio.digitalinvitationcardmaker");
                    // createChooser makes the system show its picker every time, even when the
                    // user has set a default app for this kind of send.
                    startActivity(Intent.createChooser(i, "Share"));

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException notFoundException) {
                        notFoundException.printStackTrace();
                    }
                }
                // Placed after the try, so the dialog closes whether the share started or the
                // catch logged a failure.
                progressDialog.dismiss();
            }
        });
        thread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu appear.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Asks the runtime to run pending finalizers and a garbage collection before the activity
        // is torn down; both are requests the runtime may delay.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true marks the item handled, so it is not passed on to the superclass.
            return true;
        }

        if (item.getItemId() == R.id.share_app) {
            // A space keeps the sentence apart from the link, as in the card shares.
            final String link = "https://play.google.com/store/apps/details?id=com.seltalio.digitalinvitationcardmaker";
            String message = "Hey! Check Out Invitation Card Maker;nvitation Card Maker app to create beautiful Invitations / ecards with minimum effor!";
            // Sends only the message and link as plain text, with no chooser and no catch around
            // startActivity.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, message + " " + link);
            startActivity(share);
        } else if (item.getItemId() == R.id.moreapp) {
            // ACTION_VIEW on an https store URL; when no app can open it, startActivity throws
            // ActivityNotFoundException, answered with a long toast.
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Play+and+Music+Apps");
            intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (item.getItemId() == R.id.rate_us) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.seltalio.digitalinvitationcardmaker");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

        // Reached for the share and store items as well as any other id, so the value returned for
        // them comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

}
