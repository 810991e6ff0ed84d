/*
 * Holds one sticker category's icon resource and its badge count, which starts at zero.
 */
package app.sticker;

public class StickerCategory
{
  public int badgeCount = 0;
  public int iconResId;
  
  public StickerCategory(int iconResId)
  {
    this.iconResId = iconResId;
    this.badgeCount = 0;
  }
}
