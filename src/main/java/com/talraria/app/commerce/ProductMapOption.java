package com.talraria.app.commerce;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.mycollections.impl.ObjectIdMatchPredicate;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.journals.JournalEditorAdapter;
import com.talraria.app.feature.journals.JournalFlow;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ProductJournalActivity;
import com.talraria.core.bank.result.Data;

import filter.ListFilter;

import java.util.List;

/**
 * Receives the experiences related to a journal product and appends them to the journal's list as
 * one "ProductList" item, leaving out the product itself.
 */
public final class ProductMapOption implements ProductListExperiences.ExperienceProductListener {

    public final ProductJournalActivity activity;

    public ProductMapOption(ProductJournalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExperiences(boolean isShow, Data data) {
        JournalEditorAdapter adapter = JournalEditorActivity.getJournalEditorAdapter(activity);
        JournalFlow flow = JournalEditorActivity.getJournalFlow(activity);
        SortedList wrappers = flow == null ? null : flow.getWrappers();
        if (data == null || adapter == null || wrappers == null || wrappers.size() == 0 || activity.isFinishing()) {
            return;
        }
        DiscoverLayoutCellRequest.DiscoverLayoutCell experiences = data.experiences();
        if (experiences == null) {
            return;
        }
        experiences.setTitle(activity.getString(R.string.related_experience));
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = experiences.cells();
        if (cells == null) {
            return;
        }
        cells.removeAll(ListFilter.filter(cells, new ObjectIdMatchPredicate(activity.productId, 3)));
        if (cells.isEmpty()) {
            return;
        }
        int size = wrappers.size();
        PoiInTripWrapper last = (PoiInTripWrapper) wrappers.get(size - 1);
        if ("ProductList".equals(last.getType())) {
            return;
        }
        wrappers.beginBatchedUpdates();
        try {
            PoiInTripWrapper wrapper = new PoiInTripWrapper();
            wrapper.setType("ProductList");
            wrapper.setExperiences(data);
            wrapper.setTypeIndex(last.getTypeIndex().add(POIInTripRequest._1));
            wrappers.add(wrapper);
            adapter.notifyItemRangeInserted(size, 1);
        } finally {
            wrappers.endBatchedUpdates();
        }
    }
}
