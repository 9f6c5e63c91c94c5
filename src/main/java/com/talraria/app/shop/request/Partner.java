/*
 * Models the traveler data attached to a booking: a count, a list of per-traveler values that each
 * hold keyed fields, and a legacy flat field list, all filled from JSON by Gson and passed on as
 * Parcelables. create turns each value into an ItineraryPartner, copying known field values into
 * its setters and splitting the fields into a cells list and a rules list tagged with integer type
 * codes. createBuyer reuses create for a single buyer entry. PartnerField carries one key and
 * value, PartnerValue groups fields per traveler, and PartnerFieldType names the keys both of them
 * switch on.
 */
package com.talraria.app.shop.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.R;
import com.talraria.app.shop.categories.itinerary.ItineraryPartner;
import com.talraria.app.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Partner implements Parcelable {

    /**
     * Legacy flat list, kept for parceling and the deprecated accessor; create reads values
     * instead.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("fields")
    @Deprecated
    List<PartnerField> fields;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("values")
    List<PartnerValue> values;

    /**
     * Stored apart from values and never checked against values.size().
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("count")
    int count;

    /**
     * Wraps a single field list as one PartnerValue with id 0 and confirmed false; the legacy
     * fields list stays null.
     */
    public Partner(int count, List<PartnerField> fields)
    {
        this.count = count;

        values = new ArrayList<>();
        values.add(new PartnerValue(0, fields, false));
    }

    /**
     * Returns one ItineraryPartner per entry of partners.values(), in the same order, or an empty
     * list when partners is null. Type 4 gives every entry the lessee title, and any other type
     * uses the traveler template numbered from 1. Each field's value goes to the matching setter,
     * and a copy of the field goes to the cells list, the rules list or both.
     */
    public static List<ItineraryPartner> create(Context context, int type, Partner partners)
    {
        // For type 8 this is false, so birth date and gender are not placed in both lists and are
        // routed like any other field.
        final boolean notBus = 8 != type;

        final List<ItineraryPartner> data = new ArrayList<>();

        if (null != partners)
        {

            final String travelerTitle = context.getString(R.string.prod_travel_detail_n);
            // values must not be null here, because size() is called on it.
            final List<Partner.PartnerValue> values = partners.values();

            for (int ii = 0; ii < values.size(); ii++)
            {
                PartnerValue value = values.get(ii);
                List<PartnerField> fields = value.fields();
                boolean confirmed = value.confirmed();
                String title;

                List<PartnerField> fieldListAttributes = new ArrayList<>();
                List<PartnerField> buyerListAttributes = new ArrayList<>();

                if (4 != type)
                {
                    // For example, the third value (ii = 2) is formatted with 3.
                    title = String.format(travelerTitle, ii + 1);
                }
                else
                {
                    title = context.getString(R.string._lessee);
                }

                ItineraryPartner partner = new ItineraryPartner();

                partner.setSeqIndex(ii);
                partner.setTitle(title);
                partner.setPartnerId(value.id());

                for (int ji = 0; ji < fields.size(); ji++)
                {
                    PartnerField field = fields.get(ji);

                    boolean foreign = field.isForeigner();

                    // Created anew for each field so that every copy gets its own types array.
                    List<Integer> attributeField = new ArrayList<>();
                    List<Integer> attributeBuyer = new ArrayList<>();

                    // MIN_VALUE means no type code; a key that matches no case keeps it, and its
                    // field is then added with an empty types array.
                    int typeCellField = Integer.MIN_VALUE;
                    int typeRulesBuyer = Integer.MIN_VALUE;
                    // Field used in both the local and the foreigner list
                    boolean both = false;

                    String value_ = field.value();

                    // Sets the partner property that matches the key and picks the field's type
                    // code; an unknown key sets nothing.
                    switch (field.key())
                    {
                        case PartnerFieldType.BIRTH_DATE: {
                            partner.setBirthday(value_);

                            typeCellField = 16;
                            both = notBus;
                            break;
                        }
                        case PartnerFieldType.ID_OFFICIAL: {
                            partner.setIdNumber(value_);

                            typeCellField = 56;
                            break;
                        }
                        case PartnerFieldType.EMAIL: {
                            partner.setEmail(value_);

                            typeCellField = 12;
                            break;
                        }
                        case PartnerFieldType.GENDER: {
                            // A missing gender becomes 3; any other value must parse as an int, or
                            // parseInt throws NumberFormatException.
                            partner.setGender(null == value_ ? 3 : Integer.parseInt(value_));

                            typeCellField = 13;
                            both = notBus;
                            break;
                        }
                        case PartnerFieldType.NAME_FIRST: {
                            partner.setGiveName(value_);

                            typeCellField = 55;
                            break;
                        }
                        case PartnerFieldType.NAME_LAST: {
                            partner.setSurname(value_);

                            typeCellField = 54;
                            break;
                        }
                        case PartnerFieldType.NATIONALITY: {
                            partner.setNationality(value_);

                            typeCellField = 53;
                            break;
                        }
                        case PartnerFieldType.NAME: {
                            partner.setName(value_);

                            typeCellField = 10;
                            break;
                        }
                        case PartnerFieldType.PASSPORT_NUMBER: {
                            partner.setPassportNumber(value_);

                            typeCellField = 17;
                            break;
                        }
                        case PartnerFieldType.PHONE: {
                            partner.setPhone(value_);

                            typeCellField = 11;
                            break;
                        }
                        case PartnerFieldType.IS_FOREIGNER: {
                            // A null value, or any text other than "true" in any letter case,
                            // gives false.
                            boolean f = null != value_ && Boolean.parseBoolean(value_);
                            // The foreigner flag always goes to both lists: the cells copy carries
                            // 51 and 52, and the rules copy only 51.
                            both = true;
                            partner.setIsForeigner(f);

                            typeCellField = 51;
                            typeRulesBuyer = 52;
                            break;
                        }
                    }

                    // Shared fields are added twice; for example, a birth date with a type other
                    // than 8 gives a cells copy and a rules copy, each with types [16].
                    if (both)
                    {
                        attributeField.add(typeCellField);
                        if (Integer.MIN_VALUE != typeRulesBuyer) attributeField.add(typeRulesBuyer);
                        fieldListAttributes.add(((PartnerField) Util.copyViaParcel(field)).setTypes(com.google.common.primitives.Ints.toArray(attributeField)));

                        attributeBuyer.add(typeCellField);
                        buyerListAttributes.add(((PartnerField) Util.copyViaParcel(field)).setTypes(com.google.common.primitives.Ints.toArray(attributeBuyer)));
                    }
                    else
                    {
                        // Fields that are not shared go to cells when marked foreigner and to
                        // rules otherwise; for example, a passport number with foreigner false
                        // lands only in rules with types [17].
                        if (foreign)
                        {
                            if (Integer.MIN_VALUE != typeCellField) attributeField.add(typeCellField);
                            fieldListAttributes.add(((PartnerField) Util.copyViaParcel(field)).setTypes(com.google.common.primitives.Ints.toArray(attributeField)));
                        }
                        else
                        {
                            if (Integer.MIN_VALUE != typeCellField) attributeBuyer.add(typeCellField);
                            buyerListAttributes.add(((PartnerField) Util.copyViaParcel(field)).setTypes(com.google.common.primitives.Ints.toArray(attributeBuyer)));
                        }
                    }
                }

                partner.setConfirmed(confirmed);
                partner.clearErrorTypes();
                // Rules get the non-foreigner list and cells get the foreigner list built above.
                partner.setRules(buyerListAttributes);
                partner.setCells(fieldListAttributes);

                data.add(partner);
            }

        }

        return data;
    }

    /**
     * Runs create and returns only its first entry, retitled as buyer details; returns null when
     * partners is null or yields no entries.
     */
    public static ItineraryPartner createBuyer(Context context, int type, Partner partners)
    {
        ItineraryPartner data = null;

        List<ItineraryPartner> partnerList = null == partners ? null : create(context, type, partners);

        if (null != partnerList && !partnerList.isEmpty())
        {
            data = partnerList.get(0);
            data.setTitle(context.getString(R.string._buyer_details));
        }

        return data;
    }

    /**
     * Indexes fields by key; a null list gives an empty map, and when a key repeats, the later
     * field replaces the earlier one.
     */
    public static Map<String,PartnerField> createMapping(List<PartnerField> fields)
    {
        final Map<String,PartnerField> mapping = new HashMap<>();
        final int count = null == fields ? 0 : fields.size();
        for (int i = 0; i < count; i++)
        {
            PartnerField partnerField = fields.get(i);
            mapping.put(partnerField.key(), partnerField);
        }
        return mapping;
    }

    public int count()
    {
        return count;
    }

    /**
     * @deprecated Don't use legacy fields, use {@link values} instead.
     * */
    @Deprecated
    public List<PartnerField> fields()
    {
        return fields;
    }

    public List<PartnerValue> values()
    {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order count, fields, values must match the Parcel constructor.
        parcel.writeInt(count);
        parcel.writeTypedList(fields);
        parcel.writeTypedList(values);
    }

    public Partner(Parcel parcel)
    {
        count = parcel.readInt();
        fields = parcel.createTypedArrayList(PartnerField.CREATOR);
        values = parcel.createTypedArrayList(PartnerValue.CREATOR);
    }

    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel parcel) {
            return new Partner(parcel);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

    /**
     * One keyed traveler field with its value and flags, plus integer type codes set by create or
     * by the key constructor; the codes have no Gson annotation.
     */
    public static class PartnerField implements Parcelable {

        /**
         * Reads in the same order writeToParcel writes: types, key, required, only_first, value,
         * foreigner, with each boolean stored as one byte.
         */
        public PartnerField(Parcel in) {
            mTypes=in.createIntArray();
            key = in.readString();
            required = in.readByte() != 0;
            only_first = in.readByte() != 0;
            value = in.readString();
            foreigner = in.readByte() != 0;
        }

        public static final Creator<PartnerField> CREATOR = new Creator<PartnerField>() {
            @Override
            public PartnerField createFromParcel(Parcel in) {
                return new PartnerField(in);
            }

            @Override
            public PartnerField[] newArray(int size) {
                return new PartnerField[size];
            }
        };

        private int[] mTypes;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("key")
        String key;

        /**
         * Defaults to true when the JSON leaves it out.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("required")
        boolean required=true;

        /** Used by Gson so that field initializers such as required run. */
        private PartnerField() {
        }

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("only_first")
        @Deprecated
        boolean only_first;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("value")
        String value;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("foreigner")
        boolean foreigner;

        /**
         * Presets type codes for seven keys; for example, "gender" gets [13] and "email" gets
         * [12]. name, phone, id_official, is_foreigner and unknown keys leave types null. An empty
         * or null key skips the switch, which would throw on a null String.
         */
        public PartnerField(String key)
        {
            this.key = key;

            if(!TextUtils.isEmpty(key()))
            {
                int[] types = null;
                switch (key())
                {
                    case PartnerFieldType.GENDER:
                    {
                        types = new int[]{13};
                        break;
                    }
                    case PartnerFieldType.NATIONALITY:
                    {
                        types = new int[] { 53 };
                        break;
                    }
                    case PartnerFieldType.NAME_FIRST:
                    {
                        types = new int[] { 55 };
                        break;
                    }
                    case PartnerFieldType.NAME_LAST:
                    {
                        types = new int[] { 54 };
                        break;
                    }
                    case PartnerFieldType.PASSPORT_NUMBER:
                    {
                        types = new int[] { 17 };
                        break;
                    }
                    case PartnerFieldType.BIRTH_DATE:
                    {
                        types = new int[] { 16 };
                        break;
                    }
                    case PartnerFieldType.EMAIL:
                    {
                        types = new int[] { 12 };
                        break;
                    }
                }
                if(null!=types) setTypes(types);
            }
        }

        public String key()
        {
            return key;
        }

        public String value()
        {
            return value;
        }

        public boolean required()
        {
            return required;
        }

        /** @deprecated Don't use this flag anymore, ignore {@link only_first} from api. */
        @Deprecated
        public boolean onlyFirst()
        {
            return only_first;
        }

        public boolean isForeigner()
        {
            return foreigner;
        }

        /**
         * May be null for fields built from JSON or from a key without a preset code.
         */
        public int[] types() {
            return mTypes;
        }

        /**
         * Stores the given array as is and returns this, so calls can be chained as create does.
         */
        public PartnerField setTypes(int[] mTypes) {
            this.mTypes = mTypes;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {

            parcel.writeIntArray(mTypes);

            parcel.writeString(key);
            parcel.writeByte((byte) (required ? 1 : 0));
            parcel.writeByte((byte) (only_first ? 1 : 0));
            parcel.writeString(value);
            parcel.writeByte((byte) (foreigner ? 1 : 0));
        }
    }

    /**
     * Holds the key strings that create and the PartnerField key constructor switch on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PartnerFieldType {
        String GENDER = "gender";
        String NAME = "name";
        String NAME_FIRST = "name_first";
        String NAME_LAST = "name_last";
        String NATIONALITY = "nationality";
        String PASSPORT_NUMBER = "passport_number";
        String PHONE = "phone";
        String BIRTH_DATE = "birth_date";
        String EMAIL = "email";
        String ID_OFFICIAL = "id_official";
        String IS_FOREIGNER = "is_foreigner";
    }

    public static class PartnerValue implements Parcelable {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("fields")
        List<PartnerField> fields;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("confirmed")
        boolean confirmed;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("id")
        int id;

        /**
         * Lazy cache filled by mapping(); it is not parceled, so a rebuilt value starts without
         * it.
         */
        private Map<String, PartnerField> mapping;

        public PartnerValue(int id, List<PartnerField> fields, boolean confirmed) {
            this.id = id;
            this.fields = fields;
            this.confirmed = confirmed;
        }

        public List<PartnerField> fields() {
            return fields;
        }

        public boolean confirmed() {
            return confirmed;
        }

        public int id() {
            return id;
        }

        /**
         * Builds the key map on the first call and reuses it afterwards; later changes to fields
         * do not show up in the cached map.
         */
        @Deprecated
        public Map<String, PartnerField> mapping() {
            Map<String, PartnerField> mapping = this.mapping;
            if (null == mapping) {
                mapping = createMapping(fields());
                this.mapping = mapping;
            }
            return mapping;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The order id, fields, confirmed must match the Parcel constructor below.
            parcel.writeInt(id);
            parcel.writeTypedList(fields);
            parcel.writeByte((byte) (confirmed ? 1 : 0));
        }

        public PartnerValue(Parcel parcel) {
            id = parcel.readInt();
            fields = parcel.createTypedArrayList(PartnerField.CREATOR);
            confirmed = parcel.readByte() != 0;
        }

        public static final Creator<PartnerValue> CREATOR = new Creator<PartnerValue>() {
            @Override
            public PartnerValue createFromParcel(Parcel parcel) {
                return new PartnerValue(parcel);
            }

            @Override
            public PartnerValue[] newArray(int size) {
                return new PartnerValue[size];
            }
        };
    }
}
