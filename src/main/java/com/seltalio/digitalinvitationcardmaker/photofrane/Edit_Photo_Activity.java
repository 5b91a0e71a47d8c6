/*
 * Builds a framed photo from four sources: a horizontal thumbnail list whose adapter is swapped
 * per button, a photo picked from the gallery, text stickers rendered by Text_Activity, and a save
 * step that draws the whole photo area to a PNG. Each thumbnail adapter builds its items from
 * numbered drawables through items() and hands taps to a listener from photoframe.ui. The gallery
 * and text screens come back through onActivityResult under request codes 20 and 30, which must
 * match the codes passed in openGallery and openText. Before drawing, save hides every sticker
 * border so the borders do not end up in the file.
 */
package com.seltalio.digitalinvitationcardmaker.photofrane;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.digitalinvitationcardmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import photoframe.ui.BackgroundSelectListener;
import photoframe.ui.ColorSelectListener;
import photoframe.ui.FilterSelectListener;
import photoframe.ui.FrameSelectListener;
import photoframe.ui.OverlaySelectListener;
import photoframe.ui.PhotoEditBaseActivity;
import photoframe.ui.StickerAddClickListener;
import photoframe.ui.ThumbnailSelectListener;
import photoframe.ui.sticker.StickerComponentInfo;
import photoframe.ui.sticker.StickerView;

/**
 * Photo frame editor: the user's photo under a frame picked from one of six categories, with
 * stickers and text on top; save writes the composed picture and opens the share screen.
 */
public class Edit_Photo_Activity extends PhotoEditBaseActivity {

    public ImageView photoImage, frameImage;
    public FrameLayout photoLayout, stickerLayer;
    public RecyclerView itemList;
    public FrameItem selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        photoImage = findViewById(R.id.photo_image);
        frameImage = findViewById(R.id.frame_image);
        photoLayout = findViewById(R.id.photo_layout);
        stickerLayer = findViewById(R.id.sticker_layer);
        itemList = findViewById(R.id.item_list);
        itemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Engagement frames show first, the same adapter that btn_engagement selects in showItems.
        itemList.setAdapter(new EngFrameAdapter());
    }

    // Category and sticker buttons (android:onClick) swap the adapter of the thumbnail list.
    public void showItems(View view) {
        int id = view.getId();
        if (id == R.id.btn_engagement) itemList.setAdapter(new EngFrameAdapter());
        else if (id == R.id.btn_wedding) itemList.setAdapter(new WeddingFrameAdapter());
        else if (id == R.id.btn_baby_shower) itemList.setAdapter(new BabyShowerFrameAdapter());
        else if (id == R.id.btn_party) itemList.setAdapter(new PartyFrameAdapter());
        else if (id == R.id.btn_birthday) itemList.setAdapter(new BirthdayFrameAdapter());
        else if (id == R.id.btn_anniversary) itemList.setAdapter(new AnniversaryFrameAdapter());
        else if (id == R.id.btn_sticker) itemList.setAdapter(new StickerAdapter());
    }

    // Drawables prefix+first, prefix+(first+1), ... up to the first missing name.
    public List<FrameItem> items(String prefix, int first) {
        List<FrameItem> list = new ArrayList<>();
        // The loop ends at the first name with no drawable, because getIdentifier returns 0 for
        // it. With frame_eng_1 to frame_eng_12 present and frame_eng_13 absent, the list holds 12
        // items. If the first number is missing, the list is empty even when later numbers exist.
        for (int i = first; ; i++) {
            int resId = getResources().getIdentifier(prefix + i, "drawable", getPackageName());
            if (resId == 0) return list;
            list.add(new FrameItem(resId));
        }
    }

    public void hideBorders() {
        // Only StickerView children are touched; any other view in the layer is skipped.
        for (int i = 0; i < stickerLayer.getChildCount(); i++) {
            if (stickerLayer.getChildAt(i) instanceof StickerView) {
                ((StickerView) stickerLayer.getChildAt(i)).setBorderVisibility(false);
            }
        }
    }

    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 20);
    }

    public void openText(View view) {
        startActivityForResult(new Intent(this, Text_Activity.class), 30);
    }

    // Renders the photo area with its frame and stickers into "Invitation Card Maker/Photo Frames"
    // and opens the share screen for that file.
    public void save(View view) {
        hideBorders();
        // The bitmap takes the photo area's current on-screen size, so saving needs the layout to
        // have been measured; createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(photoLayout.getWidth(), photoLayout.getHeight(), Bitmap.Config.ARGB_8888);
        photoLayout.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory() + "/Invitation Card Maker/Photo Frames");
        // mkdirs creates any missing parent folders and leaves an existing folder as it is.
        folder.mkdirs();
        // The save time in milliseconds in the name is what My_Creation_Grid_Activity relies on to
        // list the newest file first.
        File photo = new File(folder, "Frame" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(photo);
            // PNG is lossless, so the quality value 100 does not change the output, and
            // transparent ARGB_8888 areas stay transparent.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // On a write failure the user gets a toast and the share screen is not opened.
            Toast.makeText(this, "Could not save", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, Save_Activity.class).putExtra("ImagePath", photo.getPath()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from either screen is dropped before the request code is
        // looked at.
        if (resultCode != RESULT_OK) return;
        // Both the returned intent and its content Uri must be present; otherwise nothing happens.
        if (requestCode == 20 && data != null && data.getData() != null) {
            try {
                // FileNotFoundException from openInputStream is an IOException, so a Uri that
                // cannot be opened also ends in the toast below.
                InputStream in = getContentResolver().openInputStream(data.getData());
                photoImage.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                Toast.makeText(this, "Incompatible Image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 30 && Text_Activity.result != null) {
            // The rendered text comes back as a sticker, centred in the photo area.
            Bitmap text = Text_Activity.result;
            StickerComponentInfo pci = new StickerComponentInfo();
            pci.width = text.getWidth();
            pci.height = text.getHeight();
            // Centring example: a 1080 by 1080 photo area and a 400 by 200 text bitmap give x =
            // 340 and y = 440. Integer division drops a half pixel, and text wider than the area
            // gets a negative offset.
            pci.x = (photoLayout.getWidth() - pci.width) / 2;
            pci.y = (photoLayout.getHeight() - pci.height) / 2;
            pci.type = "bitmap";
            StickerView pv = new StickerView(this);
            pv.setComponentInfo(pci);
            pv.setImageBitmap(text);
            pv.activity = this;
            // Runs before addView, so only the stickers already in the layer have their borders
            // hidden.
            hideBorders();
            stickerLayer.addView(pv);
        }
    }

    /**
     * Holds only a drawable id; the thumbnail is drawn from it, while the tap listener is given
     * the list position rather than the item.
     */
    public static class FrameItem {
        public int resId;

        public FrameItem(int resId) {
            this.resId = resId;
        }
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ThumbHolder(View itemView) {
            super(itemView);
        }
    }

    // Thumbnail list of one category; each subclass names the drawables and the tap listener.
    public abstract class ThumbAdapter extends RecyclerView.Adapter<ThumbHolder> {
        /**
         * Gives code that holds the adapter, such as the listeners it is passed to, a field that
         * leads back to the editor.
         */
        public Edit_Photo_Activity activity = Edit_Photo_Activity.this;
        public List<FrameItem> items;

        ThumbAdapter(String prefix, int first) {
            // Items are resolved once per adapter; showItems builds a fresh adapter on each tap,
            // so the drawable lookup runs again every time.
            items = items(prefix, first);
        }

        abstract View.OnClickListener listener(int position);

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ThumbHolder holder, int position) {
            ((ImageView) holder.itemView).setImageResource(items.get(position).resId);
            // A new listener is set on every bind, so a recycled row always reports its current
            // position.
            holder.itemView.setOnClickListener(listener(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public class EngFrameAdapter extends ThumbAdapter {
        /**
         * The frame categories number their drawables from 1, for example frame_eng_1.
         */
        EngFrameAdapter() { super("frame_eng_", 1); }
        View.OnClickListener listener(int p) { return new BackgroundSelectListener(this, p); }
    }

    public class WeddingFrameAdapter extends ThumbAdapter {
        WeddingFrameAdapter() { super("frame_wedding_", 1); }
        View.OnClickListener listener(int p) { return new ColorSelectListener(this, p); }
    }

    public class BabyShowerFrameAdapter extends ThumbAdapter {
        BabyShowerFrameAdapter() { super("frame_baby_", 1); }
        View.OnClickListener listener(int p) { return new FilterSelectListener(this, p); }
    }

    public class PartyFrameAdapter extends ThumbAdapter {
        PartyFrameAdapter() { super("frame_party_", 1); }
        View.OnClickListener listener(int p) { return new FrameSelectListener(this, p); }
    }

    public class BirthdayFrameAdapter extends ThumbAdapter {
        BirthdayFrameAdapter() { super("frame_bday_", 1); }
        View.OnClickListener listener(int p) { return new ThumbnailSelectListener(this, p); }
    }

    public class AnniversaryFrameAdapter extends ThumbAdapter {
        AnniversaryFrameAdapter() { super("frame_anniversary_", 1); }
        View.OnClickListener listener(int p) { return new OverlaySelectListener(this, p); }
    }

    public class StickerAdapter extends ThumbAdapter {
        /**
         * Stickers are numbered from 0, so sticker0 must exist for any sticker to be listed.
         */
        StickerAdapter() { super("sticker", 0); }
        View.OnClickListener listener(int p) { return new StickerAddClickListener(this, p); }
    }
}
