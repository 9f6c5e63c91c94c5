/*
 * Gson-mapped models for a product detail response and the day, section, block, coupon and FAQ
 * entries inside it. ProductResult keeps its payload in a "data" field of its own type, and its
 * accessors read from that nested copy. Each entry type is Parcelable, with a Parcel constructor
 * that reads fields in the same order its writeToParcel writes them, so the two must change
 * together. Fields marked transient hold screen state that neither Gson nor the Parcel carries.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.Common;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.editor.TextNotePhotoWrapper;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.adapter.BookingFAQAdapter;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductRequest
{
    /**
     * The outer object holds the payload under "data". Its own days, sections, common, faq and
     * extras are left unused by the accessors, which all read data's fields and return null when
     * data is absent.
     */
    public static class ProductResult extends PoiBankResult
    {
        @Expose
        @SerializedName("data")
        private ProductResult data;
        @Expose
        @SerializedName("days")
        private List<Item> days;
        @Expose
        @SerializedName("sections")
        private List<Section> sections;
        @Expose
        @SerializedName("common")
        private Common common;
        @Expose
        @SerializedName("faq")
        private List<FAQ> faq;
        @Expose
        @SerializedName("extras")
        private DiscoverSuggestionsResult.Extra extras;

        public Common common() {
            return null == data ? null : data.common;
        }

        public List<Item> days()
        {
            return null == data ? null : data.days;
        }

        public DiscoverSuggestionsResult.Extra extras() {
            return null == data ? null : data.extras;
        }

        public List<FAQ> faq() {
            return null == data ? null : data.faq;
        }

        /**
         * Copies the common description into the car rental of the product inside extras, then
         * returns this so it can be chained after parsing. It changes nothing when common, extras,
         * the product or its car rental is missing.
         */
        public ProductResult makeUpCarRentalData()
        {
            Common c = common();
            DiscoverSuggestionsResult.Extra e = extras();
            final Product prd = e == null ? null : e.product();
            CarRental.ProductCarRental carRental = prd == null ? null : prd.carRental();

            if ( carRental != null && c != null ) {
                carRental.setRentDescription(c.description());
            }

            return this;
        }

        public List<Section> sections() {
            return null == data ? null : data.sections;
        }
    }

    /**
     * One itinerary day with its points of interest, written to a Parcel as the day number
     * followed by the pois list.
     */
    public static class Item implements Parcelable
    {
        @Expose
        @SerializedName("day")
        private int day;
        @Expose
        @SerializedName("pois")
        private List<SubItem> pois;

        public Item(Parcel in) {
            day = in.readInt();
            pois = in.createTypedArrayList(SubItem.CREATOR);
        }

        public int day() {
            return day;
        }

        public List<SubItem> pois() {
            return pois;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(day);
            out.writeTypedList(pois);
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Writes blocks before info, the reverse of Section, so each constructor must keep mirroring
     * its own writeToParcel rather than the other's.
     */
    public static class SubItem implements Parcelable {
        @Expose
        @SerializedName("blocks")
        private List<Block> blocks;
        @Expose
        @SerializedName("info")
        private POIInTripRequest info;

        public SubItem(Parcel in) {
            blocks = in.createTypedArrayList(Block.CREATOR);
            info = in.readParcelable(POIInTripRequest.class.getClassLoader());
        }

        public List<Block> blocks() {
            return blocks;
        }

        public POIInTripRequest info() {
            return info;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeTypedList(blocks);
            out.writeParcelable(info, flags);
        }


        public static final Creator<SubItem> CREATOR = new Creator<SubItem>() {
            @Override
            public SubItem createFromParcel(Parcel in) {
                return new SubItem(in);
            }

            @Override
            public SubItem[] newArray(int size) {
                return new SubItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Written to a Parcel as info first and then the blocks list; the constructor reads them back
     * in that order.
     */
    public static class Section implements Parcelable
    {
        @Expose
        @SerializedName("info")
        private Data info;
        @Expose
        @SerializedName("blocks")
        private List<Block> blocks;

        public Section(Parcel in) {
            info = in.readParcelable(Data.class.getClassLoader());
            blocks = in.createTypedArrayList(Block.CREATOR);
        }

        public List<Block> blocks() {
            return blocks;
        }

        public Data info() {
            return info;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(info, flags);
            out.writeTypedList(blocks);
        }

        public static final Creator<Section> CREATOR = new Creator<Section>() {
            @Override
            public Section createFromParcel(Parcel in) {
                return new Section(in);
            }

            @Override
            public Section[] newArray(int size) {
                return new Section[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A content block whose id, photos, coupons, description and updatedAt travel through both
     * JSON and Parcel, in that order for the Parcel.
     */
    public static class Block implements Parcelable
    {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("photos")
        private List<Photo> photos;
        @Expose
        @SerializedName("coupons")
        private List<Coupon> coupons;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("updatedAt")
        private String updatedAt;

        /**
         * Transient view data set through the setters below. It is left out of JSON and not
         * written to the Parcel, so a block rebuilt from a Parcel returns null for both until they
         * are set again.
         */
        private transient List<ImageExt> mImageExts;
        private transient List<TextNotePhotoWrapper> mPhotoWrappers;

        /**
         * Lets a block be built locally through the chained setters; coupons and updatedAt have no
         * setter and stay null on such a block.
         */
        public Block() {}

        public Block(Parcel in) {
            id = in.readString();
            photos = in.createTypedArrayList(Photo.CREATOR);
            coupons = in.createTypedArrayList(Coupon.CREATOR);
            description = in.readString();
            updatedAt = in.readString();
        }

        public List<Coupon> coupons() {
            return coupons;
        }

        public String description() {
            return description;
        }

        public String id() {
            return id;
        }

        public List<ImageExt> imageExts() {
            return mImageExts;
        }

        public List<TextNotePhotoWrapper> photoWrappers() {
            return mPhotoWrappers;
        }

        public List<Photo> photos() {
            return photos;
        }

        /** When the block (and so its note) was last changed, as the server sends it. */
        public String updatedAt() {
            return updatedAt;
        }

        public Block setDescription(String description) {
            this.description = description;
            return this;
        }

        public Block setId( String id ) {
            this.id = id;
            return this;
        }

        public Block setImageExts(List<ImageExt> mImageExts) {
            this.mImageExts = mImageExts;
            return this;
        }

        public Block setPhotoWrappers(List<TextNotePhotoWrapper> mPhotoWrappers) {
            this.mPhotoWrappers = mPhotoWrappers;
            return this;
        }

        public Block setPhotos(List<Photo> photos) {
            this.photos = photos;
            return this;
        }

        /**
         * The write order here must match the Parcel constructor above field for field; the two
         * transient lists are not written.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(id);
            out.writeTypedList(photos);
            out.writeTypedList(coupons);
            out.writeString(description);
            out.writeString(updatedAt);
        }

        public static final Creator<Block> CREATOR = new Creator<Block>() {
            @Override
            public Block createFromParcel(Parcel in) {
                return new Block(in);
            }

            @Override
            public Block[] newArray(int size) {
                return new Block[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A coupon made of a thumbnail photo and a url, written to a Parcel in that order and read
     * back the same way.
     */
    public static class Coupon implements Parcelable
    {
        @SerializedName("thumbnail")
        Photo thumbnail;
        @SerializedName("url")
        String url;

        public Coupon(Parcel in) {
            thumbnail = in.readParcelable(Photo.class.getClassLoader());
            url = in.readString();
        }

        public Photo thumbnail() {
            return thumbnail;
        }

        public String url() {
            return url;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(thumbnail, flags);
            out.writeString(url);
        }

        public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
            @Override
            public Coupon createFromParcel(Parcel in) {
                return new Coupon(in);
            }

            @Override
            public Coupon[] newArray(int size) {
                return new Coupon[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A question and answer pair plus transient display state: whether the answer is shown and the
     * BookingFAQAdapter type used to lay the entry out.
     */
    public static class FAQ implements Parcelable
    {
        @Expose
        @SerializedName("question")
        private String question;
        @Expose
        @SerializedName("answer")
        private String answer;

        private transient boolean mAppearContent;

        @BookingFAQAdapter.Type
        private transient int mType;

        /**
         * Delegates to the typed constructor with type 1.
         */
        public FAQ()
        {
            this( 1 );
        }

        public FAQ( int type )
        {
            this.mType = type;
        }

        /**
         * Restores only question and answer, so a FAQ rebuilt from a Parcel has type 0 and
         * appear-content false, whatever they were before it was written.
         */
        public FAQ(Parcel in) {
            question = in.readString();
            answer = in.readString();
        }


        public String answer() {
            return answer;
        }

        public boolean isAppearContent() {
            return mAppearContent;
        }

        public String question() {
            return question;
        }

        /**
         * Returns this so the display state can be set in a chain with setType.
         */
        public FAQ setAppearContent(boolean appearContent) {
            mAppearContent = appearContent;
            return this;
        }

        public FAQ setType(@BookingFAQAdapter.Type int type) {
            mType = type;
            return this;
        }

        @BookingFAQAdapter.Type
        public int type() {
            return mType;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(question);
            out.writeString(answer);
        }


        public static final Creator<FAQ> CREATOR = new Creator<FAQ>() {
            @Override
            public FAQ createFromParcel(Parcel in) {
                return new FAQ(in);
            }

            @Override
            public FAQ[] newArray(int size) {
                return new FAQ[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
