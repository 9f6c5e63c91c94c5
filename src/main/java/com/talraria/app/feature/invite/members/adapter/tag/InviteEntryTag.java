/*
 * Cell built from the given layout resource; updateView does nothing, so binding any position
 * leaves the view unchanged.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

public class InviteEntryTag extends CellTag
{
    public InviteEntryTag(int res, Context context, ViewGroup parent)
    {
        super(res, context, parent);
    }

    @Override
    public final void updateView(int position, Object data) {}
}
