package com.talraria.app.feature.invite.members.fragment;

import com.talraria.app.core.BaseV4Fragment;

/**
 * Declares no fields or methods; everything comes from BaseV4Fragment.
 */
@Deprecated
public class InviteFriendsByFBFragment extends BaseV4Fragment
{
}
