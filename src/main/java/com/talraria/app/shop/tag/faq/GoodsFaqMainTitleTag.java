/*
 * A static title row: the caller picks the layout, and updateView ignores its arguments, so all
 * content comes from that layout.
 */
package com.talraria.app.shop.tag.faq;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class GoodsFaqMainTitleTag extends Tag {

    public GoodsFaqMainTitleTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public final void updateView(int position, Object item) {
    }
}
