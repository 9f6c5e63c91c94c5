/*
 * Runs the base binding, then requires a RelativeLayout with id rltEmail in the source view.
 */
package com.talraria.app.feature.invite.members.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment_ViewBinding;

public class InviteFriendsFragment_ViewBinding extends BaseFragment_ViewBinding {

    public InviteFriendsFragment_ViewBinding(InviteFriendsFragment target, View source){

        super(target, source);

        // findRequiredViewAsType throws when the view is absent or is not a RelativeLayout.
        RelativeLayout layout = Utils.findRequiredViewAsType(source, R.id.rltEmail, "field 'rltEmail'", RelativeLayout.class);
        throw null;
    }

    @Override
    public void unbind(){

        throw new IllegalStateException("Bindings already cleared.");
    }
}
