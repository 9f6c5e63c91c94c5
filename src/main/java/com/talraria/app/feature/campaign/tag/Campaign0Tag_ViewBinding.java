/*
 * Connects a Campaign0Tag to its inflated layout. It finds each required view by id and assigns it
 * to the target's fields. It sends clicks on both clickable views to target.click through
 * debouncing listeners. It reads the margin dimension and default label from resources. unbind
 * undoes this, and the target reference doubles as the marker that the bindings are still live.
 */
package com.talraria.app.feature.campaign.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class Campaign0Tag_ViewBinding extends Tag_ViewBinding
{
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private Campaign0Tag target;

    /**
     * The clickable views are kept here so that unbind can detach their listeners.
     */
    private View moreInfoView;
    private View campaignItemView;

    public Campaign0Tag_ViewBinding(final Campaign0Tag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);

        View view;

        // The lookup and the cast are separate steps because the same view is both a field and a
        // click source, and the message names both uses.
        view = Utils.findRequiredView(source, R.id.campaignItemMoreInfo, "field 'mMoreInfo' and method 'click'");
        target.mMoreInfo = Utils.castView(view, R.id.campaignItemMoreInfo, "field 'mMoreInfo'", TextView.class);
        this.moreInfoView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before they reach
        // target.click.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.campaignItem, "field 'mCampaignItem' and method 'click'");
        // mCampaignItem is a plain View, so no cast is needed.
        target.mCampaignItem = view;
        this.campaignItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.click(v);
            }
        });

        final Resources res = source.getContext().getResources();

        // getDimensionPixelSize rounds the dimension to whole pixels. Campaign0Tag's constructor
        // uses this value to compute the row height.
        target.sideMargin = res.getDimensionPixelSize(R.dimen.t16);
        target._BUTTON_TEXT = res.getString(R.string.more_information);
    }

    @Override
    public final void unbind()
    {
        Campaign0Tag target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first, so a second call throws instead of clearing the bindings
        // twice.
        this.target = null;

        target.mImage = null;
        target.mTitle = null;
        target.mMoreInfo = null;
        target.mCampaignItem = null;

        // Detaching the listeners stops the views from holding the anonymous listeners, which
        // reference the target.
        moreInfoView.setOnClickListener(null);
        moreInfoView = null;

        campaignItemView.setOnClickListener(null);
        campaignItemView = null;
    }
}
