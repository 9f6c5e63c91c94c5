/*
 * Holds a set of delivery options parsed from JSON and passed between Android components as a
 * Parcelable: a flat list of DeliveryValue items, an optional DeliveryLevel tree, an address and a
 * currency. init() indexes the items by id into a lookup that value(int) reads, and copies the
 * set's currency onto each item, so value(int) returns null until init() has run.
 * createReviewDelivery() builds a level tree from the items when none was parsed, and seeds a
 * Goods.BuyerDelivery from the first item. The lookup is not parcelled, so init() must run again
 * after unparcelling, and levels read back from a parcel carry no attached value.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talraria.app.shop.Goods;
import com.talraria.app.util.IntegerExt;

import java.util.ArrayList;
import java.util.List;

public class Delivery implements Parcelable {

    /**
     * Id-to-item index filled by init(); it is transient, so Gson skips it, and writeToParcel does
     * not write it either.
     */
    private transient SparseArray<DeliveryValue> mMappings;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("levels")
    private DeliveryLevel levels;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("items")
    private List<DeliveryValue> items;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("address")
    private String address;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("currency")
    private String currency;

    /**
     * Acts only when items exist and no levels were parsed; otherwise it returns this unchanged.
     * It always returns this, so calls can chain.
     */
    public Delivery createReviewDelivery(Goods.BuyerDelivery buyerDelivery) {
        List<DeliveryValue> list = items();

        if (list != null && levels == null) {
            DeliveryLevel top = null;

            // Build the chain from the last item up, each level holding the previous one as its only child
            for (int i = list.size() - 1; i >= 0; --i) {
                // For items [A, B, C] the loop makes C's level with no children, then B's level
                // holding C, then A's level holding B, so top ends as A's level.
                DeliveryValue item = list.get(i);
                // The last item's level gets null children rather than an empty list.
                List<DeliveryLevel> arrayList = null;

                if (top != null) {
                    arrayList = new ArrayList<>();
                    arrayList.add(top);
                }

                top = new DeliveryLevel(item.id(), arrayList).setValue(item);
            }

            // Create root
            levels = new DeliveryLevel(1, new ArrayList<>());

            // leaf is the level of the first item, the head of the chain, not its end; with an
            // empty item list it is null, the root stays childless and buyerDelivery is left
            // untouched.
            DeliveryLevel leaf = top;

            if (leaf != null) {

                // Add branch
                levels.children().add(leaf);

                buyerDelivery.setDeliveryValue(leaf.value());

                // Only the two DeliveryType values are handled; any other type leaves just the
                // delivery value set.
                switch (leaf.value().type()) {
                    case DeliveryType.CARGO: {
                        buyerDelivery.setDeliveryAddress(address);
                        break;
                    }
                    case DeliveryType.PICK_UP: {
                        // One zero entry per item, so three items give [0, 0, 0].
                        ArrayList<IntegerExt> selected = new ArrayList<>();
                        for (int k = 0; k < list.size(); ++k) {
                            selected.add(new IntegerExt(0));
                        }
                        buyerDelivery.setDeliverySelected(selected);
                        break;
                    }
                }
            }
        }

        return this;
    }

    public String currency() {
        return currency;
    }

    /**
     * Builds the index once, and later calls keep that first index even if items changed. A null
     * item list gives an empty index. An item whose id repeats overwrites the earlier one, and
     * each item's currency is replaced with this set's currency.
     */
    public Delivery init() {
        if (null == mMappings) {
            List<DeliveryValue> items = items();
            int size = null == items ? 0 : items.size();

            mMappings = new SparseArray<>();

            for (int i = 0; i < size; ++i) {
                DeliveryValue leaf = items.get(i);

                mMappings.put(leaf.id(), leaf.setCurrency(currency));
            }
        }
        return this;
    }

    public List<DeliveryValue> items() {
        return items;
    }

    public DeliveryLevel levels() {
        return levels;
    }

    /**
     * Null before init() has run, or for an id that is not in the index.
     */
    public DeliveryValue value(int id) {
        return null == mMappings ? null : mMappings.get(id);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so the two must change together.
     */
    public Delivery(Parcel in) {
        levels = in.readParcelable(DeliveryLevel.class.getClassLoader());
        items = in.createTypedArrayList(DeliveryValue.CREATOR);
        address = in.readString();
        currency = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(levels, flags);
        dest.writeTypedList(items);
        dest.writeString(address);
        dest.writeString(currency);
    }

    public static final Creator<Delivery> CREATOR = new Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel in) {
            return new Delivery(in);
        }

        @Override
        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };

    /**
     * One delivery choice with its fee, title, name, tree position (left, right, level, parent_id)
     * and type; its currency is stamped in by Delivery.init().
     */
    public static class DeliveryValue implements Parcelable {

        @DeliveryType
        private int type;
        private String title;
        private String name;
        private int fee;
        private int id;
        private int left;
        private int right;
        private int level;
        private int parent_id;
        private String currency;

        /**
         * Never returns null: a null or empty currency gives an empty string.
         */
        public String currency() {
            return TextUtils.isEmpty(currency) ? "" : currency;
        }

        public int fee() {
            return fee;
        }

        /**
         * Field order mirrors writeToParcel below and must stay in step with it.
         */
        public DeliveryValue(Parcel in) {
            id = in.readInt();
            left = in.readInt();
            right = in.readInt();
            level = in.readInt();
            parent_id = in.readInt();
            fee = in.readInt();
            title = in.readString();
            name = in.readString();
            currency = in.readString();
            type = in.readInt();
        }

        public static final Creator<DeliveryValue> CREATOR = new Creator<DeliveryValue>() {
            @Override
            public DeliveryValue createFromParcel(Parcel in) {
                return new DeliveryValue(in);
            }

            @Override
            public DeliveryValue[] newArray(int size) {
                return new DeliveryValue[size];
            }
        };

        public int id() {
            return id;
        }

        public int left() {
            return left;
        }

        public String name() {
            return name;
        }

        public int parentId() {
            return parent_id;
        }

        public int right() {
            return right;
        }

        public DeliveryValue setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public String title() {
            return title;
        }

        @DeliveryType
        public int type() {
            return type;
        }

        public int level() {
            return level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(left);
            dest.writeInt(right);
            dest.writeInt(level);
            dest.writeInt(parent_id);
            dest.writeInt(fee);
            dest.writeString(title);
            dest.writeString(name);
            dest.writeString(currency);
            dest.writeInt(type);
        }
    }

    /**
     * Int constants for a delivery type; in createReviewDelivery, CARGO (1) copies the address and
     * PICK_UP (2) builds a per-item selection list.
     */
    public @interface DeliveryType {
        int CARGO = 1;
        int PICK_UP = 2;
    }

    /**
     * Tree node with an id and child levels. Only the id and the children are parcelled; the
     * attached DeliveryValue is transient and is lost across a parcel round trip.
     */
    public static class DeliveryLevel implements Parcelable {

        private transient DeliveryValue mValue;

        private int id;
        private List<DeliveryLevel> children;

        public DeliveryLevel(Parcel in) {
            id = in.readInt();
            // Reads children recursively through this class's CREATOR, mirroring writeTypedList in
            // writeToParcel.
            children = in.createTypedArrayList(CREATOR);
        }

        public static final Creator<DeliveryLevel> CREATOR = new Creator<DeliveryLevel>() {
            @Override
            public DeliveryLevel createFromParcel(Parcel in) {
                return new DeliveryLevel(in);
            }

            @Override
            public DeliveryLevel[] newArray(int size) {
                return new DeliveryLevel[size];
            }
        };

        public DeliveryLevel(int id, List<DeliveryLevel> children) {
            this.setId(id).setChildren(children);
        }
        public List<DeliveryLevel> children() {
            return children;
        }

        public int id() {
            return id;
        }

        public DeliveryLevel setChildren(List<DeliveryLevel> children) {
            this.children = children;
            return this;
        }

        public DeliveryLevel setId(int id) {
            this.id = id;
            return this;
        }

        public DeliveryLevel setValue(DeliveryValue value) {
            this.mValue = value;
            return this;
        }

        public DeliveryValue value() {
            return mValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeTypedList(children);
        }
    }
}
