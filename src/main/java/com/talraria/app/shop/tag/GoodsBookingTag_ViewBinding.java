/*
 * Binds GoodsBookingTag's resources, views and click handlers to an inflated row, and undoes the
 * view and listener bindings in unbind. The constructor lets the superclass bind first. It then
 * copies colours, a dimension and strings, and looks up views: required ones throw when missing,
 * optional ones are left null. Every click listener forwards to target.click, so the tag's switch
 * decides what each tap does. The view7f0a… fields keep the views that got listeners so unbind can
 * detach them.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;

public class GoodsBookingTag_ViewBinding extends GoodsTag_ViewBinding {

    /**
     * unbind clears this, so a second unbind call throws.
     */
    private GoodsBookingTag target;
    /**
     * These views hold click listeners. The first two are required and always set; the last two
     * are set only when their layout has the view.
     */
    private View view7f0a074c;
    private View view7f0a01a0;
    private View view7f0a074a;
    private View view7f0a074d;

    public GoodsBookingTag_ViewBinding(final GoodsBookingTag target, View source) {
        // The superclass binding runs before any field of this class is set.
        super(target, source.getContext());

        this.target = target;

        Context context = source.getContext();
        Resources resources = context.getResources();
        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
        target.COLOR_GRAY = ContextCompat.getColor(context, R.color.c666666);
        target._T16 = resources.getDimensionPixelSize(R.dimen.t16);

        target.PAYMENT = resources.getString(R.string._make_a_payment);
        target.SECONDS = resources.getString(R.string.seconds);
        target.DISCOUNTED = resources.getString(R.string._points_discounted);

        View view;
        // findRequiredView throws with the quoted field name when the id is missing. A layout must
        // therefore contain price, bookingEntryText, smtShareTrip and bookingEntry.
        view = Utils.findRequiredView(source, R.id.price, "field 'mPrice'");
        target.mPrice = Utils.castView(view, R.id.price, "field 'mPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bookingEntryText, "field 'mBookingEntryText'");
        target.mBookingEntryText = Utils.castView(view, R.id.bookingEntryText, "field 'mBookingEntryText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.smtShareTrip, "field 'mShareBtn'");
        target.mShareBtn = view;
        view7f0a074c = view;
        // DebouncingOnClickListener ignores repeated taps that arrive in quick succession before
        // the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }

        });
        view = Utils.findRequiredView(source, R.id.bookingEntry, "field 'mBookingEntry'");
        target.mBookingEntry = Utils.castView(view, R.id.bookingEntry, "field 'mBookingEntry'", CardView.class);
        view7f0a01a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }

        });
        target.mContent = Utils.findOptionalViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        // Looked up directly, so mSmtLike is null when the layout has no discoverItemLike.
        target.mSmtLike = source.findViewById(
                R.id.discoverItemLike);
        target.mLoading = Utils.findOptionalViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
        target.mSmtStatusBtnLike = Utils.findOptionalViewAsType(source, R.id.smtStatusBtnLike, "field 'mSmtStatusBtnLike'", SocialEventsBtn.class);
        target.mProductCommentCount = Utils.findOptionalViewAsType(source, R.id.productCommentCount, "field 'mProductCommentCount'", TextView.class);

        // The comments and status buttons are optional, and a listener is attached only when the
        // view exists.
        view = source.findViewById(R.id.smtComments);

        if(view != null) {
            view7f0a074a = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.click(v);
                }

            });
        }

        view = source.findViewById(R.id.smtStatusBtn);

        if(view != null) {
            view7f0a074d = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.click(v);
                }

            });
        }
    }

    @Override
    public void unbind() {
        GoodsBookingTag target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrice = null;
        target.mBookingEntryText = null;
        target.mShareBtn = null;
        target.mBookingEntry = null;
        target.mContent = null;
        target.mSmtLike = null;
        target.mLoading = null;
        target.mSmtStatusBtnLike = null;
        target.mProductCommentCount = null;

        // Required views are detached without null checks. The optional ones are checked because
        // they may never have been found.
        view7f0a074c.setOnClickListener(null);
        view7f0a074c = null;
        view7f0a01a0.setOnClickListener(null);
        view7f0a01a0 = null;

        if(view7f0a074a != null) {
            view7f0a074a.setOnClickListener(null);
            view7f0a074a = null;
        }

        if(view7f0a074d != null) {
            view7f0a074d.setOnClickListener(null);
            view7f0a074d = null;
        }
    }
}
