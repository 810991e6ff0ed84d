/*
 * Lets the MirrorActivity carry on after an ad by calling continueAfterAd whenever the ads layer
 * reports its action.
 */
package app.ui.listeners2;

import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;

import ads.AdsActionListener;

public class ActivityRefreshListener implements AdsActionListener {

    public final MirrorActivity activity;

    public ActivityRefreshListener(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.continueAfterAd();
    }
}
