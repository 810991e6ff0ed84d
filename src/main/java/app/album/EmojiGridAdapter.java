/*
 * Fills one emoji grid page. The category index picks a row of EmojiSets.emojis, each cell loads
 * its entry through Glide, and screen width chooses between two cell layouts.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.common.AppHelper;
import app.common.EmojiSets;
import com.BeldeRa.PhotoEditor.PhotoED.R;

public class EmojiGridAdapter extends BaseAdapter {

    public Context context;
    /**
     * An index into EmojiSets.emojis; if it is out of range, getCount throws.
     */
    public int category;
    public AppHelper screenHelper;

    public EmojiGridAdapter(Context context,int category) {
        this.context = context;
        this.category = category;

        screenHelper = new AppHelper(this.context);
    }


    @Override
    public int getCount() {
        return EmojiSets.emojis[category].length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any failure while inflating or loading is swallowed. If inflation itself failed, the
        // convertView passed in is returned unchanged.
        try {
            int width = screenHelper.getScreenWidth();
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            // Widths above 700, as reported by AppHelper, use the larger cell layout.
            if (width > 700) {
                convertView = layoutInflater.inflate(R.layout.single_raw_emoji_big_screen, parent ,false);
            } else {
                convertView = layoutInflater.inflate(R.layout.single_raw_emoji, parent ,false);
            }
            ImageView thumbImage = convertView.findViewById(R.id.iv_single_raw);
            // The Glide request is tied to the adapter's context, not the cell.
            Glide.with(context)
                    .load(EmojiSets.emojis[category][position])
                    .into(thumbImage);
        } catch (Exception e) {
        }
        return convertView;
    }
}
