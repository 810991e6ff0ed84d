/*
 * Sends a back press to the activity hosting the given fragment when the view is tapped.
 */
package app.album3;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final AlbumFragment fragment;

    public BackClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
