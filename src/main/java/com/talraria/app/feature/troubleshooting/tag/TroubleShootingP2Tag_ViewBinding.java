/*
 * Binds TroubleShootingP2Tag's progress indicator, percent text, P3 button and message view, and
 * reads the t128 dimension into the holder. It attaches a debouncing click listener to the P3
 * button. unbind clears the fields and the listener.
 */
package com.talraria.app.feature.troubleshooting.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class TroubleShootingP2Tag_ViewBinding extends Tag_ViewBinding
{
    private TroubleShootingP2Tag target;

    private View gotoP3View;

    public TroubleShootingP2Tag_ViewBinding(final TroubleShootingP2Tag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        View view;
        target.mCircularProgressIndicator = Utils.findRequiredViewAsType(source, R.id.circularProgress, "field 'mCircularProgressIndicator'", CircularProgressIndicator.class);
        target.mPercentText = Utils.findRequiredViewAsType(source, R.id.percentText, "field 'mPercentText'", TextView.class);
        // One lookup serves both the mGoToP3 field and the click listener. The view is cast
        // separately so the type check reports the field name.
        view = Utils.findRequiredView(source, R.id.gotoP3, "field 'mGoToP3' and method 'click'");
        target.mGoToP3 = Utils.castView(view, R.id.gotoP3, "field 'mGoToP3'", TextView.class);
        gotoP3View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.click(p0);
            }
        });
        target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
        // The dimension is read as a whole pixel size for this device.
        target._T128 = source.getContext().getResources().getDimensionPixelSize(R.dimen.t128);
    }

    @Override
    public final void unbind()
    {
        TroubleShootingP2Tag target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Clearing these fields is what makes the holder's null checks skip view updates from
        // later callbacks and delayed taps.
        target.mCircularProgressIndicator = null;
        target.mPercentText = null;
        target.mGoToP3 = null;
        target.mMsg = null;

        // The listener is removed so the button no longer holds the holder.
        gotoP3View.setOnClickListener(null);
        gotoP3View = null;
    }
}
