/*
 * Binds ReportPhotoActivity's view fields, sends clicks on the send view to its onClick through a
 * debouncing listener, and loads the HINT_GET_REPORT string. Each lookup is required and typed, so
 * a missing or mismatched view fails the constructor. unbind nulls the seven view fields and
 * detaches the send listener, but leaves the string in place; a second call throws.
 */
package com.talraria.app.feature.explore.detail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;

public class ReportPhotoActivity_ViewBinding implements Unbinder {
    private ReportPhotoActivity target;

    /**
     * The activity has no field for send, so the binding keeps its own reference in order to
     * detach the listener in unbind.
     */
    private View viewSend;

    public ReportPhotoActivity_ViewBinding(final ReportPhotoActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
        target.mReportLayout = Utils.findRequiredViewAsType(source, R.id.reportLayout, "field 'mReportLayout'", NestedScrollView.class);
        target.mCircularRevealLinearLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mCircularRevealLinearLayout'", CircularRevealLinearLayout.class);
        target.mReportOtherReason = Utils.findRequiredViewAsType(source, R.id.reportOtherReason, "field 'mReportOtherReason'", AppCompatEditText.class);
        target.mReportEmail = Utils.findRequiredViewAsType(source, R.id.reportEmail, "field 'mReportEmail'", AppCompatEditText.class);
        target.mReasonSelected = Utils.findRequiredViewAsType(source, R.id.reasonSelected, "field 'mReasonSelected'", RadioGroup.class);
        // Send is bound to the method only; onClick itself checks that the view is send.
        view = Utils.findRequiredView(source, R.id.send, "method 'onClick'");
        viewSend = view;
        // ButterKnife's debouncing listener drops clicks that arrive before the previous one has
        // been handled, so a quick double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();

        // Sets the same string that the activity's BindString annotation names.
        target.HINT_GET_REPORT = res.getString(R.string.hint_thank_you_we_have_received_your_report);
    }

    @Override
    public final void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first, so a repeated unbind fails the null check above.
        ReportPhotoActivity target = this.target;
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mImage = null;
        target.mReportLayout = null;
        target.mCircularRevealLinearLayout = null;
        target.mReportOtherReason = null;
        target.mReportEmail = null;
        target.mReasonSelected = null;

        viewSend.setOnClickListener(null);
        viewSend = null;
    }
}
