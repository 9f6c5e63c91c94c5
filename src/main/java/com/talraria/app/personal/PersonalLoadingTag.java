/*
 * A Tag that only inflates the given layout; updateView does nothing, so its content never changes
 * afterwards.
 */
package com.talraria.app.personal;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class PersonalLoadingTag extends Tag {

    public PersonalLoadingTag(int layoutId, Context context, ViewGroup container) {
        super(layoutId, context, container);
    }

    @Override
    public final void updateView(int emptyLayoutRes, Object error) {

    }
}
