/*
 * Carries a rating across view state saves. The parcel holds the superclass state followed by one
 * float, and the private constructor reads them back in that same order through CREATOR.
 */
package app.rating2;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of the rating view.
 */
@SuppressWarnings("JavaDoc")
public class RatingSavedState extends View.BaseSavedState {
    /**
     * Left at 0 when built from a superState only; the owning view sets it before the state is
     * saved.
     */
    public float rating;

    public static final Parcelable.Creator<RatingSavedState> CREATOR = new Parcelable.Creator<RatingSavedState>() {

        @Override
        public RatingSavedState createFromParcel(Parcel in) {
            return new RatingSavedState(in);
        }

        @Override
        public RatingSavedState[] newArray(int size) {
            return new RatingSavedState[size];
        }
    };

    public RatingSavedState(Parcelable superState) {
        super(superState);
    }

    private RatingSavedState(Parcel in) {
        super(in);
        rating = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(rating);
    }
}
