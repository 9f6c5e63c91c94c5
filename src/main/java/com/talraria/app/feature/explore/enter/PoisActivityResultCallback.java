/*
 * Passes an activity result to POIsFragment.onAutocompleteResult, together with the request code
 * and the FragmentActivity given when this callback was made, so the handler learns which launch
 * produced the result.
 */
package com.talraria.app.feature.explore.enter;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

public final class PoisActivityResultCallback implements androidx.activity.result.ActivityResultCallback {

    public final FragmentActivity parentFragment;
    public final POIsFragment fragment;
    public final int requestCode;

    public PoisActivityResultCallback(int requestCode, FragmentActivity parentFragment, POIsFragment fragment) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.parentFragment = parentFragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        POIsFragment.onAutocompleteResult(this.fragment, requestCode, parentFragment, (ActivityResult) result);
    }
}
