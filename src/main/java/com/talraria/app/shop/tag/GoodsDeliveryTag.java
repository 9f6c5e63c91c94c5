/*
 * Keeps a chain of delivery dropdown rows in a RecyclerView in step with a Goods.BuyerDelivery.
 * updateView rebuilds every row from the saved per-level selection indices. onItemModified runs
 * when the DeliveryAdapter reports a row change. It records the new index, cuts off the rows below
 * the changed one and appends the next child row or an address row. It then writes the result back
 * into the same BuyerDelivery and notifies mModifiedListener.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.adapter.DeliveryAdapter;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.request.Delivery.DeliveryLevel;
import com.talraria.app.shop.request.Delivery.DeliveryValue;
import com.talraria.app.util.IntegerExt;

import java.util.ArrayList;
import java.util.List;

public class GoodsDeliveryTag extends GoodsTag implements Goods.ItemModifiedListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created once, and it calls back into this tag through Goods.ItemModifiedListener whenever a
     * row changes.
     */
    private final DeliveryAdapter mAdapter;
    /**
     * Set only by updateView, so onItemModified must not run before the first updateView.
     */
    private Goods.BuyerDelivery mDat;
    /**
     * Starts at the row count built by updateView and drops by one per non-1004 callback; while it
     * is above zero, newly added child rows reuse the saved index instead of starting at 0.
     */
    private int mIgnoredCount;

    public GoodsDeliveryTag(Context context, ViewGroup parent, View.OnClickListener displayActivity) {
        super(R.layout.adapter_item_goods_delivery, context, displayActivity, parent);

        mAdapter = new DeliveryAdapter(context, this, displayActivity);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public final void onItemModified(int type, Object ... obj) {
        DeliveryAdapter.DeliveryWrapper wrapper = (DeliveryAdapter.DeliveryWrapper) obj[0];

        DeliveryAdapter.DeliveryWrapper newWrapper = null;

        // An address edit changes no level, so the row list is left alone and the event is
        // forwarded with its own type.
        if (type == 1004) {
            mDat.setDeliveryAddress(wrapper.deliveryAddress());
            mModifiedListener.onItemModified(type, mDat);
            return;
        }

        // One entry per shown level, holding the selected index into that level's children.
        final List<IntegerExt> integerExts = mDat.deliverySelected();
        final int idx = mAdapter.data().indexOf(wrapper);
        Delivery delivery = mDat.delivery();
        delivery.currency();
        int selectedIdx = wrapper.getSelectedIndex();
        DeliveryLevel level = wrapper.getLevels().get(selectedIdx);
        DeliveryValue value = level.value();

        // If the wrapper is not in the adapter (idx is -1), the choice is appended instead of
        // overwriting.
        if (idx>-1 && idx < integerExts.size()) {
            integerExts.set(idx, new IntegerExt(wrapper.getSelectedIndex()));
        } else {
            integerExts.add(new IntegerExt(wrapper.getSelectedIndex()));
        }

        int newIdx = idx + 1;
        // Keeps rows up to and including the changed one: if row 0 changed, newIdx is 1 and only
        // row 0 stays.
        final List<DeliveryAdapter.DeliveryWrapper> list = new ArrayList<>(mAdapter.data().subList(0, newIdx));
        // Example: after updateView built three rows, the first callbacks restore
        // integerExts[newIdx]; once mIgnoredCount reaches 0, new child rows open at index 0.
        int nextSelect = (newIdx < integerExts.size() && mIgnoredCount!=0) ? integerExts.get(newIdx).getValue() : 0;

        switch (type) {
            case 1001: {
                // A null value maps to -1, which takes the default branch.
                switch (value != null ? value.type() : -1) {
                    case 1: {
                        // Value type 1 ends the chain with an address row seeded with the stored
                        // address.
                        newWrapper = new DeliveryAdapter.DeliveryWrapper(level.setValue(value));
                        newWrapper.setAddress(mDat.deliveryAddress());
                        break;
                    }
                    // Value type 2 opens a second-level row over the chosen level's children, and
                    // the stored address is cleared.
                    case 2: {
                        newWrapper = new DeliveryAdapter.DeliveryWrapper(
                                1002,
                                nextSelect,
                                wrapper.getLevels().get(selectedIdx).children(),
                                delivery);

                        mDat.setDeliveryAddress(null);
                        break;
                    }
                    default: {
                        // Any other value only truncates the rows below the changed one.
                        mAdapter.replaceData(list, newIdx);
                        break;
                    }
                }
                break;
            }
            // A second-level change adds a third-level row; a 1003 change adds nothing and leaves
            // the rows as they are.
            case 1002: {
                newWrapper = new DeliveryAdapter.DeliveryWrapper(
                        1003,
                        nextSelect,
                        wrapper.getLevels().get(selectedIdx).children(),
                        delivery);

                break;
            }
        }

        if (newWrapper != null) {

            list.add(newWrapper);

            mAdapter.replaceData(list, newIdx);
        }

        mDat.setDeliveryValue(wrapper.deliveryValue());
        // The pre-decrement plus max keeps the counter at 0 or above.
        mIgnoredCount = Math.max(0, --mIgnoredCount);

        // Every level change is reported as 1000, whatever the incoming type was.
        mModifiedListener.onItemModified(1000, mDat);
    }

    @Override
    public final void updateView(int type, Object object) {

        // Any other object is ignored, and the current rows stay.
        if (object instanceof Goods.BuyerDelivery) {

            Goods.BuyerDelivery data = (Goods.BuyerDelivery) object;
            mDat = data;
            List<IntegerExt> integerExts = data.deliverySelected();
            Delivery delivery = data.delivery();
            delivery.currency();
            DeliveryLevel rootLevel = delivery.levels();
            final List<DeliveryAdapter.DeliveryWrapper> list = new ArrayList<>();
            DeliveryLevel currentLevel;

            level: {
                // integerExts must hold at least one entry, and that entry must be a valid index
                // into the root's children.
                int selectedIdx = integerExts.get(0).getValue();
                currentLevel = rootLevel.children().get(selectedIdx);
                list.add(new DeliveryAdapter.DeliveryWrapper(
                        1001, selectedIdx, rootLevel.children(), delivery));

                DeliveryValue value = delivery.value(currentLevel.id());

                // A type-1 value at the top level means no deeper levels, so the saved selection
                // is cut to that one index.
                if (value != null && value.type() == 1) {

                    integerExts.clear();
                    integerExts.add(new IntegerExt(selectedIdx));

                    DeliveryAdapter.DeliveryWrapper newWrapper = new DeliveryAdapter.DeliveryWrapper(currentLevel);
                    newWrapper.setAddress(data.deliveryAddress());

                    list.add(newWrapper);

                    // Because integerExts now has size 1, the loop below runs zero times.
                    break level;
                }
            }

            // Row types for the second and third levels, indexed by loop position minus one.
            final int[] ARRAY = new int[]{
                    1002,
                    1003
            };

            // Walks down the tree using saved index i at depth i, stopping early at a leaf with no
            // children.
            for (int i=1, size = integerExts.size() ; i<size ; i++) {
                List<DeliveryLevel> levels = currentLevel.children();

                if (levels.isEmpty()) {
                    break;
                }

                int select = integerExts.get(i).getValue();
                currentLevel = levels.get(select);

                list.add(new DeliveryAdapter.DeliveryWrapper(ARRAY[i - 1], select, levels, delivery));
            }

            // Every rebuilt row may send one callback back, and those callbacks must keep the
            // saved deeper selections.
            mIgnoredCount = list.size();

            mAdapter.replaceData(list, 0);
        }
    }
}
