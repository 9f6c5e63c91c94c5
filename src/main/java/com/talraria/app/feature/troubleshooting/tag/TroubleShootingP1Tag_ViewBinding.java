/*
 * Binds TroubleShootingP1Tag to its layout. It attaches a debouncing listener to the start button
 * that calls the holder's click method, and unbind later removes it.
 */
package com.talraria.app.feature.troubleshooting.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TroubleShootingP1Tag_ViewBinding extends Tag_ViewBinding
{
    private TroubleShootingP1Tag target;

    private View troubleShootingStartView;

    public TroubleShootingP1Tag_ViewBinding(final TroubleShootingP1Tag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.troubleShootingStart, "method 'click'");
        troubleShootingStartView = view;
        // The debouncing listener drops rapid repeat taps, so click is not run twice for one quick
        // double tap.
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
        // The listener is detached so the button no longer refers to the holder through the
        // anonymous class.
        troubleShootingStartView.setOnClickListener(null);
        troubleShootingStartView = null;
    }
}
