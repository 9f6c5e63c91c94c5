/*
 * Product detail model that Gson fills from the fields marked @Expose and that moves between
 * Android components as a Parcelable. Its getters serve many Goods and Rent interfaces at once,
 * and several map one JSON field to a method with another name, such as cautions for additional
 * and customerService for contact. The parcel constructor and writeToParcel share one fixed field
 * order. The section ids and the Aptt button flag are set only through setters, yet they also
 * travel through the parcel.
 */
package com.talraria.app.shop;

import text.ResourceStringBinder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.categories.itinerary.ItineraryCancellation;
import com.talraria.app.shop.categories.itinerary.ItineraryContraction;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.request.ProductRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product
        implements Parcelable, Rent.RentProduct, Goods.Statement, Goods.VatRule, Goods.CreditCardTypes, Goods.InvoiceRule, Goods.MultiNotes, Goods.BuyerRequired {

    /**
     * Rebuilds products through the Parcel constructor, so the read order there decides how
     * parcels are decoded.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel parcel) {
            return new Product(parcel);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Expose
    @SerializedName("price")
    private ProductRentPrice price;

    @Expose
    @SerializedName("merchant")
    private ItineraryMerchant merchant;

    /**
     * Gson fills this field from either JSON key, so a payload keyed car_rental and one keyed
     * airport_transfer both populate it.
     */
    @Expose
    @SerializedName(value = "car_rental", alternate = {"airport_transfer"})
    private CarRental.ProductCarRental car_rental;

    @Expose
    @SerializedName("pois")
    private List<CarRental.ProductCarRentalPoi> pois;

    @Expose
    @SerializedName("hotel")
    private CarRental.Hotel hotel;

    @Expose
    @SerializedName("agencies")
    private List<CarRental.HotelAgent> agencies;

    @Expose
    @SerializedName("agency")
    private CarRental.HotelAgent agency;

    @Expose
    @SerializedName("amount")
    private ItineraryAmount amount;

    @Expose
    @SerializedName("item_type")
    private int itemType;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("contract")
    private ItineraryContraction contract;

    @Expose
    @SerializedName("additional")
    private String[] additional;

    @Expose
    @SerializedName("contact")
    private String[] contact;

    @Expose
    @SerializedName("cancellation")
    private ItineraryCancellation cancellation;

    @Expose
    @SerializedName("delivery")
    private Delivery delivery;

    @Expose
    @SerializedName("note")
    private ItineraryNote note;

    @Expose
    @SerializedName("card_types")
    private int[] card_types;

    /**
     * These primitive flags have no initializer, so a key missing from the JSON leaves them false.
     */
    @Expose
    @SerializedName("has_invoice")
    private boolean has_invoice;

    @Expose
    @SerializedName("has_vat_number")
    private boolean has_vat_number;

    @Expose
    @SerializedName("has_id_official")
    private CarRental.HasRequired has_id_official;

    @Expose
    @SerializedName("has_birth_date")
    private CarRental.HasRequired has_birth_date;

    @Expose
    @SerializedName("sections")
    private List<ProductRequest.Block> sections;

    @Expose
    @SerializedName("sim")
    private MobileDataPlan sim;

    /**  複數筆的注意事項 等同 Note  */
    @Expose
    @SerializedName("notes")
    private List<ItineraryNote> notes;

    @Expose
    @SerializedName("buyer_type")
    private int buyer_type;

    @Expose
    @SerializedName("is_affiliate")
    private boolean is_affiliate;

    @Expose
    @SerializedName("instant_confirm")
    private boolean instant_confirm;

    /**
     * Has no Gson annotations, so it is never read from JSON; setSectionIds fills it and the
     * parcel carries it.
     */
    private List<String> mSectionIds;

    /**
     * Like mSectionIds, this is set only through setApttBtn and kept across parceling, not parsed.
     */
    private boolean mHasApttBtn;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel has no field tags, so
     * moving or retyping one read here shifts every later value. Each nested object gets its own
     * class loader because writeParcelable stores the class name and readParcelable needs a loader
     * to resolve it.
     */
    public Product(Parcel parcel) {
        this.price = (ProductRentPrice)parcel.readParcelable(ProductRentPrice.class.getClassLoader());
        this.merchant = (ItineraryMerchant)parcel.readParcelable(ItineraryMerchant.class.getClassLoader());
        this.car_rental = ((CarRental.ProductCarRental) parcel.readParcelable(CarRental.ProductCarRental.class.getClassLoader()));
        // writeTypedList stores a null list as a -1 length, and createTypedArrayList turns that
        // back into null, so null lists survive the round trip.
        this.pois = parcel.createTypedArrayList(CarRental.ProductCarRentalPoi.CREATOR);
        this.hotel = ((CarRental.Hotel) parcel.readParcelable(CarRental.Hotel.class.getClassLoader()));
        this.agencies = parcel.createTypedArrayList(CarRental.HotelAgent.CREATOR);
        this.agency = ((CarRental.HotelAgent) parcel.readParcelable(CarRental.HotelAgent.class.getClassLoader()));
        this.amount = ((ItineraryAmount) (parcel.readParcelable(ItineraryAmount.class.getClassLoader())));
        this.itemType = parcel.readInt();
        this.type = parcel.readInt();
        this.status = parcel.readInt();
        this.contract = (ItineraryContraction) parcel.readParcelable(ItineraryContraction.class.getClassLoader());
        this.additional = parcel.createStringArray();
        this.contact = parcel.createStringArray();
        this.cancellation = (ItineraryCancellation) parcel.readParcelable(ItineraryCancellation.class.getClassLoader());
        this.delivery = (Delivery) parcel.readParcelable(Delivery.class.getClassLoader());
        this.note = (ItineraryNote) parcel.readParcelable(ItineraryNote.class.getClassLoader());
        this.card_types = parcel.createIntArray();
        // Booleans are stored as one byte, written as 1 or 0; any nonzero byte reads back as true.
        this.has_invoice = parcel.readByte() != 0;
        this.has_vat_number = parcel.readByte() != 0;
        this.has_id_official = (CarRental.HasRequired) parcel.readParcelable(CarRental.HasRequired.class.getClassLoader());
        this.has_birth_date = (CarRental.HasRequired) parcel.readParcelable(CarRental.HasRequired.class.getClassLoader());
        this.sections = parcel.createTypedArrayList(ProductRequest.Block.CREATOR);
        this.sim = (MobileDataPlan) parcel.readParcelable(MobileDataPlan.class.getClassLoader());
        this.notes = parcel.createTypedArrayList(ItineraryNote.CREATOR);
        this.buyer_type = parcel.readInt();
        this.is_affiliate = parcel.readByte() != 0;
        this.instant_confirm = parcel.readByte() != 0;
        this.mSectionIds = parcel.createStringArrayList();
        this.mHasApttBtn = parcel.readByte() != 0;
    }

    /**
     * Maps a numeric type code to a category string: 3 gives "ticket", 6 gives "sim" and 7 gives
     * "agent". Every other code, 0 and negatives included, falls through to "localtour".
     */
    public static String ecType(int type) {
        if (type != 3 && type != 6 && type != 7) {
            return "localtour";
        } else {
            return type == 3 ? "ticket" : (type == 6) ? "sim" : "agent";
        }
    }

    public List<CarRental.HotelAgent> agencies() {
        return this.agencies;
    }

    @Override
    public CarRental.HotelAgent agency() {
        return this.agency;
    }

    public ItineraryAmount amount() {
        return this.amount;
    }

    /**
     * Both bullet helpers below pass their string arrays through this method, which delegates to
     * ResourceStringBinder.toBulletText.
     */
    @Override
    public CharSequence bullet(String[] lines) {
        return ResourceStringBinder.toBulletText(lines);
    }

    @Override
    public CharSequence bulletCautions() {
        return bullet(cautions());
    }

    @Override
    public CharSequence bulletCustomerService() {
        return bullet(customerService());
    }

    @Override
    public int buyerRequiredType() {
        return this.buyer_type;
    }

    @Override
    public int[] cardTypes() {
        return this.card_types;
    }

    @Override
    public String[] cautions() {
        return this.additional;
    }

    public ItineraryContraction contract() {
        return this.contract;
    }

    /**
     * Returns the same field as contract(), exposed under the name the Goods interfaces expect.
     */
    @Override
    public ItineraryContraction contractContent() {
        return this.contract;
    }

    @Override
    public String[] customerService() {
        return this.contact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Delivery delivery() {
        return this.delivery;
    }

    public boolean hasApttBtn() {
        return this.mHasApttBtn;
    }

    public boolean hasCancellation() {
        return cancellation() != null;
    }

    /**
     * An empty array counts as no cautions, so a payload with "additional": [] yields false.
     */
    public boolean hasCaution() {
        return cautions() != null && cautions().length > 0;
    }

    /**
     * A contract that is present but not confirmed still yields false; only a confirmed one
     * counts.
     */
    public boolean hasContract() {
        return this.contract != null && this.contract.isConfirm();
    }

    public boolean hasCustomerService() {
        return customerService() != null && customerService().length > 0;
    }

    public boolean hasInvoice() {
        return this.has_invoice;
    }

    public boolean hasVatNumber() {
        return this.has_vat_number;
    }

    public CarRental.Hotel hotel() {
        return this.hotel;
    }

    @Override
    public boolean isAffiliate() {
        return this.is_affiliate;
    }

    @Override
    public boolean isInstantConfirm() {
        return this.instant_confirm;
    }

    public int itemType() {
        return itemType;
    }

    /**
     * Builds a fresh ItineraryPrice from the rent price's value and currency on each call. It
     * reads those package-private fields directly, and it returns null when no price was parsed.
     */
    public ItineraryPrice itineraryPrice() {
        return price == null ? null : new ItineraryPrice(price().value, price().currency);
    }

    public ItineraryNote note() {
        return this.note;
    }

    @Override
    public List<ItineraryNote> notes() {
        return this.notes;
    }

    @Override
    public List<CarRental.ProductCarRentalPoi> pois() {
        return this.pois;
    }

    public List<String> sectionIds() {
        return this.mSectionIds;
    }

    public List<ProductRequest.Block> sections() {
        return this.sections;
    }

    /**
     * This and the other setters below mutate this instance in place and return it for chaining.
     */
    public Product setAgencies(List<CarRental.HotelAgent> agencies) {
        this.agencies = agencies;
        return this;
    }

    public Product setApttBtn(boolean hasApttBtn) {
        this.mHasApttBtn = hasApttBtn;
        return this;
    }

    /**
     * Delegates to withBuyerRequiredType, returning the same instance typed as Object.
     */
    public Object setBuyerRequiredType(int buyerType) {
        return this.withBuyerRequiredType(buyerType);
    }

    @Override
    public Product setContract(boolean confirm) {
        return this;
    }

    public Product setSectionIds(List<String> sectionIds) {
        this.mSectionIds = sectionIds;
        return this;
    }

    @Override
    public Object setVatNumber(String vatNumber) {
        return this;
    }

    public MobileDataPlan sim() {
        return sim;
    }

    public int status() {
        return status;
    }

    public int type() {
        return type;
    }

    /**
     * Builds the unsupported-card message through ShopHelper, handing over this product as the
     * card type source.
     */
    @Override
    public String unsupportedText(Context context) {
        return ShopHelper.getCreditCardWarning(this, context);
    }

    @Override
    public String vatNumber() {
        return "";
    }

    /**
     * Keep this order identical to the Parcel constructor. Flags pass through to each nested
     * parcelable unchanged.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.price, flags);
        parcel.writeParcelable(this.merchant, flags);
        parcel.writeParcelable(this.car_rental, flags);
        parcel.writeTypedList(this.pois);
        parcel.writeParcelable(this.hotel, flags);
        parcel.writeTypedList(this.agencies);
        parcel.writeParcelable(this.agency, flags);
        parcel.writeParcelable(this.amount, flags);
        parcel.writeInt(this.itemType);
        parcel.writeInt(this.type);
        parcel.writeInt(this.status);
        parcel.writeParcelable(this.contract, flags);
        parcel.writeStringArray(this.additional);
        parcel.writeStringArray(this.contact);
        parcel.writeParcelable(this.cancellation, flags);
        parcel.writeParcelable(this.delivery, flags);
        parcel.writeParcelable(this.note, flags);
        parcel.writeIntArray(this.card_types);
        parcel.writeByte((byte) (this.has_invoice ? 1 : 0));
        parcel.writeByte((byte) (this.has_vat_number ? 1 : 0));
        parcel.writeParcelable(this.has_id_official, flags);
        parcel.writeParcelable(this.has_birth_date, flags);
        parcel.writeTypedList(this.sections);
        parcel.writeParcelable(this.sim, flags);
        parcel.writeTypedList(this.notes);
        parcel.writeInt(this.buyer_type);
        parcel.writeByte((byte) (this.is_affiliate ? 1 : 0));
        parcel.writeByte((byte) (this.instant_confirm ? 1 : 0));
        // writeStringList stores null as a -1 length, and createStringArrayList restores it as
        // null.
        parcel.writeStringList(this.mSectionIds);
        parcel.writeByte((byte) (this.mHasApttBtn ? 1 : 0));
    }

    @Override
    public ItineraryCancellation cancellation() {
        return this.cancellation;
    }

    @Override
    public CarRental.ProductCarRental carRental() {
        return this.car_rental;
    }

    @Override
    public ItineraryMerchant merchant() {
        return this.merchant;
    }

    @Override
    public ProductRentPrice price() {
        return this.price;
    }

    /**
     * Sets the buyer requirement on this instance itself, not on a copy, and returns it so calls
     * can chain.
     */
    public Product withBuyerRequiredType(int buyerType) {
        this.buyer_type = buyerType;
        return this;
    }
}
