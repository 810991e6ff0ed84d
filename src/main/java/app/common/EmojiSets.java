/*
 * Static lookup table of drawable resource ids, indexed first by category and then by item within
 * that category.
 */
package app.common;

import com.BeldeRa.PhotoEditor.PhotoED.R;

/**
 * Drawable ids of the emoji and stickers, one row per category, in the order of
 * StickerNavAdapter's list. They are decoded with BitmapFactory, so they are raster images.
 */
public class EmojiSets {

    /**
     * Fourteen rows of three ids each: emojis[c][i] is item i of category c, with c in 0..13 and i
     * in 0..2. The array and its rows are public and mutable. A new category must go at the same
     * position in StickerNavAdapter's list to keep the two aligned.
     */
    public static int[][] emojis = {
            {R.drawable.emoji_01_1, R.drawable.emoji_01_2, R.drawable.emoji_01_3},
            {R.drawable.emoji_02_1, R.drawable.emoji_02_2, R.drawable.emoji_02_3},
            {R.drawable.emoji_03_1, R.drawable.emoji_03_2, R.drawable.emoji_03_3},
            {R.drawable.emoji_04_1, R.drawable.emoji_04_2, R.drawable.emoji_04_3},
            {R.drawable.emoji_05_1, R.drawable.emoji_05_2, R.drawable.emoji_05_3},
            {R.drawable.emoji_06_1, R.drawable.emoji_06_2, R.drawable.emoji_06_3},
            {R.drawable.emoji_07_1, R.drawable.emoji_07_2, R.drawable.emoji_07_3},
            {R.drawable.emoji_08_1, R.drawable.emoji_08_2, R.drawable.emoji_08_3},
            {R.drawable.emoji_09_1, R.drawable.emoji_09_2, R.drawable.emoji_09_3},
            {R.drawable.emoji_10_1, R.drawable.emoji_10_2, R.drawable.emoji_10_3},
            {R.drawable.emoji_11_1, R.drawable.emoji_11_2, R.drawable.emoji_11_3},
            {R.drawable.emoji_12_1, R.drawable.emoji_12_2, R.drawable.emoji_12_3},
            {R.drawable.emoji_13_1, R.drawable.emoji_13_2, R.drawable.emoji_13_3},
            {R.drawable.emoji_14_1, R.drawable.emoji_14_2, R.drawable.emoji_14_3}
    };
}
