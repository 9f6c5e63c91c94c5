/*
 * Deferred lifecycle step that asks the host's delegate for its view and places it in the stored
 * FrameLayout; priority 2 places it after the create step's 1.
 */
package app.lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CreateViewStep implements LifecycleStep {
    public final FragmentHost owner;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedState;

    public CreateViewStep(FragmentHost fragmentHost, FrameLayout frameLayout, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.owner = fragmentHost;
        this.container = frameLayout;
        this.inflater = layoutInflater;
        this.parent = viewGroup;
        this.savedState = bundle;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final void execute() {
        // Cleared first so that running the step again replaces the previous view instead of
        // stacking a second one.
        this.container.removeAllViews();
        FragmentDelegate delegate = FragmentHost.getDelegate(this.owner);
        FrameLayout frameLayout = this.container;
        LayoutInflater layoutInflater = this.inflater;
        ViewGroup viewGroup = this.parent;
        frameLayout.addView(delegate.onCreateView(layoutInflater, viewGroup, this.savedState));
    }
}
