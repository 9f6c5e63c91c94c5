/*
 * Handles a collaboration event that removes several POIs by their Parse POI object IDs. The
 * "idArray" entries are copied into a string list. That list is passed to
 * ShopHelper.removeMatchingPois, which returns the sorted wrapper list used to build a
 * DiffTripDetailList. The full payload and the diff are posted through a DispatchTask.
 * dispatchPoisDeleted parses the calling collaborator from that payload and notifies the listener
 * with isDelegateRouting().
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.task.DispatchTask;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmitDeletePois extends EmitApi
{
    private OnCollaboratedDeletePoisListener mCallback;

    public EmitDeletePois(Context context, OnCollaboratedDeletePoisListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedDeletePoisListener listener = mCallback;
        if (listener == null) return;

        JSONObject jsonObject = (JSONObject) objectArray[0];

        // 解析已刪除的 Parse POI object ID 列表
        JSONArray deletedIdArray = jsonObject.optJSONArray("idArray");
        // Without an "idArray" array nothing is removed and no UI update is posted.
        if (deletedIdArray == null) return;

        List<String> deletedIdList = new ArrayList<>();
        // IDs are copied in array order, and duplicates are kept; an empty array yields an empty
        // list that is still passed on.
        for (int i = 0; i < deletedIdArray.length(); i++)
        {
            deletedIdList.add(deletedIdArray.optString(i));
        }

        // 刪除POI
        SortedList sortedListWrappers = ShopHelper.removeMatchingPois(this, getContext(), deletedIdList);

        DiffTripDetailList diffTripDetailList = ShopHelper.createTripDiff(getContext(), sortedListWrappers);

        // 更新UI
        runOnUi(new DispatchTask(this, jsonObject, diffTripDetailList, 9));
    }

    public static void dispatchPoisDeleted(EmitDeletePois task, JSONObject caller, DiffTripDetailList diffTripDetailList)
    {
        task.mCallback.onPoisDeleted(task.getContext(), parseCopilot(caller), diffTripDetailList, task.isDelegateRouting());
    }

    public interface OnCollaboratedDeletePoisListener extends NewSortList
    {
        void onPoisDeleted(Context context, CollaboratedCopilot caller, DiffTripDetailList sortedListWrappers, boolean formLocal);
    }
}
