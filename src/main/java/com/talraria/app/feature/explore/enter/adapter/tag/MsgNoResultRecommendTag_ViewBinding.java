/*
 * Binds the hint view of a MsgNoResultRecommendTag and routes setTheCity clicks to its onClick;
 * unbind clears both bindings.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MsgNoResultRecommendTag_ViewBinding extends Tag_ViewBinding
{
    private MsgNoResultRecommendTag target;

    private View setTheCityView;

    public MsgNoResultRecommendTag_ViewBinding(MsgNoResultRecommendTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Throws if the hint is missing or is not an AppCompatTextView, naming the field in its
        // message.
        target.mHint = Utils.findRequiredViewAsType(source,
            R.id.noSearchResultHint, "field 'mHint'",
            AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.setTheCity, "method 'onClick'");
        setTheCityView = view;
        // The debouncing wrapper drops clicks that come too close together and calls the tag
        // through the captured constructor parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The local copy lets the field be cleared before the tag's hint is nulled, and a second call
     * throws. Afterwards mHint is null, so updateView on the tag would throw NullPointerException.
     */
    @Override
    public final void unbind()
    {
        MsgNoResultRecommendTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mHint = null;

        setTheCityView.setOnClickListener(null);
        setTheCityView = null;
    }
}
