/*
 * Supplies the sticker category navigation list, pairing each row's icon with the label at the
 * same index in two parallel arrays.
 */
package app.sticker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.PhotoEditor.PhotoED.R;

public class StickerNavAdapter
  extends BaseAdapter
{
  public Context context;
  /**
   * The row count comes from this array, so labels must hold at least as many entries; both hold
   * fourteen, matched by position.
   */
  public int[] iconResIds = { R.drawable.list_icon_emotion_1, R.drawable.list_icon_emotion_3, R.drawable.list_icon_emotion_2, R.drawable.list_icon_love, R.drawable.list_icon_candy, R.drawable.list_icon_love_bird, R.drawable.list_icon_monster, R.drawable.list_icon_comic, R.drawable.list_icon_flag, R.drawable.list_icon_glasses, R.drawable.list_icon_beard, R.drawable.list_icon_hat, R.drawable.list_icon_wig, R.drawable.list_icon_accesory };
  public String[] labels = { "Emoji 1", "Emoji 2", "Emoji 3", "Love", "Candy", "Love Birds", "Monsters", "Comic", "Flags", "Glasses", "Beard", "Hat", "Wig", "Accesories" };
  
  public StickerNavAdapter(Context context)
  {
    this.context = context;
  }
  
  public int getCount()
  {
    return this.iconResIds.length;
  }
  
  /**
   * Rows carry no item object or distinct id; every row reports null and 0, so only the position
   * identifies a row.
   */
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    StickerNavAdapter.NavViewHolder holder;
    if (convertView == null)
    {
      // The context is cast to Activity, so this adapter must be built with an Activity; passing
      // parent with false takes its layout params without attaching the row.
      convertView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.sticker_nav_list_item, parent, false);
      holder = new StickerNavAdapter.NavViewHolder();
      holder.label = ((TextView)convertView.findViewById(R.id.nav_list_text));
      holder.icon = ((ImageView)convertView.findViewById(R.id.nav_list_image));
      convertView.setTag(holder);
    }
    else
    {
      holder = (StickerNavAdapter.NavViewHolder)convertView.getTag();
    }
    // Text and icon are set on every call because a recycled row still shows the values of its
    // previous position.
    holder.label.setText(this.labels[position]);
    holder.icon.setImageResource(this.iconResIds[position]);
    return convertView;
  }
  
  public static class NavViewHolder
  {
    public ImageView icon;
    public TextView label;
  }
}
