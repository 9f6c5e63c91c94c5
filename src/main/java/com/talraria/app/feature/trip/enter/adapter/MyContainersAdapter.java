/*
 * Backs a RecyclerView of trip containers that mixes real trips, a create/join card and
 * placeholder rows shown while loading. Each insert goes through an id set that skips containers
 * already in the list, and each change to the backing list is followed by a notify call so the
 * view stays in step. A block of placeholders, all one shared instance, is built once.
 * replaceLoadingItems overwrites those placeholders with arriving containers, and
 * removeLoadingItems drops whatever is left of them. Static helpers turn a trip's cover data into
 * an image address for the item views.
 */
package com.talraria.app.feature.trip.enter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.enter.adapter.tag.MyContainerTag;
import com.talraria.app.feature.trip.enter.adapter.tag.MyCoverCreateTag;
import com.talraria.app.feature.trip.enter.adapter.tag.MyCoverLoadingTag;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.core.bank.result.Photo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MyContainersAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<TripContainerRequest.TripContainer> mTripContainers;
    /**
     * Ids of containers currently in the list; inserts skip any id found here, and removals take
     * the id back out.
     */
    private final Set<String> mExists = new HashSet<>();
    /**
     * Holds the same placeholder instance LOADING_ITEMS times, so indexOf, lastIndexOf and
     * removeAll all match every placeholder row at once.
     */
    private final List<TripContainerRequest.TripContainer> mLoadingItems = new ArrayList<>();

    private final View.OnClickListener mOnClickListener;

    /**
     * Read only when a trip holder is created, so calling disableOpts or disableAddFriends affects
     * holders made afterwards, not ones already built.
     */
    private boolean mIsDisabledOpts;
    private boolean mIsDisabledAddFriends;
    private boolean mIsDisabledNonPermission;

    public static final float ITEM_ENTITY = 0.6f;
    private static final float ITEM_ENTITY_Y = ITEM_ENTITY;

    public static final int LOADING_ITEMS = 8;

    public MyContainersAdapter(FragmentActivity context, View.OnClickListener onClickListener) {
        mContext = context;
        mTripContainers = new ArrayList<>();
        mOnClickListener = onClickListener;

        TripContainerRequest.TripContainer loadingItem = new TripContainerRequest.TripContainer(CoverType.PLACE_HOLDER);

        // The list is still empty here, so leftover is always 8 and the loop adds the one
        // placeholder eight times.
        final int leftover = LOADING_ITEMS - mLoadingItems.size();
        if (leftover > 0) {
            for (int i = 0; i < leftover; i++) {
                mLoadingItems.add(loadingItem);
            }
        }
    }

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

        int VERTICAL_NORMAL = 0;
        int VERTICAL_HEADER = 1;
        int VERTICAL_FOOTER = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CoverType {

        int CREATED = -2;
        int TRIP = 0;
        int DEMO = -3;
        int PLACE_HOLDER = -1;
    }

    @Override
    public final int getItemCount() {
        return mTripContainers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The cover type doubles as the view type; any value not matched in onCreateViewHolder
        // falls to the trip holder.
        return mTripContainers.get(position).coverType();
    }

    public static String tripCoverUrl(TripRequest tripRequest) {
        if (tripRequest != null) {
            String fileName = tripRequest.getCoverFileName();

            Photo photo = tripRequest.cover();

            // Lookup order: the cover photo first; then the cover number when there is no file
            // name; then a file name containing firebase in any case, used as is; otherwise the
            // file name under a fixed base path.
            if (null != photo) {
                return photo.photoLink();
            } else if (TextUtils.isEmpty(fileName)) {
                String num = tripRequest.getCoverNumber();

                // A cover number of -1 means no cover and yields null.
                if ("-1".equals(num)) {
                    return null;
                } else {
                    int index = parseCoverNumber(num);

                    return TripRequest.CoverFile.coverLink(index);
                }
            } else if (fileName.toLowerCase().contains("firebase")) {
                return fileName;
            } else {
                return "http://files.parsetfss.com/PARSE_FILE_KEY/" + fileName;
            }

        } else {
            // nextFloat is in [0, 1), so the index lies in 1..43; for 0.5 it is (int) 21.5 + 1 =
            // 22.
            int index = (int) (new Random().nextFloat() * 43.0f) + 1;

            return TripRequest.CoverFile.coverLink(parseCoverNumber(String.valueOf(index)));
        }
    }

    public static Integer parseCoverNumber(String num) {
        int index;

        try {
            // Integer.parseInt throws NumberFormatException on null as well as on non-numeric
            // text, so both fall back to 1.
            index = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            index = 1;
        }

        return index;
    }

    /**
     * Applies the same rules as tripCoverUrl to raw values, but a file name wins over a number and
     * there is no -1 case; with both empty a random cover is picked.
     */
    public static String resolveCoverUrl(String coverName, String coverNum) {
        if (!TextUtils.isEmpty(coverName)) {
            if (coverName.toLowerCase().contains("firebase")) {
                return coverName;
            } else {
                return "http://files.parsetfss.com/PARSE_FILE_KEY/" + coverName;
            }
        } else if (!TextUtils.isEmpty(coverNum)) {
            return TripRequest.CoverFile.coverLink(parseCoverNumber(coverNum));
        } else {
            int index = (int) (new Random().nextFloat() * 43.0f) + 1;

            return TripRequest.CoverFile.coverLink(parseCoverNumber(String.valueOf(index)));
        }
    }

    public final void addContainersAt(int position, List<TripContainerRequest.TripContainer> containers) {
        if (containers == null || containers.isEmpty()) return;

        final List<TripContainerRequest.TripContainer> list = new ArrayList<>();

        for (int i = 0; i < containers.size(); i++) {
            TripContainerRequest.TripContainer container = containers.get(i);
            // Checked only against ids already in the list, so two equal ids within one batch both
            // pass.
            if (!mExists.contains(container.id())) {
                list.add(container);
            }
        }

        // Position must lie in 0..size or addAll throws; ids are recorded only after the insert.
        mTripContainers.addAll(position, list);
        notifyItemRangeInserted(position, list.size());

        for (int i = 0; i < list.size(); i++) {
            mExists.add(list.get(i).id());
        }
    }

    public final void appendContainers(List<TripContainerRequest.TripContainer> containers) {
        addContainersAt(mTripContainers.size(), containers);
    }

    // Fills the loading placeholders with new containers first, then appends the rest.
    public final void replaceLoadingItems(List<TripContainerRequest.TripContainer> containers) {
        if (containers == null || containers.isEmpty()) return;

        final List<TripContainerRequest.TripContainer> list = new ArrayList<>();

        for (int i = 0; i < containers.size(); i++) {
            TripContainerRequest.TripContainer container = containers.get(i);
            if (!mExists.contains(container.id())) {
                list.add(container);
            }
        }

        final List<TripContainerRequest.TripContainer> loadingItems = mLoadingItems;
        final List<TripContainerRequest.TripContainer> src = mTripContainers;
        final int oldSize = src.size();
        int insertPosition = oldSize;

        // All placeholders are one instance, so this finds the last placeholder row, and the block
        // is taken to be the LOADING_ITEMS rows ending there.
        final int firstIndex = src.lastIndexOf(loadingItems.get(0));
        if (firstIndex > -1) {
            List<TripContainerRequest.TripContainer> oldItems = new ArrayList<>();
            List<TripContainerRequest.TripContainer> newItems = new ArrayList<>();

            final int loadingSize = loadingItems.size();
            insertPosition = firstIndex - loadingSize + 1;

            // Example: eight placeholders at 0..7 and three new containers; rows 0..2 take the new
            // containers, the three displaced placeholders go into list, insertPosition becomes 3,
            // and list is then added to the end of mTripContainers.
            final int canReplaceCount = Math.min(loadingSize, list.size());

            for (int i = 0; i < canReplaceCount; i++) {
                final int index = insertPosition + i;
                final TripContainerRequest.TripContainer newItem = list.get(i);
                // A computed index past the end of the list is skipped rather than written.
                final TripContainerRequest.TripContainer oldItem = index < src.size() ? src.get(index) : null;

                if (oldItem != null) {
                    src.set(index, newItem);
                    mExists.add(newItem.id());
                    newItems.add(newItem);
                    oldItems.add(oldItem);
                }
            }

            if (!newItems.isEmpty()) {
                notifyItemRangeChanged(insertPosition, newItems.size());
                // removeAll uses equals, so every entry equal to a placed container leaves list,
                // not just the first.
                list.removeAll(newItems);

                if (!oldItems.isEmpty()) {
                    list.addAll(oldItems);
                    insertPosition += newItems.size();
                }
            }
        }

        // Whatever is left in list, which is new containers beyond the placeholder count plus any
        // displaced placeholders, is added at the end and its ids are recorded.
        mTripContainers.addAll(list);
        notifyItemRangeInserted(insertPosition, list.size());

        for (int i = 0; i < list.size(); i++) {
            mExists.add(list.get(i).id());
        }
    }

    public final void clearContainers() {
        // The count is taken before clear; the placeholder list itself is kept for reuse.
        notifyItemRangeRemoved(0, mTripContainers.size());
        mTripContainers.clear();
        mExists.clear();
    }

    /**
     * Returns the backing list itself, so changes made through it skip mExists and the notify
     * calls.
     */
    public final List getContainers() {
        return mTripContainers;
    }

    public final List getLoadingItems() {
        return mLoadingItems;
    }

    public final boolean removeContainer(TripContainerRequest.TripContainer container) {
        final List<TripContainerRequest.TripContainer> list = mTripContainers;
        // The match is made by equals, and only the first match is removed.
        final int index = list.indexOf(container);
        final boolean found = index >= 0;

        if (found) {
            list.remove(index);
            notifyItemRemoved(index);

            mExists.remove(container.id());
        }

        return found;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder made by onCreateViewHolder is a Tag, so the cast holds for this adapter's
        // own holders.
        Tag tag = (Tag) viewHolder;

        // Unlike the other flags, this one is passed on each bind, so disableNonPermission also
        // reaches holders that already exist.
        if (tag instanceof MyContainerTag) {
            ((MyContainerTag) tag).setIsDisabledNonPermission(mIsDisabledNonPermission);
        }

        tag.updateView(position, mTripContainers.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = mContext;
        View.OnClickListener onClickListener = mOnClickListener;

        Tag tag;

        switch (viewType) {
            case CoverType.PLACE_HOLDER:
                tag = new MyCoverLoadingTag(context, parent);
                break;

            case CoverType.CREATED:
                tag = new MyCoverCreateTag(R.layout.adapter_my_trips_cover_create_item, context, parent);
                // Both panels share the adapter's click listener, which tells them apart by view
                // id.
                tag.$(R.id.tripCoverPanelCreate).setOnClickListener(onClickListener);
                tag.$(R.id.tripCoverPanelJoinWithCode).setOnClickListener(onClickListener);
                break;

            case CoverType.TRIP:
            case CoverType.DEMO:
            default:
                tag = new MyContainerTag(context, parent, onClickListener, mIsDisabledOpts, mIsDisabledAddFriends);
                break;
        }

        return tag;
    }

    public final void removeLoadingItems() {
        final List<TripContainerRequest.TripContainer> src = mTripContainers;
        // The first placeholder found gives the start of the removed range, which is taken to be
        // LOADING_ITEMS rows long.
        final int index = mLoadingItems.isEmpty() ? -1 : src.indexOf(mLoadingItems.get(0));

        if (index > -1) {
            // removeAll drops every row equal to the placeholder, wherever it sits.
            src.removeAll(mLoadingItems);
            notifyItemRangeRemoved(index, mLoadingItems.size());

            for (int i = 0; i < mLoadingItems.size(); i++) {
                mExists.remove(mLoadingItems.get(i).id());
            }
        }
    }

    public final void disableAddFriends() {
        mIsDisabledAddFriends = true;
    }

    public final void disableNonPermission() {
        mIsDisabledNonPermission = true;
    }

    public final void disableOpts() {
        mIsDisabledOpts = true;
    }
}
