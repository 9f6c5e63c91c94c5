/*
 * Binds the POI row's six views from the inflated layout into the tag's fields and nulls them
 * again on unbind. The thumbnail panel and the divider are looked up as plain View, and the rest
 * are checked against their type. unbind may run only once, because a second call finds the target
 * cleared and throws IllegalStateException.
 */
package com.talraria.app.feature.journals.simple;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SimpleJournalItemTag_ViewBinding extends Tag_ViewBinding
{
    private SimpleJournalItemTag target;

    public SimpleJournalItemTag_ViewBinding(SimpleJournalItemTag target, View source)
    {
        // The base binding receives only the context taken from the source view.
        super(target, source.getContext());

        this.target = target;

        // Each required lookup throws if its id is missing, so the item layout must contain all
        // six ids.
        target.mPin = Utils.findRequiredViewAsType(source, R.id.poiPin, "field 'mPin'", MapItemView.class);
        target.mPoiName = Utils.findRequiredViewAsType(source, R.id.poiName, "field 'mPoiName'", TextView.class);
        target.mPoiStayTime = Utils.findRequiredViewAsType(source, R.id.poiStayTime, "field 'mPoiStayTime'", TextView.class);
        target.mThumbPanel = Utils.findRequiredView(source, R.id.thumbPanel, "field 'mThumbPanel'");
        target.mPoiThumb = Utils.findRequiredViewAsType(source, R.id.poiThumb, "field 'mPoiThumb'", TalrariaImageView.class);
        target.mDivideLine = Utils.findRequiredView(source, R.id.divideLine, "field 'mDivideLine'");
    }

    @Override
    public final void unbind()
    {
        SimpleJournalItemTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPin = null;
        target.mPoiName = null;
        target.mPoiStayTime = null;
        target.mThumbPanel = null;
        target.mPoiThumb = null;
        target.mDivideLine = null;
    }
}
