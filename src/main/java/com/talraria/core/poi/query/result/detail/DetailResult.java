/*
 * Holds the detail record of one place: address parts, phone numbers, geometry, opening hours,
 * photos, reviews, rating and many extra string fields, plus an InfoForPoiBank object and an int
 * array of categories. Every setter stores its value by reference and returns this, so a record is
 * built by chaining calls on the no-argument constructor. The whole record round-trips through an
 * Android Parcel. writeToParcel flattens every field in one fixed order and nests Geometry,
 * OpeningHours, InfoForPoiBank and the list elements through their own Parcelable code. The Parcel
 * constructor reads that same order back.
 */
package com.talraria.core.poi.query.result.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.result.InfoForPoiBank;
import com.talraria.core.poi.Geometry;
import com.talraria.core.poi.Photo;

import java.util.List;

public class DetailResult
        implements Parcelable {

    /**
     * Written as a typed list, so AddressComponents must be Parcelable and expose the CREATOR that
     * the Parcel constructor uses to rebuild each element.
     */
    private List<AddressComponents> address_components;

    private String adr_address;

    private String formatted_address;

    private String formatted_phone_number;

    /**
     * Parcelled through writeParcelable, which records the concrete class name; readParcelable
     * then resolves it with Geometry's class loader.
     */
    private Geometry geometry;

    private String icon;

    private String id;

    private String international_phone_number;

    private String name;

    /**
     * Nested Parcelable; its own parcel form carries its Periods list, and each Periods carries an
     * Open and a Close.
     */
    private OpeningHours opening_hours;

    /**
     * Rebuilt element by element with Photo.CREATOR, so after unparcelling the list is an
     * ArrayList whatever list type was set.
     */
    private List<Photo> photos;

    private String place_id;

    /**
     * Primitive, so an unset rating reads as 0 rather than null.
     */
    private float rating;

    private String reference;

    /**
     * Same typed-list handling as photos, using Reviews.CREATOR on the way back.
     */
    private List<Reviews> reviews;

    private String scope;

    /**
     * Parcelled as a plain string list and read back as an ArrayList, or as null if null was
     * written.
     */
    private List<String> types;

    private String url;

    /**
     * A float like rating, written with writeFloat and read with readFloat.
     */
    private float user_ratings_total;

    private long utc_offset;

    private String vicinity;

    private String website;

    private String address;

    private String poiBankNextId;

    private String dataSource;

    private String photoReference;

    private String keyword;

    private String isCustomPoiFlag;

    private String thumbnailUrl;

    /**
     * Parcelable object whose accessor is infoForPoiBank() rather than a get-prefixed getter; it
     * is parcelled with writeParcelable and resolved with its own class loader.
     */
    private InfoForPoiBank infoForPoiBank;

    /**
     * Stored by reference: categories() returns this same array, so a caller writing into it
     * changes this record. A null array is parcelled as null and comes back as null.
     */
    private int[] categories;

    private String duration;

    private String language;

    private String timeZone;

    private String addToCollections;

    /**
     * Leaves every reference field null and every number at 0; callers fill the record through the
     * chained setters.
     */
    public DetailResult() {
    }

    public List<AddressComponents> getAddressComponents() {
        return address_components;
    }

    public String getAdr_address() {
        return adr_address;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getFormatted_phone_number() {
        return formatted_phone_number;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getInternational_phone_number() {
        return international_phone_number;
    }

    public String getName() {
        return name;
    }

    public OpeningHours getOpening_hours() {
        return opening_hours;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getPlace_id() {
        return place_id;
    }

    public float getRating() {
        return rating;
    }

    public String getReference() {
        return reference;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public String getScope() {
        return scope;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getUrl() {
        return url;
    }

    public float getUser_ratings_total() {
        return user_ratings_total;
    }

    /**
     * The return type is Number, so the long field is autoboxed into a Long on each call, and
     * callers need longValue() to get the primitive back.
     */
    public Number getUtc_offset() {
        return utc_offset;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiBankNextId() {
        return poiBankNextId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getIsCustomPoiFlag() {
        return isCustomPoiFlag;
    }

    /**
     * Each setter assigns the given value directly, with no copy and no null check, and returns
     * this so calls chain, e.g. new DetailResult().setName(n).setAddress(a).
     */
    public DetailResult setAddress(String value) {
        address = value;
        return this;
    }

    public DetailResult setAddress_components(List<AddressComponents> value) {
        address_components = value;
        return this;
    }

    public DetailResult setAdr_address(String value) {
        adr_address = value;
        return this;
    }

    public DetailResult setFormatted_address(String value) {
        formatted_address = value;
        return this;
    }

    public DetailResult setFormatted_phone_number(String value) {
        formatted_phone_number = value;
        return this;
    }

    public DetailResult setGeometry(Geometry value) {
        geometry = value;
        return this;
    }

    public DetailResult setIcon(String value) {
        icon = value;
        return this;
    }

    public DetailResult setId(String value) {
        id = value;
        return this;
    }

    public DetailResult setInternational_phone_number(String value) {
        international_phone_number = value;
        return this;
    }

    public DetailResult setName(String value) {
        name = value;
        return this;
    }

    public DetailResult setOpening_hours(OpeningHours value) {
        opening_hours = value;
        return this;
    }

    public DetailResult setPhotos(List<Photo> value) {
        photos = value;
        return this;
    }

    public DetailResult setPlace_id(String value) {
        place_id = value;
        return this;
    }

    public DetailResult setRating(float value) {
        rating = value;
        return this;
    }

    public DetailResult setReference(String value) {
        reference = value;
        return this;
    }

    public DetailResult setReviews(List<Reviews> value) {
        reviews = value;
        return this;
    }

    public DetailResult setScope(String value) {
        scope = value;
        return this;
    }

    public DetailResult setTypes(List<String> value) {
        types = value;
        return this;
    }

    public DetailResult setUrl(String value) {
        url = value;
        return this;
    }

    public DetailResult setUser_ratings_total(float value) {
        user_ratings_total = value;
        return this;
    }

    public DetailResult setUtc_offset(long value) {
        utc_offset = value;
        return this;
    }

    public DetailResult setVicinity(String value) {
        vicinity = value;
        return this;
    }

    public DetailResult setWebsite(String value) {
        website = value;
        return this;
    }

    public DetailResult setPoiBankNextId(String value) {
        poiBankNextId = value;
        return this;
    }

    public DetailResult setDataSource(String value) {
        dataSource = value;
        return this;
    }

    public DetailResult setPhotoReference(String value) {
        photoReference = value;
        return this;
    }

    public DetailResult setKeyword(String value) {
        keyword = value;
        return this;
    }

    public DetailResult setIsCustomPoiFlag(String value) {
        isCustomPoiFlag = value;
        return this;
    }

    public DetailResult setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public DetailResult setInfoForPoiBank(InfoForPoiBank info) {
        infoForPoiBank = info;
        return this;
    }

    /**
     * From here on the getters drop the get prefix, as in categories(), duration() and
     * thumbnailUrl(), while the setters keep it.
     */
    public InfoForPoiBank infoForPoiBank() {
        return infoForPoiBank;
    }

    public DetailResult setCategories(int[] categories) {
        this.categories = categories;
        return this;
    }

    public DetailResult setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public int[] categories() {
        return categories;
    }

    public String duration() {
        return duration;
    }

    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    public DetailResult setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String language() {
        return language;
    }

    public DetailResult setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public String timeZone() {
        return timeZone;
    }

    public DetailResult setAddToCollections(String addToCollections) {
        this.addToCollections = addToCollections;
        return this;
    }

    public String addToCollections() {
        return addToCollections;
    }

    /**
     * Writes all 35 fields in one fixed order. The Parcel constructor reads them back in exactly
     * this order, so an added, removed or moved field must change both methods at the same
     * position, or every later value is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than into an empty list.
        dest.writeTypedList(this.address_components);
        dest.writeString(this.adr_address);
        dest.writeString(this.formatted_address);
        dest.writeString(this.formatted_phone_number);
        // flags are passed on to each nested writeParcelable, so nested objects see the same write
        // flags.
        dest.writeParcelable(this.geometry, flags);
        dest.writeString(this.icon);
        dest.writeString(this.id);
        dest.writeString(this.international_phone_number);
        dest.writeString(this.name);
        dest.writeParcelable(this.opening_hours, flags);
        dest.writeTypedList(this.photos);
        dest.writeString(this.place_id);
        dest.writeFloat(this.rating);
        dest.writeString(this.reference);
        dest.writeTypedList(this.reviews);
        dest.writeString(this.scope);
        dest.writeStringList(this.types);
        dest.writeString(this.url);
        dest.writeFloat(this.user_ratings_total);
        dest.writeLong(this.utc_offset);
        dest.writeString(this.vicinity);
        dest.writeString(this.website);
        dest.writeString(this.address);
        dest.writeString(this.poiBankNextId);
        dest.writeString(this.dataSource);
        dest.writeString(this.photoReference);
        dest.writeString(this.keyword);
        dest.writeString(this.isCustomPoiFlag);
        dest.writeString(this.thumbnailUrl);
        // Unlike the list fields, single objects go through writeParcelable, which stores the
        // class name first so the reader can find its CREATOR.
        dest.writeParcelable(this.infoForPoiBank, flags);
        dest.writeIntArray(this.categories);
        dest.writeString(this.duration);
        dest.writeString(this.language);
        dest.writeString(this.timeZone);
        dest.writeString(this.addToCollections);
    }

    /**
     * Reads in the same order, and with the matching kind of call, that writeToParcel used. Typed
     * lists use each element type's CREATOR, and single objects use the class loader of the
     * declared type to resolve the stored class name.
     */
    public DetailResult(Parcel in) {
        this.address_components = in.createTypedArrayList(AddressComponents.CREATOR);
        this.adr_address = in.readString();
        this.formatted_address = in.readString();
        this.formatted_phone_number = in.readString();
        this.geometry = in.readParcelable(Geometry.class.getClassLoader());
        this.icon = in.readString();
        this.id = in.readString();
        this.international_phone_number = in.readString();
        this.name = in.readString();
        this.opening_hours = in.readParcelable(OpeningHours.class.getClassLoader());
        this.photos = in.createTypedArrayList(Photo.CREATOR);
        this.place_id = in.readString();
        this.rating = in.readFloat();
        this.reference = in.readString();
        this.reviews = in.createTypedArrayList(Reviews.CREATOR);
        this.scope = in.readString();
        this.types = in.createStringArrayList();
        this.url = in.readString();
        this.user_ratings_total = in.readFloat();
        this.utc_offset = in.readLong();
        this.vicinity = in.readString();
        this.website = in.readString();
        this.address = in.readString();
        this.poiBankNextId = in.readString();
        this.dataSource = in.readString();
        this.photoReference = in.readString();
        this.keyword = in.readString();
        this.isCustomPoiFlag = in.readString();
        this.thumbnailUrl = in.readString();
        this.infoForPoiBank = in.readParcelable(InfoForPoiBank.class.getClassLoader());
        this.categories = in.createIntArray();
        this.duration = in.readString();
        this.language = in.readString();
        this.timeZone = in.readString();
        this.addToCollections = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * readParcelable finds this static field by name to rebuild a DetailResult from a Parcel.
     */
    public static final Parcelable.Creator<DetailResult> CREATOR = new Parcelable.Creator<DetailResult>() {
        @Override
        public DetailResult createFromParcel(Parcel source) {
            return new DetailResult(source);
        }

        @Override
        public DetailResult[] newArray(int size) {
            return new DetailResult[size];
        }
    };
}
