/*
 * Shows one trip group member's name, photo and access level, and lets the user switch them
 * between view-only and edit access. The member is TripRequestMgr's current membership.
 * onPermissionSelected takes the chosen radio view, updates the membership and the view at once,
 * and sends a PermissionOfGroupRequest through updatePermission. onPermissionUpdated then either
 * posts the change as an Events.AnsEvent or restores the previous permission and shows an error
 * snackbar.
 */
package com.talraria.app.feature.invite.members;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.request.invite.PermissionOfGroupRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;

import com.google.android.material.snackbar.Snackbar;

public class PermissionActivity extends OffLineActivity {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.canWhat)
    RadioGroup mCanWhat;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    /**
     * Permission value for view-only access; edit access uses 1, and updatePermissionView treats
     * any value other than 1 as view-only.
     */
    public static final int CAN_READ = 0;

    /**
     * Stays null when there is no current membership, and onPermissionSelected then does nothing.
     */
    private MemberGroupsRequest.Membership mMembership;
    CheckedTextView mLastChecked;
    /**
     * The permission held before the latest selection, restored when the update fails.
     */
    int mLastPermission;

    /**
     * Sent as the target id when the current trip request has an empty object id.
     */
    private String mFolderId;

    View.OnClickListener mNoPermissionOnClickListener = new PermissionClickListener(this, 0);
    View.OnClickListener onClickListener = new PermissionClickListener(this, 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__permission);

        mFolderId = getIntent().getStringExtra("_FOLDER_ID");

        makeStatusTransparent(R.color.white,true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);
        // The pull gesture is disabled, so the layout only shows progress while an update runs.
        mSwipeRefreshLayout.setEnabled(false);

        final MemberGroupsRequest.Membership membership = TripRequestMgr.getInstance().getCurrentMembership();

        // Without a current membership the screen stays empty and the radio group gets no
        // listener.
        if (membership != null) {
            mMembership = membership;
            final String name = Util.joinNames(membership.firstName(), membership.lastName());
            mName.setText(name);
            mCanWhat.setOnCheckedChangeListener(new PermissionCheckListener(this, membership));
            // Sets the radio button and the description to the saved permission before the user
            // changes anything.
            updatePermissionView(membership.permission());
            mIcon.setImage(membership.imageUrl());
        }
    }

    @Override
    public void notifyNetworkStatus(int type, int level) {

    }

    /**
     * Maps the chosen view to a permission: canRead gives 0, canEdit gives 1 and any other id
     * gives -1. The membership and the view change before the server answers, and the old value
     * kept in mLastPermission lets a failure restore it. A value of -1 is stored and shown as
     * view-only, but no request is sent for it. The spinner shows only when updatePermission
     * actually sent a request.
     */
    public static void onPermissionSelected(final PermissionActivity activity, final View v) {
        if (activity.mMembership == null) {
            return;
        }

        if (!v.equals(activity.mLastChecked)) {

            // Must be read before setPermission overwrites it.
            activity.mLastPermission = activity.mMembership.permission();

            int permission = -1;

            switch (v.getId()) {
                case R.id.canRead:
                    permission = CAN_READ;
                    break;
                case R.id.canEdit:
                    permission = 1;
                    break;
            }

            activity.mMembership.setPermission(permission);
            activity.updatePermissionView(permission);
            if (permission > -1) {
                activity.mSwipeRefreshLayout.setRefreshing(activity.updatePermission(activity.mMembership, activity.mMembership.permission()));
            }
        }
    }

    /**
     * Handles the reply to a permission update, but only while the activity is not finishing and
     * its views are still bound. Success requires an OK PermissionOfGroupRequest, and with
     * non-null results it posts an AnsEvent carrying an option owned by target. Any other result
     * restores mLastPermission on mMembership and shows a snackbar. In either case the view is
     * then redrawn from target's permission.
     */
    public static void onPermissionUpdated(final PermissionActivity activity, final MemberGroupsRequest.Membership target, final Context context, final Result result) {
        if (!activity.isFinishing() && activity.mSwipeRefreshLayout != null) {
            activity.mSwipeRefreshLayout.setRefreshing(false);

            if (result instanceof PermissionOfGroupRequest && result.isOK()) {

                if (((PermissionOfGroupRequest) result).results() != null) {
                    // Invitation group permission change
                    Option option = new Option(1, context);
                    option.setOwner(target);
                    Events.getInstance().post(new Events.AnsEvent(option));
                }
            } else {
                activity.mMembership.setPermission(activity.mLastPermission);
                Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_LONG).show();
            }

            activity.updatePermissionView(target.permission());
        }
    }

    /**
     * The value 1 selects canEdit with the edit description; any other value, including 0 and -1,
     * selects canRead.
     */
    public void updatePermissionView(int permission) {
        final int resId, checkId;

        switch (permission) {
            case 1:
                checkId = R.id.canEdit;
                resId = R.string.lets_them_view_and_edit;
                break;
            default:
                checkId = R.id.canRead;
                resId = R.string.lets_them_can_view_but_not_edit;
                break;
        }

        mDesc.setText(resId);
        mCanWhat.check(checkId);
    }

    /**
     * Sends the new permission only when an account member is present and a trip request is
     * current, and returns whether it did. A trip request with a non-empty object id sends that id
     * with type 1; a null or empty object id sends mFolderId with type 2 instead.
     */
    public boolean updatePermission(final MemberGroupsRequest.Membership target, final int permission) {
        boolean update = false;

        final TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();

        if (AccountUtil.getInstance().getMember() != null && request != null) {
            update = true;

            final InviteResultCallback2 callback = new InviteResultCallback2(PermissionActivity.this, target, 1);
            final String folderId = request.objectId();
            final boolean isFolder = TextUtils.isEmpty(folderId);
            final PermissionOfGroupRequest parcelable = new PermissionOfGroupRequest(target._id(), permission).setId(isFolder ? mFolderId : folderId).setType(isFolder ? 2 : 1);
            final RequestApi api = new RequestApi(this, PermissionOfGroupRequest.API, PermissionOfGroupRequest.class, callback);
            api.assignRequestForm(parcelable);
            api.loadForReqCode(ReqCode.UPDATE_MEMBER_GROUP_PERMISSION);
        }

        return update;
    }
}
