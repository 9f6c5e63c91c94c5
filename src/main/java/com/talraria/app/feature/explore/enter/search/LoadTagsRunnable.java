package com.talraria.app.feature.explore.enter.search;

import android.content.Context;
import android.text.TextUtils;

import com.cunoraz.tagview.TagView;
import com.talraria.app.feature.explore.enter.callback.PoiTagRecordHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored recent tags (saved by RefreshTagsRunnable) into the helper's list, and gives
 * the helper its adapter; a TagView container shows the loaded tags.
 */
public final class LoadTagsRunnable implements Runnable {

    /** SharedPreferences key of the tag list, stored as JSON in the file named PoiTagRecordHelper.tagViewName. */
    public static final String KEY_TAGS = "tags";

    public final PoiTagRecordHelper helper;
    public final Context context;
    public final ArrayList<PoiTagRecordHelper.PoiTag> tags;

    public LoadTagsRunnable(PoiTagRecordHelper helper, Context context, ArrayList<PoiTagRecordHelper.PoiTag> tags) {
        this.helper = helper;
        this.context = context;
        this.tags = tags;
    }

    @Override
    public void run() {
        if (helper.adapter == null) {
            helper.adapter = new PoiTagAdapter(helper);
            if (helper.recyclerView != null) {
                helper.recyclerView.setAdapter(helper.adapter);
            }
        }

        String json = context.getSharedPreferences(PoiTagRecordHelper.tagViewName, Context.MODE_PRIVATE).getString(KEY_TAGS, null);
        List<PoiTagRecordHelper.PoiTag> stored = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                stored = new Gson().fromJson(json, new TypeToken<List<PoiTagRecordHelper.PoiTag>>() {}.getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        if (stored != null) {
            for (PoiTagRecordHelper.PoiTag tag : stored) {
                if (tag != null && tag.text != null) {
                    helper.addTag(tag);
                }
            }
        }

        if (helper.container instanceof TagView) {
            TagView tagView = (TagView) helper.container;
            tagView.removeAll();
            tagView.addTags(tags);
        }
    }
}
