/*
 * Holds one traveller's details for an itinerary booking. It is passed between Android components
 * as a Parcelable, and Gson reads its exposed fields. Two field lists, mRules and mCells, decide
 * which attributes apply: every check picks mCells when the traveller is marked foreign and mRules
 * otherwise. checkPartnerTypes and requiredCount judge completeness against the chosen list, msg
 * turns the resulting error codes into prompts, and buildPartnerAttrs packs the filled values into
 * the request that submitBuyerInfo sends. mDataUpdatingStatus is shared with the static
 * applyUpdateResult, which records the server's result code and, on success, the id the server
 * returns.
 */
package com.talraria.app.shop.categories.itinerary;

import app.callback.ActionCallback;
import app.callbacks.CallbackDispatcher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.ResourceStringBinder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.R;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.request.BuyerInfoUtil;
import com.talraria.app.shop.request.BuyerPartnerRequest;
import com.talraria.app.shop.request.LegacyCardsRequest;
import com.talraria.app.shop.request.Partner;
import com.talraria.app.shop.request.SessionCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItineraryPartner implements
        Parcelable,
        Goods.Required,
        Goods.BuyerPartner,
        Goods.GoodsDataUpdate,
        Goods.Buyers<SessionCategory>,
        Goods.Title,
        Goods.Gender,
        Goods.BuyerForeigner,
        Goods.BuyNationality,
        Goods.Surname,
        Goods.GiveName,
        Goods.BuyerIdNumber,
        Goods.GoodsErrorMsg {

    @Expose
    @SerializedName("")
    private int mId;

    @Expose
    @SerializedName("")
    private String mName;
    @Expose
    @SerializedName("")
    private String mEmail;
    @Expose
    @SerializedName("")
    private String mPhone;
    @Expose
    @SerializedName("")
    private String mBirthday;
    @Expose
    @SerializedName("")
    private String mPassportNumber;

    /**
     * Defaults to 1; markAsPartner sets it to 0.
     */
    @Expose
    @SerializedName("")
    private int mBuyerType = 1;

    private String mTitle;
    private SessionCategory mReservation;

    /**
     * Status of the last send. submitBuyerInfo writes 1 when a request starts and 0 when one could
     * not be started, and applyUpdateResult overwrites it with the server result code.
     * submitBuyerInfo sends again only while it is 0 or 2.
     */
    private int mDataUpdatingStatus;
    /**
     * Gate checked by submitBuyerInfo through isDataUpdated; nothing is sent while it is false.
     */
    private boolean mIsEnabledUpdated;
    private int mPartnerId;
    private boolean mIsConfirmed;
    private int mSeqIndex;
    private boolean mRequired;
    /**
     * Field list used for travellers who are not foreign; mCells is the list used when
     * mIsForeigner is true.
     */
    private List<Partner.PartnerField> mRules;
    private List<Partner.PartnerField> mCells;
    /**
     * requiredCount treats the value 3 as not chosen, and genderText clamps negative values to
     * index 0.
     */
    private int mGender;

    private boolean mIsForeigner;
    private String mNationality;
    private String mGiveName;
    private String mSurname;
    private String mIdNumber;

    /**
     * Marked transient, so Gson skips it by default. It is also left out of the parcel, so errors
     * must be recomputed after an instance is rebuilt.
     */
    private transient List<Integer> mErrorTypes;

    public ItineraryPartner() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method but not the other shifts every later value. mErrorTypes is not restored and stays
     * null.
     */
    public ItineraryPartner(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        mBirthday = in.readString();
        mPassportNumber = in.readString();
        mBuyerType = in.readInt();
        mTitle = in.readString();
        mReservation = in.readParcelable(SessionCategory.class.getClassLoader());
        mDataUpdatingStatus = in.readInt();
        mIsEnabledUpdated = in.readByte() != 0;
        mPartnerId = in.readInt();
        mIsConfirmed = in.readByte() != 0;
        mSeqIndex = in.readInt();
        mRequired = in.readByte() != 0;
        mRules = in.createTypedArrayList(Partner.PartnerField.CREATOR);
        mCells = in.createTypedArrayList(Partner.PartnerField.CREATOR);
        mGender = in.readInt();
        mIsForeigner = in.readByte() != 0;
        mNationality = in.readString();
        mGiveName = in.readString();
        mSurname = in.readString();
        mIdNumber = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<ItineraryPartner> CREATOR = new Creator<ItineraryPartner>() {
        @Override
        public ItineraryPartner createFromParcel(Parcel in) {
            return new ItineraryPartner(in);
        }

        @Override
        public ItineraryPartner[] newArray(int size) {
            return new ItineraryPartner[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as single bytes (1 or 0) and both field lists as typed lists, in the order
     * the Parcel constructor reads them back.
     */
    @Override
    public final void writeToParcel(Parcel dest, int i) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeString(mBirthday);
        dest.writeString(mPassportNumber);
        dest.writeInt(mBuyerType);
        dest.writeString(mTitle);
        dest.writeParcelable(mReservation, i);
        dest.writeInt(mDataUpdatingStatus);
        dest.writeByte((byte) (mIsEnabledUpdated ? 1 : 0));
        dest.writeInt(mPartnerId);
        dest.writeByte((byte) (mIsConfirmed ? 1 : 0));
        dest.writeInt(mSeqIndex);
        dest.writeByte((byte) (mRequired ? 1 : 0));
        dest.writeTypedList(mRules);
        dest.writeTypedList(mCells);
        dest.writeInt(mGender);
        dest.writeByte((byte) (mIsForeigner ? 1 : 0));
        dest.writeString(mNationality);
        dest.writeString(mGiveName);
        dest.writeString(mSurname);
        dest.writeString(mIdNumber);
    }

    // region BuyerPartner

    public final int getPartnerId() {
        return mPartnerId;
    }

    /**
     * Builds the attribute set for this traveller from whichever field list applies. Each listed
     * key is mapped to its value. Keys with no matching case and fields whose value is null are
     * left out, and a key listed twice yields one entry. Because values pass through a HashMap,
     * the returned fields follow hash order rather than list order. For example, with keys name
     * and email where mEmail is null, only name is sent. The chosen list must not be null, since
     * its size is read.
     */
    public final BuyerPartnerRequest.PartnerAttrs buildPartnerAttrs() {
        Map<String, String> map = new HashMap<>();

        // Same choice of list as in requiredCount and checkPartnerTypes.
        List<Partner.PartnerField> cells = mIsForeigner ? mCells : mRules;

        for (int i = 0, s = cells.size(); i < s; i++) {
            Partner.PartnerField cell = cells.get(i);
            final String key = cell.key();
            String value = null;
            switch (key) {
                case "name":
                    value = mName;
                    break;
                case "name_first":
                    value = mGiveName;
                    break;
                case "name_last":
                    value = mSurname;
                    break;
                case "id_official":
                    value = mIdNumber;
                    break;
                case "email":
                    value = mEmail;
                    break;
                case "phone":
                    value = mPhone;
                    break;
                case "birth_date":
                    value = birthday();
                    break;
                case "passport_number":
                    value = mPassportNumber;
                    break;
                case "is_foreigner":
                    // The foreigner flag and gender are sent as text, e.g. "true" or "1".
                    value = String.valueOf(isBuyerForeigner());
                    break;
                case "nationality":
                    value = mNationality;
                    break;
                case "gender":
                    value = String.valueOf(gender());
                    break;
            }

            if (value != null) {
                map.put(key, value);
            }
        }

        ArrayList<BuyerPartnerRequest.BuyerPartnerAttr> fields = new ArrayList<>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            fields.add(new BuyerPartnerRequest.BuyerPartnerAttr(e.getKey(), e.getValue()));
        }

        return new BuyerPartnerRequest.PartnerAttrs()
                .setId(getPartnerId())
                .setFields(fields);
    }

    /**
     * Sends this traveller only when there is an order id, updates are enabled and the status is 0
     * or 2. isLead picks the buyer endpoint, otherwise the partners endpoint, each getting a
     * one-item list. Returns whether a request was started. For example, an empty orderId returns
     * false and leaves the status untouched.
     */
    public final boolean submitBuyerInfo(BookingBaseActivity context, String orderId, boolean isLead, ActionCallback callback) {
        boolean result = !TextUtils.isEmpty(orderId) && isDataUpdated()
                && (updateStatus() == 2 || updateStatus() == 0);

        if (result) {
            List<BuyerPartnerRequest.PartnerAttrs> fields = new ArrayList<>();
            fields.add(buildPartnerAttrs());

            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(25, this, callback);
            BuyerPartnerRequest info = new BuyerPartnerRequest(fields, isLead);

            result = isLead ?
                    BuyerInfoUtil.updateBuyer(context, orderId, info, callbackDispatcher) :
                    BuyerInfoUtil.updatePartners(context, orderId, info, callbackDispatcher);

            // Setting 1 marks the send as in progress, so repeated calls are refused until
            // applyUpdateResult stores the result code.
            mDataUpdatingStatus = result ? 1 : 0;
        }

        return result;
    }

    // endregion

    public final void setPartnerId(int number) {
        mPartnerId = number;
    }

    // region Title

    public final void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public final String title() {
        return mTitle;
    }

    // endregion

    // region Required

    @Override
    public final boolean isRequired() {
        return mRequired;
    }

    // endregion


    // region Surname

    @Override
    public final ItineraryPartner withSurname(String surname) {
        mSurname = surname;
        return this;
    }

    public final void setSurname(String surname) {
        mSurname = surname;
    }

    @Override
    public final String surname() {
        return mSurname;
    }

    // endregion

    // region GiveName

    @Override
    public final ItineraryPartner withGivenName(String givenName) {
        mGiveName = givenName;
        return this;
    }

    public final void setGiveName(String givenName) {
        mGiveName = givenName;
    }

    @Override
    public final String givenName() {
        return mGiveName;
    }

    // endregion

    // region BuyerIdNumber

    @Override
    public final ItineraryPartner withIdNumber(String idNumber) {
        mIdNumber = idNumber;
        return this;
    }

    public final void setIdNumber(String idNumber) {
        mIdNumber = idNumber;
    }

    @Override
    public final String idNumber() {
        return mIdNumber;
    }

    // endregion

    // region Gender

    @Override
    public final String genderText(Context context) {
        // Negative gender values are clamped to 0, so the array lookup never goes below its first
        // entry.
        return context.getString(GenderText[Math.max(0, gender())]);
    }

    @Override
    public final int gender() {
        return mGender;
    }

    // endregion

    // region BuyerForeigner

    @Override
    public final Object setBuyerForeigner(boolean isForeigner) {
        mIsForeigner = isForeigner;
        return this;
    }

    public final void setIsForeigner(boolean isForeigner) {
        mIsForeigner = isForeigner;
    }

    @Override
    public final boolean isBuyerForeigner() {
        return mIsForeigner;
    }

    // endregion

    // region BuyNationality

    @Override
    public final ItineraryPartner withNationality(String nationality) {
        mNationality = nationality;
        return this;
    }

    public final void setNationality(String nationality) {
        mNationality = nationality;
    }

    @Override
    public final String nationality() {
        return mNationality;
    }

    // endregion

    @Override
    public final List<Integer> errorTypes() {
        return mErrorTypes;
    }

    /**
     * Turns an error code from checkPartnerTypes into a prompt by putting the field's label into
     * the prod_please_input_note template. Any other code, including 0, gives null.
     */
    @Override
    public final String msg(Context context, int errorType, String... args) {
        int fieldRes;
        switch (errorType) {
            case 127:
                fieldRes = R.string.prod_full_name;
                break;
            case 128:
                fieldRes = R.string._id_no;
                break;
            case 129:
                fieldRes = R.string.phone_number;
                break;
            case 130:
                fieldRes = R.string.prod_birthday;
                break;
            case 131:
                fieldRes = R.string._nationality;
                break;
            case 132:
                fieldRes = R.string._given_name_middle_name;
                break;
            case 133:
                fieldRes = R.string._surname;
                break;
            case 134:
                fieldRes = R.string._passport_no;
                break;
            default:
                fieldRes = 0;
                break;
        }
        // For example, code 129 puts the phone_number label into the template.
        return fieldRes == 0 ? null : String.format(context.getString(R.string.prod_please_input_note), context.getString(fieldRes));
    }

    @Override
    public final String birthday() {
        return mBirthday;
    }

    @Override
    public final String birthdayForShow() {
        return ResourceStringBinder.birthdayForShow(this);
    }

    @Override
    public final String email() {
        return mEmail;
    }

    @Override
    public final String passportNumber() {
        return mPassportNumber;
    }

    @Override
    public final String phone() {
        return mPhone;
    }

    @Override
    public final String name() {
        return mName;
    }

    @Override
    public final boolean isConfirmed() {
        return mIsConfirmed;
    }

    /** The booking row type that shows this partner: 23 (read only) once confirmed, else 22 (editable). */
    public final int sectionId() {
        return mIsConfirmed ? 23 : 22;
    }

    public final void setConfirmed(boolean confirmed) {
        mIsConfirmed = confirmed;
    }

    // 22 while a listed field is still empty, 23 when all are filled or the partner is confirmed
    @Override
    public final int requiredCount() {
        boolean isEmpty = false;

        // A confirmed traveller counts as complete without any field being looked at.
        if (!mIsConfirmed) {
            List<Partner.PartnerField> cells = mIsForeigner ? mCells : mRules;

            for (int i = 0, s = cells.size(); i < s; i++) {
                Partner.PartnerField cell = cells.get(i);
                final String key = cell.key();

                // Each listed key overwrites isEmpty. Keys without a case leave it false, since
                // any true value ends the loop at once. Gender counts as empty only when it is 3.
                // Email is checked here although checkPartnerTypes does not check it.
                switch (key) {
                    case "name":
                        isEmpty = TextUtils.isEmpty(mName);
                        break;
                    case "name_first":
                        isEmpty = TextUtils.isEmpty(mGiveName);
                        break;
                    case "name_last":
                        isEmpty = TextUtils.isEmpty(mSurname);
                        break;
                    case "id_official":
                        isEmpty = TextUtils.isEmpty(mIdNumber);
                        break;
                    case "email":
                        isEmpty = TextUtils.isEmpty(mEmail);
                        break;
                    case "phone":
                        isEmpty = TextUtils.isEmpty(mPhone);
                        break;
                    case "birth_date":
                        isEmpty = TextUtils.isEmpty(mBirthday);
                        break;
                    case "passport_number":
                        isEmpty = TextUtils.isEmpty(mPassportNumber);
                        break;
                    case "nationality":
                        isEmpty = TextUtils.isEmpty(mNationality);
                        break;
                    case "gender":
                        isEmpty = mGender == 3;
                        break;
                }

                // Stops at the first empty field. For example, rules [name, phone] with mPhone
                // empty give 22 even if mName is filled.
                if (isEmpty) {
                    break;
                }
            }
        }

        return isEmpty ? 22 : 23;
    }

    /**
     * Returns mSeqIndex, the value set through setSeqIndex.
     */
    @Override
    public final int optionalCount() {
        return mSeqIndex;
    }

    public final void setSeqIndex(int seqIndex) {
        mSeqIndex = seqIndex;
    }

    @Override
    public final Object setName(String name) {
        this.mName = name;
        return this;
    }

    @Override
    public final Object setEmail(String email) {
        this.mEmail = email;
        return this;
    }

    @Override
    public final Object setPhone(String phone) {
        this.mPhone = phone;
        return this;
    }

    @Override
    public final Object setBirthday(String birthday) {
        this.mBirthday = birthday;
        return this;
    }

    @Override
    public final Object setPassportNumber(String passportNumber) {
        this.mPassportNumber = passportNumber;
        return this;
    }

    @Override
    public final Object setGender(int gender) {
        this.mGender = gender;
        return this;
    }


    @Override
    public final int buyerType() {
        return mBuyerType;
    }

    /**
     * mRules is the list for travellers who are not foreign; cellsOfForeigner returns the other
     * list.
     */
    @Override
    public final List<Partner.PartnerField> cells() {
        return mRules;
    }

    @Override
    public final List<Partner.PartnerField> cellsOfForeigner() {
        return mCells;
    }

    public final Object setRules(List<Partner.PartnerField> partnerFields) {
        this.mRules = partnerFields;
        return this;
    }

    public final Object setCells(List<Partner.PartnerField> fields) {
        this.mCells = fields;
        return this;
    }

    public final void markAsPartner() {
        mBuyerType = 0;
    }

    public final void updateName(String value) {
        mName = value;
    }

    public final void updateEmail(String value) {
        mEmail = value;
    }

    public final void updatePhone(String value) {
        mPhone = value;
    }

    public final void updateBirthday(String value) {
        mBirthday = value;
    }

    public final void updateGender(int value) {
        mGender = value;
    }

    public final void updatePassportNumber(String value) {
        mPassportNumber = value;
    }

    /**
     * Passport and id numbers use the same test, ResourceStringBinder.isInvalidNumber.
     */
    @Override
    public final boolean checkPassportNumberError(String passportNumber) {
        return ResourceStringBinder.isInvalidNumber(passportNumber);
    }

    /**
     * After this, errorTypes returns null until checkPartnerTypes runs again.
     */
    @Override
    public final Object clearErrorTypes() {
        mErrorTypes = null;
        return this;
    }

    // error codes match the cases handled in msg()
    @Override
    public final boolean checkPartnerTypes() {
        // Stays null until the first error, so a traveller with no errors ends with mErrorTypes
        // null and a false result.
        List<Integer> errorTypes = null;

        List<Partner.PartnerField> cells = mIsForeigner ? mCells : mRules;

        for (int i = 0, s = cells.size(); i < s; i++) {
            Partner.PartnerField cell = cells.get(i);
            final String key = cell.key();

            int errorType = -1;

            // Email, gender and is_foreigner have no check here. Id and passport numbers are
            // tested with isInvalidNumber rather than for emptiness.
            switch (key) {
                case "name":
                    if (TextUtils.isEmpty(mName)) {
                        errorType = 127;
                    }
                    break;
                case "name_first":
                    if (TextUtils.isEmpty(mGiveName)) {
                        errorType = 132;
                    }
                    break;
                case "name_last":
                    if (TextUtils.isEmpty(mSurname)) {
                        errorType = 133;
                    }
                    break;
                case "id_official":
                    if (ResourceStringBinder.isInvalidNumber(mIdNumber)) {
                        errorType = 128;
                    }
                    break;
                case "phone":
                    if (TextUtils.isEmpty(mPhone)) {
                        errorType = 129;
                    }
                    break;
                case "birth_date":
                    if (TextUtils.isEmpty(mBirthday)) {
                        errorType = 130;
                    }
                    break;
                case "passport_number":
                    if (checkPassportNumberError(mPassportNumber)) {
                        errorType = 134;
                    }
                    break;
                case "nationality":
                    if (TextUtils.isEmpty(mNationality)) {
                        errorType = 131;
                    }
                    break;
            }

            // A key listed twice adds its code twice. For example, rules [name, nationality] with
            // both values empty store [127, 131] and return true.
            if (errorType != -1) {
                if (errorTypes == null) {
                    errorTypes = new ArrayList<>();
                }

                errorTypes.add(errorType);
            }
        }

        // Each run replaces the earlier errors rather than adding to them.
        mErrorTypes = errorTypes;
        return errorTypes != null;
    }

    // region GoodsDataUpdate

    @Override
    public final boolean isDataUpdated() {
        return mIsEnabledUpdated;
    }

    public final void setEnabledUpdated(boolean enabled) {
        mIsEnabledUpdated = enabled;
    }

    @Override
    public final int updateStatus() {
        return mDataUpdatingStatus;
    }

    /**
     * Applies a server reply to a traveller. On result code 0 with at least one result, the first
     * item, cast to LegacyCardsRequest.LegacyCardsResult, supplies the new partner id. The code is
     * stored as the status in every case, which lets submitBuyerInfo send again when it is 0 or 2.
     * The callback then receives the same context, results and code.
     */
    public static void applyUpdateResult(
            ItineraryPartner partner,
            ActionCallback callback,
            BookingBaseActivity context,
            List results,
            int resultCode
    ) {
        if (resultCode == 0 && results != null && !results.isEmpty()) {
            partner.mPartnerId = ((LegacyCardsRequest.LegacyCardsResult) results.get(0)).id();
        }

        partner.mDataUpdatingStatus = resultCode;

        callback.onResult(context, results, resultCode);
    }

    // endregion
}
