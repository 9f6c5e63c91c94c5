package com.talraria.app.feature.discover;

/**
 * Runnable posted from {@link DiscoverFragment} (init retry counting) and
 * {@link DiscoverSearchImpl}; {@code kind} selects the action.
 */
public final class DiscoverInitRetryTask implements Runnable {

    public final int kind;
    public final Object target;

    public DiscoverInitRetryTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // region Runnable.run dispatch
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                DiscoverFragment fragment = (DiscoverFragment) target;
                // && short-circuits, so requestLayouts() is not called when the fragment is not inside.
                // The counter grows only when requestLayouts() returns true.
                if (fragment.isInside() && fragment.requestLayouts()) {
                    fragment.mInitRetry++;
                }
                return;
            }
            // Every kind other than 0.
            default: DiscoverSearchImpl.refreshAdapter((DiscoverSearchImpl) target); return;
        }
    }
    // endregion
}
