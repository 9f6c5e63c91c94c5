/*
 * View binding for DiscoverADItemTag, written in the ButterKnife style. The constructor looks up
 * each annotated view in the inflated row and assigns it to the target's fields. It wires the
 * row's click to target.onClick and resolves the bound dimension and strings from resources.
 * unbind reverses the view and listener wiring and may run only once per binding.
 */
package com.talraria.app.feature.discover;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverADItemTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverADItemTag target;

    private View discoverItemView;

    /**
     * findRequiredViewAsType throws if a view ID is missing from the layout or has the wrong type,
     * so the layout must contain all six views and the discoverItem container.
     */
    public DiscoverADItemTag_ViewBinding(final DiscoverADItemTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
        target.mDays = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDays'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.discoverItemCover, "field 'mCover'", TalrariaImageView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.discoverItem, "method 'onClick'");
        discoverItemView = view;
        // DebouncingOnClickListener ignores repeated taps that arrive in quick succession, which
        // prevents a double tap from sending two ad clicks.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        // Resource values are resolved once at bind time with the row's context. unbind does not
        // clear them.
        Resources res = source.getContext().getResources();
        target._RADIUS = res.getDimensionPixelSize(R.dimen.t12);
        target.FORMAT_DAYS = res.getString(R.string.format_days);
        target.FORMAT_DAY = res.getString(R.string.format_day);
    }

    /**
     * A second call throws IllegalStateException because target is nulled on the first call. The
     * views and click listener are released so the row no longer references the holder.
     */
    @Override
    public final void unbind()
    {
        DiscoverADItemTag target = this.target;
        if (null == target)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else this.target = null;

        target.mName = null;
        target.mDays = null;
        target.mCountry = null;
        target.mTitle = null;
        target.mCover = null;
        target.mIcon = null;

        discoverItemView.setOnClickListener(null);
        discoverItemView = null;
    }
}
