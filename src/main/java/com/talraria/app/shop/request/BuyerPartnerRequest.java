/*
 * Builds the body for buyer and partner update requests: a list of PartnerAttrs entries, each an
 * id plus key/value BuyerPartnerAttr fields, all Parcelable. remove() takes the request in JSON
 * form, strips deviceId, and converts gender values to numbers and is_foreigner values to
 * booleans. For a buyer request, only the first entry's fields survive, wrapped in a single object
 * under data. For partners, every entry is kept and converted in place. BuyerInsured and
 * BuyerInsuredReview fit PartnerAttrs to Goods.BuyerPartner, with many methods answering null,
 * false or this.
 */
package com.talraria.app.shop.request;

import util.ResourceStringBinder;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.shop.Goods;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * T lets callers pass PartnerAttrs or a subclass such as BuyerInsured; remove() ignores T and
 * works only on the JSON tree.
 */
public class BuyerPartnerRequest<T extends BuyerPartnerRequest.PartnerAttrs> implements RequestApi.ParameterRemoved {

    /**
     * The fields list is what remove() later reads under the key fields for each data entry.
     */
    public static class PartnerAttrs implements Parcelable {

        int id;
        List<BuyerPartnerAttr> fields;

        public static final Creator<PartnerAttrs> CREATOR = new Creator<PartnerAttrs>()
        {
            @Override
            public PartnerAttrs createFromParcel(Parcel in)
            {
                return new PartnerAttrs(in);
            }

            @Override
            public PartnerAttrs[] newArray(int size)
            {
                return new PartnerAttrs[size];
            }
        };

        public PartnerAttrs()
        {
            super();
        }

        public PartnerAttrs setFields(List<BuyerPartnerAttr> fields)
        {
            this.fields = fields;
            return this;
        }

        public PartnerAttrs setId(int id)
        {
            this.id = id;
            return this;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes id before fields; the Parcel constructor reads in this same order, so both
            // must change together.
            dest.writeInt(id);
            dest.writeTypedList(fields);
        }

        public PartnerAttrs(Parcel in)
        {
            this.id = in.readInt();
            // A null fields list is written as a marker that makes createTypedArrayList return
            // null again.
            this.fields = in.createTypedArrayList(BuyerPartnerAttr.CREATOR);
        }
    }

    public static class BuyerPartnerAttr implements Parcelable {
        String key;
        String value;

        public BuyerPartnerAttr(String key, String value)
        {
            super();

            setValue(value)
                .setKey(key)
            ;
        }

        public BuyerPartnerAttr setKey(String key)
        {
            this.key = key;
            return this;
        }

        public BuyerPartnerAttr setValue(String value)
        {
            // Null and "" are kept as they are, because trim on null would throw; "  Ann " becomes
            // "Ann", and "   " becomes "", since isEmpty catches only null and zero length.
            this.value = TextUtils.isEmpty(value) ? value : value.trim();

            return this;
        }

        public static final Creator<BuyerPartnerAttr> CREATOR = new Creator<BuyerPartnerAttr>()
        {
            @Override
            public BuyerPartnerAttr createFromParcel(Parcel in)
            {
                return new BuyerPartnerAttr(in);
            }

            @Override
            public BuyerPartnerAttr[] newArray(int size)
            {
                return new BuyerPartnerAttr[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(key);
            dest.writeString(value);
        }

        public BuyerPartnerAttr(Parcel in)
        {
            this.key = in.readString();
            this.value = in.readString();
        }
    }

    /**
     * Fits PartnerAttrs to Goods.BuyerPartner, with id serving as partnerId; it adds no parcel
     * data of its own, so it reads and writes exactly what PartnerAttrs does.
     */
    @Deprecated
    public static class BuyerInsured extends PartnerAttrs implements Goods.BuyerPartner, Parcelable {

        /**
         * Untyped form that delegates to setPartnerId_2, which returns this as BuyerInsured for
         * chaining.
         */
        public Object setPartnerId(int id)
        {
            return setPartnerId_2(id);
        }

        public BuyerInsured setPartnerId_2(int id)
        {
            this.id = id;
            return this;
        }

        public BuyerInsured(int id)
        {
            setPartnerId_2(id);
        }

        public int partnerId()
        {
            return id;
        }

        /**
         * Only null or zero-length input counts as an error; a string of spaces passes.
         */
        public boolean checkGeneralError(String input)
        {
            return TextUtils.isEmpty(input);
        }

        public static final Creator<BuyerInsured> CREATOR = new Creator<BuyerInsured>()
        {
            @Override
            public BuyerInsured createFromParcel(Parcel in)
            {
                return new BuyerInsured(in);
            }

            @Override
            public BuyerInsured[] newArray(int size)
            {
                return new BuyerInsured[size];
            }
        };

        public BuyerInsured()
        {
            super();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
        }

        public BuyerInsured(Parcel in)
        {
            super(in);
        }

        public Object setCells(List group)
        {
            return this;
        }

        @Override
        public List cells()
        {
            return null;
        }

        public Object setCellsOfForeigner(List group)
        {
            return this;
        }

        @Override
        public List cellsOfForeigner()
        {
            return null;
        }

        @Override
        public boolean checkPartnerTypes()
        {
            return false;
        }

        @Override
        public Object clearErrorTypes()
        {
            return this;
        }

        @Override
        public List errorTypes()
        {
            return null;
        }

        @Override
        public boolean checkPassportNumberError(String input)
        {
            return ResourceStringBinder.isInvalidPassportNumber(input);
        }
    }

    /**
     * Adds a confirmed flag, parcelled as one byte after the inherited id and fields, and repeats
     * the parent's answers for the interface methods.
     */
    public static class BuyerInsuredReview extends BuyerInsured implements Parcelable {

        public static final Creator<BuyerInsuredReview> CREATOR = new Creator<BuyerInsuredReview>()
        {
            @Override
            public BuyerInsuredReview createFromParcel(Parcel in)
            {
                return new BuyerInsuredReview(in);
            }

            @Override
            public BuyerInsuredReview[] newArray(int size)
            {
                return new BuyerInsuredReview[size];
            }
        };

        /**
         * Defaults to false; in this class it is assigned only when reading from a Parcel.
         */
        boolean confirmed;

        @Override
        public List cells()
        {
            return null;
        }

        @Override
        public List cellsOfForeigner()
        {
            return null;
        }

        @Override
        public boolean checkGeneralError(String input)
        {
            return TextUtils.isEmpty(input);
        }

        @Override
        public boolean checkPartnerTypes()
        {
            return false;
        }

        @Override
        public boolean checkPassportNumberError(String input)
        {
            return ResourceStringBinder.isInvalidPassportNumber(input);
        }

        @Override
        public Object clearErrorTypes()
        {
            return this;
        }

        @Override
        public List errorTypes()
        {
            return null;
        }

        @Override
        public Object setCells(List group)
        {
            return this;
        }

        @Override
        public Object setCellsOfForeigner(List group)
        {
            return this;
        }

        public boolean isConfirmed()
        {
            return confirmed;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            // Written after the parent's data so the Parcel constructor can read it right after
            // super(in); any nonzero byte reads back as true.
            dest.writeByte((byte) (confirmed ? 1 : 0));
        }

        public BuyerInsuredReview(Parcel in)
        {
            super(in);
            this.confirmed = in.readByte() != 0;
        }
    }

    /**
     * Gson skips transient fields by default, so this flag only steers remove() and never appears
     * in the JSON.
     */
    transient boolean mIsBuyer;

    public BuyerPartnerRequest(List<T> data, boolean isBuyer)
    {
        this.data = data;
        mIsBuyer = isBuyer;
    }

    /**
     * remove() expects this list to appear in the JSON as the data array.
     */
    List<T> data;

    // Drops "deviceId" and converts field values; for a buyer only the first entry's fields are sent.
    @Override
    public JsonObject remove(JsonObject params)
    {
        params.remove("deviceId");

        // Requires params to contain a data array; if data is missing, get returns null and
        // getAsJsonArray throws.
        JsonArray json = params.get("data").getAsJsonArray();

        if(mIsBuyer)
        {
            // An empty data array makes get(0) throw; with several entries, only the first is used
            // and the others are dropped.
            JsonArray fields = json.get(0).getAsJsonObject().get("fields").getAsJsonArray();

            refactorFields(fields);

            JsonObject inner = new JsonObject();
            inner.add("fields", fields);

            // Replaces params, so every top-level key except the new data is lost; the result has
            // the shape {"data":{"fields":[...]}}, with data now an object rather than an array.
            params = new JsonObject();
            params.add("data", inner);

        }
        else
        {
            int length = json.size();

            if(length > 0)
            {
                // Each entry's fields array is changed in place, so params keeps its original
                // shape minus deviceId.
                for(int i=0; i<length; i++) {

                    JsonArray fields = json.get(i).getAsJsonObject().get("fields").getAsJsonArray();

                    refactorFields(fields);
                }
            }
        }

        params.toString();

        return params;
    }

    // Turns the string value of "gender" into a number and of "is_foreigner" into a boolean.
    private void refactorFields(JsonArray fields)
    {
        for(int i = 0, l = fields.size(); i<l; i++)
        {
            JsonObject field = fields.get(i).getAsJsonObject();

            // Every field needs a key; a field without one makes getAsString fail on null.
            String key = field.get("key").getAsString();

            switch (key)
            {
                case "gender":

                    // The string value is removed and a number is added back in its place, so "2"
                    // becomes 2; a non-numeric or missing value throws.
                    Integer value = Integer.valueOf(field.remove("value").getAsString());

                    field.addProperty("value", value);

                    break;

                case "is_foreigner":

                    String stringValue = field.remove("value").getAsString();

                    // Boolean.valueOf(String) gives true only for "true" in any letter case, so
                    // "TRUE" becomes true while "1" or "yes" become false.
                    Boolean b = Boolean.valueOf(stringValue);

                    field.add("value",  b == null
                            ? JsonNull.INSTANCE
                            : new JsonPrimitive(b));

                    break;

                default:
                    break;
            }
        }
    }
}
