/*
 * Lists the set-up fields of a trip container, one SetUp row per field type, and picks a holder
 * for each: an input for the name, a calendar-sync row, or a read-only row for the rest. On each
 * bind, holders get the edit flag fixed at construction and, for input holders, the item-modified
 * listener, then the row through updateView. selectItems sets or clears the empty-input flag of
 * rows by type and notifies each row whose flag changes.
 */
package com.talraria.app.feature.trip.container.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.RefreshListener;
import com.talraria.app.feature.trip.container.TripContainerSetupActivity;
import com.talraria.app.feature.trip.container.adapter.tag.setup.ContainerSetupInputTag;
import com.talraria.app.feature.trip.container.adapter.tag.setup.ContainerSetupReadTag;
import com.talraria.app.feature.trip.container.adapter.tag.setup.ContainerSetupSyncCalendarTag;
import com.talraria.app.request.TripContainerRequest;

import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

public class TripContainerSetUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public @interface Type {
        int NAME        = 1;
        int DESTINATION = 2;
        int DATE        = 3;
        int TRAVEL_TYPE = 4;
        int CALENDAR    = 5;
    }

    /**
     * Pairs the shared trip container with one field type; mIsEmptyInput is its only mutable state
     * and is set by selectItems.
     */
    public static class SetUp  {

        private final TripContainerRequest.TripContainer mTripContainer;
        private final int mType;
        private boolean mIsEmptyInput;

        public SetUp(TripContainerRequest.TripContainer tripContainer, int type) {
            mTripContainer = tripContainer;
            mType = type;
        }

        public final boolean isEmptyInput() {
            return mIsEmptyInput;
        }

        public final void setEmptyInput(boolean emptyInput) {
            mIsEmptyInput = emptyInput;
        }

        public final TripContainerRequest.TripContainer getTripContainer() { return mTripContainer; }

        public final int getType() { return mType; }
    }

    private final Context mContext;
    private final List<SetUp> mSetUps;

    private final boolean mCanEdit;
    private final View.OnClickListener mOnClickListener;
    private final boolean mIsAutoOpenKeyboard;
    private ContainerItemModifiedListener mItemModifiedListener;

    /**
     * The RefreshListener is stored as a ContainerItemModifiedListener, which it must extend for
     * this to compile; input holders pick it up only on their next bind.
     */
    public final void setItemModifiedListener(RefreshListener refreshListener) {
        mItemModifiedListener = refreshListener;
    }

    public TripContainerSetUpAdapter(TripContainerSetupActivity context, boolean canEdit, boolean isAutoOpenKeyboard, List tripContainers, TripContainerSetupActivity onClickListener) {
        mContext = context;
        mCanEdit = canEdit;
        mIsAutoOpenKeyboard = isAutoOpenKeyboard;
        mSetUps = Tag.list(tripContainers);
        mOnClickListener = onClickListener;
    }

    /**
     * Implemented by holders whose editing can be switched; onBindViewHolder calls it with
     * mCanEdit before each update.
     */
    public interface CanEdit {
        void setEditable(boolean canEdit);
    }

    public interface ContainerItemModifiedListener {
        void onItemModified();
    }

    @Override
    public final int getItemCount() {
        return mSetUps.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mSetUps.get(position).getType();
    }

    /**
     * Returns the adapter's own list rather than a copy, so any change to it needs a matching
     * notify call.
     */
    public final List getSetUps() {
        return mSetUps;
    }

    // Flags the matched set-ups as empty input, clears the rest and returns the last flagged position.
    public final int selectItems(List list) {
        // list holds type codes; removeAll compares by identity because SetUp does not override
        // equals, leaving the rows whose type is not listed.
        List<SetUp> emptyUps = new ArrayList<>(ListFilter.filter(mSetUps, setUp -> list.contains(setUp.getType())));
        List<SetUp> nonEmptyUps = new ArrayList<SetUp>(mSetUps);
        nonEmptyUps.removeAll(emptyUps);

        // Only rows whose flag actually flips from set to clear are redrawn, so rows that were
        // already clear are not rebound.
        for (int i = 0; i < nonEmptyUps.size(); i++) {
            SetUp setUp = nonEmptyUps.get(i);
            if (setUp.isEmptyInput()) {
                setUp.setEmptyInput(false);
                int indexOf = mSetUps.indexOf(setUp);
                if (indexOf > -1) {
                    notifyItemChanged(indexOf);
                }
            }
        }

        // Example: with rows typed NAME, DESTINATION, DATE, TRAVEL_TYPE, CALENDAR and list [2, 4],
        // rows 1 and 3 are flagged and 3 is returned; an empty list clears every flag and returns
        // -1.
        int lastChanged = -1;
        for (int i = 0; i < emptyUps.size(); i++) {
            SetUp setUp = emptyUps.get(i);
            int indexOf = mSetUps.indexOf(setUp);
            if (indexOf > -1) {
                setUp.setEmptyInput(true);
                notifyItemChanged(indexOf);
                lastChanged = Math.max(lastChanged, indexOf);
            }
        }

        return lastChanged;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        Tag tag = (Tag) holder;
        // The listener and edit flag are pushed before updateView on every bind, so a recycled
        // holder never keeps a previous row's settings.
        if (tag instanceof ContainerSetupInputTag) {
            ((ContainerSetupInputTag) tag).setModifiedListener(mItemModifiedListener);
        }
        if (tag instanceof CanEdit) {
            ((CanEdit) tag).setEditable(mCanEdit);
        }
        tag.updateView(p, mSetUps.get(p));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case Type.NAME:
                return new ContainerSetupInputTag(mContext, parent, mIsAutoOpenKeyboard);
            case Type.CALENDAR:
                return new ContainerSetupSyncCalendarTag(mContext, parent, mOnClickListener);
            // DESTINATION, DATE, TRAVEL_TYPE and any unknown code all share the read-only holder
            // with the click listener.
            default:
                return new ContainerSetupReadTag(mContext, parent, mOnClickListener);
        }
    }
}
