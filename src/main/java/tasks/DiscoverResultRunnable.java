package tasks;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionHeadTag;
import com.talraria.app.util.Util;

/**
 * Follow-up work, chosen by kind: 5 forgets the social buttons of a destroyed activity; a transit
 * reset started for a context (kind 6) restarts that trip's arrangement once the reset walk is
 * done, so the cleared legs are routed again.
 */
public final class DiscoverResultRunnable implements Runnable, TripDirectionHeadTag.ResetTransitService.ResetTransitCallback
{
    private final int kind;
    private final Object target;
    private final Object arg;

    public DiscoverResultRunnable(int kind, Object target, Object arg)
    {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public DiscoverResultRunnable(Context context)
    {
        this(6, context, null);
    }

    @Override
    public void run()
    {
        switch (kind)
        {
            case 5:
                SocialEventsCollections.removeByActivity((SocialEventsCollections) target, (Activity) arg);
                break;
            case 6:
                PoiInTripWrapperMgr.getOrCreate((Context) target).restartArrange();
                break;
            default:
                throw new IllegalStateException("No task of kind " + kind);
        }
    }

    /**
     * The reset walk ends on its worker thread; the arrangement is restarted on the main thread.
     */
    @Override
    public void onComplete()
    {
        Util.postOnMainThread(this);
    }
}
