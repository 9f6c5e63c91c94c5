package tasks;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;

/**
 * Runs one indexed action on a target later, e.g. after a sheet animation has settled.
 * Kind SCROLL_TO_DAY scrolls the itinerary editor to day index (1-based); kind CLICK_VIEW clicks
 * the view whose id is index in the target activity (a social action resumed after sign-in).
 */
public final class IndexedRunnable implements Runnable {
    public static final int SCROLL_TO_DAY = 5;
    public static final int CLICK_VIEW = 8;

    public final int index;
    public final int kind;
    public final Object target;

    public IndexedRunnable(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == SCROLL_TO_DAY && target instanceof TripPlansEditActivity) {
            TripPlansEditActivity activity = (TripPlansEditActivity) target;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                TripPlansEditActivity.scrollToDay(activity, index);
            }
        } else if (kind == CLICK_VIEW && target instanceof android.app.Activity) {
            android.view.View view = ((android.app.Activity) target).findViewById(index);
            if (view != null) {
                view.performClick();
            }
        }
    }
}
