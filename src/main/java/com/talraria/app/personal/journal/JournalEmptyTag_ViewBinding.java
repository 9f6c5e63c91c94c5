/*
 * Deprecated binding for the empty row; it only passes the target and context to the parent
 * binding and attaches no listeners.
 */
package com.talraria.app.personal.journal;

import android.view.View;

import com.talraria.app.core.Tag_ViewBinding;

public class JournalEmptyTag_ViewBinding extends Tag_ViewBinding
{
    @Deprecated
    public JournalEmptyTag_ViewBinding(JournalEmptyTag target, View source)
    {
        super(target, source.getContext());
    }
}
