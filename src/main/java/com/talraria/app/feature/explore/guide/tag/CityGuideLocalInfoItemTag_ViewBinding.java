/*
 * Connects a CityGuideLocalInfoItemTag to its inflated views. The constructor looks up four
 * required views into the tag's fields and gives two of them debounced listeners that call the
 * tag's click, and unbind reverses this once. The binding keeps its own references to the two
 * clickable views so unbind can still detach their listeners after clearing the tag's fields.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CityGuideLocalInfoItemTag_ViewBinding extends Tag_ViewBinding
{
    private CityGuideLocalInfoItemTag target;

    private View localItemInfoView;
    private View guideLocalInfoItemView;

    public CityGuideLocalInfoItemTag_ViewBinding(CityGuideLocalInfoItemTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // has the wrong type.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.localItemInfo, "field 'mInfo' and method 'click'");
        target.mInfo = Utils.castView(view, R.id.localItemInfo, "field 'mInfo'", FrameLayout.class);
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        localItemInfoView = view;

        // This view is only a click target and is not stored on the tag.
        view = Utils.findRequiredView(source, R.id.guideLocalInfoItem, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        guideLocalInfoItemView = view;
    }

    @Override
    public final void unbind()
    {
        CityGuideLocalInfoItemTag target = this.target;
        // A second call to unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mText = null;
        target.mText1 = null;
        target.mInfo = null;

        localItemInfoView.setOnClickListener(null);
        localItemInfoView = null;

        guideLocalInfoItemView.setOnClickListener(null);
        guideLocalInfoItemView = null;
    }
}
