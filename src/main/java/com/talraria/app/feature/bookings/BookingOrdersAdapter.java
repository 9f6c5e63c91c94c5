/*
 * RecyclerView adapter over booking order results that shows one placeholder row while the list is
 * null or empty, and one row per result otherwise. At any moment all rows share one view type, the
 * empty type or the normal type, and both can be swapped through setEmptyType and
 * enableImportMode. onCreateViewHolder maps the type to one of four Tag holders, each given the
 * shared click listener. appendCells and removeCellAt post change notifications of their own.
 * setCells and clearCells post none, so callers of those must notify the view themselves.
 */
package com.talraria.app.feature.bookings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.bookings.request.BookingOrderRequest;
import com.talraria.app.feature.bookings.tag.BookingsImportEmptyTag;
import com.talraria.app.feature.bookings.tag.BookingsImportItemTag;
import com.talraria.app.feature.bookings.tag.BookingsItemEmptyTag;
import com.talraria.app.feature.bookings.tag.BookingsItemTag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BookingOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null and empty both mean "show the placeholder"; appendCells creates the list lazily and
     * clearCells sets it back to null.
     */
    List<BookingOrderRequest.BookingOrderResult> mCells;
    Context context;
    View.OnClickListener mOnClickListener;
    /**
     * Defaults select the plain placeholder and item holders; the import activity's types come
     * from setEmptyType and enableImportMode.
     */
    private int mEmptyType = Type.EMPTY , mNormalType = Type.NORMAL;

    /**
     * Source-retained int constants; a type not matched in onCreateViewHolder, including EMPTY,
     * falls back to the plain placeholder holder.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int EMPTY = 0;
        int NORMAL = 1;
        int NORMAL_IMPORT = 2;
        int EMPTY_IMPORT = -1;
    }

    public BookingOrdersAdapter(Context context, View.OnClickListener view) {
        this.context = context;
        this.mOnClickListener = view;
    }

    /**
     * Creates the list lazily and notifies the newly added range, e.g. 30 cells plus 30 more
     * notifies positions 30 to 59; a shown placeholder row is notified as removed first.
     */
    public final void appendCells(List<BookingOrderRequest.BookingOrderResult> cells) {
        List<BookingOrderRequest.BookingOrderResult> list = this.mCells;

        if (list == null) {
            list = new ArrayList<>();
        }

        mCells = list;

        int size = mCells.size();

        if (cells != null && !cells.isEmpty()) {
            mCells.addAll(cells);
        }

        int insert = mCells.size() - size;

        if (insert > 0) {
            if (size == 0) {
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(size, insert);
        }
    }

    public final void clearCells() {
        mCells = null;
    }

    /**
     * Does nothing for an empty list or an index outside 0..size-1. The element is removed through
     * equals, so the first equal element goes and its own position is notified.
     */
    public final void removeCellAt(int index) {
        final List<BookingOrderRequest.BookingOrderResult> list = mCells;

        if(list == null || list.isEmpty()) {
            return;
        }

        if (index > -1 && index < mCells.size()) {
            BookingOrderRequest.BookingOrderResult data = mCells.get(index);

            if (mCells == null || mCells.isEmpty() || data == null) {
                return;
            }

            int idx = mCells.indexOf(data);

            if (idx > -1 && mCells.remove(data)) {
                notifyItemRemoved(idx);
            }

            // The empty placeholder takes the last removed cell's place
            if (mCells.isEmpty()) {
                notifyItemInserted(0);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // The placeholder counts as a row, so the count is 1 rather than 0 when there are no
        // cells.
        return isEmpty() ? 1 : mCells.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The position is ignored: while the list is empty the only row is the placeholder, and
        // otherwise every row is a normal cell.
        return isEmpty() ? mEmptyType : mNormalType;
    }

    public final void setCells(List cells) {
        this.mCells = cells;
    }

    public final void setEmptyType(int type) {
        this.mEmptyType = type;
    }

    public final boolean isEmpty() {
        return mCells == null || mCells.isEmpty();
    }

    public final void enableImportMode() {
        mNormalType = Type.NORMAL_IMPORT;
    }

    /**
     * Binds null for the placeholder and the cell at the position otherwise; every holder created
     * below must implement Tag for the cast to hold.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, isEmpty() ? null : mCells.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type without its own case, including EMPTY, gets BookingsItemEmptyTag.
        switch (viewType) {
            case Type.NORMAL_IMPORT: return new BookingsImportItemTag(context, parent, mOnClickListener);
            case Type.EMPTY_IMPORT: return new BookingsImportEmptyTag(context, parent, mOnClickListener);
            case Type.NORMAL: return new BookingsItemTag(context, parent, mOnClickListener);
        }

        return new BookingsItemEmptyTag(context, parent, mOnClickListener);
    }
}
