/*
 * Shows one trip's packing checklist as a flat RecyclerView list of group headers, their items,
 * one add row per group and optional ad rows, and keeps that list in SharedPreferences.
 * loadCheckList starts a background TripLoadTask on either the stored JSON or a bundled
 * per-language file name. onListLoaded takes a loaded list, splices the ads in and installs the
 * adapter. Adds, removes, checks and bulk actions change the adapter's shared list and each
 * group's children directly, then schedule one debounced CheckListUpdateTask on mHandler.
 * saveCheckList and parseCheckList convert between the flat list and stored JSON made of list,
 * keys and sort.
 */
package com.talraria.app.feature.check_list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.UiUtils;

public class CheckListActivity extends OffLineActivity implements View.OnClickListener,
        CheckListAdapter.OnItemNotifyListener
{
    /**
     * Intent extra keys read in onCreate and onListLoaded: the trip id, a string array of ad
     * durations, an overseas flag string and a parcelable list of ads.
     */
    public final static String _TRIP_ID = "_TRIP_ID",
            _PACKAGING_LIST_DURATION = "packagingListDuration",
            _PACKAGING_OVER_SEA = "packagingOverSea",
            _PACKAGING_LIST_DATA = "packagingListData";

    /**
     * JSON field names shared by saveCheckList and parseCheckList; renaming one makes lists
     * already stored unreadable.
     */
    static final String _NAME="name", _KEY="key", _TYPE="type", _LIST="list", _KEYS="keys", _SORT="sort", _CHECKED="checked";

    private String[] mAdsDuration;
    private String mTripId, mOverSea;
    private CheckListAdapter mCheckListAdapter;
    /**
     * Item most recently created from an add row; its edit flag is cleared before the next add or
     * remove, so only the newest row stays in edit mode.
     */
    private CheckItem mLastNewCheckItem;
    private Handler mHandler;
    /**
     * Pending save task, kept so each new change can cancel it first; a burst of edits then ends
     * in a single write.
     */
    private Runnable mLastRecordText;
    private boolean mIsRequesting;

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindColor(R.color.primary) int COLOR_PRIMARY;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_check_list);

        // Uses the looper of the thread running onCreate, the main thread, so delayed save tasks
        // run there.
        mHandler = new Handler(Looper.myLooper());
        Intent intent = getIntent();
        mTripId = intent.getStringExtra(_TRIP_ID);
        mAdsDuration = intent.getStringArrayExtra(_PACKAGING_LIST_DURATION);
        mOverSea = intent.getStringExtra(_PACKAGING_OVER_SEA);

        makeStatusTransparent(R.color.white, true);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.2f);
        mSwipeRefreshLayout.setOnRefreshListener(new CheckListEventHandler(this));
        // Disabling blocks the pull gesture, but setRefreshing still shows the spinner, so this
        // layout only signals loading.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.post(new GroupLayoutTask(0, this));

        // The spinner shows only when loadCheckList reports that a load was actually started.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = loadCheckList(mTripId));
    }

    public final void onListLoaded(ArrayList datas)
    {
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);

        // The ads come from the launching intent on every call, so a reload after a reset inserts
        // the same ads again.
        List<Ads.AdsItem> adsItems = getIntent().getParcelableArrayListExtra(_PACKAGING_LIST_DATA);

        // At least two rows are needed because row 1 decides where the ads go.
        if (adsItems != null && datas.size() > 1)
        {
            boolean item = "GROUP_ITEM_ADD".equals(((CheckItem) datas.get(1)).type);

            // If row 1 is the first group's add row, the group is empty and the ads go at 1, right
            // after its header; otherwise they go at 2. Example: header, item, item, add with two
            // ads becomes header, item, ad, ad, item, add.
            int i = 0, size = adsItems.size(), position = item ? 1 : 2;

            for (; i < size; i++)
            {
                CheckItem checkItem = new CheckItem();
                checkItem.type = "GROUP_ITEM_ADS";
                checkItem.packingList = (Ads.AdsItem)Util.copyViaParcel(adsItems.get(i));
                datas.add(position + i, checkItem);
            }
        }

        // The adapter keeps this same list object as mCheckItems, so later inserts and removals on
        // it are what the adapter shows.
        mCheckListAdapter = new CheckListAdapter(this, datas, this);
        mCheckListAdapter.setOnItemNotifyListener(this);
        mCheckListAdapter.setOverSea(mOverSea);
        mCheckListAdapter.setAdsDuration(mAdsDuration);
        mRecyclerView.setAdapter(mCheckListAdapter);
    }

    /**
     * Returns whether a background load was started. Stored JSON for the trip wins and goes to
     * TripLoadTask with mode 1; otherwise a bundled file name for the app language goes with mode
     * 0. Example: language ja gives check_list_ja.json, fr gives check_list_en.json.
     */
    public final boolean loadCheckList(String tripId)
    {
        boolean request = false;

        // The prefs file name and the key inside it are the same string, matching saveCheckList
        // and the reset in onBulkAction.
        String prefsName = "checkList" + tripId;

        SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);
        String json = sp.getString(prefsName, null);

        if (TextUtils.isEmpty(json))
        {
            json = AppParams.getInstance().getLanguage();

            if (TextUtils.isEmpty(json))
            {
                // A null language becomes an empty string, because a switch on a null String
                // throws NullPointerException.
                json = "";
            }

            // Languages without their own bundled list fall back to English.
            switch (json)
            {
                case "zh_tw":
                case "zh_cn":
                case "ja":
                case "ko":
                    break;

                case "en":
                default: json = "en";
            }

            json = "check_list_" + (!TextUtils.isEmpty(json) ? json : "en") + ".json";

            boolean isEmpty = TextUtils.isEmpty(json);

            request = !isEmpty;

            if (!isEmpty)
            {
                Util.postOnNewThread("", new TripLoadTask(this, json, 0));
            }
        }
        else if (!TextUtils.isEmpty(json))
        {
            // Counts as a request only if the posting helper reports success.
            if (Util.postDelayedOnNewThread("", new TripLoadTask(this, json, 1), 0L))
            {
                request = true;
            }
        }

        return request;
    }

    /**
     * Handles the toolbar more button, bound by ButterKnife, and the add and remove buttons of
     * rows, whose view tag carries the row holder and its list.
     */
    @Override
    @OnClick(R.id.more)
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.more:

                CheckListOptBottomSheet checkListOptBottomSheet = new CheckListOptBottomSheet(this);
                // The bottom sheet's choices go to the same CheckListEventHandler type used for
                // pull-to-refresh.
                checkListOptBottomSheet.setCallback(new CheckListEventHandler(this));
                checkListOptBottomSheet.show(getSupportFragmentManager(), null);
                ga.track(R.id.Packaging_D_List_D_More, null);
                break;

            case R.id.addCheckListItem:

                CheckGroupItemAddTag holder = (CheckGroupItemAddTag)v.getTag();
                List<CheckItem> datas = holder.data();

                CheckItem last = mLastNewCheckItem;

                // Ends editing on the previously added item and redraws it, so only the new row
                // will be in edit mode.
                if (last != null && last.isEdit)
                {
                    last.isEdit = false;

                    int position = datas.indexOf(last);

                    if (position > -1)
                    {
                        if (mCheckListAdapter != null)
                        {
                            mCheckListAdapter.notifyItemChanged(position);
                        }
                    }
                }

                CheckItem wrap = holder.getDat();

                if (mCheckListAdapter == null || datas == null || wrap == null)
                {
                    return;
                }

                // Index of the add row in the flat list; the new item is inserted there, pushing
                // the add row down by one.
                int position = datas.indexOf(wrap);

                if (position > -1)
                {
                    CheckItem item = wrap.groupItem;

                    // The key is a "#no." prefix plus the current time in milliseconds; the name
                    // stays empty until typed, and saveCheckList drops unnamed items.
                    CheckItem checkItem = new CheckItem("#no." + System.currentTimeMillis(), "");
                    checkItem.isEdit = true;
                    checkItem.type = "GROUP_ITEM";
                    checkItem.childType = 1;
                    checkItem.groupKey = wrap.groupKey;
                    checkItem.groupItem = item;
                    checkItem.groupName = wrap.groupName;

                    List<CheckItem> childrens = item.children;

                    // A group's children end with its add row (see parseCheckList), so size() - 1
                    // puts the new item just before it: [a, b, add] becomes [a, b, new, add].
                    childrens.add(childrens.size() - 1, checkItem);

                    datas.add(position, checkItem);
                    mCheckListAdapter.notifyItemInserted(position);

                    if (!UiUtils.isKeyboardVisible(this))
                    {
                        Util.toggleKeyboard(this);
                    }

                    mLastNewCheckItem = checkItem;

                    // The save uses the adapter's full list and is debounced by 500 ms.
                    datas = mCheckListAdapter.mCheckItems;
                    if (datas != null)
                    {
                        mHandler.removeCallbacks(mLastRecordText);
                        mHandler.postDelayed(mLastRecordText = new CheckListUpdateTask(this, datas, 0), 500);
                    }

                    ga.track(R.id.Packaging_D_List_D_Add, null);
                }
                break;

            case R.id.remove:

                CheckGroupItemTag holder2 = (CheckGroupItemTag)v.getTag();
                List<CheckItem> datas2 = holder2.getDatas();

                CheckItem last2 = mLastNewCheckItem;

                if (last2 != null && last2.isEdit)
                {
                    last2.isEdit = false;

                    int position2 = datas2.indexOf(last2);

                    if (position2 > -1)
                    {
                        if (mCheckListAdapter != null)
                        {
                            mCheckListAdapter.notifyItemChanged(position2);
                        }
                    }
                }

                CheckItem wrap2 = holder2.getData();

                if (mCheckListAdapter == null || datas2 == null)
                {
                    return;
                }

                int position2 = datas2.indexOf(wrap2);

                if (position2 > -1)
                {
                    // Removed from both the flat list and the group's children so both stay in
                    // step for the next save and the next add.
                    datas2.remove(wrap2);

                    CheckItem item = wrap2 == null ? null : wrap2.groupItem;

                    if (item != null)
                    {
                        item.children.remove(wrap2);
                    }

                    mCheckListAdapter.notifyItemRemoved(position2);

                    datas = mCheckListAdapter.mCheckItems;
                    if (datas != null)
                    {
                        mHandler.removeCallbacks(mLastRecordText);
                        // Removals are saved after an 800 ms quiet period; any earlier pending
                        // save is cancelled.
                        mHandler.postDelayed(mLastRecordText = new CheckListUpdateTask(this, datas, 0), 800);
                    }

                    ga.track(R.id.Packaging_D_List_D_Remove, null);
                }
                break;
        }
    }

    @Override
    public final void notifyNetworkStatus(int before, int now)
    {
        // Repaints with the primary color on any status change; before and now are not consulted.
        renderPrimaryColor();
    }

    /**
     * Rebuilds the stored JSON from the flat list. Each GROUP row opens a new array under its key
     * in list, appends the key to sort and maps key to name in keys. Each named GROUP_ITEM after
     * it is appended as name, key, checked and type. Ad rows are skipped without closing the
     * group; any other type, such as an add row, closes it. Example: [GROUP k1 Docs, GROUP_ITEM
     * Passport, GROUP_ITEM_ADD] stores list {k1: [Passport]}, keys {k1: Docs}, sort [k1].
     */
    public static void saveCheckList(CheckListActivity activity, List<CheckItem> datas)
    {
        JSONObject item = new JSONObject(), keys = new JSONObject(), list = new JSONObject();
        JSONArray sort = new JSONArray();
        JSONArray checkItems = null;

        try
        {
            for (int i = 0; i < datas.size(); i++)
            {
                CheckItem checkItem = datas.get(i);
                String type = checkItem.type;

                // A row with a null type throws NullPointerException here, so every row must have
                // a type.
                switch (type)
                {
                    case "GROUP_ITEM_ADS":
                        break;

                    case "GROUP":

                        checkItems = new JSONArray();
                        list.putOpt(checkItem.key, checkItems);
                        sort.put(checkItem.key);
                        keys.put(checkItem.key, checkItem.groupName);
                        break;

                    case "GROUP_ITEM":

                        String name = checkItem.name;
                        if (checkItems == null || TextUtils.isEmpty(name))
                        {
                            break;
                        }

                        JSONObject child = new JSONObject();
                        child.put(_NAME, name)
                                .put(_KEY, checkItem.key)
                                .put(_CHECKED, checkItem.isChecked)
                                .put(_TYPE, checkItem.childType);

                        checkItems.put(child);
                        break;

                    default:
                        checkItems = null;
                        break;
                }
            }

            item.put(_LIST, list)
                    .put(_KEYS, keys)
                    .put(_SORT, sort);
        }
        catch (JSONException e)
        {
            // Whatever was built before the error is still written below.
            e.printStackTrace();
        }

        String prefsName = "checkList" + activity.mTripId;
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);

        item.toString();

        // apply() writes in the background and does not report failure.
        preferences.edit().putString(prefsName, item.toString()).apply();
    }

    /**
     * Type 0 unchecks every row and schedules a save; type 1 deletes the stored list and reloads
     * the bundled one. Nothing happens without an adapter list or a trip id.
     */
    public static void onBulkAction(CheckListActivity a, int type)
    {
        CheckListAdapter c = a.mCheckListAdapter;
        List<CheckItem> ds = c == null ? null : c.mCheckItems;

        if (ds != null && !TextUtils.isEmpty(a.mTripId))
        {
            switch (type)
            {
                case 0:
                    a.ga.track(R.id.Packaging_D_List_D_CancelAll, null);

                    for (CheckItem i : ds)
                    {
                        i.isChecked = false;
                    }

                    CheckListAdapter adapter = a.mCheckListAdapter;
                    // The whole range is redrawn because any row may have changed.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());

                    a.mHandler.removeCallbacks(a.mLastRecordText);
                    a.mHandler.postDelayed(a.mLastRecordText = new CheckListUpdateTask(a, ds, 0), 800);
                    break;

                case 1:
                    a.ga.track(R.id.Packaging_D_List_D_ResetAll, null);
                    String prefsName = "checkList" + a.mTripId;
                    SharedPreferences sp = a.getSharedPreferences(prefsName, MODE_PRIVATE);
                    // The pending save is cancelled before the delete so it cannot write the old
                    // list back after the reset.
                    a.mHandler.removeCallbacks(a.mLastRecordText);
                    sp.edit().remove(prefsName).apply();
                    a.mRecyclerView.setAdapter(null);
                    a.mIsRequesting = a.loadCheckList(a.mTripId);
                    a.mSwipeRefreshLayout.setRefreshing(a.mIsRequesting);
                    break;
            }

        }
    }

    /**
     * Turns stored JSON back into the flat row list: for each key in sort order, a GROUP row, its
     * items in stored order, then a GROUP_ITEM_ADD row. Each group's children hold its items with
     * the add row last, which the add click relies on. A missing list, keys or sort gives an empty
     * list; a JSON error returns the rows built so far.
     */
    public static ArrayList parseCheckList(String values)
    {
        ArrayList items = new ArrayList();

        try
        {
            JSONObject j = new JSONObject(values);
            JSONObject keys = (JSONObject)j.remove(_KEYS);
            JSONArray sort = (JSONArray)j.remove(_SORT);
            JSONObject list = (JSONObject)j.remove(_LIST);

            if (sort == null || keys == null || list == null)
            {
                return items;
            }

            for (int i = 0, l = sort.length(); i < l; i++)
            {
                String key = sort.getString(i);
                // getString throws if sort names a key that keys lacks, ending the parse at that
                // group.
                String name = keys.getString(key);

                CheckItem ci = new CheckItem(key, name);
                ci.groupName = name;
                ci.type = "GROUP";
                items.add(ci);

                ArrayList<CheckItem> temp = new ArrayList<>();

                JSONArray checkItems = list.optJSONArray(key);
                for (int itemIndex = 0, itemCount = checkItems.length(); itemIndex < itemCount; itemIndex++)
                {
                    JSONObject jo = (JSONObject)checkItems.get(itemIndex);

                    if (jo != null)
                    {
                        CheckItem child = new CheckItem(jo.optString(_KEY), jo.optString(_NAME));
                        child.type = "GROUP_ITEM";
                        child.childType = jo.optInt(_TYPE);
                        child.isChecked = jo.optBoolean(_CHECKED);
                        child.groupName = name;
                        child.groupKey = key;
                        child.groupItem = ci;

                        items.add(child);
                        temp.add(child);
                    }
                }

                // Add row placed after the group's items, both in the flat list and as the last
                // child.
                CheckItem add = new CheckItem();
                add.type = "GROUP_ITEM_ADD";
                add.groupKey = key;
                add.groupName = name;
                add.groupItem = ci;

                temp.add(add);
                items.add(add);

                ci.children = temp;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Check changes are saved after an 800 ms quiet period, so rapid toggling writes once.
     */
    @Override
    public final void onItemChecked(List<CheckItem> datas)
    {
        if (datas != null)
        {
            mHandler.removeCallbacks(mLastRecordText);
            mHandler.postDelayed(mLastRecordText = new CheckListUpdateTask(this, datas, 0), 800);
        }

        ga.track(R.id.Packaging_D_List_D_Check, null);
    }

    @Override
    public final void onItemsChanged(List<CheckItem> datas)
    {
        if (datas != null)
        {
            mHandler.removeCallbacks(mLastRecordText);
            mHandler.postDelayed(mLastRecordText = new CheckListUpdateTask(this, datas, 0), 800);
        }
    }
}
