/*
 * Lays out a SectionAdapter as a vertical grid from a precomputed row table. onLayoutChildren
 * measures one header and one item, then builds the rows, each holding its first adapter position,
 * cell count, section and top offset. fill places only the rows that cross the visible area,
 * shifted by scrollY, and pins the top section's header. scrollVerticallyBy only moves scrollY and
 * calls fill, so it depends on the row table and heights from the last layout. The adapter is
 * picked up on attach and replaced whenever the adapter changes.
 */
package com.BeldeRa.PhotoEditor.PhotoED.StickyHeader;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.section.SectionAdapter;

/**
 * Vertical grid for a SectionAdapter: each section's header takes a full row and its items follow
 * in rows of spanCount cells. The header of the section at the top stays pinned there until the
 * next section's header pushes it out. Every header and every item row is as tall as the first one.
 */
public class StickyHeaderGridLayoutManager extends RecyclerView.LayoutManager {
    public final int spanCount;
    // how far a header's bottom (its shadow) overlaps the row below it
    public int headerBottomOverlap;
    public SectionAdapter adapter;
    public int scrollY;
    public int headerHeight;
    public int rowHeight;
    // per row: its first adapter position, cell count (0 = header), section and top offset
    private final List<int[]> rows = new ArrayList<>();
    private int totalHeight;

    public StickyHeaderGridLayoutManager(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setHeaderBottomOverlapMargin(int margin) {
        this.headerBottomOverlap = margin;
        // The overlap changes every row offset, so a new layout pass rebuilds the row table.
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getAdapter() instanceof SectionAdapter) {
            this.adapter = (SectionAdapter) view.getAdapter();
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // A new adapter starts back at the top with no views; an adapter that is not a
        // SectionAdapter leaves adapter null, and layout then clears everything.
        this.adapter = newAdapter instanceof SectionAdapter ? (SectionAdapter) newAdapter : null;
        this.scrollY = 0;
        removeAllViews();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (adapter == null || state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // The measuring below takes views from the recycler, so all attached views are scrapped
        // first and can be reused.
        detachAndScrapAttachedViews(recycler);
        headerHeight = measureHeight(recycler, 0, 0);
        // Position 1 is measured with all but one cell's width used, so it gets the width of one
        // cell; it is the first item only when section 0 has items. With a single position, item
        // rows get height 0.
        rowHeight = state.getItemCount() > 1 ? measureHeight(recycler, 1, getWidth() - cellWidth()) : 0;
        rows.clear();
        int top = 0;
        int position = 0;
        for (int section = 0; section < adapter.getSectionCount(); section++) {
            rows.add(new int[]{position++, 0, section, top});
            // The next row starts headerBottomOverlap above the header's bottom, so the header
            // covers that strip of it.
            top += headerHeight - headerBottomOverlap;
            int size = adapter.getSectionSize(section);
            for (int i = 0; i < size; i += spanCount) {
                // A section of 7 items with spanCount 3 gives rows of 3, 3 and 1 cells.
                int count = Math.min(spanCount, size - i);
                rows.add(new int[]{position, count, section, top});
                position += count;
                top += rowHeight;
            }
        }
        // Adds the overlap back once, which gives a final header with no rows under it its full
        // height.
        totalHeight = top + headerBottomOverlap;
        // Keeps the old scroll inside the new content; when the content is shorter than the view,
        // total minus visible height is negative and scrollY becomes 0.
        scrollY = Math.max(0, Math.min(scrollY, totalHeight - visibleHeight()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        // Clamps to the scroll range and returns only the part used: at scrollY 20, a dy of -50
        // moves by -20 and returns -20, which tells RecyclerView the edge was reached.
        int newScroll = Math.max(0, Math.min(scrollY + dy, totalHeight - visibleHeight()));
        int consumed = newScroll - scrollY;
        scrollY = newScroll;
        fill(recycler);
        // fill takes back the views it needs from scrap, so whatever is still in scrap was not
        // reused and is recycled. The list is copied because recycling removes entries from it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int cellWidth() {
        // Integer division, so any leftover width stays empty at the right.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / spanCount;
    }

    private int measureHeight(RecyclerView.Recycler recycler, int position, int widthUsed) {
        View view = recycler.getViewForPosition(position);
        addView(view);
        measureChildWithMargins(view, widthUsed, 0);
        int height = getDecoratedMeasuredHeight(view);
        // The view is scrapped rather than kept, so fill can reuse it.
        detachAndScrapView(view, recycler);
        return height;
    }

    private View layoutView(RecyclerView.Recycler recycler, int position, int left, int top, int widthUsed) {
        View view = recycler.getViewForPosition(position);
        addView(view);
        measureChildWithMargins(view, widthUsed, 0);
        layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
        return view;
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Starts from nothing each time: every view is scrapped and the visible rows are laid out
        // again at their shifted tops.
        detachAndScrapAttachedViews(recycler);
        int cell = cellWidth();
        int topRow = -1;
        View topHeader = null;
        for (int r = 0; r < rows.size(); r++) {
            int[] row = rows.get(r);
            int top = row[3] - scrollY;
            int height = row[1] == 0 ? headerHeight : rowHeight;
            // Rows are in top order, so the first one starting below the view ends the loop, and
            // rows fully above it are skipped.
            if (top >= visibleHeight()) {
                break;
            }
            if (top + height <= 0) {
                continue;
            }
            if (topRow < 0) {
                topRow = r;
            }
            if (row[1] == 0) {
                View header = layoutView(recycler, row[0], getPaddingLeft(), getPaddingTop() + top, 0);
                if (r == topRow) {
                    topHeader = header;
                }
            } else {
                for (int i = 0; i < row[1]; i++) {
                    // Cell i is placed i cell widths from the left and measured to the width of
                    // one cell.
                    layoutView(recycler, row[0] + i, getPaddingLeft() + i * cell, getPaddingTop() + top, getWidth() - cell);
                }
            }
        }
        if (topRow < 0) {
            return;
        }
        // pin the top section's header, pushed up by the next section's header when that one reaches it
        int section = rows.get(topRow)[2];
        int headerPosition = adapter.getHeaderPosition(section);
        int stickyTop = 0;
        int nextHeader = headerPosition + 1 + adapter.getSectionSize(section);
        for (int[] row : rows) {
            if (row[0] == nextHeader && row[1] == 0) {
                // The next header's screen top minus the space its own header took: with
                // headerHeight 100, overlap 10 and the next header at 60, stickyTop is min(0, 60 -
                // 90) = -30, so the pinned header rides 30 px up. With no next section it stays 0.
                stickyTop = Math.min(0, row[3] - scrollY - (headerHeight - headerBottomOverlap));
            }
        }
        // A visible top header that is already at or below its pinned place stays where it is.
        if (topHeader != null && rows.get(topRow)[3] - scrollY >= stickyTop) {
            return;
        }
        if (topHeader != null) {
            // drawn last, so it stays above the items it covers
            detachView(topHeader);
            attachView(topHeader);
            layoutDecoratedWithMargins(topHeader, getPaddingLeft(), getPaddingTop() + stickyTop, getPaddingLeft() + getDecoratedMeasuredWidth(topHeader), getPaddingTop() + stickyTop + getDecoratedMeasuredHeight(topHeader));
        } else {
            // The top row is an item row, so its header is laid out here; being added last, it
            // also draws above the items.
            layoutView(recycler, headerPosition, getPaddingLeft(), getPaddingTop() + stickyTop, 0);
        }
    }
}
