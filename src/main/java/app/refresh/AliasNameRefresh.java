package app.refresh;

import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedEditAliasNameOfCollections;

/**
 * Posted to the main thread after a collaborator renamed a collection: kind 1 tells the
 * CollaboratedEditAliasNameOfCollections target that the entry at index changed.
 */
public final class AliasNameRefresh implements Runnable {
    private final int index;
    private final int kind;
    private final Object target;

    public AliasNameRefresh(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            CollaboratedEditAliasNameOfCollections.notifyAliasChanged((CollaboratedEditAliasNameOfCollections) target, index);
        }
    }
}
