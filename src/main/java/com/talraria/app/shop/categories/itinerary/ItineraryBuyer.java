/*
 * Holds one buyer's details for a booking itinerary and exposes them through the Goods buyer,
 * category and validation interfaces. The same object moves between screens as a Parcelable.
 * Contact and identity fields are read and written through the accessors. Validation and the
 * birthday shown to the user are handed to BuyerValidator and BuyerBirthday. Every field is
 * written to and read from the parcel in one fixed order.
 */
package com.talraria.app.shop.categories.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.commerce.BuyerBirthday;
import com.talraria.app.commerce.BuyerValidator;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.request.SessionCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItineraryBuyer
        implements
        Goods.Buyer,
        Goods.Categorized<SessionCategory>,
        Goods.Validatable,
        Parcelable {

    @SerializedName("")
    @Expose
    public int code;

    @SerializedName("")
    @Expose
    public String name;

    @SerializedName("")
    @Expose
    public String email;

    @SerializedName("")
    @Expose
    public String phone;

    @SerializedName("")
    @Expose
    public String birthday;

    @SerializedName("")
    @Expose
    public String passportNumber;

    /**
     * Starts at 1 for a new buyer, and a parcelled buyer takes whatever value the sender wrote.
     */
    @SerializedName("")
    @Expose
    public int ticketType = 1;

    /**
     * The fields from here down carry no Gson annotations; they are set in app code and carried
     * through the parcel.
     */
    public String title;

    public SessionCategory category;

    public int ageGroup;

    public boolean primary;

    /**
     * sortIndex, like code, has no accessor here and is only carried through the parcel.
     */
    public int sortIndex;

    public boolean required;

    public int rank;

    @Override
    public String title()                           { return title;                 }

    @Override
    public boolean isRequired()                     { return required;              }

    @Override
    public int rank()                               { return rank;                  }

    @Override
    public String email()                           { return email;                 }

    @Override
    public String name()                            { return name;                  }

    @Override
    public String phone()                           { return phone;                 }

    @Override
    public int ticketType()                         { return ticketType;            }

    @Override
    public int ageGroup()                           { return ageGroup;              }

    @Override
    public String birthday()                        { return birthday;              }

    @Override
    public boolean isPrimary()                      { return primary;               }

    @Override
    public String passportNumber()                  { return passportNumber;        }

    /**
     * Each setter stores the value and returns this typed as Object, so a caller must cast before
     * chaining another call.
     */
    @Override
    public Object setName(String name)              { this.name = name; return this;              }

    @Override
    public Object setEmail(String email)            { this.email = email; return this;            }

    @Override
    public Object setPhone(String phone)            { this.phone = phone; return this;            }

    @Override
    public Object setBirthday(String birthday)      { this.birthday = birthday; return this;      }

    @Override
    public Object setPassportNumber(String number)  { passportNumber = number; return this;       }


    /**
     * Returns BuyerValidator's result for this buyer unchanged.
     */
    @Override
    public int validate()   { return BuyerValidator.validate(this);  }

    @Override
    public String birthdayForShow() {
        return BuyerBirthday.forShow(this);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor field for field, so
        // a new field has to go in at the same position in both.
        dest.writeInt(this.code);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.birthday);
        dest.writeString(this.passportNumber);
        dest.writeInt(this.ticketType);
        dest.writeString(this.title);
        dest.writeParcelable(this.category, flags);
        dest.writeInt(this.ageGroup);
        // Booleans are written as a single byte, 1 or 0, and read back as true for any nonzero
        // byte.
        dest.writeByte(this.primary ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortIndex);
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rank);
    }

    /**
     * Leaves ticketType at 1 and every other field at its Java default.
     */
    public ItineraryBuyer() {
    }

    public ItineraryBuyer(Parcel in) {
        this.code = in.readInt();
        this.name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.birthday = in.readString();
        this.passportNumber = in.readString();
        this.ticketType = in.readInt();
        this.title = in.readString();
        // The nested category is read with SessionCategory's class loader, matching the
        // writeParcelable call, and a null category comes back as null.
        this.category = in.readParcelable(SessionCategory.class.getClassLoader());
        this.ageGroup = in.readInt();
        this.primary = in.readByte() != 0;
        this.sortIndex = in.readInt();
        this.required = in.readByte() != 0;
        this.rank = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild buyers, and arrays of buyers, from a parcel.
     */
    public static final Parcelable.Creator<ItineraryBuyer> CREATOR = new Parcelable.Creator<ItineraryBuyer>() {
        @Override
        public ItineraryBuyer createFromParcel(Parcel source) {
            return new ItineraryBuyer(source);
        }

        @Override
        public ItineraryBuyer[] newArray(int size) {
            return new ItineraryBuyer[size];
        }
    };
}
