/*
 * A fixed hint row inflated from the layout id it is given; updateView does nothing because the
 * row shows no per-item data.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class PersonalSettingsBindingAccountsHintTag extends Tag {

    public PersonalSettingsBindingAccountsHintTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId,context,parent);
    }

    @Override
    public final void updateView(int position, Object data) {

    }
}
