/*
 * Binds PrivacyActivity's views, its done-button click and its resource values in the Butter Knife
 * style. The constructor looks up each required view by id and throws if one is missing or has the
 * wrong type. It wires the done button to onClick through a debouncing listener and reads the
 * dimension and strings from the source's resources. unbind may be called only once; it clears the
 * view fields and the click listener but leaves the resource fields in place.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PrivacyActivity_ViewBinding implements Unbinder
{
    private PrivacyActivity target;

    private View actionDoneView;

    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source)
    {
        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.options, "field 'mRadioGroup'", RadioGroup.class);
        target.mOptionResult = Utils.findRequiredViewAsType(source, R.id.optionResult, "field 'mOptionResult'", TextView.class);
        view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
        actionDoneView = view;
        // The debouncing listener drops clicks that arrive in quick succession before the previous
        // one is handled.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        target._OFFSET_BOTTOM = res.getDimensionPixelSize(R.dimen.t32);
        target.TXT_PUBLIC = res.getString(R.string._anyone_on_the_internet_can_find_and_access);
        target.TXT_SHARE_BY_LINK = res.getString(R.string.anyone_who_has_the_link_can_access);
        target.TXT_OFF_JOURNAL = res.getString(R.string.txt_journal_share_via_link);
        target.TXT_OFF_COLLECTIONS_FOLDER = res.getString(R.string.txt_collections_folder_share_via_link);
    }

    @Override
    public final void unbind()
    {
        PrivacyActivity target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRadioGroup = null;
        target.mOptionResult = null;

        actionDoneView.setOnClickListener(null);
        actionDoneView = null;
    }
}
