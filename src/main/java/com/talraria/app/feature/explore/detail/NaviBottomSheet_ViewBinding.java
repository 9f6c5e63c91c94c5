/*
 * Binds four TextViews of a NaviBottomSheet to its fields and sends clicks from those four views
 * and a cancel view to the sheet's single click(View) method, each through a debouncing listener.
 * The constructor looks up each required view in the source view, casts it, stores it on the
 * target and keeps a private reference so that unbind can detach the listener later. unbind nulls
 * the target's fields and clears every listener, and it may run only once: a second call throws.
 */
package com.talraria.app.feature.explore.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class NaviBottomSheet_ViewBinding implements Unbinder {
    private NaviBottomSheet target;

    /**
     * Private references to each clickable view, so unbind can remove listeners after the target's
     * fields are nulled; the cancel view has no target field, so this is its only reference.
     */
    private View viewRoute;
    private View viewNavi;
    private View viewNaverRoute;
    private View viewNaverNavi;
    private View viewCancel;

    public NaviBottomSheet_ViewBinding(final NaviBottomSheet target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the source, and it uses the
        // description string in that error message.
        view = Utils.findRequiredView(source, R.id.route, "field 'mRoute' and method 'click'");
        target.mRoute = Utils.castView(view, R.id.route, "field 'mRoute'", TextView.class);
        viewRoute = view;
        // All five listeners call the same click(View), so the sheet must tell the buttons apart
        // by the view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.navi, "field 'mNavi' and method 'click'");
        target.mNavi = Utils.castView(view, R.id.navi, "field 'mNavi'", TextView.class);
        viewNavi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.naverRoute, "field 'mNaverRoute' and method 'click'");
        target.mNaverRoute = Utils.castView(view, R.id.naverRoute, "field 'mNaverRoute'", TextView.class);
        viewNaverRoute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.naverNavi, "field 'mNaverNavi' and method 'click'");
        target.mNaverNavi = Utils.castView(view, R.id.naverNavi, "field 'mNaverNavi'", TextView.class);
        viewNaverNavi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Cancel is bound to the click method only; the sheet has no field for it.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'click'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

    }

    @Override
    public final void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before anything else, so a repeated unbind hits the null check
        // above and throws.
        NaviBottomSheet target = this.target;
        this.target = null;

        target.mRoute = null;
        target.mNavi = null;
        target.mNaverRoute = null;
        target.mNaverNavi = null;

        viewRoute.setOnClickListener(null);
        viewRoute = null;
        viewNavi.setOnClickListener(null);
        viewNavi = null;
        viewNaverRoute.setOnClickListener(null);
        viewNaverRoute = null;
        viewNaverNavi.setOnClickListener(null);
        viewNaverNavi = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
