/*
 * Placeholder row with the same shape as the empty tag: it passes its layout, context and parent
 * to Tag and ignores every updateView call.
 */
package com.talraria.app.feature.explore.guide.more.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class CityGuideLayoutMoreLoadingTag extends Tag {

    public CityGuideLayoutMoreLoadingTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public final void updateView(int position, Object obj) {}
}
