/*
 * Binds the hint view of a MsgAccurateNoResultTag and routes clicks on setTheCity and createNewPoi
 * to its onClick; unbind reverses all three bindings.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MsgAccurateNoResultTag_ViewBinding extends Tag_ViewBinding
{
    private MsgAccurateNoResultTag target;

    private View setTheCityView;
    private View createNewPoiView;

    public MsgAccurateNoResultTag_ViewBinding(MsgAccurateNoResultTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the hint is missing or is not an AppCompatTextView, and
        // names the field in its message.
        target.mHint = Utils.findRequiredViewAsType(source,
                R.id.noSearchResultHint, "field 'mHint'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.setTheCity, "method 'onClick'");
        setTheCityView = view;
        // Each action gets its own debouncing wrapper, and both call the same target method
        // through the captured constructor parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.createNewPoi, "method 'onClick'");
        createNewPoiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The local copy lets the field be cleared before the tag's hint is nulled, and a second call
     * throws. After this mHint is null, so updateView on the tag would throw NullPointerException.
     */
    @Override
    public final void unbind()
    {
        MsgAccurateNoResultTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mHint = null;

        setTheCityView.setOnClickListener(null);
        setTheCityView = null;
        createNewPoiView.setOnClickListener(null);
        createNewPoiView = null;
    }
}
