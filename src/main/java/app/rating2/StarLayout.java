/*
 * Builds a star from two stacked ImageViews with the same size and padding. Each holds a
 * horizontally clipped copy of a drawable, one anchored at the start and one at the end, so their
 * levels split the width between the two images. setRating and resetLevels keep the two levels
 * summing to 10000, the full ClipDrawable level range.
 */
package app.rating2;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A star made of two overlaid images clipped from opposite sides.
 */

public class StarLayout extends RelativeLayout {

    public ImageView leftStar, rightStar;
    public int width = 0, height = 0;

    public StarLayout(Context context, int tag, int width, int height, int spaces) {
        super(context);
        this.width = width;
        this.height = height;
        this.setTag(tag);
        this.setPadding(spaces, spaces, spaces, spaces);

        // A width or height of 0 means wrap content. Both images share these params, so they
        // overlap exactly.
        int layoutWidth = this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width;
        int layoutHeight = this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height;
        LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);


        leftStar = new ImageView(getContext());
        leftStar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(leftStar, layoutParams);

        rightStar = new ImageView(getContext());
        rightStar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(rightStar, layoutParams);
        // Starts with the left image hidden and the right image fully shown.
        resetLevels();
    }

    public void resetLevels() {
        leftStar.setImageLevel(0);
        rightStar.setImageLevel(10000);
    }

    public void setRightDrawable(final Drawable drawable) {
        ClipDrawable clipRight;
        // A drawable without a constant state is ignored, and the image keeps its previous
        // drawable. newDrawable gives each ClipDrawable its own separate instance.
        if (drawable.getConstantState() != null) {
            clipRight = new ClipDrawable(drawable.getConstantState().newDrawable(), Gravity.END, ClipDrawable.HORIZONTAL);
            rightStar.setImageDrawable(clipRight);
        }
    }

    public void setLeftDrawable(final Drawable drawable) {
        ClipDrawable clipLeft;
        if (drawable.getConstantState() != null) {
            clipLeft = new ClipDrawable(drawable.getConstantState().newDrawable(), Gravity.START, ClipDrawable.HORIZONTAL);
            this.leftStar.setImageDrawable(clipLeft);
        }
    }

    public void setRating(float rating) {

        // Uses the fractional part. A rating of 2.5 gives level 5000, so each image shows half. A
        // whole number such as 3.0 gives 0, which is treated as a full star at 10000.
        int ratingLevel = (int) ((rating % 1) * 10000);
        if (ratingLevel == 0) {
            ratingLevel = 10000;
        }
        leftStar.setImageLevel(ratingLevel);
        rightStar.setImageLevel(10000 - ratingLevel);
    }
}
