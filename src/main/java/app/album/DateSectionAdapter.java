/*
 * Shows media items as date sections on top of SectionAdapter, with a header per section and a
 * photo cell per item. A header turns the section's date key into Today, Yesterday, a weekday
 * name, a month and day, a month name or a year, depending on how recent the date is. Cells load
 * their image through Glide. While a share is pending, cells marked in selectedItems are dimmed
 * and overlaid. selectedItems holds one SparseBooleanArray per section and is sized to sections in
 * the constructor, so both lists must keep the same length.
 */
package app.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.album2.MediaItem;
import app.common.AppHelper;
import app.section.SectionAdapter;
import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateSectionAdapter extends SectionAdapter {
    /**
     * Each inner list is one section, and its first item's folderName is that section's date key.
     * A section must therefore not be empty when its header is bound.
     */
    public ArrayList<ArrayList<MediaItem>> sections;
    public String currentYear;
    public String currentMonth;
    /**
     * Date keys that fall in the current week, matched against a header key by string equality.
     */
    public ArrayList<String> weekDates;
    /**
     * Per-section selection keyed by item position within the section. Nothing in this adapter
     * adds entries.
     */
    public ArrayList<SparseBooleanArray> selectedItems;
    public int itemHeight, itemWidth;
    public String todayKey, yesterdayKey;

    public DateSectionAdapter(Context context, ArrayList<ArrayList<MediaItem>> sections, int itemWidth, int itemHeight, String todayKey, String yesterdayKey, String currentYear, String currentMonth, ArrayList<String> weekDates) {
        this.sections = sections;
        this.weekDates = weekDates;
        selectedItems = new ArrayList<>();
        this.currentYear = currentYear;
        this.currentMonth = currentMonth;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.todayKey = todayKey;
        this.yesterdayKey = yesterdayKey;

        for (int i = 0; i < sections.size(); i++) {
            selectedItems.add(new SparseBooleanArray());
        }
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionSize(int section) {
        return sections.get(section).size();
    }

    @Override
    public void bindHeader(SectionAdapter.SectionHeaderHolder holder, int section) {
        DateHeaderHolder dateHolder = (DateHeaderHolder) holder;
        // new Date(String) below parses this key with the legacy parser and throws if it cannot;
        // each try block then shows the raw key.
        String date = sections.get(section).get(0).folderName;

        // Check Today, Yesterday , Week days date and others
        if (date.equals(todayKey)) {
            dateHolder.label.setText("Today");
        } else if (date.equals(yesterdayKey)) {
            dateHolder.label.setText("Yesterday");
        } else if (weekDates.contains(date)) {
            try {
                // EEEE formats the full weekday name in the default locale.
                SimpleDateFormat format = new SimpleDateFormat("EEEE");
                String day = format.format(new Date(date));
                dateHolder.label.setText(day);
            } catch (Exception e) {
                dateHolder.label.setText(date);
            }
        } else {
            // If parsing fails, year keeps the raw key. It then does not equal currentYear, so the
            // last branch runs, fails to parse again and shows the raw key.
            String year = date;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                year = dateFormat.format(new Date(date));

            } catch (Exception e) {
            }

            // Within the current year, this month shows month and day and other months show only
            // the month name. Earlier years show only the year. currentMonth must use the same
            // MMMM formatting and locale to match.
            if (year.equals(currentYear)) {
                boolean isThisMonth = new SimpleDateFormat("MMMM").format(new Date(date)).equals(currentMonth);
                if (isThisMonth) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("MMMM dd");
                        dateHolder.label.setText(format.format(new Date(date)));
                    } catch (Exception e) {
                        dateHolder.label.setText(date);
                    }
                } else {
                    String month = new SimpleDateFormat("MMMM").format(new Date(date));
                    dateHolder.label.setText(month);
                }
            } else {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy");
                    year = format.format(new Date(date));
                    dateHolder.label.setText(year);
                } catch (Exception e) {
                    dateHolder.label.setText(date);
                }
            }
        }
    }

    @Override
    public void bindItem(SectionAdapter.SectionItemHolder holder, int section, int position) {

        PhotoItemHolder photoHolder = (PhotoItemHolder) holder;
        // Glide binds the load to the cell's context and image view.
        RequestManager requestManager = Glide.with(photoHolder.itemView.getContext());
        String uri = sections.get(section).get(position).uri.toString();
        RequestBuilder<Drawable> request = requestManager.asDrawable();
        request.load(uri);
        request.into(photoHolder.image);

        // Highlight current selected photos
        if (AppHelper.sharePending) {

            if (selectedItems.get(section).get(position, false)) {
                // An alpha of 150 out of 255 dims a selected photo.
                photoHolder.image.setImageAlpha(150);
                photoHolder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                photoHolder.image.setImageAlpha(255);
                photoHolder.selectedOverlay.setVisibility(View.INVISIBLE);
            }

            // On every touch, the listener redraws the highlight from selectedItems. It tests only
            // whether this position is a key in the section's array, whatever value is stored. It
            // returns false so the touch still reaches other handlers.
            photoHolder.image.setOnTouchListener(new ImageView.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean existed = false;
                    for (int i = 0; i < selectedItems.size(); i++) {
                        for (int j = 0; j < selectedItems.get(section).size(); j++) {
                            int key = selectedItems.get(section).keyAt(j);
                            if (key == position) {
                                existed = true;
                            }
                        }
                    }
                    if (existed) {
                        photoHolder.image.setImageAlpha(150);
                        photoHolder.selectedOverlay.setVisibility(View.VISIBLE);
                    } else {
                        photoHolder.image.setImageAlpha(255);
                        photoHolder.selectedOverlay.setVisibility(View.INVISIBLE);
                    }

                    return false;
                }
            });
        } else {
            photoHolder.image.setOnTouchListener(null);
            photoHolder.image.setImageAlpha(255);
            photoHolder.selectedOverlay.setVisibility(View.INVISIBLE);
        }
        // Activated state follows the stored selection whether or not a share is pending.
        photoHolder.itemView.setActivated(selectedItems.get(section).get(position, false));

    }

    @Override
    public SectionAdapter.SectionHeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_header, parent, false);
        return new DateHeaderHolder(view);
    }

    @Override
    public SectionAdapter.SectionItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item, parent, false);
        // Every cell gets the fixed itemWidth by itemHeight size and 1 pixel of padding on each
        // side.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        view.setLayoutParams(params);
        view.setPadding(1,1,1,1);
        return new PhotoItemHolder(view);
    }

    /**
     * Sums the sizes of all per-section arrays, so it counts every stored key, including keys
     * whose value is false.
     */
    public int countSelected() {
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            for (int j = 0; j < selectedItems.get(i).size(); j++) {
                count++;
            }
        }
        return count;
    }

    public static class PhotoItemHolder extends SectionAdapter.SectionItemHolder {
        public View itemView;
        public ImageView image, selectedOverlay;

        public PhotoItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_single_raw);
            selectedOverlay = itemView.findViewById(R.id.iv_select);
            this.itemView = itemView;
        }
    }

    public static class DateHeaderHolder extends SectionAdapter.SectionHeaderHolder {
        public TextView label;

        public DateHeaderHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.label);
        }
    }
}
