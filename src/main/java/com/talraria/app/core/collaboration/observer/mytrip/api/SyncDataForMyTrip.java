/*
 * Routes collaboration socket events for the trip editor. The constructor registers one handler
 * per command name, all sharing the same listener. call() reads the command from the event,
 * dispatches it, then applies follow-up changes carried in the handler's response. Those
 * follow-ups recompute transportation times, clear listed custom start times and stamp the
 * last-editor row with the editing member's nickname, refreshing its view on the UI thread. Each
 * follow-up reads and mutates the shared wrapper list held by PoiInTripWrapperMgr, and all work is
 * skipped when isFromOtherDevice returns false.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.CollaborationSocket;
import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedMyTripImpl;
import com.talraria.app.feature.trip.edit.TripPlanEditCopilot;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.request.cloud.LastEditorRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDataForMyTrip extends EmitApi implements SyncDataConst {

    /**
     * The constructor receives the concrete CollaboratedMyTripImpl, and every handler gets this
     * same object as its listener.
     */
    CollaboratedMyTripListener mCallback;
    TripPlanEditCopilot mTripCopilot;

    public SyncDataForMyTrip(Context context, CollaboratedMyTripImpl callback) {
        super(context);
        mCallback = callback;

        // A fresh map is installed before the putListener calls that fill it. Keys are the command
        // strings read in call().
        setListener(new HashMap<>());

        // To add a command, register its handler here and add its listener interface to
        // CollaboratedMyTripListener, or the shared callback cannot be passed to it.
        putListener("deleteTrip", new EmitDeleteTrip(context, mCallback));

        putListener("copyPoi", new EmitCopyPoi(context, mCallback));
        putListener("addPoi", new EmitAddPoi(context, mCallback));
        putListener("addPois", new EmitAddPois(context, mCallback));
        putListener("customizeTransportationTime", new EmitCustomizeTransportationTime(context, mCallback));

        putListener("deletePois", new EmitDeletePois(context, mCallback));
        putListener("editAliasNameOfPoi", new EmitEditAliasNameOfPoi(context, mCallback));
        putListener("editStartTime", new EmitEditStartTime(context, mCallback));
        putListener("editStayTime", new EmitEditStayTime(context, mCallback));

        putListener("oneMoreDay", new EmitOneMoreDay(context, mCallback));
        putListener("postRoute", new EmitPostRoute(context, mCallback));
        putListener("postTextNote", new EmitPostTextNote(context, mCallback));

        putListener("rearrangePoiSequence", new EmitRearrangePoiSequence(context, mCallback));
        putListener("removeDays", new EmitRemoveDays(context, mCallback));

        //Reindex
        putListener("reindexPoiSequence", new EmitReindexPoiSequence(context, mCallback));
        putListener("reindexDaySequence", new EmitReindexDaySequence(context, mCallback));

        putListener("removeMembersFromGroup", new EmitRemoveMembersFromGroup(context, mCallback));

        //Update
        putListener("updateDefaultTripCover", new EmitUpdateDefaultTripCover(context, mCallback));
        putListener("updateCustomTripCover", new EmitUpdateCustomTripCover(context, mCallback));
        putListener("updatePermissionOfGroup", new EmitUpdatePermissionOfGroup(context, mCallback));
        putListener("updateTripInfo", new EmitUpdateTripInfo(context, mCallback));
        putListener("replacePoi", new EmitReplacePoi(context, mCallback));
        putListener("updatePoiStartTime", new EmitUpdatePoiStartTime(context, mCallback));

        putListener("swapDays", new EmitSwapDays(context, mCallback));
    }

    @Override
    public final boolean isFromOtherDevice(Object... args) {
        CollaborationSocket lastCollaborationSocket = CollaborationSocket.getLastCollaborationSocket();

        if (lastCollaborationSocket != null) {
            if (lastCollaborationSocket.isAllowedSelf()) {
                return true;
            }
        }

        return super.isFromOtherDevice(args);
    }

    @Override
    public final void call(Object... args) {
        if (isFromOtherDevice(args)) {
            {
                // Stores the revision from results before dispatching. The one-element array only
                // wraps and unwraps the same object. results must be present, and a missing
                // revision key stores null.
                FilterMyTripRequest.getInstance().setRevision(((JSONObject) (new Object[] {((JSONObject) args[0]).optJSONObject("results")})[0]).optString("revision", null));
            }

            String command = ((JSONObject) args[0]).optString("command");

            // When dispatchCommands returns null, every lookup below yields null and only
            // collectPoiWrappers still runs.
            JSONObject response = dispatchCommands(command, args);
            JSONArray resetTransportationTimeArray = response == null ? null : response.optJSONArray("resetTransportationTimeArray");
            // Receives the ids of POIs whose transportation time must be reset, or null when the
            // response has no such array.
            collectPoiWrappers(getContext(), resetTransportationTimeArray, null);

            {
                JSONArray resetCustomStartTimeArray = response == null ? null : response.optJSONArray("resetCustomStartTimeArray");
                Context context = getContext();
                SortedList<PoiInTripWrapper> wrapperList = PoiInTripWrapperMgr.getOrCreate(context).getSortedListWrappers();
                // Runs only when both the wrapper list and the reset array are non-empty. For
                // example, with ids ["a","b"], only wrappers for a or b that still hold a custom
                // start time are cleared.
                if (wrapperList != null && wrapperList.size() > 0 && resetCustomStartTimeArray != null && resetCustomStartTimeArray.length() > 0) {
                    // Copied into a List so contains() can match each wrapper's object id.
                    List<String> customStartTimeList = new ArrayList<>();
                    for (int i = 0; i < resetCustomStartTimeArray.length(); i++) {
                        customStartTimeList.add(resetCustomStartTimeArray.optString(i));
                    }

                    for (int i = 0; i < wrapperList.size(); i++) {
                        PoiInTripWrapper wrapper = wrapperList.get(i);
                        if ((wrapper.getPoiInTripRequest() != null && wrapper.getPoiInTripRequest().customizeStartTime() != -1)) {
                            if (customStartTimeList.contains(wrapper.getPoiInTripRequest().getObjectId())) {

                                // -1 is the same "not customized" marker the other handlers test
                                // for. Durations for this wrapper are then recomputed through
                                // CountDurationTime.
                                wrapper.getPoiInTripRequest().setCustomizeStartTime(-1);

                                new CountDurationTime().startWithoutCallback(context, wrapper);
                            }
                        }
                    }
                }
            }

            {
                JSONObject extras = response == null ? null : response.optJSONObject("extras");
                String nickname = extras == null ? null : extras.optString("nickname", null);
                // Uses getInstance rather than getOrCreate. A null list, or a missing or empty
                // nickname in extras, skips this block.
                SortedList<PoiInTripWrapper> wrapperList = PoiInTripWrapperMgr.getInstance().getSortedListWrappers();
                if (!TextUtils.isEmpty(nickname) && wrapperList != null) {
                    PoiInTripWrapper lastEditor = null;
                    // Stops at the first wrapper of type LastEditor. If none matches, lastEditor
                    // is left as the final wrapper in the list; an empty list leaves it null.
                    for (int i = 0; i < wrapperList.size(); i++ ) {
                        lastEditor = wrapperList.get(i);
                        if ("LastEditor".equals(lastEditor.getType())) {
                            break;
                        }
                    }
                    LastEditorRequest last = lastEditor == null ? null : lastEditor.getLastEditor();
                    if (last != null) {
                        // The timestamp is updated even when no member is found below.
                        last.setLastUpdatedAt(System.currentTimeMillis());
                    }
                    LastEditorRequest member = last == null ? null : last.member();
                    if (member != null) {

                        // The nickname is changed on the calling thread. A view refresh is posted
                        // only when the row is currently bound to a ViewHolder with an item view.
                        member.setNickname(nickname);
                        ViewHolder poiSeqItem = lastEditor.getPoiSeqItem();
                        View itemView = poiSeqItem == null ? null : poiSeqItem.itemView;
                        if (itemView != null) {
                            // Kind 0 of WrapperActionRunnable calls refreshViews on the wrapper.
                            runOnUi(new WrapperActionRunnable(0, lastEditor));
                        }
                    }
                }
            }
        }
    }

    /**
     * Combines every handler's listener interface so that one implementation can be passed to all
     * the handlers registered in the constructor.
     */
    public interface CollaboratedMyTripListener extends
            EmitDeletePois.OnCollaboratedDeletePoisListener,
            EmitAddPoi.OnCollaboratedAddPoiListener,
            EmitOneMoreDay.OnCollaboratedOneMoreDayListener,
            EmitCopyPoi.OnCollaboratedCopyPoiListener,
            EmitReindexPoiSequence.OnCollaboratedReindexPoiSequenceListener,
            EmitPostRoute.OnCollaboratedPostRouteListener,
            EmitEditStayTime.OnCollaboratedEditStayTimeListener,
            EmitEditStartTime.OnCollaboratedEditStartTimeListener,
            EmitCustomizeTransportationTime.OnCollaboratedCustomizeTransportationTimeListener,
            EmitRemoveDays.OnCollaboratedRemoveDaysListener,
            EmitReindexDaySequence.OnCollaboratedReindexDaySequenceListener,
            EmitDeleteTrip.OnCollaboratedDeleteTripListener,
            EmitUpdateTripInfo.OnCollaboratedUpdateTripInfoListener,
            EmitUpdateDefaultTripCover.OnCollaboratedDefaultTripCoverListener,
            EmitUpdateCustomTripCover.OnCollaboratedUpdateCustomTripCoverListener,
            EmitPostTextNote.OnCollaboratedPostTextNoteListener,
            EmitEditAliasNameOfPoi.OnCollaboratedEditAliasNameOfPoiListener,
            EmitUpdatePermissionOfGroup.OnCollaboratedUpdatePermissionOfGroupListener,
            EmitRemoveMembersFromGroup.OnCollaboratedRemoveMembersFromGroupListener,
            EmitRearrangePoiSequence.OnCollaboratedRearrangePoiSequenceListener,
            EmitReplacePoi.OnCollaboratedReplacePoiListener,
            EmitUpdatePoiStartTime.OnCollaboratedUpdatePoiStartTimeListener,
            EmitAddPois.OnCollaboratedAddPoisListener,
            EmitSwapDays.OnCollaboratedSwapDaysListener
    {}
}
