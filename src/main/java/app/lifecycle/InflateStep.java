/*
 * Deferred lifecycle step that forwards onInflate to the host's delegate with the stored activity,
 * savedState as the second argument and inflateState as the third; its priority 0 is the lowest
 * among the steps shown.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public final class InflateStep implements LifecycleStep {
    public final FragmentHost owner;
    public final Activity activity;
    public final Bundle savedState;
    public final Bundle inflateState;

    public InflateStep(FragmentHost fragmentHost, Activity activity, Bundle bundle, Bundle bundle2) {
        this.owner = fragmentHost;
        this.activity = activity;
        this.savedState = bundle;
        this.inflateState = bundle2;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void execute() {
        FragmentDelegate delegate = FragmentHost.getDelegate(owner);
        delegate.onInflate(this.activity, this.savedState, this.inflateState);
    }
}
