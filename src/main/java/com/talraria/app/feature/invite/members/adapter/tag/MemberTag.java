/*
 * A deprecated MasterTag that passes layout 0 and no context, and whose updateView binds nothing.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

@Deprecated
public class MemberTag extends MasterTag {
    protected MemberTag() {
        super(0, null);
    }

    @Override
    public final void updateView(int position, Object obj) {
    }
}
