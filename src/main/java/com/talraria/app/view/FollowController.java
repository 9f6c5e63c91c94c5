package com.talraria.app.view;

import android.text.TextUtils;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.PersonalFollowEvent;
import com.talraria.app.request.GetFollowRequest;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide store of follow state shared by every FollowBtn and count listener. It keeps the
 * ids the signed-in member follows and is followed by, cached fan and following counts per id, the
 * ids with a follow request in flight, and per-id lists of bound buttons and callbacks.
 * updateFollow is the central step: it adjusts both counts, notifies callbacks, relabels the
 * buttons bound to that id and records the new state. loadInitialData fills the two id sets from
 * the server, and clear resets everything.
 */
public class FollowController {

    public interface Callback
    {
        /**
         * bFan true means key's fan count changed; false means key's following count changed;
         * value is the new count.
         */
        void onFollowChanged(boolean bFan, boolean isFollow, String key, int value);
    }

    /**
     * Buttons bound to each author id; one button sits in at most one list, moved by bindButton.
     */
    private final Map<String, List<FollowBtn>> mGroup = new HashMap();
    /**
     * Callbacks told about changes to the fan count of the id used as key.
     */
    private final Map<String, List<Callback>> mFansGroup = new HashMap();
    /**
     * Callbacks told about changes to the following count of the id used as key, which
     * updateFollow only fires for the signed-in member's id.
     */
    private final Map<String, List<Callback>> mFollowingGroup = new HashMap();
    /**
     * Ids that follow the signed-in member and ids the member follows; isFollowing reads only the
     * second set.
     */
    private final Set<String> mFollowers = new HashSet(), mFollowings = new HashSet();
    private final Map<String, Integer> mFanValues  = new HashMap();
    private final Map<String, Integer> mFollowValues  = new HashMap();
    /**
     * Only key presence matters: an id is in flight from setRequesting(id, true) until
     * setRequesting(id, false).
     */
    private final Map<String, Boolean> mIsDoingFollow = new HashMap();

    private static FollowController mSelf;

    /**
     * Replaces the set's contents, so ids missing from the new list are dropped.
     */
    public static void loadFollowers(FollowController fc, List<PersonalFollowEvent> followers)
    {
        fc.mFollowers.clear();

        for(int i=0; i<followers.size(); i++)
        {
            fc.mFollowers.add(followers.get(i).id());
        }
    }

    public static void loadFollowings(FollowController fc, List<PersonalFollowEvent> followings)
    {
        fc.mFollowings.clear();

        for(int i=0; i<followings.size(); i++)
        {
            fc.mFollowings.add(followings.get(i).id());
        }
    }

    /**
     * Missing ids count as 0, so getFanCount and getFollowCount never return null.
     */
    public static int getValue(String memberId, Map<String, Integer> group)
    {
        Integer integer = group.get(memberId);
        return integer == null ? 0 : integer;
    }

    public static boolean requestFollowings(CommonActivity activity, String memberId, int offset, int limit, boolean bSimple, RequestApi.Callback cb)
    {
        // A null or empty id sends nothing and returns false, letting the caller skip waiting for
        // a result.
        boolean bCanDo = !TextUtils.isEmpty(memberId);

        if(bCanDo)
        {
            GetFollowRequest request = new GetFollowRequest(memberId)
                    .setSimple(bSimple)
                    .setOffset(offset)
                    .setLimit(limit);

            RequestApi api = new RequestApi<>(activity, GetFollowRequest.API_GET_FOLLOWINGS, GetFollowRequest.GetFollowersResult.class, cb);
            api.assignRequestForm(request);
            api.loadForReqCode(ReqCode.GET_FOLLOWERS);
        }
        return bCanDo;
    }

    public static boolean requestFollowers(CommonActivity activity, String memberId, int offset, int limit, boolean bSimple, RequestApi.Callback cb)
    {
        boolean bCanDo = !TextUtils.isEmpty(memberId);

        if(bCanDo)
        {
            GetFollowRequest request = new GetFollowRequest(memberId)
                    .setOffset(offset)
                    .setSimple(bSimple)
                    .setLimit(limit);

            RequestApi api = new RequestApi<>(activity, GetFollowRequest.API_GET_FOLLOWERS, GetFollowRequest.GetFollowersResult.class, cb);
            api.assignRequestForm(request);
            api.loadForReqCode(ReqCode.GET_FOLLOWERS);
        }
        return bCanDo;
    }

    /**
     * Created on first use and kept for the whole process; clear empties it in place instead of
     * replacing it.
     */
    public static FollowController getInstance()
    {
        FollowController fc = mSelf;

        if(fc == null)
        {
            fc = mSelf = new FollowController();
        }
        return fc;
    }

    public final void clear()
    {
        mGroup.clear();
        mFansGroup.clear();
        mFollowingGroup.clear();
        mFollowers.clear();
        mFollowings.clear();
        mFanValues.clear();
        mFollowValues.clear();
        mIsDoingFollow.clear();
    }

    public final int getFanCount(String memberId)
    {
        return getValue(memberId, mFanValues);
    }

    public final int getFollowCount(String memberId)
    {
        return getValue(memberId, mFollowValues);
    }

    public final boolean isFollowing(String memberId)
    {
        return mFollowings.contains(memberId);
    }

    public final boolean isDoingFollow(String memberId)
    {
        return mIsDoingFollow.get(memberId) != null;
    }

    /**
     * Updates every button bound to memberId, swapping the label for the spinner while requesting.
     */
    public final void setRequesting(String memberId, boolean requesting)
    {
        List<FollowBtn> followBtns = mGroup.get(memberId);

        if(followBtns != null)
        {
            for (FollowBtn followBtn : followBtns)
            {
                if(followBtn != null)
                {
                    followBtn.mLoading.setLoading(followBtn.mIsRequesting = requesting);
                    followBtn.mFollowTxt.setVisibility(followBtn.mIsRequesting ? View.INVISIBLE : View.VISIBLE);
                }
            }
            // The in-flight flag is stored only when memberId already has a button list, so an id
            // with no bound button is never reported as in flight.
            if(requesting)
            {
                mIsDoingFollow.put(memberId, true);
            }
            else
            {
                mIsDoingFollow.remove(memberId);
            }
        }
    }

    public final void updateFollow(String memberId, boolean isFollow)
    {
        List<FollowBtn> followBtns = mGroup.get(memberId);

        if(memberId != null && !TextUtils.isEmpty(memberId))
        {
            int fansCount = getValue(memberId, mFanValues);
            // Counts move by one and are clamped at zero: a cached 0 and an unfollow gives -1,
            // stored as 0.
            fansCount = isFollow ? fansCount + 1 : fansCount - 1;
            fansCount = Math.max(0, fansCount);
            mFanValues.put(memberId, fansCount);

            List<Callback> followers = mFansGroup.get(memberId);

            if(followers != null && !followers.isEmpty())
            {
                for (Callback follower : followers)
                {
                    if(follower != null)
                    {
                        follower.onFollowChanged(true, isFollow, memberId, fansCount);
                    }
                }
            }

            // The signed-in member's own following count changes by the same step, and only when
            // an id is available.
            Member member = AccountUtil.getInstance().getMember();
            final String MID = member == null ? null : member.getObjectId();

            if(!TextUtils.isEmpty(MID))
            {
                int followCount = getValue(MID, mFollowValues);
                followCount = isFollow ? followCount + 1 : followCount - 1;
                followCount = Math.max(0, followCount);
                mFollowValues.put(MID, followCount);

                followers = mFollowingGroup.get(MID);

                if(followers != null && !followers.isEmpty())
                {
                    for (Callback follower : followers)
                    {
                        if(follower != null)
                        {
                            follower.onFollowChanged(false, isFollow, MID, followCount);
                        }
                    }
                }
            }
        }

        if(followBtns != null)
        {
            for (FollowBtn followBtn : followBtns)
            {
                if(followBtn != null)
                {
                    // The label and the event flag are kept in step, so a later bindEvent or click
                    // reads the new state.
                    followBtn.mFollowTxt.setText((followBtn.mIsFollow = isFollow) ? R.string._following : R.string._follow);

                    if(followBtn.mSocialEvent != null)
                    {
                        followBtn.mSocialEvent.setFollow(followBtn.mIsFollow);
                    }
                    followBtn.setSelected(isFollow);
                }
            }
        }
        // The set changes last, so callbacks and buttons run while isFollowing still returns the
        // old value.
        if(isFollow)
        {
            mFollowings.add(memberId);
        }
        else
        {
            mFollowings.remove(memberId);
        }
    }

    public final void bindButton(String memberId, FollowBtn btn)
    {
        // Rebinding a button to the id it already has skips the move, so a list never holds the
        // same button twice.
        if(!TextUtils.isEmpty(memberId) && !memberId.equals(btn.memberId))
        {
            List<FollowBtn> followBtns = mGroup.get(btn.memberId);

            if(followBtns != null)
            {
                followBtns.remove(btn);
                // Null entries are pruned whenever a list is touched.
                Util.removeNulls(followBtns);
            }

            followBtns = mGroup.get(memberId);

            if(followBtns == null)
            {
                mGroup.put(memberId, followBtns = new ArrayList<>());
            }
            else
            {
                Util.removeNulls(followBtns);
            }
            followBtns.add(btn);
        }

        // Runs even when the group did not change, refreshing the label, event flag and selected
        // state from mFollowings.
        boolean isFollow = mFollowings.contains(memberId);

        btn.mFollowTxt.setText((btn.mIsFollow = isFollow) ? R.string._following : R.string._follow);

        if(btn.mSocialEvent != null)
        {
            btn.mSocialEvent.setFollow(btn.mIsFollow);
        }
        btn.setSelected(isFollow);
    }

    /**
     * Registers a callback under memberId and optionally seeds its count. Removing before adding
     * keeps each callback at most once per id, moved to the end of the list. A value of -1 or
     * lower leaves any cached count alone; e.g. addFanCallback(id, -1, cb) only registers cb,
     * while addFanCallback(id, 12, cb) also sets the cached fan count to 12.
     */
    public final void putCallback(String memberId, Map<String, List<Callback>> group, Map<String, Integer> values, int value, Callback fanBy)
    {
        if(!TextUtils.isEmpty(memberId))
        {
            if(fanBy != null)
            {
                List<Callback> callbacks = group.get(memberId);

                if(callbacks != null)
                {
                    callbacks.remove(fanBy);
                    Util.removeNulls(callbacks);
                }

                callbacks = group.get(memberId);

                if(callbacks == null)
                {
                    group.put(memberId, callbacks = new ArrayList<>());
                }
                else
                {
                    Util.removeNulls(callbacks);
                }

                callbacks.add(fanBy);
            }

            if(value > -1)
            {
                values.put(memberId, value);
            }
        }
    }

    public final void addFanCallback(String ownerId, int value, Callback fanBy)
    {
        putCallback(ownerId, mFansGroup, mFanValues, value, fanBy);
    }

    public final void addFollowingCallback(String followingId, int value, Callback follower)
    {
        putCallback(followingId, mFollowingGroup, mFollowValues, value, follower);
    }

    public final void removeFollowingCallback(String followingId, Callback follower)
    {
        Map<String, List<Callback>> group = mFollowingGroup;

        if(!TextUtils.isEmpty(followingId))
        {
            List<Callback> callbacks = group.get(followingId);

            if(callbacks != null)
            {
                callbacks.remove(follower);
                // Empty lists are removed so the map does not keep ids nobody listens to.
                if(callbacks.isEmpty()) group.remove(followingId);
            }
        }
    }

    public final void removeFanCallback(String ownerId, Callback fanBy)
    {
        Map<String, List<Callback>> group = mFansGroup;

        if(!TextUtils.isEmpty(ownerId))
        {
            List<Callback> callbacks = group.get(ownerId);

            if(callbacks != null)
            {
                callbacks.remove(fanBy);
                if(callbacks.isEmpty()) group.remove(ownerId);
            }
        }
    }

    /**
     * Fetches each set only while it is empty, asking for everything in one page: offset 0, limit
     * Integer.MAX_VALUE, simple form. Without a signed-in member nothing is requested.
     */
    public final void loadInitialData(CommonActivity activity)
    {
        Member member = AccountUtil.getInstance().getMember();

        if(member != null && mFollowings.isEmpty())
        {
            FollowResultCallback apiCallback = new FollowResultCallback(this, 1);

            requestFollowings(activity, member.userId(), 0, Integer.MAX_VALUE, true, apiCallback);
        }

        member = AccountUtil.getInstance().getMember();

        if(member != null && mFollowers.isEmpty())
        {
            FollowResultCallback apiCallback = new FollowResultCallback(this, 0);

            requestFollowers(activity, member.userId(), 0, Integer.MAX_VALUE, true, apiCallback);
        }
    }
}
