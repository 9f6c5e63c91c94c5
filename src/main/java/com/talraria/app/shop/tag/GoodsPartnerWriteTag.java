/*
 * Hosts an editable list of buyer fields in a RecyclerView, where the adapter holds one integer
 * type code per row. updateView computes the type list from the bound buyer. Buyers without
 * partner field cells get a fixed list; otherwise the list is built from the cells' types, with
 * each reported error row inserted after its cell. The new list is then swapped into the adapter,
 * which is notified according to the change in size. When the adapter reports an edited cell
 * through onItemModified, the matching error row is removed by a TypeRemovalTask, which waits out
 * layout passes. A mask view blocks taps while the bound object reports update status 1.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.adapter.BookingBuyerDetailWriteAdapter;
import com.talraria.app.shop.request.Partner;

import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;

public class GoodsPartnerWriteTag extends GoodsTag implements Goods.ItemModifiedListener {

    /**
     * Package-visible so TypeRemovalTask can check whether a layout pass is in progress.
     */
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.blockMask) View mBlockMask;

    private final BookingBuyerDetailWriteAdapter mAdapter;
    /**
     * Fixed type lists for buyers without partner cells: mTypesA is 24, 10, 56, 16, and mTypesB is
     * the same list with 11 appended.
     */
    private final List<Integer> mTypesA, mTypesB, mTypesC;
    private Goods.Buyers<?> mBuyers;
    /**
     * True while the list is being dragged or is settling; onItemModified ignores edits reported
     * during that time.
     */
    private boolean mIsScrolling;

    public GoodsPartnerWriteTag(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(R.layout.adapter_item_goods_buyer_detail_write, context, clickListener, parent);

        // The adapter reports edits back to this tag, which closes the loop between an edited cell
        // and the removal of its error row.
        BookingBuyerDetailWriteAdapter adapter = new BookingBuyerDetailWriteAdapter(context, mOnClickListener);
        adapter.setItemModifiedListener(this);
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        // Any state other than idle counts as scrolling.
                        mIsScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;

                    }
                }
        );

        List<Integer> typesA = new ArrayList<>();
        typesA.add(24);
        typesA.add(10);
        typesA.add(56);
        typesA.add(16);
        mTypesA = typesA;
        // Copying the list keeps mTypesA unchanged when 11 is added to typesB.
        List<Integer> typesB = new ArrayList(mTypesA);
        typesB.add(11);
        mTypesB = typesB;
        List<Integer> typesC = new ArrayList( mTypesB );
        mTypesC = typesC;
    }

    /**
     * Static accessor that gives TypeRemovalTask the adapter it must notify.
     */
    public static BookingBuyerDetailWriteAdapter getAdapter(GoodsPartnerWriteTag tag) {
        return tag.mAdapter;
    }

    @Override
    public final void onItemModified(int type, Object... args) {
        if(mIsScrolling) return;

        // The error rows are looked for in the list the adapter currently holds, not in a freshly
        // computed one.
        final List<Integer> TYPES = mAdapter.getTypes();

        if(TYPES != null && !TYPES.isEmpty()) {
            // Error row to drop once the edited cell no longer needs it
            int remove = 0;

            // Each edited cell type maps to the error type that updateView places after it; for
            // example, an edit to cell 10 removes error row 127. Types that match no case leave
            // remove at 0, so nothing is removed.
            switch (type) {
                case 10: remove = 127; break;
                case 11: remove = 129; break;
                case 16: remove = 130; break;

                // Error row 134 follows cell 17. It is removed unless the buyer is a partner whose
                // passport check still reports an error. When 134 is absent, remove is still set,
                // and TypeRemovalTask then finds nothing to remove.
                case 17: {
                    if(TYPES.indexOf(134) > -1) {
                        String passport = mBuyers instanceof Goods.BuyerPassportNumber ? ((Goods.BuyerPassportNumber) mBuyers).passportNumber() : null;
                        Goods.Buyers<?> buyers = mBuyers;
                        boolean isError = buyers instanceof Goods.BuyerPartner && ((Goods.BuyerPartner) buyers).checkPassportNumberError(passport);

                        if (!isError) {
                            remove = 134;
                        }
                    } else {
                        remove = 134;
                    }
                    break;
                }

                // Instead of removing one row, this case clears every stored error type and
                // rebuilds the whole list through updateView, leaving remove at 0.
                case 51: {
                    Goods.Buyers<?> buyers = mBuyers;
                    if(buyers instanceof Goods.BuyerPartner) {
                        ((Goods.BuyerPartner) buyers).clearErrorTypes();
                    }

                    buyers = mBuyers;
                    if(buyers != null) {
                        updateView(-1, buyers);
                    }
                    break;
                }

                case 53: remove = 131; break;
                case 54: remove = 133; break;
                case 55: remove = 132; break;

                // Error row 128 follows cell 56, and the same keep-or-remove test is applied to
                // the ID number.
                case 56: {
                    if(TYPES.indexOf(128) > -1) {
                        String idNumber = mBuyers instanceof Goods.BuyerIdNumber ? ((Goods.BuyerIdNumber) mBuyers).idNumber() : null;
                        Goods.Buyers<?> buyers = mBuyers;
                        boolean isError = buyers instanceof Goods.BuyerPartner && ((Goods.BuyerPartner) buyers).checkPassportNumberError(idNumber);

                        if (!isError) {
                            remove = 128;
                        }
                    } else {
                        remove = 128;
                    }
                    break;
                }
            }

            if(remove != 0) {
                // The task runs at once, or reposts itself if the RecyclerView is in the middle of
                // a layout.
                new TypeRemovalTask(this, TYPES, remove).run();
            }
        }
    }

    @Override
    public final void updateView(int index, Object object) {
        if (object instanceof Goods.Buyers) {
            mBuyers = (Goods.Buyers) object;

            final boolean IS_FOREIGNER = object instanceof Goods.BuyerForeigner && ((Goods.BuyerForeigner) object).isBuyerForeigner();
            final int OPTIONALS = mBuyers.optionalCount();
            // CELLS is null for any buyer that is not a partner, and that selects one of the fixed
            // lists below.
            final List<Partner.PartnerField> CELLS = object instanceof Goods.BuyerPartner ? IS_FOREIGNER ? ((Goods.BuyerPartner) object).cellsOfForeigner() : ((Goods.BuyerPartner) object).cells() : null;
            final List<Integer> TYPES;

            if (CELLS == null) {
                // Buyers with no optional items get mTypesB, which has the extra type 11; all
                // other such buyers get mTypesA.
                TYPES = OPTIONALS == 0 ? mTypesB : mTypesA;

            } else {
                List<Integer> cellsTypes = new ArrayList<>();
                // Type 24 always comes first, ahead of the types from the cells.
                cellsTypes.add(24);

                // A single cell may contribute several types, and all of them are appended in
                // order.
                for (int i = 0; i < CELLS.size(); ) {
                    cellsTypes.addAll(Ints.asList(CELLS.get(i++).types()));
                }

                final List<Integer> ERROR_TYPES = ((Goods.BuyerPartner) object).errorTypes();

                if (ERROR_TYPES != null && !ERROR_TYPES.isEmpty()) {
                    for (int i = 0; i < ERROR_TYPES.size(); ) {
                        final int TYPE_ERROR = ERROR_TYPES.get(i++);
                        int typeCell;

                        // Each error row is placed right after the cell it belongs to
                        switch (TYPE_ERROR) {
                            // Worked example: cell types 10 and 56 with errors [127] give the list
                            // 24, 10, 56; 127 goes in after 10, giving 24, 10, 127, 56.
                            case 127: {
                                typeCell = 10;
                                break;
                            }
                            case 128: {
                                typeCell = 56;
                                break;
                            }
                            case 129: {
                                typeCell = 11;
                                break;
                            }
                            case 130: {
                                typeCell = 16;
                                break;
                            }
                            case 131: {
                                typeCell = 53;
                                break;
                            }
                            case 132: {
                                typeCell = 55;
                                break;
                            }
                            case 133: {
                                typeCell = 54;
                                break;
                            }
                            case 134: {
                                typeCell = 17;
                                break;
                            }
                            default: {
                                typeCell = -1;
                                break;
                            }
                        }

                        if (typeCell != -1) {
                            // An error whose cell type is missing from the list, or whose error
                            // type matches no case above, is dropped silently.
                            int pos = cellsTypes.indexOf(typeCell);

                            if (pos > -1) {
                                cellsTypes.add(pos + 1, TYPE_ERROR);
                            }
                        }
                    }
                }

                TYPES = cellsTypes;
            }

            // The previous list is read before setTypes, because its size decides which
            // notifications are sent.
            final List<Integer> TYPES_SAVED = mAdapter.getTypes();

            mAdapter.setTypes(TYPES);
            mAdapter.setBuyer(mBuyers);

            // When the adapter had no previous list, no change is notified here.
            if (TYPES_SAVED != null) {
                final int newSize = TYPES.size();
                final int oldSize = TYPES_SAVED.size();
                // A positive COUNT means rows were lost. With old 5 and new 3, COUNT is 2, so rows
                // 3 and 4 are removed and rows 0 to 2 are marked changed.
                final int COUNT = oldSize - newSize;

                if (COUNT == 0) {
                    mAdapter.notifyItemRangeChanged(0, oldSize);
                } else if (COUNT > 0) {
                    mAdapter.notifyItemRangeRemoved(newSize, COUNT);
                    mAdapter.notifyItemRangeChanged(0, newSize);
                } else {
                    // A negative COUNT means rows were added. With old 3 and new 5, two rows are
                    // inserted at position 3 and the first 3 are marked changed.
                    mAdapter.notifyItemRangeInserted(oldSize, Math.abs(COUNT));
                    mAdapter.notifyItemRangeChanged(0, oldSize);
                }
            }
        }

        // This check runs for every object, including ones that are not Buyers, so the mask state
        // always follows the latest bind.
        final Goods.GoodsDataUpdate UPDATE = object instanceof Goods.GoodsDataUpdate ? (Goods.GoodsDataUpdate)object : null;

        // The mask is clickable and focusable only while the update status is 1, which lets it
        // absorb taps over the list; any other status or object releases it.
        mBlockMask.setClickable( UPDATE != null && UPDATE.updateStatus() == 1 ? true: false );
        mBlockMask.setFocusable(mBlockMask.isClickable());
    }
}
