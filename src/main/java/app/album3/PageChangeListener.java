package app.album3;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final AlbumFragment fragment;

    /**
     * Both onPageSelected and onPageScrollStateChanged ignore their int argument and refresh the title and folder name from the
     * pager's current item.
     */
    @Override
    public void onPageSelected(int position) {
        fragment.header.setText(fragment.items.get(fragment.pager.getCurrentItem()).title);
        fragment.date.setText(fragment.items.get(fragment.pager.getCurrentItem()).folderName);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        fragment.header.setText(fragment.items.get(fragment.pager.getCurrentItem()).title);
        fragment.date.setText(fragment.items.get(fragment.pager.getCurrentItem()).folderName);
    }

    /**
     * Per-offset scroll updates are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public PageChangeListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }
}
