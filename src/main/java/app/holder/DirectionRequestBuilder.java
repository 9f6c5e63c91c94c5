package app.holder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;

/**
 * Holds the ActivityOptions a screen is started with: the window transition of the starting
 * activity, or a custom enter and exit animation.
 */
public final class DirectionRequestBuilder
{
    public final Object options;

    private DirectionRequestBuilder(ActivityOptions options)
    {
        this.options = options;
    }

    /**
     * The starting activity's scene transition, with no shared elements.
     */
    public static DirectionRequestBuilder create(Activity activity)
    {
        return new DirectionRequestBuilder(ActivityOptions.makeSceneTransitionAnimation(activity));
    }

    public static DirectionRequestBuilder getTransition(Activity activity)
    {
        return create(activity);
    }

    public static DirectionRequestBuilder from(Activity activity)
    {
        return create(activity);
    }

    public static DirectionRequestBuilder create(Context context, int enterResId, int exitResId)
    {
        return new DirectionRequestBuilder(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
    }

    public static DirectionRequestBuilder makeCustomAnimation(Context context, int enterResId, int exitResId)
    {
        return create(context, enterResId, exitResId);
    }
}
