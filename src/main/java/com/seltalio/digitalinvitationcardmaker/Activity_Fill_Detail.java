/*
 * An Android activity that collects an invitation's title, message, sender, recipient, venue, date
 * and time, then sends them as intent extras to Activity_Prepared_Invitation. onCreate reads the
 * "category" extra, fills the titles and messages lists from the categories.json asset, and wires
 * every control. The title and message buttons hide the form and show those strings in the
 * RecyclerView through the inner CardAdapter, and onBackPressed swaps the two views back. Date
 * entry writes through the shared calendar field, while time entry goes to TimeFocusListener,
 * which reads and writes this activity's public fields directly. The next button disables itself
 * until onResume re-enables it, and onDestroy deletes the cache directory.
 */
package com.seltalio.digitalinvitationcardmaker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.erase.CardItem;
import app.erase.ItemClickListener;
import app.erase.SelectedCategory;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Fill_Detail extends Activity {

    /**
     * Holds the date picked in the date dialog; the dialog opens on it and updateLabel formats it.
     * It is created in onCreate, so it starts at the current date.
     */
    public Calendar calendar;
    public EditText dateEdit, timeEdit, titleEdit, venueEdit, fromEdit, toEdit;
    public ImageButton titleButton, messageButton;
    public AdView adView;
    /**
     * activeField is set to "title" or "message" by the list buttons; category comes from the
     * launching intent; minute is written by TimeSetListener as a two-digit string.
     */
    public String activeField, category, minute;

    public ArrayList<CardItem> cardItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;

    public Button nextButton;

    public Button clearButton;
    public Button backButton;

    /**
     * Both refer to the private preferences file "Mypref", opened in onCreate.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public AutoResizeEditText messageEdit;
     /**
      * Filled once in onCreate from categories.json, in array order; the title and message buttons
      * build their CardItem lists from these.
      */
     public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> messages = new ArrayList<>();

    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity; the
     * next button uses it to delay the move to the next screen.
     */
    public Handler handler = new Handler();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_of_venue);

        final android.view.animation.Animation animShake = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        Intent intent = getIntent();
        // The launching intent must carry extras; getExtras() returns null when it has none, and
        // the next line would then throw.
        Bundle extras = intent.getExtras();
        category = extras.getString("category");
        // Kept in a static field so it can be read outside this instance; the switch below picks
        // the JSON arrays from this copy.
        SelectedCategory.category = category;
        System.out.println("@@@@@ Category name"+ category);

        recyclerView = findViewById(R.id.recyclerView);
        rootLayout = findViewById(R.id.rootRelative_cardDetails);

        titleButton = findViewById(R.id.title);
        titleEdit = findViewById(R.id.title_edit);
        messageEdit = findViewById(R.id.message_edit);
        messageButton = findViewById(R.id.message);
        fromEdit = findViewById(R.id.from_edit);
        toEdit = findViewById(R.id.to_edit);
        venueEdit = findViewById(R.id.venue_edit);
        timeEdit = findViewById(R.id.time_edit);
        backButton = findViewById(R.id.back_button);
        dateEdit = findViewById(R.id.date_edit);
        nextButton = findViewById(R.id.next_button);
        clearButton = findViewById(R.id.clear_button);


        // Turning off horizontal scrolling lets each of these fields wrap its text onto as many as
        // five lines instead of scrolling sideways.
        titleEdit.setHorizontallyScrolling(false);
        titleEdit.setMaxLines(5);

        messageEdit.setHorizontallyScrolling(false);
        messageEdit.setMaxLines(5);

        fromEdit.setHorizontallyScrolling(false);
        fromEdit.setMaxLines(5);

        toEdit.setHorizontallyScrolling(false);
        toEdit.setMaxLines(5);

        venueEdit.setHorizontallyScrolling(false);
        venueEdit.setMaxLines(5);

        // Tapping the message field shows its cursor again after the message button or another
        // step has changed it.
        messageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageEdit.setCursorVisible(true);
            }
        });


        prefs = getSharedPreferences("Mypref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        prefsEditor.commit();

        // Boolean.parseBoolean(null) is false, so a missing "rewardedVedioSeen" key reads as
        // false.
        String rewardedVedioSeen2 = null;
        boolean b = Boolean.parseBoolean(rewardedVedioSeen2);
        boolean rewardedVedioSeen = prefs.getBoolean("rewardedVedioSeen", b);

        // Both branches store false, so after this activity is created the flag reads false
        // whatever it held before.
        try {
            if (rewardedVedioSeen){
                System.out.println("Details of venue if condition");
                prefsEditor.putBoolean("rewardedVedioSeen",false);
                prefsEditor.apply();
                prefsEditor.commit();

            }else{
                System.out.println("Details of venue else condition");
                prefsEditor.putBoolean("rewardedVedioSeen",false);
                prefsEditor.apply();
                prefsEditor.commit();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        calendar = Calendar.getInstance();

        try {
            // The whole asset is read into one buffer, sized by available(), with a single read
            // call, then decoded as UTF-8.
            InputStream inputStream = getAssets().open("categories.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // create a json string
            String jsonString = new String(buffer, "UTF-8");

            // Create the root JSONObject from the entire JSON sample String
            JSONObject jsonRootObject = new JSONObject(jsonString);

            // Each category name picks one pair of arrays, CategoryN_Title and CategoryN_Message,
            // and every element adds its "title" or "message" string. The numbers do not follow
            // the case order: "BirthDay" reads Category6 while "Engagement" reads Category3. A
            // name matching no case leaves both lists empty, so both pickers open empty. If a
            // title array exists but its message array is missing, getJSONArray throws after the
            // titles are added, leaving titles filled and messages empty.
            switch (SelectedCategory.category) {
                case "General":
                    JSONArray jsonArray = jsonRootObject.getJSONArray("Category1_Title");
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        titles.add(title);
                    }

                    JSONArray jsonElements = jsonRootObject.getJSONArray("Category1_Message");
                    for (int i=0; i<jsonElements.length(); i++){
                        JSONObject jsonObject = jsonElements.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }

                    break;
                case "Aniversary":
                    JSONArray jsonArray1 = jsonRootObject.getJSONArray("Category2_Title");
                    for (int i=0; i<jsonArray1.length(); i++){
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements1 = jsonRootObject.getJSONArray("Category2_Message");
                    for (int i=0; i<jsonElements1.length(); i++){
                        JSONObject jsonObject = jsonElements1.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
                case "BirthDay":
                    JSONArray jsonArray2 = jsonRootObject.getJSONArray("Category6_Title");
                    for (int i=0; i<jsonArray2.length(); i++){
                        JSONObject jsonObject = jsonArray2.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements2 = jsonRootObject.getJSONArray("Category6_Message");
                    for (int i=0; i<jsonElements2.length(); i++){
                        JSONObject jsonObject = jsonElements2.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
                case "Engagement":
                    JSONArray jsonArray3 = jsonRootObject.getJSONArray("Category3_Title");
                    for (int i=0; i<jsonArray3.length(); i++){
                        JSONObject jsonObject = jsonArray3.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements3 = jsonRootObject.getJSONArray("Category3_Message");
                    for (int i=0; i<jsonElements3.length(); i++){
                        JSONObject jsonObject = jsonElements3.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
                case "Wedding":
                    JSONArray jsonArray4 = jsonRootObject.getJSONArray("Category4_Title");
                    for (int i=0; i<jsonArray4.length(); i++){
                        JSONObject jsonObject = jsonArray4.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements4 = jsonRootObject.getJSONArray("Category4_Message");
                    for (int i=0; i<jsonElements4.length(); i++){
                        JSONObject jsonObject = jsonElements4.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
                case "NewYear":
                    JSONArray jsonArray5 = jsonRootObject.getJSONArray("Category5_Title");
                    for (int i=0; i<jsonArray5.length(); i++){
                        JSONObject jsonObject = jsonArray5.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements5 = jsonRootObject.getJSONArray("Category5_Message");
                    for (int i=0; i<jsonElements5.length(); i++){
                        JSONObject jsonObject = jsonElements5.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
                case "BabyShower":
                    JSONArray jsonArray6 = jsonRootObject.getJSONArray("Category7_Title");
                    for (int i=0; i<jsonArray6.length(); i++){
                        JSONObject jsonObject = jsonArray6.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements6 = jsonRootObject.getJSONArray("Category7_Message");
                    for (int i=0; i<jsonElements6.length(); i++){
                        JSONObject jsonObject = jsonElements6.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
                case "GetTogether":
                    JSONArray jsonArray7 = jsonRootObject.getJSONArray("Category8_Title");
                    for (int i=0; i<jsonArray7.length(); i++){
                        JSONObject jsonObject = jsonArray7.getJSONObject(i);
                        String title= jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements7 = jsonRootObject.getJSONArray("Category8_Message");
                    for (int i=0; i<jsonElements7.length(); i++){
                        JSONObject jsonObject = jsonElements7.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
                case "HouseWarming":
                    JSONArray jsonArray8 = jsonRootObject.getJSONArray("Category9_Title");
                    for (int i=0; i<jsonArray8.length(); i++){
                        JSONObject jsonObject = jsonArray8.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements8 = jsonRootObject.getJSONArray("Category9_Message");
                    for (int i=0; i<jsonElements8.length(); i++){
                        JSONObject jsonObject = jsonElements8.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
                case "Party":
                    JSONArray jsonArray9 = jsonRootObject.getJSONArray("Category10_Title");
                    for (int i=0; i<jsonArray9.length(); i++){
                        JSONObject jsonObject = jsonArray9.getJSONObject(i);
                        String title= jsonObject.getString("title");
                        titles.add(title);
                    }
                    JSONArray jsonElements9 = jsonRootObject.getJSONArray("Category10_Message");
                    for (int i=0; i<jsonElements9.length(); i++){
                        JSONObject jsonObject = jsonElements9.getJSONObject(i);
                        String message = jsonObject.getString("message");
                        messages.add(message);
                    }
                    break;
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //   set banner ad google
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is made visible only after an ad loads; a failed load leaves its visibility
        // unchanged.
        adView = findViewById(R.id.ad_view);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });



        // Records "title" in activeField, hides the keyboard, swaps the form for the list, and
        // fills the list with every loaded title. Each tap builds a new item array and adapter, so
        // the list always matches the current titles.
        titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeField = "title";
                try {
                    Activity_Fill_Detail.hideKeyboard(Activity_Fill_Detail.this);
                } catch (Exception e) {
                }
                rootLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);

                System.out.println("Category name" + SelectedCategory.category);


                // One CardItem per title, in list order; with three titles the array holds three
                // items at positions 0 to 2.
                CardItem[] items = new CardItem[titles.size()];
                for (int i=0; i< titles.size(); i++){
                    String titleString = titles.get(i);
                    CardItem cardItem = new CardItem(titleString);
                    items[i] = cardItem;
                }


                // This local shadows the field but looks up the same view id, so both refer to the
                // same list.
                RecyclerView recyclerView = findViewById(R.id.recyclerView);
                CardAdapter adapter = new CardAdapter(items);
                recyclerView.setHasFixedSize(true);
                // A vertical, non-reversed linear layout shows the items top to bottom in array
                // order.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(adapter);


            }
        });

        // Same flow as the title button, but it records "message", moves the visible cursor from
        // the title field to the message field, and lists the messages.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Activity_Fill_Detail.hideKeyboard(Activity_Fill_Detail.this);
                } catch (Exception e) {
                }

                titleEdit.setCursorVisible(false);
                messageEdit.setCursorVisible(true);
                activeField = "message";
                rootLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);

                CardItem[] items = new CardItem[messages.size()];
                for (int i=0; i<messages.size(); i++){
                    String message = messages.get(i);
                    CardItem cardItem = new CardItem(message);
                    items[i] = cardItem;
                }

                RecyclerView recyclerView = findViewById(R.id.recyclerView);
                CardAdapter adapter = new CardAdapter(items);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(adapter);
            }
        });

        // The dialog reports a zero-based month, the same range Calendar.MONTH uses, so it is
        // stored unchanged before the label is redrawn.
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Tapping the title field enables it and shows its cursor, which other steps may have
        // hidden.
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleEdit.setCursorVisible(true);
                titleEdit.setEnabled(true);
            }
        });

        venueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Date

        dateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The keyboard is hidden on every focus change, and the dialog opens only when focus
            // arrives. Clearing focus at the end means the next tap gains focus again and reopens
            // the dialog; the focus loss this causes runs the listener once more without opening a
            // dialog.
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (hasFocus) {
                    // The dialog opens on the last chosen date or on today.
                    new DatePickerDialog(Activity_Fill_Detail.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                dateEdit.clearFocus();
            }
        });


        // The time field's dialog and formatting live in TimeFocusListener; the shake animation
        // passed here is played on the next button once a time is set.
        timeEdit.setOnFocusChangeListener(new TimeFocusListener(this,animShake));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Empties all seven text fields. The calendar is not reset, so the next date dialog still
        // opens on the last picked date.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromEdit.setText("");
                toEdit.setText("");
                venueEdit.setText("");
                dateEdit.setText("");
                timeEdit.setText("");

                titleEdit.setText("");
                messageEdit.setText("");

            }
        });

        // The button is disabled straight away so repeated taps during the delay cannot start more
        // screens; onResume re-enables it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nextButton.setEnabled(false);
                nextButton.setClickable(false);

                try {
                    // The progress dialog stays up for the 1500 ms delay and is dismissed inside
                    // the runnable after the next activity starts.
                    final ProgressDialog progressDialog = ProgressDialog.show(Activity_Fill_Detail.this, "Please Wait","Invitation  Card Generating");


                    // The field texts are read when the runnable runs, not when the button is
                    // tapped, so edits made during the delay are included.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Activity_Fill_Detail.this, Activity_Prepared_Invitation.class);
                            intent.putExtra("Title", titleEdit.getText().toString());
                            intent.putExtra("Message", messageEdit.getText().toString());
                            intent.putExtra("From", fromEdit.getText().toString());
                            intent.putExtra("To", toEdit.getText().toString());
                            intent.putExtra("Venue", venueEdit.getText().toString());
                            // The date arrives in updateLabel's MM/dd/yy text and the time in
                            // TimeSetListener's "h:mm AM/PM" text, or empty if never set.
                            intent.putExtra("Date", dateEdit.getText().toString());
                            intent.putExtra("Time", timeEdit.getText().toString());
                            startActivity(intent);
                            progressDialog.dismiss();

                            // Every file directly inside the Temp folder on external storage is
                            // deleted, but subfolders are not. list() returns null when the
                            // folder cannot be read, and then nothing is deleted.
                            String root = String.valueOf(Environment.getExternalStorageDirectory());
                            File d = new File(root + "/Invitation Card Maker/Temp");

                            if (d.isDirectory()) {
                                String[] children = d.list();
                                for (int i = 0; children != null && i < children.length; i++) {
                                    new File(d, children[i]).delete();
                                }
                            }
                            // Stops the shake animation that TimeSetListener starts on this
                            // button.
                            nextButton.clearAnimation();
                        }
                    }, 1500);

                } catch (Exception e) {
                    // If showing the dialog or posting fails, the error is only printed and the
                    // button stays disabled until onResume runs.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Formats the calendar date as month, day and two-digit year with leading zeros, using US
     * locale so the digits and separators do not depend on the device's language.
     */
    private void updateLabel() {
        dateEdit.setText(new SimpleDateFormat("MM/dd/yy", Locale.US).format(calendar.getTime()));
    }


    @Override
    public void onDestroy() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        // Removes every file and folder under the app's cache directory and then the directory
        // itself; it stops at the first entry that cannot be deleted.
        deleteRecursive(getCacheDir());
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

        if (messages.size() ==0){
            messages.clear();
        }

        if (titles.size() == 0){
            titles.clear();
        }

        if (cardItems.size() == 0){
            cardItems.clear();
        }

        super.onDestroy();

    }



    /**
     * Hides the soft keyboard for the window of the focused view. With no focused view,
     * getCurrentFocus() returns null and the exception is swallowed, so nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Deletes depth-first: each child is removed before its folder, and the first failure returns
     * false with the remaining entries left in place. A plain file is deleted directly; null or a
     * path that is neither file nor folder returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            return fileOrDirectory.delete();
        }

        return fileOrDirectory != null && fileOrDirectory.isFile() ? fileOrDirectory.delete() : false;
    }

    @Override
    public void onBackPressed() {


        // Back first closes an open title or message list and shows the form again; only a back
        // press with the list hidden leaves the activity.
        if (recyclerView.getVisibility() == View.VISIBLE){
            System.out.println("@@@@@ recyclerview is visible");
            recyclerView.setVisibility(View.INVISIBLE);
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onResume() {
        // Re-enables the next button that its click disabled, so returning from the invitation
        // screen allows another attempt; on first start the button is simply already enabled.
        nextButton.setEnabled(true);
        nextButton.setClickable(true);
        super.onResume();
        
    }

    //card adapter class
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        public CardItem[] items;

        public CardAdapter(CardItem[] cardItems){
            this.items = cardItems;
        }



        /**
         * Caches the text view and clickable layout of one list_item row so binding does not
         * search the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public RelativeLayout cardLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                titleText =
                        itemView.findViewById(R.id.textView);
                cardLayout = itemView.findViewById(R.id.relativeLayout);

            }
        }

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches row views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each bind sets the row text and replaces the click listener, so a recycled row
            // always reports its current item.
            final CardItem item = items[position];
            holder.titleText.setText(items[position].text);
            holder.cardLayout.setOnClickListener(new ItemClickListener(this,item));
        }


        @Override
        public int getItemCount() {
            // The array length fixes the row count; an empty array shows an empty list.
            return items.length;
        }
    }
}
