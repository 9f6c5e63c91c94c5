/*
 * Shows a trip notification cell as an indefinite Snackbar anchored to a given view, with the
 * bar's default content replaced by this tag's own item view. updateView binds a
 * DiscoverLayoutCell, rebuilds the bar and loads the cover image. Tapping the item or its close
 * button attaches a NotifyAction callback to the bar and dismisses it. On dismissal the callback
 * sends a PUT request that removes the notification for the trip given through setTripId, and the
 * land-page variant then starts the cell's click intent. setTripId must have been called before a
 * dismissal, or no request is sent.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.notify;


import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.request.RemoveTripInAppNotifyRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.WeakHashMap;

import com.google.android.material.snackbar.Snackbar;

public class TripNotifyTag extends Tag {

    public static final int DEFAULT_VALUE = 0x00;

    /**
     * Trip whose notification is removed; while null or empty, removeNotification returns without
     * sending anything.
     */
    private String mTripId;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.close)
    ImageView mClose;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    private DiscoverLayoutCell mData;

    /**
     * Parent the Snackbar is created in; when null, updateView does nothing at all.
     */
    private ViewGroup mDependOn;
    /**
     * View the bar is anchored to, passed to setAnchorView on every rebuild.
     */
    private View mAnchor;

    /**
     * Bar currently hosting itemView, replaced on each updateView; until the first one it is null
     * and both click handlers do nothing.
     */
    private Snackbar mSnackBar;

    public TripNotifyTag(TripPlansEditActivity host, ViewGroup dependsOn, View anchor) {
        super(R.layout.adapter_item_trip_notify, host, null);

        mDependOn = dependsOn;
        mAnchor = anchor;
    }

    @OnClick(R.id.inAppNotifyItem)
    public void clickThis(View v) {
        // The LAND_PAGE action first sends the removal request through the base class, then opens
        // the cell's landing page.
        NotifyAction action = new NotifyAction(NotifyAction.Type.LAND_PAGE, mData) {
            @Override
            public final void onDismissed(Snackbar snackBar, int event) {
                removeNotification((Snackbar) snackBar, event);
            }

            @Override
            public final void removeNotification(Snackbar snackBar, int event) {
                super.removeNotification(snackBar, event);

                int defaultValue = DEFAULT_VALUE;
                Context context = TripNotifyTag.this.getContext();

                if (context != null) {
                    DiscoverLayoutCell cell = TripNotifyTag.this.mData;
                    Intent intent = null;
                    DiscoverSuggestionsResult.Extra extra;

                    // A null cell or a null action Extra leaves intent null, so no activity is
                    // started.
                    if (cell == null) {
                        extra = null;
                    } else {
                        extra = TripNotifyTag.this.mData.action();
                    }

                    if (extra != null) {
                        intent = extra.click(context);
                    }

                    // open the landing page of the notification
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }
        };

        Snackbar snackBar = mSnackBar;
        if (snackBar != null) {
            snackBar.addCallback(action);
            // dismiss the bar; the callback then sends the removal request
            snackBar.dismiss();
        }
    }

    @OnClick(R.id.close)
    public void closeThis(View v) {
        // The CLOSE action only sends the removal request, tagged with type "1".
        NotifyAction action = new NotifyAction(NotifyAction.Type.CLOSE, mData);

        Snackbar snackBar = mSnackBar;
        if (snackBar != null) {
            snackBar.addCallback(action);
            // dismiss the bar; the callback then sends the removal request
            snackBar.dismiss();
        }
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data that is not a DiscoverLayoutCell leaves the previous bar and mData untouched.
        if (mDependOn == null || !(data instanceof DiscoverLayoutCell)) {
            return;
        }

        mData = (DiscoverLayoutCell) data;
        mText.setText(mData.description());

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 16 dp gap below the item inside the bar.
        layoutParams.bottomMargin = (int) Util.dpToPx(16f);

        // The old bar is dismissed and itemView detached from its current parent, because a view
        // can have only one parent and layout.addView below would otherwise throw.
        if (mSnackBar != null) {
            mSnackBar.dismiss();
        }
        if (itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }

        // LENGTH_INDEFINITE keeps the bar up until a click handler or the next updateView
        // dismisses it.
        mSnackBar = Snackbar.make(getContext(), mDependOn, null, Snackbar.LENGTH_INDEFINITE);

        Snackbar bar = mSnackBar;

        // drop the previous anchor listener and attach a new one to mAnchor
        bar.setAnchorView(mAnchor);

        // Swipe dismissal is disabled, so the bar leaves only through paths that attach the
        // removal callback first or through a rebuild.
        bar.setBehavior(new NoSwipeBehavior());
        bar.setGestureInsetBottomIgnored(true);

        // show this item's view inside the bar instead of the default content
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) bar.getView();
        // A background of 0 is fully transparent, so only itemView's own layout shows.
        layout.setBackgroundColor(0);
        layout.removeAllViews();
        layout.addView(itemView, layoutParams);

        bar.show();

        // A cell without a cover passes a null link to setImage.
        Photo photo = mData.cover();
        String link = photo != null ? photo.photoLink(true) : null;

        mCover.setImage(link);
    }

    /**
     * canSwipeDismissView returns false for every child view.
     */
    public class NoSwipeBehavior extends BaseTransientBottomBar.Behavior {
        @Override
        public final boolean canSwipeDismissView(View child) {
            return false;
        }
    }

    public class NotifyAction extends Snackbar.Callback {

        /**
         * String values sent as the type in RemoveTripInAppNotifyRequest.
         */
        public @interface Type {
            String LAND_PAGE = "2";
            String CLOSE = "1";
        }

        private @Type String mType;

        /**
         * The cell captured when the action is built, so a later updateView does not change which
         * notification this action removes.
         */
        private DiscoverLayoutCell mData;

        public NotifyAction(String type, DiscoverLayoutCell data) {
            mType = type;
            mData = data;
        }

        @Override
        public void onDismissed(Snackbar provider, int event) {
            removeNotification((Snackbar) provider, event);
        }

        /**
         * Sends a PUT to the endpoint built from the trip id and the cell id; returns early when
         * the cell is null or the trip id is empty.
         */
        public void removeNotification(Snackbar snackBar, int event) {

            DiscoverLayoutCell data = mData;

            if (data == null || TextUtils.isEmpty(mTripId)) {
                return;
            }

            RequestApi api = new RequestApi<>(
                    TripNotifyTag.this.getContext(),
                    RemoveTripInAppNotifyRequest.API(mTripId, mData.idAsString()),
                    new RemoveTripInAppNotifyRequest(mType),
                    Result.class);
            api.setMethod(HttpRequest.Method.PUT);
            api.loadForReqCode(ReqCode.REMOVE_TRIP_IN_APP_NOTIFY_REQUEST);
        }
    }

    /**
     * Must be set before the bar is dismissed for the removal request to be sent.
     */
    public final void setTripId(String tripId) {
        mTripId = tripId;
    }
}
