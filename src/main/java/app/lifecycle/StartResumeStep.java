/*
 * One class covers two lifecycle steps chosen by kind: 0 calls the delegate's onStart with
 * priority 4, and any other value calls onResume with priority 5.
 */
package app.lifecycle;

public final class StartResumeStep implements LifecycleStep {
    // 0 runs onStart, any other value runs onResume
    public final int kind;
    public final FragmentHost owner;

    public StartResumeStep(FragmentHost fragmentHost, int i) {
        this.kind = i;
        this.owner = fragmentHost;
    }

    @Override
    public final int getPriority() {
        switch (this.kind) {
            case 0:
                return 4;
            default:
                return 5;
        }
    }

    @Override
    public final void execute() {
        // The delegate is looked up from the host each time execute runs, not when the step is
        // built.
        switch (this.kind) {
            case 0:
                FragmentDelegate startDelegate = FragmentHost.getDelegate(this.owner);
                startDelegate.onStart();
                return;
            default:
                FragmentDelegate resumeDelegate = FragmentHost.getDelegate(this.owner);
                resumeDelegate.onResume();
                return;
        }
    }
}
