/*
 * A Parcelable value that describes a page of results for a next-page request. It holds a title, a
 * message, member strings, a size, two flags and an optional list of NaverElement place details.
 * Its only constructor takes a Parcel, so the code here creates instances only by unparceling.
 * RequestBuilder carries one through its own Parcel. The nested class and the outer class each
 * read fields back in the order their writeToParcel writes them, so a field added on one side has
 * to be added at the same position on the other.
 */
package com.talraria.core.vision;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.OpenDay;

import java.util.List;

public class VisionEditor implements Parcelable {

    /**
     * A Parcelable record for one place entry. Its fields are package-visible and it has no
     * accessors of its own.
     */
    public static class NaverElement implements Parcelable {
        String naver_id, name, data_source;
        boolean is_address;
        String original_name, address;
        boolean closed;
        String language, language_origin;
        int poi_type;
        Location location;
        String place_id;
        List<OpenDay> opening_hours_formatted;
        String phone, url, target;

        public static final Creator<NaverElement> CREATOR = new Creator<NaverElement>() {
            @Override
            public NaverElement createFromParcel(Parcel in) {
                return new NaverElement(in);
            }

            @Override
            public NaverElement[] newArray(int size) {
                return new NaverElement[size];
            }
        };

        public NaverElement(Parcel parcel) {
            naver_id = parcel.readString();
            name = parcel.readString();
            data_source = parcel.readString();
            // Booleans are written as a single byte of 1 or 0; any byte other than 0 reads back as
            // true.
            is_address = parcel.readByte() != 0;
            original_name = parcel.readString();
            address = parcel.readString();
            closed = parcel.readByte() != 0;
            language = parcel.readString();
            language_origin = parcel.readString();
            poi_type = parcel.readInt();
            // The location and the opening-hours list are rebuilt with Location's class loader and
            // OpenDay.CREATOR. A null list written by writeTypedList reads back as null.
            location = parcel.readParcelable(Location.class.getClassLoader());
            place_id = parcel.readString();
            opening_hours_formatted = parcel.createTypedArrayList(OpenDay.CREATOR);
            phone = parcel.readString();
            url = parcel.readString();
            target = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(naver_id);
            dest.writeString(name);
            dest.writeString(data_source);
            dest.writeByte((byte) (is_address ? 1 : 0));
            dest.writeString(original_name);
            dest.writeString(address);
            dest.writeByte((byte) (closed ? 1 : 0));
            dest.writeString(language);
            dest.writeString(language_origin);
            dest.writeInt(poi_type);
            dest.writeParcelable(location, flags);
            dest.writeString(place_id);
            dest.writeTypedList(opening_hours_formatted);
            dest.writeString(phone);
            dest.writeString(url);
            dest.writeString(target);
        }
    }

    private String[] members;
    private String title, msg;
    private int size;
    private boolean isFromStart, isNaver;
    private List<NaverElement> details;

    public static final Creator<VisionEditor> CREATOR = new Creator<VisionEditor>() {
        @Override
        public VisionEditor createFromParcel(Parcel in) {
            return new VisionEditor(in);
        }

        @Override
        public VisionEditor[] newArray(int size) {
            return new VisionEditor[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field. A null members array or a null details list comes
     * back as null.
     */
    public VisionEditor(Parcel in) {
        title = in.readString();

        msg = in.readString();

        members = in.createStringArray();

        size = in.readInt();

        isFromStart = in.readByte() != 0;

        isNaver = in.readByte() != 0;

        details = in.createTypedArrayList(NaverElement.CREATOR);
    }

    public boolean isFromStart() {
        return isFromStart;
    }

    public boolean isNaver() {
        return isNaver;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this editor.
     */
    public String[] members() {
        return members;
    }

    public String msg() {
        return msg;
    }

    public int size() {
        return size;
    }

    public String title() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);

        dest.writeString(msg);

        dest.writeStringArray(members);

        dest.writeInt(size);

        dest.writeByte((byte) (isFromStart ? 1 : 0));

        dest.writeByte((byte) (isNaver ? 1 : 0));

        dest.writeTypedList(details);
    }
}
