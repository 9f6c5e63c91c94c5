/*
 * Placeholder row that passes its layout id, context and parent to the base Tag and ignores every
 * updateView call, so the row never reflects any data.
 */
package com.talraria.app.feature.explore.guide.more.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class CityGuideLayoutMoreEmptyTag extends Tag {

    public CityGuideLayoutMoreEmptyTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public final void updateView(int position, Object obj) {}
}
