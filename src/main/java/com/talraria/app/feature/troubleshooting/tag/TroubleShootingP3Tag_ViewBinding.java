/*
 * Binds TroubleShootingP3Tag to its layout. It attaches a debouncing listener to the close button
 * that calls the holder's click method, and unbind later removes it.
 */
package com.talraria.app.feature.troubleshooting.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TroubleShootingP3Tag_ViewBinding extends Tag_ViewBinding
{
    private TroubleShootingP3Tag target;

    private View troubleShootingCloseView;

    public TroubleShootingP3Tag_ViewBinding(final TroubleShootingP3Tag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.troubleShootingClose, "method 'click'");
        troubleShootingCloseView = view;
        // The debouncing listener drops rapid repeat taps, so the finish request is not sent twice
        // for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.click(p0);
            }
        });
    }

    @Override
    public final void unbind()
    {
        // A second unbind throws, because target is cleared on the first call.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;
        // The listener is detached so the close button no longer refers to the holder.
        troubleShootingCloseView.setOnClickListener(null);
        troubleShootingCloseView = null;
    }
}
