package com.talraria.app.feature.explore.enter;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.F_2;

/**
 * Passes the stored request code along with the result. The result must be an ActivityResult, or
 * the cast throws.
 */
public final class PoisActivityResultCallback implements f.a_2 {

    public final F_2 parentFragment;
    public final POIsFragment fragment;
    public final int requestCode;

    public PoisActivityResultCallback(int requestCode, F_2 parentFragment, POIsFragment fragment) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.parentFragment = parentFragment;
    }

    @Override
    public final void b(Object result) {
        POIsFragment.onAutocompleteResult(this.fragment, requestCode, parentFragment, (ActivityResult) result);
    }
}
