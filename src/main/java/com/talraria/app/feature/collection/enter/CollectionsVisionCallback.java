package com.talraria.app.feature.collection.enter;

import androidx.fragment.app.FragmentActivity;

import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.VisionCallback;

import java.util.List;

/**
 * Callback of the "import a shared collection" sheets opened from the collections list. The
 * running sheet has already stored the places (one place, or a whole folder page by page) when it
 * reports back here, so the list only has to be reloaded to show them; a closed screen is left
 * alone.
 */
final class CollectionsVisionCallback implements VisionCallback
{
    final FragmentActivity activity;
    final CollectionsFragment fragment;

    CollectionsVisionCallback(FragmentActivity activity, CollectionsFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onVisionGotData(List<Data> dataList, RequestBuilder requestBuilder)
    {
        if (activity.isFinishing() || !fragment.isInside())
        {
            return;
        }

        fragment.notifyObserverOnRefresh();
    }
}
