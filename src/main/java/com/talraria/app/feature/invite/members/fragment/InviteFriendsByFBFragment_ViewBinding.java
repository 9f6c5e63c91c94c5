/*
 * Runs the base binding, then requires a SwipeRefreshLayout with id swipeRefreshLayout in the
 * source view.
 */
package com.talraria.app.feature.invite.members.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment_ViewBinding;

public class InviteFriendsByFBFragment_ViewBinding extends BaseFragment_ViewBinding {

    public InviteFriendsByFBFragment_ViewBinding(InviteFriendsByFBFragment target, View source){

        super(target, source);
        // findRequiredViewAsType throws when the view is absent or is not a SwipeRefreshLayout.
        SwipeRefreshLayout layout = Utils.findRequiredViewAsType (source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        throw null;
    }

    @Override
    public void unbind(){

        throw new IllegalStateException("Bindings already cleared.");
    }
}
