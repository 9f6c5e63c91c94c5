package com.talraria.app.feature.trip.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.adapter.tag.TripContainerSetUpAdapter;
import com.talraria.core.Result;

/**
 * A container screen's pull-to-refresh, edited setup item or copy-to-container reply; the kind
 * says which screen and role.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, RequestApi.Callback<Result>,
        TripContainerSetUpAdapter.ContainerItemModifiedListener {

    private final Activity activity;
    private final byte kind;

    public RefreshListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Kinds 3 and 24: pull-to-refresh reloads the screen's list. */
    @Override
    public void onRefresh() {
        switch (kind) {
            case 3:
                ((TripContainerYearReviewActivity) activity).requestYearReview();
                break;
            case 24:
                ((TripContainerCollectionFolderPickUpActivity) activity).reload();
                break;
            default:
                throw new IllegalStateException("No refresh for kind " + kind);
        }
    }

    /** Kind 2: an edited setup item shows the update button. */
    @Override
    public void onItemModified() {
        ((TripContainerSetupActivity) activity).mUpdate.setVisibility(View.VISIBLE);
    }

    /** Kinds 0 and 1: the folder was copied into the picked container. */
    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (activity.isFinishing()) return;
        if (kind == 0) {
            TripContainerPickUpActivity pickUp = (TripContainerPickUpActivity) activity;
            TripContainerPickUpActivity.setRequesting(pickUp, false);
            if (pickUp.mSwipeRefreshLayout != null) pickUp.mSwipeRefreshLayout.setRefreshing(false);
        } else {
            ((TripContainerRootFoldersPickUpActivity) activity).setRequesting(false);
        }
        boolean ok = result != null && result.isOK();
        Toast.makeText(activity, ok ? R.string.snack_success : R.string.snack_oops, Toast.LENGTH_SHORT).show();
        if (ok) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(activity.getIntent()).setAction("ACTION_COLLECTION_ADD_POI"));
            activity.finishAffinity();
        }
    }
}
