/*
 * Dispatches a dialog button click by the kind given at construction. Kind 0 passes the button to
 * BrowseMembersActivity's leave-group handler, which also decides about dismissing. Every other
 * kind treats target as an FbMemberTag, confirms it only for the first ButtonType constant, and
 * then always dismisses the card.
 */
package com.talraria.app.feature.invite.members;

import com.talraria.app.feature.invite.members.adapter.tag.FbMemberTag;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

public final class DispatchListener implements ButtonCallback
{
    public final int kind;
    public final Object target;

    public DispatchListener(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onButtonClicked(final CardRequest cardRequest, final ButtonType buttonType)
    {
        switch (kind)
        {
            case 0:
                BrowseMembersActivity.onLeaveGroupConfirmed((BrowseMembersActivity) target, buttonType);
                return;

            default:
                // Ordinal 0 is the first declared ButtonType. Any other button only closes the
                // card without confirming.
                if (buttonType.ordinal() == 0)
                {
                    ((FbMemberTag) target).onConfirm();
                }
                cardRequest.dismiss();
                return;
        }
    }
}
