/*
 * Deferred lifecycle step that passes its saved Bundle to the host delegate's onCreate; its
 * priority 1 lies between InflateStep's 0 and CreateViewStep's 2.
 */
package app.lifecycle;

import android.os.Bundle;

public final class CreateStep implements LifecycleStep {
    public final FragmentHost owner;
    public final Bundle state;

    public CreateStep(FragmentHost fragmentHost, Bundle bundle) {
        this.owner = fragmentHost;
        this.state = bundle;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final void execute() {
        FragmentDelegate delegate = FragmentHost.getDelegate(this.owner);
        delegate.onCreate(this.state);
    }
}
