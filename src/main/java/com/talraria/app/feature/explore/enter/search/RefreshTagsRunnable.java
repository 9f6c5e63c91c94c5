package com.talraria.app.feature.explore.enter.search;

import android.content.Context;
import android.text.TextUtils;

import com.cunoraz.tagview.TagView;
import com.talraria.app.feature.explore.enter.callback.PoiTagRecordHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the helper's tags (those with text, in their sorted order) for LoadTagsRunnable, and
 * shows them again in a TagView container.
 */
public final class RefreshTagsRunnable implements Runnable {

    public final PoiTagRecordHelper helper;
    public final List<PoiTagRecordHelper.PoiTag> tags;

    public RefreshTagsRunnable(PoiTagRecordHelper helper, List<PoiTagRecordHelper.PoiTag> tags) {
        this.helper = helper;
        this.tags = tags;
    }

    @Override
    public void run() {
        List<PoiTagRecordHelper.PoiTag> kept = new ArrayList<>();
        for (PoiTagRecordHelper.PoiTag tag : tags) {
            if (tag != null && !TextUtils.isEmpty(tag.text)) {
                kept.add(tag);
            }
        }

        if (helper.context != null) {
            helper.context.getSharedPreferences(PoiTagRecordHelper.tagViewName, Context.MODE_PRIVATE).edit()
                    .putString(LoadTagsRunnable.KEY_TAGS, new Gson().toJson(kept))
                    .apply();
        }

        if (helper.container instanceof TagView) {
            TagView tagView = (TagView) helper.container;
            tagView.removeAll();
            tagView.addTags(kept);
        }
    }
}
