/*
 * Wraps one nested marketing element that Gson reads from the key tmnewa. That element holds
 * header, checkbox and footer texts, a boolean value, a local checked state, and two parts of the
 * same type, finish and banner. Each part holds url, photo, title, color and button strings plus a
 * description made of a text and a string array. Every level is Parcelable: each writeToParcel
 * writes its nested parts with writeParcelable, and the matching constructor rebuilds them with
 * readParcelable using the nested class's class loader. The checked state is set by
 * marketingTMNEWA and read by isChecked2.
 */
package com.talraria.app.shop.categories.itinerary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;

public class ItineraryMarketingSupply implements Parcelable, Goods.BuyerMarketingSupply {

    /**
     * Null when the JSON has no tmnewa key. writeParcelable accepts null and readParcelable then
     * returns null, so an absent element stays absent after parceling.
     */
    @Expose
    @SerializedName("tmnewa")
    private ItineraryMarketingTMNEWA tmnewa;

    /**
     * Passing the nested class's loader lets readParcelable locate that class and its CREATOR when
     * rebuilding the element.
     */
    public ItineraryMarketingSupply(Parcel parcel) {
        tmnewa = parcel.readParcelable(ItineraryMarketingTMNEWA.class.getClassLoader());
    }

    @Override
    public ItineraryMarketingTMNEWA supplyMarketing() {
        return tmnewa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(tmnewa, flags);
    }

    /**
     * Used by the framework to rebuild an ItineraryMarketingSupply from a Parcel and to create
     * typed arrays of it.
     */
    public static final Creator<ItineraryMarketingSupply> CREATOR = new Creator<ItineraryMarketingSupply>() {

                @Override
                public ItineraryMarketingSupply createFromParcel(Parcel in) {
                    return new ItineraryMarketingSupply(in);
                }

                @Override
                public ItineraryMarketingSupply[] newArray(int size) {
                    return new ItineraryMarketingSupply[size];
                }
            };

    /**
     * Writes its three strings first, then the value flag, then the finish and banner parts as
     * parcelables, and the local checked flag last.
     */
    public static class ItineraryMarketingTMNEWA implements Parcelable, Goods.BuyerMarketingElement {

        @Expose
        @SerializedName("header")
        private String header;

        @Expose
        @SerializedName("checkbox")
        private String checkbox;

        @Expose
        @SerializedName("footer")
        private String footer;

        @Expose
        @SerializedName("value")
        private boolean value;

        @Expose
        @SerializedName("finish")
        private ItineraryMarketingTMNEWAMore finish;

        @Expose
        @SerializedName("banner")
        private ItineraryMarketingTMNEWAMore banner;

        /**
         * Has no Gson annotations and is changed by marketingTMNEWA. The parcel carries it, so it
         * is kept when the object passes through a Parcel.
         */
        private boolean mIsChecked;

        /**
         * Reads in the same order as writeToParcel: three strings, the value byte, finish, banner,
         * then the checked byte. Swapping any step shifts every later field.
         */
        public ItineraryMarketingTMNEWA(Parcel parcel) {
            header = parcel.readString();
            checkbox = parcel.readString();
            footer = parcel.readString();
            value = parcel.readByte() != 0;
            finish = parcel.readParcelable(ItineraryMarketingTMNEWAMore.class.getClassLoader());
            banner = parcel.readParcelable(ItineraryMarketingTMNEWAMore.class.getClassLoader());
            mIsChecked = parcel.readByte() != 0;
        }

        /**
         * Returns the finish part; the banner part is reached through getBanner instead.
         */
        @Override
        public ItineraryMarketingTMNEWAMore moreMarketing() {
            return finish;
        }

        /**
         * Records the checked state on this same object and returns it, so the call can be
         * chained.
         */
        @Override
        public ItineraryMarketingTMNEWA marketingTMNEWA(boolean b) {
            mIsChecked = b;
            return this;
        }

        public final ItineraryMarketingTMNEWAMore getBanner() {
            return banner;
        }

        public final String getCheckbox() {
            return checkbox;
        }

        public final String getFooter() {
            return footer;
        }

        public final String getHeader() {
            return header;
        }

        /**
         * Returns the local checked state set by marketingTMNEWA, which is separate from the JSON
         * value flag returned by isValue.
         */
        public final boolean isChecked2() {
            return mIsChecked;
        }

        public final boolean isValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(header);
            dest.writeString(checkbox);
            dest.writeString(footer);
            dest.writeByte((byte) (value ? 1 : 0));
            dest.writeParcelable(finish, flags);
            dest.writeParcelable(banner, flags);
            dest.writeByte((byte) (mIsChecked ? 1 : 0));
        }

        public static final Creator<ItineraryMarketingTMNEWA> CREATOR = new Creator<ItineraryMarketingTMNEWA>() {

                    @Override
                    public ItineraryMarketingTMNEWA createFromParcel(Parcel in) {
                        return new ItineraryMarketingTMNEWA(in);
                    }

                    @Override
                    public ItineraryMarketingTMNEWA[] newArray(int size) {
                        return new ItineraryMarketingTMNEWA[size];
                    }
                };
    }

    /**
     * Used for both the finish and banner parts of the element. The button string is parceled with
     * the others even though no getter here returns it.
     */
    public static class ItineraryMarketingTMNEWAMore implements Parcelable, Goods.BuyerMarketingElementBanner {

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("photo")
        private String photo;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("color")
        private String color;

        @Expose
        @SerializedName("button")
        private String button;

        @Expose
        @SerializedName("description")
        private ItineraryMarketingTMNEWADesc description;

        /**
         * Reads five strings in url, photo, title, color, button order, then the description
         * parcelable, matching writeToParcel.
         */
        public ItineraryMarketingTMNEWAMore(Parcel parcel) {
            url = parcel.readString();
            photo = parcel.readString();
            title = parcel.readString();
            color = parcel.readString();
            button = parcel.readString();
            description = parcel.readParcelable(ItineraryMarketingTMNEWADesc.class.getClassLoader());
        }

        public final String getColor() {
            return color;
        }

        public final ItineraryMarketingTMNEWADesc getDescription() {
            return description;
        }

        public final String getPhoto() {
            return photo;
        }

        public final String title() {
            return title;
        }

        public final String url() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(photo);
            dest.writeString(title);
            dest.writeString(color);
            dest.writeString(button);
            dest.writeParcelable(description, flags);
        }

        public static final Creator<ItineraryMarketingTMNEWAMore> CREATOR = new Creator<ItineraryMarketingTMNEWAMore>() {

                    @Override
                    public ItineraryMarketingTMNEWAMore createFromParcel(Parcel in) {
                        return new ItineraryMarketingTMNEWAMore(in);
                    }

                    @Override
                    public ItineraryMarketingTMNEWAMore[] newArray(int size) {
                        return new ItineraryMarketingTMNEWAMore[size];
                    }
                };
    }

    /**
     * Pairs a text with a string array. writeStringArray stores a null array as a null marker, and
     * createStringArray turns that marker back into null.
     */
    public static class ItineraryMarketingTMNEWADesc implements Parcelable, Goods.BuyerMarketingElementDesc {

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("values")
        private String[] values;

        /**
         * Reads the text, then the array, mirroring writeToParcel.
         */
        public ItineraryMarketingTMNEWADesc(Parcel parcel) {
            text = parcel.readString();
            values = parcel.createStringArray();
        }

        public final String getText() {
            return text;
        }

        public final String[] getValues() {
            return values;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeStringArray(values);
        }

        public static final Creator<ItineraryMarketingTMNEWADesc> CREATOR = new Creator<ItineraryMarketingTMNEWADesc>() {

                    @Override
                    public ItineraryMarketingTMNEWADesc createFromParcel(Parcel in) {
                        return new ItineraryMarketingTMNEWADesc(in);
                    }

                    @Override
                    public ItineraryMarketingTMNEWADesc[] newArray(int size) {
                        return new ItineraryMarketingTMNEWADesc[size];
                    }
                };
    }
}
