/*
 * Connects InvitedHintActivity to its layout and resources, and clears that connection again. The
 * constructor looks up each required view in source, stores it in the activity's fields, and gives
 * join, close, topPanel, decline and cross a DebouncingOnClickListener that forwards to the
 * activity's onClick. It then loads the padding dimension and the three strings from resources.
 * unbind nulls the fields, detaches the listeners and may be called only once.
 */
package com.talraria.app.feature.invite.enter;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class InvitedHintActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null target marks the bindings as already released.
     */
    private InvitedHintActivity target;

    /**
     * The clickable views are kept here so unbind can detach their listeners, including topPanel,
     * decline and cross, which have no field in the activity.
     */
    private View viewJoin;
    private View viewClose;
    private View viewTopPanel;
    private View viewDecline;
    private View viewCross;

    public InvitedHintActivity_ViewBinding(InvitedHintActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the view is missing or has the wrong type, and the
        // quoted description names the field in the error message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTripCover = Utils.findRequiredViewAsType(source, R.id.tripCover, "field 'mTripCover'", TalrariaImageView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.tripCoverAvatar, "field 'mAvatar'", ImageView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.tripCoverDesc, "field 'mDescription'", TextView.class);
        target.mDescriptionDate = Utils.findRequiredViewAsType(source, R.id.tripCoverDescDate, "field 'mDescriptionDate'", TextView.class);
        target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
        // join is looked up once and then cast, so the same view fills mJoin and receives the
        // click listener.
        view = Utils.findRequiredView(source, R.id.join, "field 'mJoin' and method 'onClick'");
        target.mJoin = Utils.castView(view, R.id.join, "field 'mJoin'", Button.class);
        viewJoin = view;
        // DebouncingOnClickListener drops a click that comes before the debounce window resets, so
        // a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBg = Utils.findRequiredViewAsType(source, R.id.invitation_hint_bg, "field 'mBg'", ImageView.class);
        target.mCoverPanel = Utils.findRequiredView(source, R.id.coverPanel, "field 'mCoverPanel'");
        target.mControlPanel = Utils.findRequiredView(source, R.id.controlPanel, "field 'mControlPanel'");
        view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
        target.mClose = view;
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewTopPanel = Utils.findRequiredView(source, R.id.topPanel, "method 'onClick'");
        viewTopPanel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewDecline = Utils.findRequiredView(source, R.id.decline, "method 'onClick'");
        viewDecline.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewCross = Utils.findRequiredView(source, R.id.cross, "method 'onClick'");
        viewCross.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The resources come from the source view's context and fill the @BindDimen and
        // @BindString fields.
        Resources res = source.getContext().getResources();

        target.tripCoverPadding = res.getDimension(R.dimen.t8);

        target.FORMAT_ACCOUNT = res.getString(R.string.format_shared_trip_account);
        target.FORMAT_DESC = res.getString(R.string.hint_invited_you_to_join_this_trip);
        target.FORMAT_DESC_COLLECTIONS = res.getString(R.string.hint_invited_you_join_this_collections);
    }

    @Override
    public void unbind() {
        InvitedHintActivity target = this.target;
        // A second call throws here instead of failing later on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a repeated call is caught by the check above.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mTripCover = null;
        target.mAvatar = null;
        target.mDescription = null;
        target.mDescriptionDate = null;
        target.mMsg = null;
        target.mJoin = null;
        target.mBg = null;
        target.mCoverPanel = null;
        target.mControlPanel = null;
        target.mClose = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // classes, which capture target.
        viewJoin.setOnClickListener(null);
        viewJoin = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewTopPanel.setOnClickListener(null);
        viewTopPanel = null;
        viewDecline.setOnClickListener(null);
        viewDecline = null;
        viewCross.setOnClickListener(null);
        viewCross = null;
    }
}
