/*
 * Grid adapter that shows one image per file path, loading each bitmap from disk when its cell is
 * bound. Tapping a cell opens Activity_MyApp_DeleteSha with that cell's path under the "ImagePath"
 * extra. Item identity is just the position.
 */
package app.invitation.mycreation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltalio.digitalinvitationcardmaker.R;
import com.seltalio.digitalinvitationcardmaker.mycreation.Activity_MyApp_DeleteSha;

public class ImageGridAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    public Activity activity;
    public String[] paths;

    public ImageGridAdapter(Activity activity, String[] paths) {
        this.activity = activity;
        this.paths = paths;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.paths.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the boxed position, not the path; callers needing the path must index paths
        // themselves.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Recycled cells are reused as given, so the image and click listener below are
            // replaced on every bind to match the new position.
            view = inflater.inflate(R.layout.gridview_item, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.cvTextureItem);
        imageView.setImageBitmap(BitmapFactory.decodeFile(this.paths[position]));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Activity_MyApp_DeleteSha.class);
                intent.putExtra("ImagePath", paths[position]);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
