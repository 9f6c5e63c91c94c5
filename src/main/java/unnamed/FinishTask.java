package unnamed;

import com.talraria.app.feature.trip.container.TripContainerShareOptsActivity;

/**
 * The last step of generating the share image, run after the rewarded ad (or at once when no ad
 * is due): asks the image service for the summary, regenerated when the user asked again.
 */
public final class FinishTask implements Runnable {

    private final TripContainerShareOptsActivity activity;
    private final boolean showAd;
    private final boolean regenerated;

    public FinishTask(TripContainerShareOptsActivity activity, boolean showAd, boolean regenerated) {
        this.activity = activity;
        this.showAd = showAd;
        this.regenerated = regenerated;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        activity.requestSummary(false, regenerated);
    }
}
