/*
 * Fills ContentProduct's views, resources and expand-toggle click handler from the inflated row,
 * after Content_ViewBinding has bound the shared Content fields. unbind reverses this: it clears
 * the product fields and listener before handing over to the parent binding.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.status.LineFlowView;

public class ContentProduct_ViewBinding extends Content_ViewBinding
{
    private ContentProduct target;

    private View expandOrCollapseView;

    public ContentProduct_ViewBinding(final ContentProduct target, View source)
    {
        super(target, source);

        this.target = target;

        // Required lookups throw IllegalStateException naming the field when the id is missing or
        // the view has another type.
        target.mLineFlowView = Utils.findRequiredViewAsType(source, R.id.lineFlow, "field 'mLineFlowView'", LineFlowView.class);

        target.mBookingNow = Utils.findRequiredView(source, R.id.bookingNow, "field 'mBookingNow'");
        target.mFlag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", AppCompatImageView.class);

        // The same view is kept in expandOrCollapseView so unbind can detach its listener after
        // the target field is cleared.
        View view = Utils.findRequiredView(source, R.id.expandOrCollapse, "field 'mExpandOrCollapse' and method 'click'");
        target.mExpandOrCollapse = view;
        expandOrCollapseView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly, then calls
        // ContentProduct.click with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.click(p0);
            }
        });

        target.mIcon = Utils.findRequiredView(source, R.id.expandIcon, "field 'mIcon'");
        target.mExpandText = Utils.findRequiredViewAsType(source, R.id.expandText, "field 'mExpandText'", TextView.class);

        // Dimensions come back as whole pixel sizes to match the int fields.
        Resources res = source.getContext().getResources();
        target._T56 = res.getDimensionPixelSize(R.dimen.t56);
        target._T8 = res.getDimensionPixelSize(R.dimen.t8);
        target._FORMAT_START_TIME = res.getString(R.string.prod_local_tour_time);
        target._FORMAT_ASSEMBLING_TIME = res.getString(R.string.prod_assembling_time);
        target._EXPAND = res.getString(R.string.prod_expand);
        target._COLLAPSE = res.getString(R.string.prod_collapse);
    }

    @Override
    public final void unbind()
    {
        // A second call finds target null and throws. Child fields and the listener are cleared
        // first, then Content_ViewBinding.unbind clears the shared fields.
        ContentProduct target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mLineFlowView = null;

        target.mBookingNow = null;
        target.mFlag = null;
        target.mExpandOrCollapse = null;
        target.mIcon = null;
        target.mExpandText = null;

        expandOrCollapseView.setOnClickListener(null);
        expandOrCollapseView = null;

        super.unbind();
    }
}
