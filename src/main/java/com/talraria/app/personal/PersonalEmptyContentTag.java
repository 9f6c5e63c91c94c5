/*
 * Placeholder row that inflates whatever layout it is given and ignores every bind.
 */
package com.talraria.app.personal;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class PersonalEmptyContentTag extends Tag
{
    public PersonalEmptyContentTag(int layoutId, Context context, ViewGroup parent)
    {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {}
}
