/*
 * Sends a click on any view it is attached to into the album activity's back handling, the same as
 * pressing the back key.
 */
package app.album2;

import android.view.View;

import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;

public class BackClickListener implements View.OnClickListener {

    public final M_AlbumActivity activity;

    public BackClickListener (M_AlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
