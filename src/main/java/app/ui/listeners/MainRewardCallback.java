/*
 * Reacts to rewarded-ad outcomes on MainActivity and reads the activity's context field for the
 * preference write and the toast. Closing passes straight to the base class. A failed show leaves
 * moreAppLL visible and tells the user with a short ad_load_fail toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.util.Calendar;

import app.common.PrefHelper;

/**
 * Reward callback for MainActivity; a reward records the time and hides moreAppLL.
 */
public class MainRewardCallback extends RewardedAdCallback {
    public final MainActivity activity;

    public MainRewardCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdClosed() {
        super.onRewardedAdClosed();
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // This stores epoch milliseconds under the same key that SettingsRewardCallback writes, so
        // a reward on either screen updates one shared time.
        PrefHelper.saveAdShowTime(activity.context, Calendar.getInstance().getTimeInMillis());
        activity.moreAppLL.setVisibility(View.GONE);
    }

    @Override
    public void onRewardedAdFailedToShow(AdError adError) {
        Toast.makeText(activity.context, activity.getResources()
                .getString(R.string.ad_load_fail), Toast.LENGTH_SHORT).show();
    }
}
