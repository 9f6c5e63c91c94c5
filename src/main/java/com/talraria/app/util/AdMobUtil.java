/*
 * Gates and shows a rewarded ad, then runs a caller's Runnable when the ad flow ends. Without a
 * RecordEnabled callback, showRewardedAd shows an ad only if two things hold: this instance has
 * not yet earned a reward, and a deadline stored in SharedPreferences has passed. Earning a reward
 * sets both the in-memory flag and a new deadline thirty minutes ahead. Loading and showing are
 * asynchronous, so the Runnable runs later from the ad callbacks, or at once when the gate
 * refuses.
 */
package com.talraria.app.util;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

public class AdMobUtil
{
    /**
     * When set, this is called on every showRewardedAd, and the call then skips both the earned
     * check and the time check.
     */
    public interface RecordEnabled
    {
        void onEnabled();
    }

    /**
     * Notified after the user earns a reward, before the new deadline is written.
     */
    public interface RecordHistory
    {
        void onHistoryUpdated();
    }

    private static final String LIMIT_TIME = "LIMIT_TIME";
    /**
     * Holds milliseconds: 1000 * 60 * 30 = 1,800,000, thirty minutes, which is added to
     * System.currentTimeMillis() when a reward is earned.
     */
    private static final long LIMIT_TIME_SECONDS = 1000 * 60 * 30;

    private RecordEnabled mRecordEnabled;
    private RecordHistory mRecordHistory;
    private String mAdUnitId;
    /**
     * Set once a reward is earned and cleared by no method here, so this instance refuses further
     * ads for as long as no RecordEnabled is set.
     */
    private boolean mIsEarn;

    public AdMobUtil()
    {
        super();

        mAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    }

    public final void setRecordEnabled(RecordEnabled recordEnabled)
    {
        mRecordEnabled = recordEnabled;
    }

    public final void setRecordHistory(RecordHistory recordHistory)
    {
        mRecordHistory = recordHistory;
    }

    public final boolean showRewardedAd(final OffLineActivity activity, final Runnable runnable)
    {
        boolean sShow;

        if(mRecordEnabled == null)
        {
            long limitTime=System.currentTimeMillis();
            // The lookup defaults to the current time, so a first call with nothing stored passes;
            // with a stored deadline of now + 1,800,000, calls fail until that moment.
            sShow=limitTime >=activity.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).getLong(LIMIT_TIME,limitTime) ;
            sShow=!mIsEarn&&sShow;
        }
        else
        {
            mRecordEnabled.onEnabled();
            sShow=true;
        }

        if(sShow)
        {
            RewardedAd.load(activity, mAdUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback()
            {   @Override
            public void onAdLoaded(RewardedAd loaded)
            {
                RewardedAd ad = loaded;

                ad.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId("").setCustomData("").build());

                ad.setFullScreenContentCallback(new FullScreenContentCallback()
                {   @Override
                public void onAdDismissedFullScreenContent()
                {
                    // Dismissing the ad runs the Runnable only after a reward was earned; closing
                    // it early runs nothing.
                    if(getIsEarn(AdMobUtil.this))
                    {
                        if(runnable!=null)
                        {   runnable.run();
                        }
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    if(runnable!=null)
                    {   runnable.run();
                    }
                }});

                // Marks the reward as earned and blocks further ads for LIMIT_TIME_SECONDS.
                ad.show(activity, item ->
                {
                    setIsEarn(AdMobUtil.this);
                    RecordHistory recordHistory=getRecordHistory(AdMobUtil.this);

                    if(recordHistory!=null)
                    {
                        recordHistory.onHistoryUpdated();
                    }

                    activity.getSharedPreferences(AdMobUtil.class.getName(),Context.MODE_PRIVATE).edit().putLong(LIMIT_TIME,System.currentTimeMillis() + (LIMIT_TIME_SECONDS)).apply();
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {   loadAdError.toString();

                // A load failure still runs the Runnable, so the caller's flow continues.
                if(runnable!=null)
                {   runnable.run();
                }
            }});
            // Returns true as soon as loading starts, before it is known whether the ad will load
            // or show.
            return sShow;
        }
        else
        {
            // When the gate refuses, the Runnable runs synchronously, before this method returns
            // false.
            runnable.run();
        }

        return sShow;
    }

    public final void switchAdUnitId()
    {
        mAdUnitId="YOUR_ALTERNATE_REWARDED_AD_UNIT_ID";
    }

    public static boolean getIsEarn(AdMobUtil adMobUtil)
    {
        return adMobUtil.mIsEarn;
    }

    public static RecordHistory getRecordHistory(AdMobUtil adMobUtil)
    {
        return adMobUtil.mRecordHistory;
    }

    public static void setIsEarn(AdMobUtil adMobUtil)
    {
        adMobUtil.mIsEarn =true;
    }
}
