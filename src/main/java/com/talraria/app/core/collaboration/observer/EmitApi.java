/*
 * Receives collaboration socket messages and routes them to per-path handlers. A map from path to
 * EmitApi handler is installed with setListener; dispatchCommands looks up the handler for a path,
 * records the message's delegate-routing flag and trip id on it, and feeds it each command with
 * the copilot fields attached. collectPoiWrappers walks the trip's linked chain of
 * PoiInTripWrapper objects and refreshes routes for the ones whose ids were invalidated. The
 * NewSortList methods pass the list work to ShopHelper, handing this object over where ShopHelper
 * takes it. KeyboardClosedReceiver turns a ResultReceiver callback into runnables posted on the
 * main thread.
 */
package com.talraria.app.core.collaboration.observer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.CollaborationConst;
import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.mytrip.api.TaskDispatcher;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.parser.PoiIdFilter;
import com.talraria.core.util.Helper;
import com.google.gson.Gson;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmitApi implements Emitter.Listener, CollaborationConst, SyncDataConst, NewSortList {
    public static final String TAG = "Collaborated";
    public static final boolean _IS_COPILOT = false;
    private final Context context;
    private final Gson mGson = Result.GSON;                                  //提供通用method用
    /**
     * parseTripObjectId and mIsDelegateRouting are written by dispatchCommands on the registered
     * handler that receives the message, so that handler's getters report the last message routed
     * to it.
     */
    private String parseTripObjectId;
    private boolean mIsDelegateRouting;
    /**
     * Path-to-handler registry; it stays null until setListener runs, so setListener must come
     * before putListener or dispatchCommands.
     */
    private Map<String, EmitApi> mListener;

    public EmitApi(Context context) {
        this.context = context;
    }

    /**
     * Returns a CollaboratedCopilot only when the payload exists and its copilot flag is true; a
     * false or absent flag gives null, and a missing copilotMessage gives a null message.
     */
    public static CollaboratedCopilot parseCopilot(JSONObject copilot) {
        return null != copilot && copilot.optBoolean("copilot", false)
                ? new CollaboratedCopilot(copilot.optString("copilotMessage", null)) : null;
    }

    /**
     * Refreshes the route and direction condition of the trip wrappers whose request object ids
     * appear in mPoiIds and, when list is non-null, appends each refreshed wrapper to it once.
     * Nothing happens when the manager's sorted list or mPoiIds is null or empty.
     */
    public static void collectPoiWrappers(final Context context, final JSONArray mPoiIds, ArrayList list) {
        final PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(context);
        final SortedList<PoiInTripWrapper> mList = mgr.getSortedListWrappers();

        if (null != mList && mList.size() > 0
                && null != mPoiIds && mPoiIds.length() > 0
        ) {

            // Keyed by id so duplicate ids collapse to one entry; an entry is removed the first
            // time a matching wrapper is seen, so later wrappers sharing that id are not
            // processed.
            final ArrayMap<String, String> invalidPoiIds = new ArrayMap<>();

            for (int i = 0; i < mPoiIds.length(); ++i) {
                String poiId = mPoiIds.optString(i);
                invalidPoiIds.put(poiId, poiId);
            }

            // The walk follows getNextWrapper links starting from the first sorted entry rather
            // than indexing the SortedList.
            PoiInTripWrapper wrapper = mList.get(0);

            boolean jump = null != wrapper;

            // A set keeps a wrapper reached both directly and through a later wrapper's sweep from
            // being appended twice.
            HashSet<PoiInTripWrapper> hashSet = new HashSet<>();

            boolean set = null != list;

            while (jump) {
                //開始檢查所有這次需要計算Route的條件都被滿足

                if (wrapper.isPoi() && null != wrapper.getPoiInTripRequest()) {
                    final String id = wrapper.getPoiInTripRequest().getObjectId();

                    // Only POI wrappers with a request whose id is still pending are handled; any
                    // other wrapper is skipped and the walk moves on.
                    if (invalidPoiIds.get(id) != null) {
                        //此Wrapper需要被更新
                        if (wrapper.isContentEmpty()) {
                            //此Wrapper下一個有內容但是自己沒有內容
                            //需要去找下一個有內容的Wrapper

                            PoiInTripWrapper lastContentWrapper = wrapper.findLastContent();

                            // An empty wrapper is refreshed only when both findNextContent and
                            // findLastContent return a wrapper; otherwise nothing is refreshed,
                            // but its id is still cleared below.
                            if (wrapper.findNextContent() == null || lastContentWrapper == null) {
                                //都一樣是空的，回傳不需要更新
                            } else {
                                //反查所有條件都在這次
                                wrapper.refreshRoute();
                                wrapper.updateDirectionCondition();
                                if (set) hashSet.add(wrapper);

                                boolean loop = true;

                                // Refreshes lastContentWrapper and each following wrapper up to,
                                // but not including, the current one; for chain A, B, C with
                                // current C and last content A, A and B are refreshed here and C
                                // was refreshed just above.
                                do {
                                    if (loop) {
                                        lastContentWrapper.refreshRoute();
                                        lastContentWrapper.updateDirectionCondition();
                                        if (set) hashSet.add(lastContentWrapper);
                                    } else {
                                        break;
                                    }
                                }

                                while ((lastContentWrapper = lastContentWrapper.getNextWrapper()) != wrapper);
                            }
                        } else if (wrapper.isNextContent()) {
                            // A wrapper with content and isNextContent true is refreshed unless
                            // its next wrapper is empty and findNextContent finds nothing; with
                            // isNextContent false it is left untouched, though its id is still
                            // cleared.
                            if (wrapper.isNextContentEmpty()) {
                                //如果要刷新的那一個Wrapper是空的，就要去找下一個有內容的Wrapper
                                PoiInTripWrapper nextContentWrapper = wrapper.findNextContent();
                                if (nextContentWrapper == null) {
                                    //都一樣是空的，回傳不需要更新
                                } else {
                                    wrapper.refreshRoute();
                                    wrapper.updateDirectionCondition();
                                    if (set) hashSet.add(wrapper);
                                }
                            } else {
                                wrapper.refreshRoute();
                                wrapper.updateDirectionCondition();
                                if (set) hashSet.add(wrapper);
                            }
                        }
                        //最後，Wrapper無論如何都要從失效Id列表中刪除
                        invalidPoiIds.remove(id);
                    }
                }
                // The walk ends at the chain's tail or as soon as every requested id has been
                // handled, so ids near the start of the trip avoid traversing the rest.
                jump = wrapper.getNextWrapper() != null && !invalidPoiIds.isEmpty();
                if (jump) wrapper = wrapper.getNextWrapper();
            }
            if (set) {
                list.addAll(hashSet);
            }
        }
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public final void sortList(List list) {
        ShopHelper.readRequestIds(list);
    }

    @Override
    public final void updateMap(Map map) {
        ShopHelper.restoreTripIndexes(map);
    }

    /**
     * The base handler ignores incoming data; dispatchCommands invokes call on the handler
     * registered for the path, so that handler's own call decides what a command does.
     */
    @Override
    public void call(Object... objects) {

    }

    /**
     * Expects objects[0] to be a JSONObject holding a results object. The flag copy and command
     * loop run only when a handler is registered for path, and the same message object is
     * returned, its command data now carrying copilot fields.
     */
    public final JSONObject dispatchCommands(final String path, Object... objects) {
        final EmitApi emitter = mListener.get(path);

        if (null != emitter) {
            emitter.mIsDelegateRouting = ((JSONObject) objects[0]).optJSONObject("results").optBoolean("delegateRouting", false);
            emitter.parseTripObjectId = ((JSONObject) objects[0]).optString("parseTripObjectId");

            final JSONArray mCommands = ((JSONObject) objects[0]).optJSONArray("commands");
            // An absent commands array counts as zero, leaving only the routing flag and trip id
            // updated.
            final int count = null == mCommands ? 0 : mCommands.length();

            if (0 != count) {
                JSONObject jsonObject;
                long delay = 0;
                final boolean copilot = ((JSONObject) objects[0]).optBoolean("copilot", false);
                final String copilotMsg = ((JSONObject) objects[0]).optString("copilotMessage", null);
                final String revision = ((JSONObject) objects[0]).optString("revision", null);

                for (int i = 0; i < count; ++i) {
                    jsonObject = mCommands.optJSONObject(i);
                    if (null != jsonObject) {
                        JSONObject data = jsonObject.optJSONObject("data");

                        if (null != data) {
                            try {
                                // Each command's data receives the message-level copilot flag,
                                // message and revision so the handler sees them per command; a
                                // JSONException here is rethrown unchecked.
                                data.put("copilot", copilot).put("copilotMessage", copilotMsg).put("revision", revision);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        // The first non-null command runs synchronously on the calling thread;
                        // later ones go to a new thread, each 3000 later than the one before, e.g.
                        // three commands run at 0, 3000 and 6000. Null array entries neither run
                        // nor advance the delay, while a command without data is still called with
                        // null.
                        if (0 == delay) emitter.call(data);
                        else
                            Util.postDelayedOnNewThread("", new TaskDispatcher(20, emitter, data), delay);

                        delay += 3000;  //每筆指令間隔3秒
                    }
                }
            }
        }
        return ((JSONObject) objects[0]);
    }

    @Override
    public final SortedList createTripAdapter(Context context, ArrayList requests) {
        return ShopHelper.removeRequests(this, context, requests);
    }

    @Override
    public final PoiInTripWrapper findWrapperById(String poiId, SortedList list) {
        return ShopHelper.findWrapperById(this, poiId, list);
    }

    @Override
    public final PoiInTripWrapper createPoiWrapper(PoiIdFilter poiIdFilter, SortedList list) {
        return ShopHelper.findWrapperByCondition(poiIdFilter, list);
    }

    @Override
    public final SortedList createList(Context context) {
        return ShopHelper.copyCurrentTripList();
    }

    /**
     * Unlike createList, passes the ShopHelper.copyCurrentTripList result and removedList to
     * addPoiWrappersSorted, then returns that same list.
     */
    public final SortedList buildList(Context context, List removedList) {
        final SortedList wrappers = ShopHelper.copyCurrentTripList();
        ShopHelper.addPoiWrappersSorted(this, context, wrappers, removedList);
        return wrappers;
    }

    @Override
    public final SortedList createListFromItems(Context context, List removedList) {
        return ShopHelper.removeMatchingPois(this, context, removedList);
    }

    /**
     * Runs the runnable through Activity.runOnUiThread only when the context is an Activity; for
     * any other context it is dropped without running.
     */
    public final void runOnUi(Runnable runnable) {
        if (context instanceof Activity) ((Activity) context).runOnUiThread(runnable);
    }

    public final Gson getGson() {
        return mGson;
    }

    /**
     * Fills the caller's list in place and returns that same instance.
     */
    @Override
    public final SortedList fillList(Context context, SortedList list, List updateList) {
        ShopHelper.addPoiWrappersSorted(this, context, list, updateList);
        return list;
    }

    public final boolean isDelegateRouting() {
        return mIsDelegateRouting;
    }

    /**
     * True only when objects[0] is a JSONObject with a non-empty deviceId that differs from
     * Helper.getUniquePsuedoID(context); a missing or empty deviceId counts as this device.
     */
    public boolean isFromOtherDevice(Object... objects) {
        boolean isFromOtherDevice = false;

        if (null != objects && objects.length > 0 && objects[0] instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) objects[0];
            jsonObject.toString();

            final String macAddress = Helper.getUniquePsuedoID(context);
            final String deviceId = jsonObject.optString("deviceId", "");

            if (!TextUtils.isEmpty(deviceId) && !macAddress.equals(deviceId)) {
                isFromOtherDevice = true;
            }
        }

        return isFromOtherDevice;
    }

    @Override
    public final void release(SortedList list) {
        ShopHelper.relinkWrappers(list);
    }

    public final Map getListener() {
        return mListener;
    }

    public final String getParseTripObjectId() {
        return parseTripObjectId;
    }

    public final void putListener(String path, EmitApi service) {
        mListener.put(path, service);
    }

    public final void setListener(HashMap listener) {
        mListener = listener;
    }

    /**
     * The super call binds result delivery to a main-looper Handler, so onReceiveResult and the
     * runnables it queues run on the main thread; resultCode and resultData are ignored.
     */
    public static class KeyboardClosedReceiver extends ResultReceiver {
        private final Runnable mPreRunnable = null;
        private final long mADelay;
        private final Runnable mPostRunnable;
        private final long mBDelay;

        public KeyboardClosedReceiver(Runnable post) {
            super(new Handler(Looper.getMainLooper()));

            mPostRunnable = post;

            // Both delays are zero, so the post runnable is queued with no wait.
            mADelay = 0;
            mBDelay = 0;
        }

        /**
         * Runs the pre-runnable on the current thread, then queues the post runnable on the main
         * thread after mBDelay.
         */
        public static void runCallbacks(KeyboardClosedReceiver receiver) {
            receiver.mPreRunnable.run();
            if (null != receiver.mPostRunnable) Util.postDelayedOnMainThread(receiver.mPostRunnable, receiver.mBDelay);
        }

        @Override
        public final void onReceiveResult(int resultCode, Bundle resultData) {
            // With no pre-runnable the post runnable is queued directly; otherwise runCallbacks
            // runs on a new thread after mADelay.
            if (null == mPreRunnable) {
                if (null != mPostRunnable) Util.postDelayedOnMainThread(mPostRunnable, mBDelay);
            } else
                Util.postDelayedOnNewThread("", () -> runCallbacks(this), mADelay);
        }
    }
}
