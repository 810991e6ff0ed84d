/*
 * Maps a flat list of adapter positions onto sections, each a header position followed by its
 * items, and gives RecyclerView the matching holder kind. getItemCount, getSectionAndIndex and
 * getHeaderPosition all walk the sections from the start with getSectionSize, so the sizes a
 * subclass reports must not change between a data change and its notify call. Header versus item
 * is decided only by the in-section index being -1, and that one test picks both the view type and
 * the bind method.
 */
package app.section;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter over sections: each section takes one header position followed by one position per item.
 * Subclasses give the section sizes and create and bind the two kinds of holder.
 */
public abstract class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getSectionSize(int section);

    public abstract void bindHeader(SectionHeaderHolder holder, int section);

    public abstract void bindItem(SectionItemHolder holder, int section, int position);

    public abstract SectionHeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract SectionItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // Each section counts its header plus its items; sizes 2 and 3 give 1+2 + 1+3 = 7
        // positions.
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += 1 + getSectionSize(i);
        }
        return count;
    }

    /**
     * Section of an adapter position, and with it the index inside that section: -1 for the header.
     */
    public int[] getSectionAndIndex(int position) {
        // start is the position of the current section's header; with sizes 2 and 3, position 5
        // fails 5 < 3, then start becomes 3 and end 7, and the result is {1, 5 - 3 - 1 = 1}.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + 1 + getSectionSize(i);
            if (position < end) {
                return new int[]{i, position - start - 1};
            }
            start = end;
        }
        // Past the last position both values are -1.
        return new int[]{-1, -1};
    }

    /**
     * Adapter position of a section's header.
     */
    public int getHeaderPosition(int section) {
        int position = 0;
        // Sums the positions taken by all earlier sections; section 1 after a first section of
        // size 2 starts at 3.
        for (int i = 0; i < section; i++) {
            position += 1 + getSectionSize(i);
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionAndIndex(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The casts in onBindViewHolder rely on this split: the header type gets a
        // SectionHeaderHolder and every other type a SectionItemHolder.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] key = getSectionAndIndex(position);
        if (key[1] < 0) {
            bindHeader((SectionHeaderHolder) holder, key[0]);
        } else {
            bindItem((SectionItemHolder) holder, key[0], key[1]);
        }
    }

    public static class SectionHeaderHolder extends RecyclerView.ViewHolder {
        public SectionHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class SectionItemHolder extends RecyclerView.ViewHolder {
        public SectionItemHolder(View itemView) {
            super(itemView);
        }
    }
}
