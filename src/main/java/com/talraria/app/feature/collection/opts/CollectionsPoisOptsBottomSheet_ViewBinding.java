/*
 * Fills the target sheet's string fields from the app resources, with one getString call for each
 * @BindString field, using either the view's context or a given context. It keeps no fields of its
 * own, so unbind has nothing to release.
 */
package com.talraria.app.feature.collection.opts;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class CollectionsPoisOptsBottomSheet_ViewBinding implements Unbinder {
    @Deprecated
    public CollectionsPoisOptsBottomSheet_ViewBinding(CollectionsPoisOptsBottomSheet target,
                                                      View source) {
        // Delegates to the Context constructor, using the context of the view passed in.
        this(target, source.getContext());
    }

    public CollectionsPoisOptsBottomSheet_ViewBinding(CollectionsPoisOptsBottomSheet target,
                                                      Context context) {
        Resources res = context.getResources();
        target.TXT_LIKE = res.getString(R.string._like);
        target.TXT_UNLIKE = res.getString(R.string.dislike);
        target.COPY_ITINERARY_SUCCESS = res.getString(R.string.hint_copy_itinerary_success);
        target.COPY_ITINERARY_FAIL = res.getString(R.string.snack_oops);
        target.FORMAT_CREATE_TRIP_FROM_JOURNAL = res.getString(R.string.format_create_trip_from_journal);
        target.FORMAT_JOURNAL_SHARE_CONTENT = res.getString(R.string.subtitle_journal_share_content);
        target.FORMAT_JOURNAL_SHARE_TITLE = res.getString(R.string.subtitle_journal_share);
    }

    @Override
    public void unbind() {

    }
}
