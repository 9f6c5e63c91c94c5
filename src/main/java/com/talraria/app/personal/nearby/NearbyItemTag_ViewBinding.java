/*
 * Binds a NearbyItemTag to its inflated layout: fills the title, image, time and like-button
 * fields, reads the day strings from resources, and sends debounced clicks on the like-status and
 * item-like views to the row's onClick. It keeps both clicked views so unbind can remove their
 * listeners. unbind clears the row's view fields and may run once; a second call throws.
 */
package com.talraria.app.personal.nearby;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class NearbyItemTag_ViewBinding extends Tag_ViewBinding
{
    private NearbyItemTag target;

    private View journalLikeStatusView;
    private View discoverItemLikeView;

    public NearbyItemTag_ViewBinding(NearbyItemTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImg'", TalrariaImageView.class);

        // One lookup serves both the field and the click handler; castView throws if the view is
        // not a SocialEventsBtn.
        view = Utils.findRequiredView(source, R.id.journalLikeStatus, "field 'mNearByLikeBtn' and method 'onClick'");
        target.mNearByLikeBtn = Utils.castView(view, R.id.journalLikeStatus, "field 'mNearByLikeBtn'", SocialEventsBtn.class);
        journalLikeStatusView = view;
        // The debouncing listener ignores repeated taps until the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });

        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);

        view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");
        discoverItemLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });

        {
            Resources res;
            // The strings are read once here from the view's context, not on each updateView.
            target.DAY = (res = source.getContext().getResources()).getString(R.string.format_day);
            target.DAYS = res.getString(R.string.format_days);
        }
    }

    @Override
    public final void unbind()
    {
        NearbyItemTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mImg = null;
        target.mNearByLikeBtn = null;

        target.mTime = null;

        // Removing the listeners matters because each anonymous listener still holds the row
        // captured in the constructor.
        journalLikeStatusView.setOnClickListener(null);
        journalLikeStatusView = null;

        discoverItemLikeView.setOnClickListener(null);
        discoverItemLikeView = null;
    }
}
