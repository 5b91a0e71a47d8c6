/*
 * Lists each asset font as the word "Abc" drawn in that font, for the font grid in Text_Activity.
 * Position, item and id all follow the order of fontFiles.
 */
package photoframe.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One sample line per asset font; positions follow fontFiles.
 */
public class FontListAdapter extends BaseAdapter {
    public final Context context;
    public final String[] fontFiles;

    public FontListAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so its text, size and typeface are set on every call.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setText("Abc");
        // The size is in scaled pixels, the default unit of setTextSize.
        view.setTextSize(20);
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
        return view;
    }
}
