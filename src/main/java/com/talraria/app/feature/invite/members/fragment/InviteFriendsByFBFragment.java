package com.talraria.app.feature.invite.members.fragment;

import com.talraria.app.core.BaseFragment;

/**
 * Declares no fields or methods; everything comes from BaseFragment.
 */
@Deprecated
public class InviteFriendsByFBFragment extends BaseFragment
{
}
