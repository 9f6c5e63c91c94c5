package unnamed;

import com.talraria.app.feature.trip.container.TripContainerShareOptsActivity;
import com.talraria.app.feature.invite.members.adapter.tag.app.AppTag;

/** Kind 14: shares the image to the app the user tapped, once the trip link (if any) is known. */
public final class ShareTask implements Runnable {

    private final TripContainerShareOptsActivity activity;
    private final AppTag appTag;
    private final String clickAction;
    private final TripContainerShareOptsActivity host;
    private final byte kind;

    public ShareTask(TripContainerShareOptsActivity activity, AppTag appTag, String clickAction, TripContainerShareOptsActivity host, byte kind) {
        this.activity = activity;
        this.appTag = appTag;
        this.clickAction = clickAction;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.shareToApp(appTag, clickAction, host);
    }
}
