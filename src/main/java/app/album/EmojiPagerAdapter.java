/*
 * Pages emoji categories inside a dialog, using each page index as a category. Each page is a grid
 * backed by an EmojiGridAdapter for that category. Tapping a cell stores that emoji entry in
 * AppState's selectedIndex and dismisses the dialog. The adapter adds pages to the container
 * itself and removes them in destroyItem.
 */
package app.album;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import app.common.AppHelper;
import app.common.AppState;
import app.common.EmojiSets;
import com.BeldeRa.PhotoEditor.PhotoED.R;

public class EmojiPagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * The number of pages. Every index below it is used as a category, so it must not exceed the
     * number of rows in EmojiSets.emojis.
     */
    public int count;
    public AppHelper screenHelper;
    public Dialog dialog;

    public EmojiPagerAdapter(Context context, int count, Dialog dialog) {
        this.context = context;
        this.count = count;
        screenHelper = new AppHelper(this.context);
        this.dialog = dialog;
    }

    @Override
    public void destroyItem(ViewGroup container, int getItem, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int category) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.fragment_grid, container, false);
        // The page is added to the container here and removed again in destroyItem().
        // isViewFromObject() matches a page to the object returned from here by identity.
        container.addView(layout);

        GridView gridView = layout.findViewById(R.id.grid_emoji_fragment);

        // Six columns span the screen width, and integer division drops the remainder: a width of
        // 1080 gives columns of 180.
        gridView.setColumnWidth(screenHelper.getScreenWidth()/6);

        gridView.setAdapter(new EmojiGridAdapter(context, category));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the entry itself, the same value the grid cell loaded, and not the cell
                // position.
                AppState.getInstance().selectedIndex = EmojiSets.emojis[category][position];
                dialog.dismiss();
            }
        });

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
