/*
 * ButterKnife-style binding for DiscoverADTopicItemTag. It assigns the cover, title and subtitle
 * views from the inflated layout and routes clicks on the discoverItem container to the target's
 * onClick. unbind nulls those views and detaches the listener. Unlike the non-topic ad binding,
 * there are no resource bindings here.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverADTopicItemTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverADTopicItemTag target;

    private View discoverItemView;

    /**
     * Each lookup throws if the layout lacks the ID or has it on a view of another type, so
     * binding fails at construction rather than later.
     */
    public DiscoverADTopicItemTag_ViewBinding(final DiscoverADTopicItemTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mCover = Utils.findRequiredViewAsType(source, R.id.discoverItemCover, "field 'mCover'", TalrariaImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.discoverItem, "method 'onClick'");
        discoverItemView = view;
        // The debounced wrapper drops rapid repeat taps before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    /**
     * The binding can be released only once; the second call throws IllegalStateException because
     * target was already nulled.
     */
    @Override
    public final void unbind()
    {
        DiscoverADTopicItemTag target = this.target;
        if (null == target)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else this.target = null;

        target.mCover = null;
        target.mTitle = null;
        target.mSubTitle = null;
        discoverItemView.setOnClickListener(null);
        discoverItemView = null;
    }
}
