/*
 * Handles rewarded-ad outcomes for SettingActivity. An earned reward stores the current time in
 * milliseconds through PrefHelper.saveAdShowTime, and a failure to show displays the ad_load_fail
 * toast. Closing passes to the base class. Unlike MainRewardCallback, it changes no views, and its
 * failure handler takes an int error code.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SettingActivity;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.util.Calendar;

import app.common.PrefHelper;

public class SettingsRewardCallback extends RewardedAdCallback {
    public final SettingActivity activity;

    public SettingsRewardCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdClosed() {
        super.onRewardedAdClosed();
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        PrefHelper.saveAdShowTime(activity.context, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
        Toast.makeText(activity.context, activity.getResources()
                .getString(R.string.ad_load_fail), Toast.LENGTH_SHORT).show();
    }
}
