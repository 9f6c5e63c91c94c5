/*
 * Holds the context, the trip edit adapter and the map helper that every collaboration listener in
 * this package shares. It implements NewSortList by handing each list operation to ShopHelper, and
 * passes itself wherever ShopHelper needs that shared state. Subclasses receive an event, read the
 * adapter or the current activity through the getters here, and then react. The static helpers
 * wrap clips in a local broadcast. callIfActivityMatches runs a callback only when the foreground
 * activity tracked by PoiInTripWrapperMgr has the wanted type.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.bank.parser.PoiIdFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Collaborated implements NewSortList
{
    /**
     * Attached to every clip broadcast under the "_DELAY" extra, so each broadcast carries the
     * same value.
     */
    public final static long DELAY = 600L;

    private final Context mContext;
    private final MyTripPlansEditItemAdapter mAdapter;
    private final TripPlansOnMapUtils mTripPlansOnMapUtils;

    public Collaborated(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super();

        mContext = context;
        mAdapter = adapter;
        mTripPlansOnMapUtils = tripPlansOnMapUtils;
    }

    // Broadcasts a single clip; a missing clip is replaced by an empty one.
    public static void sendClipBroadcast(Context context, String action, ChatGptTrip.Clip clip, ChatGptTrip.Clip chat) {
        ArrayList<ChatGptTrip.Clip> clipList = new ArrayList<>();
        clipList.add(clip != null ? clip : new ChatGptTrip.Clip());
        sendClipsBroadcast(context, action, clipList, chat);
    }

    /**
     * Puts the list under "_CLIP", the chat clip under "_MSG" and DELAY under "_DELAY".
     * LocalBroadcastManager delivers the intent only to receivers registered with it in this app
     * process for the given action. The raw list must hold Parcelable items for the extra to be
     * written.
     */
    public static void sendClipsBroadcast(Context context, String action, ArrayList clipList, ChatGptTrip.Clip chat) {
        Intent intent = new Intent(action)
                .putParcelableArrayListExtra("_CLIP", clipList)
                .putExtra("_MSG", chat)
                .putExtra("_DELAY", DELAY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public final PoiInTripWrapper createPoiWrapper(PoiIdFilter poiIdFilter, SortedList adapter)
    {
        return ShopHelper.findWrapperByCondition(poiIdFilter, adapter);
    }

    @Override
    public final SortedList createTripAdapter(Context context, ArrayList requestPids)
    {
        return ShopHelper.removeRequests(this, context, requestPids);
    }

    public final MyTripPlansEditItemAdapter getAdapter()
    {
        return mAdapter;
    }

    /**
     * Does in one call what createList and then fillList do: it takes ShopHelper's current trip
     * list, adds the given items to it through ShopHelper with this instance, and returns that
     * list.
     */
    public final SortedList buildDiffList(Context context, List lists)
    {
        SortedList adapter = ShopHelper.copyCurrentTripList();

        ShopHelper.addPoiWrappersSorted(this, context, adapter, lists);

        return adapter;
    }

    public final Context getContext()
    {
        return mContext;
    }

    public final TripPlansOnMapUtils getTripPlansOnMapUtils()
    {
        return mTripPlansOnMapUtils;
    }

    /**
     * Looks up the current activity for this instance's context. Only if that activity is an
     * instance of clazz is it cast and passed to the callback; the return value tells whether the
     * callback ran.
     */
    public final boolean callIfActivityMatches(Class clazz, CollaboratedActivityCallback collaboratedActivityCallback)
    {
        Activity activity = PoiInTripWrapperMgr.getOrCreate(getContext()).getCurrentActivity();

        // isInstance is false for a null activity, so when no activity is tracked the callback is
        // skipped and false is returned.
        boolean check = clazz.isInstance(activity);

        if(check)
        {
            collaboratedActivityCallback.onActivity((Activity) clazz.cast(activity));
        }

        return check;
    }

    @Override
    public final void sortList(List poiIdFilters)
    {
        ShopHelper.readRequestIds(poiIdFilters);
    }

    @Override
    public final void updateMap(Map map)
    {
        ShopHelper.restoreTripIndexes(map);
    }

    @Override
    public final SortedList createList(Context context) {
        return ShopHelper.copyCurrentTripList();
    }

    /**
     * Adds into the list passed in and returns that same list, unlike createList, which fetches a
     * list from ShopHelper.
     */
    @Override
    public final SortedList fillList(Context context, SortedList existList, List availIds) {
        ShopHelper.addPoiWrappersSorted(this, context, existList, availIds);
        return existList;
    }

    @Override
    public final PoiInTripWrapper findWrapperById(String poiId, SortedList adapter) {
        return ShopHelper.findWrapperById(this, poiId, adapter);
    }

    @Override
    public final SortedList createListFromItems(Context context, List lists) {
        return ShopHelper.removeMatchingPois(this, context, lists);
    }

    @Override
    public final void release(SortedList adapter) {
        ShopHelper.relinkWrappers(adapter);
    }

    /**
     * onActivity receives the activity already cast by callIfActivityMatches, but typed only as
     * Activity.
     */
    public static interface CollaboratedActivityCallback<T extends Activity>
    {
        void onActivity(Activity activity);
    }
}
