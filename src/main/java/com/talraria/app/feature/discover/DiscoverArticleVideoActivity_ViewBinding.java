/*
 * Binds DiscoverArticleVideoActivity's views, click handlers and pixel sizes from a layout root
 * using Butterknife's internal utilities. The constructor finds each required view and stores it
 * in the activity's fields. It routes six clickable views (avatar, like, status, comments, copy
 * trip, share trip) to the activity's single onClick, then reads four dimension resources. Views
 * that get a listener are also kept in this binding's own fields, so unbind can detach those
 * listeners after nulling the activity's view fields. The source must contain every id, because
 * each lookup is required and throws when the id is missing.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.SocialEventsBtn;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.youtube.player.YouTubePlayerView;

public class DiscoverArticleVideoActivity_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind, so it also records whether the bindings have already been cleared.
     */
    private DiscoverArticleVideoActivity target;

    /**
     * Kept so unbind can remove listeners. Like, status, comments, copy and share have no activity
     * field at all, so these references are the only handle on those views.
     */
    private View viewAvatar;
    private View viewDiscoverItemLike;
    private View viewSmtStatusBtn;
    private View viewSmtComments;
    private View viewSmtCopyTrip;
    private View viewSmtShareTrip;

    public DiscoverArticleVideoActivity_ViewBinding(DiscoverArticleVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field in the message, if
        // the id is absent or the view has a different type.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mYoutubeView = Utils.findRequiredViewAsType(source, R.id.youtubeView, "field 'mYoutubeView'", YouTubePlayerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);

        View view;
        // The avatar is both a field and a click target. findRequiredView fetches it untyped and
        // castView then checks that it is a SocialEventsBtn. The description string names both
        // uses for the error message.
        view = Utils.findRequiredView(source, R.id.avatar, "field 'mIcon' and method 'onClick'");
        target.mIcon = Utils.castView(view, R.id.avatar, "field 'mIcon'", SocialEventsBtn.class);
        viewAvatar = view;
        // Butterknife's debouncing listener ignores taps that arrive before its posted reset runs,
        // so a rapid double tap calls doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mHeaderMsg = Utils.findRequiredViewAsType(source, R.id.headerMsgBoard, "field 'mHeaderMsg'", ViewGroup.class);
        target.mToolsMsg = Utils.findRequiredViewAsType(source, R.id.editorTools, "field 'mToolsMsg'", ViewGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mDayGroup = Utils.findRequiredViewAsType(source, R.id.daysGroup, "field 'mDayGroup'", ViewGroup.class);
        target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.commentCount, "field 'mCommentCount'", TextView.class);
        target.mCopyCount = Utils.findRequiredViewAsType(source, R.id.copyTripCount, "field 'mCopyCount'", TextView.class);

        // This view and the four after it are click-only: no activity field receives them. All of
        // them go to the same target.onClick, with the tapped view passed as v.
        view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");

        viewDiscoverItemLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.smtStatusBtn, "method 'onClick'");
        viewSmtStatusBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.smtComments, "method 'onClick'");
        viewSmtComments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.smtCopyTrip, "method 'onClick'");
        viewSmtCopyTrip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.smtShareTrip, "method 'onClick'");
        viewSmtShareTrip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // Resources come from the source view's context, so the sizes resolve against that view's
        // configuration.
        Context context = source.getContext();
        Resources r = context.getResources();

        // getDimensionPixelSize rounds to whole pixels and makes any non-zero dimension at least
        // one pixel.
        target._RADIUS = r.getDimensionPixelSize(R.dimen.t20);
        target._OFFSET = r.getDimensionPixelSize(R.dimen.trip_plans_edit_days_group_day_width);
        target._T1 = r.getDimensionPixelSize(R.dimen.t1);
        target.DIVIDE = r.getDimensionPixelSize(R.dimen.t9);
    }

    @Override
    public final void unbind() {
        DiscoverArticleVideoActivity target = this.target;
        // A second unbind throws here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references leaves the activity holding nothing from the layout once
        // unbound.
        target.mAppBarLayout = null;
        target.mSwipeRefreshLayout = null;
        target.mYoutubeView = null;
        target.mTitle = null;
        target.mIcon = null;
        target.mHeaderMsg = null;
        target.mToolsMsg = null;
        target.mRecyclerView = null;
        target.mDayGroup = null;
        target.mCommentCount = null;
        target.mCopyCount = null;

        // Each anonymous listener captures target. Listeners are removed before the references are
        // dropped, because a listener left on a view would keep the activity reachable from that
        // view.
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewDiscoverItemLike.setOnClickListener(null);
        viewDiscoverItemLike = null;
        viewSmtStatusBtn.setOnClickListener(null);
        viewSmtStatusBtn = null;
        viewSmtComments.setOnClickListener(null);
        viewSmtComments = null;
        viewSmtCopyTrip.setOnClickListener(null);
        viewSmtCopyTrip = null;
        viewSmtShareTrip.setOnClickListener(null);
        viewSmtShareTrip = null;
    }
}
