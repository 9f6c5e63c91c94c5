/*
 * Fills NewSpotDetailActivity's view fields from the inflated source view, then loads two colors,
 * three pixel sizes and two strings from resources onto the same target. Each view is looked up by
 * id and, where a type is given, cast to it, so a missing id or a wrong view type fails the
 * constructor. unbind clears only the eight view fields; the colors, sizes and strings stay on the
 * activity, and a second unbind throws.
 */
package com.talraria.app.feature.explore.detail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.PoiSearchFloatingView;

public class NewSpotDetailActivity_ViewBinding implements Unbinder {
    private NewSpotDetailActivity target;

    public NewSpotDetailActivity_ViewBinding(NewSpotDetailActivity target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // These three are bound as plain View with no cast, so any view type with that id is
        // accepted.
        target.mParent = Utils.findRequiredView(source, R.id.contentPanel, "field 'mParent'");
        target.mToolBarPanel = Utils.findRequiredView(source, R.id.toolBarPanel, "field 'mToolBarPanel'");
        target.mContent = Utils.findRequiredView(source, R.id.recyclerViewPanel, "field 'mContent'");
        target.mUploadToast = Utils.findRequiredViewAsType(source, R.id.pattern_uploading_progress, "field 'mUploadToast'", PoiSearchFloatingView.class);
        target.mUploadToastText = Utils.findRequiredViewAsType(source, R.id.pattern_uploading_progress_text, "field 'mUploadToastText'", AppCompatTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mMapPanel = Utils.findRequiredViewAsType(source, R.id.mapPanel, "field 'mMapPanel'", FrameLayout.class);
        
        // Resources come from the source view's context, so colors and sizes are resolved for that
        // view's configuration.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
        target.COLOR_OFFLINE = ContextCompat.getColor(context, R.color.offline);
        
        // getDimensionPixelSize turns each dimension into a whole pixel count for the current
        // screen density.
        target.PEEK_HEIGHT = res.getDimensionPixelSize(R.dimen.new_spot_detail_gallery_size);
        target._T12 = res.getDimensionPixelSize(R.dimen.t12);
        target._T56 = res.getDimensionPixelSize(R.dimen.t56);

        // The strings are stored exactly as the resources hold them; nothing is formatted here.
        target.FORMAT_UPLOADING_PROGRESS = res.getString(R.string.hint_uploading_progress);
        target.FORMAT_THANK_YOU = res.getString(R.string.hint_thanks_for_improving_talraria);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        NewSpotDetailActivity target = this.target;
        this.target = null;

        // Only view references are released; the resource values set in the constructor remain on
        // the activity.
        target.mSwipeRefreshLayout = null;
        target.mParent = null;
        target.mToolBarPanel = null;
        target.mContent = null;
        target.mUploadToast = null;
        target.mUploadToastText = null;
        target.mRecyclerView = null;
        target.mMapPanel = null;
    }
}
