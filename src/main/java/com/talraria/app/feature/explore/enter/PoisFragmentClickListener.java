/*
 * Click listener that asks POIsFragment to post a refresh of its fragment; the clicked view is
 * ignored.
 */
package com.talraria.app.feature.explore.enter;

import android.view.View;

public final class PoisFragmentClickListener implements View.OnClickListener {

    public final POIsFragment fragment;

    public PoisFragmentClickListener(POIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        POIsFragment.postRefresh(fragment);
    }
}
