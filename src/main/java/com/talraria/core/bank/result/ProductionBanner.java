/*
 * Holds one shop item's details, filled by Gson from JSON through the @Expose/@SerializedName
 * fields and read back through getters that satisfy the Goods statement, VAT and card-type
 * interfaces. The same state is also flattened to an Android Parcel by writeToParcel and rebuilt
 * by the Parcel constructor, so those two must keep one field order. The nested HasRequired
 * carries show/required flags for an input field, and ProductStatus lists the codes the status
 * field holds.
 */
package com.talraria.core.bank.result;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.categories.itinerary.ItineraryCancellation;
import com.talraria.app.shop.categories.itinerary.ItineraryContraction;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.core.bank.request.SocialUtil;

import com.talraria.app.shop.ShopHelper;
import text.ResourceStringBinder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Several interface methods here return fixed values instead of parsed fields, so callers going
 * through Goods see those constants rather than the JSON data.
 */
public class ProductionBanner implements Parcelable, Goods.Statement, Goods.VatRule, Goods.CreditCardTypes
{
    @Expose
    @SerializedName(value = "amount")
    public ItineraryAmount amount;

    @Expose
    @SerializedName(value = "price")
    public ItineraryPrice price;

    @Expose
    @SerializedName(value = "merchant")
    public ItineraryMerchant merchant;

    @Expose
    @SerializedName(value = "additional")
    private String[] additional;

    @Expose
    @SerializedName(value = "cancellation")
    private ItineraryCancellation cancellation;

    @Expose
    @SerializedName(value = "contract")
    private ItineraryContraction contract;

    @Expose
    @SerializedName(value = "contact")
    private String[] contact;

    @Expose
    @SerializedName(value = "status")
    private int status = ProductStatus.STATUS_LAUNCHED;

    @Expose
    @SerializedName(value = "type")
    private int type;

    @Expose
    @SerializedName(value = "item_type")
    private int itemType;

    @Expose
    @SerializedName(value = "note")
    private ItineraryNote note;

    @Expose
    @SerializedName(value = "card_types")
    private int[] card_types;

    @Expose
    @SerializedName(value = "has_invoice")
    private boolean has_invoice;

    @Expose
    @SerializedName(value = "has_vat_number")
    private boolean has_vat_number;

    @Expose
    @SerializedName(value = "has_id_official")
    private HasRequired has_id_official;

    @Expose
    @SerializedName(value = "has_birth_date")
    private HasRequired has_birth_date;

    /**
     * Has no Gson annotations and no setter here, so in the shown code it is only filled by the
     * Parcel constructor.
     */
    private Author author;
    /**
     * Not part of the JSON; set through setApttBtn and carried across parcels as the last byte.
     */
    private boolean mHasApttBtn;

    public ItineraryAmount amount() {
        return amount;
    }

    @Override
    public CharSequence bullet(String[] strings) {
        // The bulletCautions and bulletCustomerService helpers route the additional and contact
        // arrays through this single formatter.
        return ResourceStringBinder.toBulletText(strings);
    }

    @Override
    public CharSequence bulletCautions() {
        // cautions() returns the array read from the "additional" key, so cautions and
        // "additional" are the same data.
        return bullet(cautions());
    }

    @Override
    public CharSequence bulletCustomerService() {
        return bullet(customerService());
    }

    @Deprecated
    public boolean hasContract() {
        // Always returns false, whatever the contract field holds; contractContent() still returns
        // that field.
        return false;
    }

    @Deprecated
    @Override
    public Goods.Statement setContract(boolean contract) {
        return null;
    }

    @Override
    public Object setVatNumber(String vatNumber) {
        // Does not store the argument; returning this lets a chained call continue, and
        // vatNumber() keeps returning its fixed literal.
        return this;
    }

    @Override
    public String unsupportedText(Context context) {
        // Builds the warning by passing this object, together with the context, to
        // ShopHelper.getCreditCardWarning.
        return ShopHelper.getCreditCardWarning(this, context);
    }

    @Override
    public String[] cautions() {
        return additional;
    }

    @Override
    public ItineraryCancellation cancellation() {
        return cancellation;
    }

    public HasRequired hasBirthDate() {
        return has_birth_date;
    }

    public HasRequired hasIdOfficial() {
        return has_id_official;
    }

    @Override
    public ItineraryContraction contractContent() {
        return contract;
    }

    public int status() {
        return status;
    }

    @SocialUtil.SocialType
    public int type() {
        // Returns the constant 8, not the parsed type field, although that field is still written
        // to and read from the parcel.
        return 8;
    }

    @Override
    public String vatNumber() {
        return "";
    }

    @Override
    public String[] customerService() {
        return contact;
    }

    @Override
    public int[] cardTypes() {
        return card_types;
    }

    public boolean hasInvoice() {
        return has_invoice;
    }

    public boolean hasVatNumber() {
        return has_vat_number;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    public ItineraryMerchant merchant() {
        return merchant;
    }

    public ItineraryNote note() {
        return note;
    }

    public ItineraryPrice price() {
        return price;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor exactly, because a Parcel is read back
        // sequentially with no keys; swapping two writes would hand each value to the wrong field.
        parcel.writeParcelable(amount, i);
        parcel.writeParcelable(price, i);
        parcel.writeParcelable(merchant, i);
        parcel.writeStringArray(additional);
        parcel.writeParcelable(cancellation, i);
        parcel.writeParcelable(contract, i);
        parcel.writeStringArray(contact);
        parcel.writeInt(status);
        parcel.writeInt(type);
        parcel.writeInt(itemType);
        parcel.writeParcelable(note, i);
        parcel.writeIntArray(card_types);
        // Booleans travel as one byte: true writes 1, and the reader's test 1 != 0 restores true.
        parcel.writeByte((byte) (has_invoice ? 1 : 0));
        parcel.writeByte((byte) (has_vat_number ? 1 : 0));
        parcel.writeParcelable(has_id_official, i);
        parcel.writeParcelable(has_birth_date, i);
        parcel.writeParcelable(author, i);
        // Any new field has to be appended here and read at the same position at the end of the
        // Parcel constructor.
        parcel.writeByte((byte) (mHasApttBtn ? 1 : 0));
    }

    public int itemType() {
        return itemType;
    }

    public boolean hasApttBtn() {
        return mHasApttBtn;
    }

    /**
     * Returns this so the flag can be set inline while building or passing the object.
     */
    public ProductionBanner setApttBtn(boolean apttBtn) {
        mHasApttBtn = apttBtn;
        return this;
    }

    /**
     * Used for the official-ID and birth-date inputs; each instance is parceled as two bytes, show
     * first and then required.
     */
    public static class HasRequired implements Parcelable, Goods.Required, Goods.Show {
        @Expose
        @SerializedName(value = "show")
        public boolean show; // false to view.gone

        @Expose
        @SerializedName(value = "required")
        public boolean required; // if true, must fill input field before api calling.


        @Override
        public boolean isRequired() {
            return required;
        }

        @Override
        public boolean isShow() {
            return show;
        }

        /**
         * Reads the two bytes in the same order writeToParcel wrote them; any nonzero byte counts
         * as true.
         */
        public HasRequired(Parcel in) {
            show = in.readByte() != 0;
            required = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (show ? 1 : 0));
            dest.writeByte((byte) (required ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android calls createFromParcel to rebuild an instance and newArray when a typed array of
         * these is needed.
         */
        public static final Creator<HasRequired> CREATOR = new Creator<HasRequired>() {
            @Override
            public HasRequired createFromParcel(Parcel in) {
                return new HasRequired(in);
            }

            @Override
            public HasRequired[] newArray(int size) {
                return new HasRequired[size];
            }
        };
    }

    /**
     * Mirrors writeToParcel field for field, passing each type's class loader so readParcelable
     * can find that class.
     */
    public ProductionBanner(Parcel in) {
        amount = in.readParcelable(ItineraryAmount.class.getClassLoader());
        price = in.readParcelable(ItineraryPrice.class.getClassLoader());
        merchant = in.readParcelable(ItineraryMerchant.class.getClassLoader());
        additional = in.createStringArray();
        // The explicit casts are redundant with the generic readParcelable but keep the expected
        // type visible.
        cancellation = (ItineraryCancellation) in.readParcelable(ItineraryCancellation.class.getClassLoader());
        contract = (ItineraryContraction) in.readParcelable(ItineraryContraction.class.getClassLoader());
        contact = in.createStringArray();
        status = in.readInt();
        type = in.readInt();
        itemType = in.readInt();
        note = in.readParcelable(ItineraryNote.class.getClassLoader());
        // Reads back the array written by writeIntArray, keeping its length and order.
        card_types = in.createIntArray();
        has_invoice = in.readByte() != 0;
        has_vat_number = in.readByte() != 0;
        has_id_official = in.readParcelable(HasRequired.class.getClassLoader());
        has_birth_date = in.readParcelable(HasRequired.class.getClassLoader());
        author = in.readParcelable(Author.class.getClassLoader());
        // Read last because it was written last.
        mHasApttBtn = in.readByte() != 0;
    }

    /**
     * Lets a ProductionBanner be passed in Bundles and Intents and rebuilt by the Android
     * framework.
     */
    public static final Creator<ProductionBanner> CREATOR = new Creator<ProductionBanner>() {
        @Override
        public ProductionBanner createFromParcel(Parcel in) {
            return new ProductionBanner(in);
        }

        @Override
        public ProductionBanner[] newArray(int size) {
            return new ProductionBanner[size];
        }
    };

    /**
     * With SOURCE retention the annotation is dropped at compile time, so only the int constants
     * remain at runtime; status() returns one of codes 1 through 5.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductStatus {
        //一般商品
        int STATUS_LAUNCHED = 1;

        //商品已不開賣
        int STATUS_DISCONTINUED = 2;

        //商品已售完
        int STATUS_SOLD_OUT = 3;

        //商品已過了賣賣時間
        int STATUS_SALE_TIME_OUT = 4;

        //商品即將開賣/尚未開賣
        int STATUS_COMING_SOON = 5;
    }
}
