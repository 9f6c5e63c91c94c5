package com.talraria.app.feature.explore.enter.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;
import com.talraria.app.feature.explore.enter.callback.PoiTagRecordHelper;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.AutoCompleteRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Geocode;

import java.util.List;

import lib.common.app.feature.explore.search.adapter.OnRecordSelectedListener;

/**
 * What happens once a suggestion is picked: a place (or a recent tag) goes to selectCallback and
 * is kept as a recent tag; the user's own typed text is geocoded, and the places found go to
 * resultCallback.
 */
public class PoiSuggestionFlow implements PoiSearchViewHelper.RecordSelectedListener, OnRecordSelectedListener, TagView.OnTagClickListener {

    public interface ResultCallback {
        void onResult(Context context, PoiTagRecordHelper tagHelper, List<Data> list, boolean hasNoConnect);
    }

    public interface SelectCallback {
        void onSelected(Context context, Data data, String fkId, String networkId, String placeId);
    }

    public final Context context;
    public final SelectCallback selectCallback;
    public ResultCallback resultCallback;
    public SearchViewAttacher attacher;
    public PoiTagRecordHelper tagHelper;
    /** Only the reply to this request is reported; replies to earlier ones are dropped. */
    public PoiBank.BaseRequest pendingRequest;

    public PoiSuggestionFlow(Context context, SelectCallback selectCallback) {
        this.context = context;
        this.selectCallback = selectCallback;
    }

    public PoiSuggestionFlow setSearchViewAttacher(SearchViewAttacher attacher) {
        this.attacher = attacher;
        if (attacher != null && attacher.searchViewHelper != null) {
            attacher.searchViewHelper.selectListener = this;
        }
        return this;
    }

    public PoiSuggestionFlow setTagRecordHelper(PoiTagRecordHelper tagHelper) {
        this.tagHelper = tagHelper;
        if (tagHelper != null) {
            tagHelper.tagListener = this;
            // The recent tags sit just below the search group.
            if (attacher != null && attacher.group != null) tagHelper.anchorView = attacher.group;
        }
        return this;
    }

    public PoiSuggestionFlow setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    @Override
    public void onRecordSelected(PoiSearchViewHelper.Record record) {
        if (record == null) return;

        if (record.typedByUser) {
            geocode(record.placeName);
            return;
        }

        Data data = record.toData();
        if (tagHelper != null) {
            tagHelper.addTag(new PoiTagRecordHelper.PoiTag(data).setRecord(record));
            tagHelper.refreshTags(tagHelper.tags);
        }
        if (selectCallback != null) {
            selectCallback.onSelected(context, data, null, null, String.valueOf(record.placeId));
        }
    }

    @Override
    public void onTagClick(Tag tag, int position) {
        if (!(tag instanceof PoiTagRecordHelper.PoiTag)) return;
        PoiTagRecordHelper.PoiTag poiTag = (PoiTagRecordHelper.PoiTag) tag;

        if (poiTag.record() != null) {
            onRecordSelected(poiTag.record());
        } else if (poiTag.data() != null && selectCallback != null) {
            selectCallback.onSelected(context, poiTag.data(), null, null, poiTag.data().id());
        }
    }

    /** Looks the text up as a place name; with no connection, resultCallback hears hasNoConnect. */
    public boolean geocode(String query) {
        if (TextUtils.isEmpty(query) || query.trim().length() == 0) return false;

        final AutoCompleteRequest request = new AutoCompleteRequest().setQ(query.trim());
        pendingRequest = request;

        boolean sent = PoiBank.instance().request(new PoiBank.Builder()
                .setContext(context)
                .setRequest(request)
                .setUrl("poi/geocode")
                .setClass(Geocode.class)
                .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback() {
                    @Override
                    public void onGetPoi(Context c, String url, Result result, PoiBank.BaseRequest r) {
                        if (request != pendingRequest || resultCallback == null) return;
                        List<Data> list = result instanceof Geocode ? ((Geocode) result).data() : null;
                        resultCallback.onResult(c, tagHelper, list == null || list.isEmpty() ? null : list, false);
                    }

                    @Override
                    public void onGetError(Context c, String url) {
                        if (request == pendingRequest && resultCallback != null)
                            resultCallback.onResult(c, tagHelper, null, true);
                    }
                }));

        if (!sent && resultCallback != null) {
            resultCallback.onResult(context, tagHelper, null, true);
        }
        return sent;
    }
}
