/*
 * Runnable that sets one star's fill level. If the star's index equals the rating, it also starts
 * a scale-up and then a scale-down animation on that star.
 */
package app.rating2;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.ScaleRateBar.ScaleRatingBar;

/**
 * Updates a star's fill level and animates the star that matches the rating.
 */
public class StarAnimationTask implements Runnable {

    public final int index;
    public final double starValue;
    public final StarLayout starView;
    public final float rating;
    public final ScaleRatingBar ratingBar;

    public StarAnimationTask(ScaleRatingBar ratingBar, int index, double starValue, StarLayout starView, float rating) {
        this.ratingBar = ratingBar;
        this.index = index;
        this.starValue = starValue;
        this.starView = starView;
        this.rating = rating;
    }

    @Override
    public void run() {
        // The int index is compared with a double. Only the star at starValue gets the fractional
        // fill through setRating; any other star shows its left image in full and its right image
        // hidden.
        if (index == starValue)
            starView.setRating(rating);
        else {
            starView.leftStar.setImageLevel(10000);
            starView.rightStar.setImageLevel(0);
        }
        // Only a whole rating can equal an int index. A rating of 2.5 animates no star, while 3.0
        // animates the star with index 3.
        if (index == rating) {
            Animation slideUp = AnimationUtils.loadAnimation(ratingBar.getContext(), R.anim.scale_up);
            Animation slideDown = AnimationUtils.loadAnimation(ratingBar.getContext(), R.anim.scale_down);
            starView.startAnimation(slideUp);
            starView.startAnimation(slideDown);
        }
    }
}
