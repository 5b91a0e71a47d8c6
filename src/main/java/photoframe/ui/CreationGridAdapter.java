/*
 * Grid adapter for saved images, backed by an array of file paths. Each cell decodes the image at
 * its path and, when tapped, opens the share screen for that same path. The array length is the
 * item count, and getItem and getItemId both return the position itself. A recycled cell is reused
 * when one is passed in; otherwise the grid item layout is inflated.
 */
package photoframe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltalio.digitalinvitationcardmaker.R;
import com.seltalio.digitalinvitationcardmaker.photofrane.My_Creation_Grid_Activity;
import com.seltalio.digitalinvitationcardmaker.photofrane.View_Share_Photo_Activity;

public class CreationGridAdapter extends BaseAdapter {

    public LayoutInflater inflater = null;
    public String[] imagePaths;
    public Activity context;

    public CreationGridAdapter(Activity activity, String[] fileArray) {
        context = activity;
        imagePaths = fileArray;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imagePaths.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path, so callers that need the path must index imagePaths
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        android.view.View vi = convertView;

        if (convertView == null)
            vi = inflater.inflate(R.layout.gridview_item, null);
        ImageView image = vi.findViewById(R.id.cvTextureItem);
        // Decodes the full file on every bind, with no scaling; when decodeFile cannot read the
        // path it returns null and the cell shows no image.
        image.setImageBitmap(BitmapFactory.decodeFile(imagePaths[position]));
        // A new listener is attached on each bind and replaces the one a recycled view carried, so
        // a reused cell opens its current path.
        image.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent i = new Intent(context, View_Share_Photo_Activity.class);
                // The path is sent as the "ImagePath" extra.
                i.putExtra("ImagePath", imagePaths[position]);
                context.startActivity(i);
                // The interstitial is shown only when it exists and isLoaded() reports true, after the
                // share screen has been started.
                if (!(My_Creation_Grid_Activity.interstitialAd == null) && My_Creation_Grid_Activity.interstitialAd.isLoaded()) {
                    My_Creation_Grid_Activity.interstitialAd.show();
                }
            }
        });
        return vi;
    }
}
