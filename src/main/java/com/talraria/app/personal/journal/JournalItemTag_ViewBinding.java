/*
 * Binds JournalItemTag's fields to views in the row's layout, loads its day-format strings from
 * resources, and routes clicks on three views to target.onClick through debouncing listeners.
 * unbind reverses this once by nulling the bound fields and detaching each listener.
 */
package com.talraria.app.personal.journal;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class JournalItemTag_ViewBinding extends Tag_ViewBinding
{
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private JournalItemTag target;

    private View journalLikeStatusView;
    private View discoverItemLikeView;
    private View personalJournalView;

    public JournalItemTag_ViewBinding(final JournalItemTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Each required lookup throws when its id is missing, so the item layout must hold every
        // id used here.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mCityAndDays = Utils.findRequiredViewAsType(source, R.id.cityNameAndDays, "field 'mCityAndDays'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImg'", TalrariaImageView.class);
        // The like-status view is both a field and a click target, so it is found once and then
        // cast to SocialEventsBtn.
        view = Utils.findRequiredView(source, R.id.journalLikeStatus, "field 'mJournalLikeBtn' and method 'onClick'");
        target.mJournalLikeBtn = Utils.castView(view, R.id.journalLikeStatus, "field 'mJournalLikeBtn'", SocialEventsBtn.class);
        journalLikeStatusView = view;
        // Clicks pass through DebouncingOnClickListener, which drops repeats that arrive too close
        // together, before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.mDebugIndex = Utils.findRequiredViewAsType(source, R.id.debugIndex, "field 'mDebugIndex'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
        // discoverItemLike and personalJournal are bound only for clicks and keep no field on the
        // target.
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
        view = Utils.findRequiredView(source, R.id.personalJournal, "method 'onClick'");
        personalJournalView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });

        Context context = source.getContext();
        Resources resources = context.getResources();
        // The strings are read through the source view's context, the same resources the
        // @BindString fields name.
        target.DAY = resources.getString(R.string.format_day);
        target.DAYS = resources.getString(R.string.format_days);
    }

    @Override
    public final void unbind()
    {
        JournalItemTag target = this.target;
        // Calling unbind twice throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fields drops the holder's references to the views.
        target.mTitle = null;
        target.mCityAndDays = null;
        target.mImg = null;
        target.mJournalLikeBtn = null;
        target.mDebugIndex = null;
        target.mTime = null;

        // Listeners are removed so the views no longer call back into the target.
        journalLikeStatusView.setOnClickListener(null);
        journalLikeStatusView = null;

        discoverItemLikeView.setOnClickListener(null);
        discoverItemLikeView = null;

        personalJournalView.setOnClickListener(null);
        personalJournalView = null;
    }
}
