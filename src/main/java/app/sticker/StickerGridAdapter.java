/*
 * Feeds a grid of sticker category icons and decodes each icon off the UI thread. getView reuses
 * cells through a holder, shows a shared placeholder wrapped in an AsyncDrawable and starts a
 * BitmapLoadTask. The drawable and the task reference each other weakly, so a recycled cell can
 * find and cancel its stale task, and a finished task can check that it still owns the cell.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import java.lang.ref.WeakReference;

public class StickerGridAdapter
  extends BaseAdapter
{
  /**
   * Shared by every load task; inSampleSize 2 halves both sides, so a 200x200 icon decodes to
   * 100x100, a quarter of the pixels.
   */
  public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
  public Bitmap emptyBitmap;
  public StickerCategory[] gridItems;
  public LayoutInflater inflater;
  public Context mContext;
  
  public StickerGridAdapter(Context context, StickerCategory[] items, GridView gridView)
  {
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.emptyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
    this.mContext = context;
    this.decodeOptions.inSampleSize = 2;
    this.gridItems = items;
  }
  
  /**
   * Returns the task bound to the view's current drawable, or null when the view is null, shows a
   * plain drawable, or the task has been collected.
   */
  public static BitmapLoadTask getTaskFromImageView(ImageView imageView)
  {
    if (imageView != null)
    {
      Drawable drawable = imageView.getDrawable();
      if ((drawable instanceof AsyncDrawable)) {
        return ((AsyncDrawable)drawable).taskRef.get();
      }
    }
    return null;
  }
  
  public int getCount()
  {
    return this.gridItems.length;
  }
  
  public Object getItem(int position)
  {
    return this.gridItems[position];
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  @SuppressLint({"NewApi"})
  public View getView(int position, View convertView, ViewGroup parent)
  {
    StickerGridAdapter.GridViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.sticker_grid_item, null);
      holder = new StickerGridAdapter.GridViewHolder();
      holder.icon = ((ImageView)convertView.findViewById(R.id.imageView));
      holder.selectedIcon = ((ImageView)convertView.findViewById(R.id.image_view_item_selected));
      convertView.setTag(holder);
    }
    else
    {
      holder = (StickerGridAdapter.GridViewHolder)convertView.getTag();
    }
    long imageId = position;
    ImageView imageView = holder.icon;
    int resId = this.gridItems[position].iconResId;
    BitmapLoadTask runningTask = getTaskFromImageView(imageView);
    boolean startNewTask;
    if (runningTask != null)
    {
      // Keep a task that is already loading this position, otherwise cancel it
      if ((runningTask.imageId != 0L) && (runningTask.imageId == imageId))
      {
        startNewTask = false;
      }
      else
      {
        // Passing true may interrupt a decode in progress; a cancelled task never draws its
        // result.
        runningTask.cancel(true);
        startNewTask = true;
      }
    }
    else
    {
      startNewTask = true;
    }
    if (startNewTask)
    {
      BitmapLoadTask newTask = new BitmapLoadTask(imageView, this.mContext.getResources(), resId);
      // The placeholder is set before execute so that getTaskFromImageView finds the new task, and
      // any earlier task finishing later no longer matches the cell.
      imageView.setImageDrawable(new AsyncDrawable(this.mContext.getResources(), this.emptyBitmap, newTask));
      newTask.execute(imageId);
    }
    // A recycled cell may carry the previous item's overlay, so it is set either way.
    if (this.gridItems[position].badgeCount > 0)
    {
      if (holder.selectedIcon.getVisibility() == View.GONE) {
        holder.selectedIcon.setVisibility(View.VISIBLE);
      }
    }
    else if (holder.selectedIcon.getVisibility() == View.VISIBLE)
    {
      holder.selectedIcon.setVisibility(View.GONE);
    }
    return convertView;
  }
  
  public class BitmapLoadTask
    extends AsyncTask<Long, Void, Bitmap>
  {
    public final WeakReference<ImageView> imageViewRef;
    /**
     * Stays 0 until doInBackground runs, so a task that has not started yet never matches in
     * getView and is replaced.
     */
    public long imageId = 0L;
    public int resId;
    public Resources resources;
    
    public BitmapLoadTask(ImageView imageView, Resources resources, Integer resId)
    {
      this.imageViewRef = new WeakReference<>(imageView);
      this.resId = resId.intValue();
      this.resources = resources;
    }
    
    public Bitmap doInBackground(Long... ids)
    {
      this.imageId = ids[0];
      return BitmapFactory.decodeResource(this.resources, this.resId, StickerGridAdapter.this.decodeOptions);
    }
    
    public void onPostExecute(Bitmap bitmap)
    {
      // A cancelled task's bitmap is dropped, so a recycled cell never shows an old icon.
      if (isCancelled()) {
        bitmap = null;
      }
      if ((this.imageViewRef != null) && (bitmap != null))
      {
        ImageView imageView = this.imageViewRef.get();
        // The cell is drawn only while its drawable still points at this task; a cell rebound to
        // another position carries a newer AsyncDrawable and fails this check.
        if ((this == StickerGridAdapter.getTaskFromImageView(imageView)) && (imageView != null)) {
          imageView.setImageBitmap(bitmap);
        }
      }
    }
  }
  
  /**
   * Holds a cell's two child views so the lookups run only when the cell is first inflated.
   */
  public static class GridViewHolder
  {
    public ImageView icon;
    public ImageView selectedIcon;
  }
  
  public static class AsyncDrawable
    extends BitmapDrawable
  {
    /**
     * Weak so that a drawable held by a cell does not keep a finished or cancelled task alive.
     */
    public final WeakReference<StickerGridAdapter.BitmapLoadTask> taskRef;
    
    public AsyncDrawable(Resources resources, Bitmap bitmap, StickerGridAdapter.BitmapLoadTask task)
    {
      super(resources, bitmap);
      this.taskRef = new WeakReference<>(task);
    }
  }
}
