package unnamed;

import com.facebook.share.model.SharePhoto;
import com.talraria.app.feature.trip.container.TripContainerShareOptsActivity;

/**
 * Posted for the share screen: kind 24 shares the built photo, kind 25 runs the finishing step
 * when no ad is shown.
 */
public final class ContextTask implements Runnable {

    private final TripContainerShareOptsActivity activity;
    private final Object data;
    private final byte kind;

    public ContextTask(TripContainerShareOptsActivity activity, Object data, byte kind) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;

        if (kind == 24) {
            activity.sharePhoto((SharePhoto.Builder) data);
        } else {
            ((Runnable) data).run();
        }
    }
}
