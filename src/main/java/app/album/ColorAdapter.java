/*
 * Supplies circular colour swatches to a list or grid. For each entry it inflates a new row, takes
 * a mutated copy of a layered circle drawable, colours its inner shape with the colour at that
 * index and adds a thin white outline.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {

    public Context context;
    /**
     * Holds colour resource IDs, not ARGB values; getView resolves each one through
     * ContextCompat.getColor.
     */
    public ArrayList<Integer> colors;

    public ColorAdapter(Context context, ArrayList<Integer> colors){
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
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
        // The context must be an Activity, or this cast throws.
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        // A new row is inflated on every call, and any convertView passed in is not reused.
        convertView = layoutInflater.inflate(R.layout.single_raw_text_color,parent,false);

        ImageView itemView = convertView.findViewById(R.id.iv_single_raw_color);
        // mutate(): drawables of one resource share their state, so without it every swatch
        // would show the colour set last.
        Drawable drawable =  ContextCompat.getDrawable(context, R.drawable.my_circle_blue).mutate();
        // The drawable must be a LayerDrawable with a layer of this ID that is a GradientDrawable,
        // or one of these casts fails.
        GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) drawable).findDrawableByLayerId(R.id.my_circle_blue);
        gradientDrawable.setColor(ContextCompat.getColor(context, colors.get(position)));
        // The outline is 2 pixels wide.
        gradientDrawable.setStroke(2, Color.WHITE);
        itemView.setImageDrawable(gradientDrawable);
        return convertView;


    }
}
