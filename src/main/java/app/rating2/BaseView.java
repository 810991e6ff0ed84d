/*
 * Touch drives the rating. ACTION_DOWN claims the gesture, ACTION_MOVE rates continuously when
 * scrolling is on, and ACTION_UP rates as a tap. Both go through changeRating, which finds the
 * star under x, snaps to a step and calls setRating to redraw. setRating fills each star below the
 * ceiling of the rating, gives the star at the ceiling the rating itself, and resets the rest. The
 * rating survives configuration changes through RatingSavedState.
 */
package app.rating2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of StarLayout stars rated by touch: a tap or, when scrollable, a drag sets the rating
 * in steps of stepSize and tells the listener.
 */
public class BaseView extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseView ratingBar, float rating);
    }

    /**
     * Number of stars last built by setNumStars; the stars must exist before touch can change the
     * rating.
     */
    public int numStars;
    public float rating = 0f;
    public float stepSize = 1f;
    public boolean isIndicator = false;
    public boolean isScrollable = true;
    public boolean isClearRatingEnabled = true;
    public Drawable emptyDrawable, filledDrawable;
    public OnRatingChangeListener onRatingChangeListener;
    /**
     * Children in left-to-right order; setRating and changeRating read each star's Integer tag as
     * its position.
     */
    public List<StarLayout> stars = new ArrayList<>();

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's big star drawables are the defaults and are shared by every star added
        // later.
        emptyDrawable = ContextCompat.getDrawable(context, android.R.drawable.star_big_off);
        filledDrawable = ContextCompat.getDrawable(context, android.R.drawable.star_big_on);
    }

    /**
     * Replaces the stars; they are tagged 1 to numStars from the left.
     */
    public void setNumStars(int numStars) {
        this.numStars = numStars;
        removeAllViews();
        stars.clear();
        for (int i = 1; i <= numStars; i++) {
            StarLayout star = new StarLayout(getContext(), i, 0, 0, 0);
            star.setLeftDrawable(filledDrawable);
            star.setRightDrawable(emptyDrawable);
            addView(star);
            stars.add(star);
        }
        // Reapplies the stored rating so the new stars show it at once.
        setRating(rating);
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setScrollable(boolean scrollable) {
        this.isScrollable = scrollable;
    }

    public void setClearRatingEnabled(boolean clearRatingEnabled) {
        this.isClearRatingEnabled = clearRatingEnabled;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    /**
     * Fills the stars up to the rating at once.
     */
    public void setRating(float rating) {
        this.rating = rating;
        for (StarLayout star : stars) {
            int tag = (Integer) star.getTag();
            // With rating 2.5, the ceiling is 3: stars 1 and 2 get their tags 1 and 2, star 3 gets
            // 2.5, and stars 4 and up are reset.
            if (tag <= Math.ceil(rating)) {
                star.setRating(tag < Math.ceil(rating) ? tag : rating);
            } else {
                star.resetLevels();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An indicator ignores touch and returns false, so the event passes to its parents.
        if (isIndicator) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN is what keeps MOVE and UP events coming.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isScrollable) {
                    changeRating(event.getX(), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                changeRating(event.getX(), true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rates by the star under x, rounded up to a step. A tap on the current rating clears it when
     * that is enabled.
     */
    public void changeRating(float x, boolean isTap) {
        for (StarLayout star : stars) {
            // x is in this view's coordinates and is matched against each star's left and right
            // edges. A touch in padding or a gap hits no star and changes nothing.
            if (x >= star.getLeft() && x < star.getRight()) {
                float fraction = (x - star.getLeft()) / star.getWidth();
                // Example: with stepSize 0.5 and star 3 touched 30% in, ceil(0.3 / 0.5) = 1, times
                // 0.5 = 0.5, so the rating is 2.5. Math.max ensures at least one step, so a touch
                // at a star's left edge gives (tag - 1) + stepSize.
                float newRating = (Integer) star.getTag() - 1
                        + Math.max(stepSize, (float) Math.ceil(fraction / stepSize) * stepSize);
                // Only a tap can clear the rating; dragging over the current value changes
                // nothing.
                if (isTap && isClearRatingEnabled && newRating == rating) {
                    newRating = 0;
                }
                // The listener hears only real changes, so moving within one step sends nothing.
                if (newRating != rating) {
                    this.rating = newRating;
                    setRating(newRating);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(this, newRating);
                    }
                }
                return;
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        RatingSavedState state = new RatingSavedState(super.onSaveInstanceState());
        state.rating = rating;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the RatingSavedState saved above; the cast fails for any other Parcelable.
        RatingSavedState savedState = (RatingSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        rating = savedState.rating;
        // Redraws the stars from the restored value; the stars must already exist, as built by
        // setNumStars.
        setRating(rating);
    }
}
