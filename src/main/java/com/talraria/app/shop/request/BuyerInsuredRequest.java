/*
 * Holds a list of insured-person records and defines three record classes, each adding one field
 * to the class it extends. Each class can be written to an Android Parcel and rebuilt from one. A
 * subclass writes its parent's fields first and then its own. Its Parcel constructor reads them
 * back in that same order, so the write and read sequences must stay in step. The request's type
 * parameter limits its list to BuyerInsuredEmpty or a subclass of it.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BuyerInsuredRequest<T extends BuyerInsuredRequest.BuyerInsuredEmpty>
{
    /**
     * Assigned by reference in the constructor, so the request holds the caller's own list, null
     * included.
     */
    public List<T> data;

    public BuyerInsuredRequest(List<T> data)
    {
        this.data = data;
    }

    public static class BuyerInsuredEmpty implements Parcelable
    {
        public String name;
        public String id_official;
        public String birthday;
        public String phone;

        public BuyerInsuredEmpty()
        {
        }

        public String birthday()
        {
            return this.birthday;
        }

        public String idOfficial()
        {
            return this.id_official;
        }

        public String name()
        {
            return this.name;
        }

        public String phone()
        {
            return this.phone;
        }

        /**
         * Fluent setter that returns this object cast to whatever subtype the caller's context
         * infers for T. The cast is unchecked. For example, assigning the result to a BuyerInsured
         * variable works only if the object really is a BuyerInsured; otherwise a
         * ClassCastException is raised at that assignment.
         */
        public <T extends BuyerInsuredEmpty> T setBirthday(String birthday)
        {
            this.birthday = birthday;
            return (T) BuyerInsuredEmpty.this;
        }

        public <T extends BuyerInsuredEmpty> T setIdOfficial(String idOfficial)
        {
            this.id_official = idOfficial;
            return (T) BuyerInsuredEmpty.this;
        }

        public <T extends BuyerInsuredEmpty> T setName(String name)
        {
            this.name = name;
            return (T) BuyerInsuredEmpty.this;
        }

        public <T extends BuyerInsuredEmpty> T setPhone(String phone)
        {
            this.phone = phone;
            return (T) BuyerInsuredEmpty.this;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes name, id_official, birthday and phone, in the order the Parcel constructor
            // reads them. writeString accepts null, and readString returns it as null.
            dest.writeString(this.name);
            dest.writeString(this.id_official);
            dest.writeString(this.birthday);
            dest.writeString(this.phone);
        }

        /**
         * Reads the four strings in the order writeToParcel wrote them. Subclass constructors call
         * this first and then read their own trailing values.
         */
        public BuyerInsuredEmpty(Parcel in)
        {
            this.name = in.readString();
            this.id_official = in.readString();
            this.birthday = in.readString();
            this.phone = in.readString();
        }

        /**
         * Android uses this to rebuild instances of this exact class. Each subclass declares its
         * own CREATOR, so a Parcel is read back by the constructor that matches what was written.
         */
        public static final Creator<BuyerInsuredEmpty> CREATOR = new Creator<BuyerInsuredEmpty>()
        {
            @Override
            public BuyerInsuredEmpty createFromParcel(Parcel source)
            {
                return new BuyerInsuredEmpty(source);
            }

            @Override
            public BuyerInsuredEmpty[] newArray(int size)
            {
                return new BuyerInsuredEmpty[size];
            }
        };
    }

    /**
     * Adds an integer id, reached through insuredId and setInsuredId. Here setInsuredId returns
     * BuyerInsured directly instead of using the generic cast.
     */
    public static class BuyerInsured extends BuyerInsuredEmpty implements Parcelable
    {
        public int id;

        public BuyerInsured()
        {
        }

        public BuyerInsured(int insuredId)
        {
            setInsuredId(insuredId);
        }

        public int insuredId()
        {
            return this.id;
        }

        public BuyerInsured setInsuredId(int insuredId)
        {
            this.id = insuredId;
            return this;
        }

        @Override
        public int describeContents()
        {
            return super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            // The id is appended after the four parent strings, so the Parcel constructor reads it
            // only after super(in) has consumed them.
            dest.writeInt(this.id);
        }

        public BuyerInsured(Parcel in)
        {
            super(in);
            this.id = in.readInt();
        }

        public static final Creator<BuyerInsured> CREATOR = new Creator<BuyerInsured>()
        {
            @Override
            public BuyerInsured createFromParcel(Parcel source)
            {
                return new BuyerInsured(source);
            }

            @Override
            public BuyerInsured[] newArray(int size)
            {
                return new BuyerInsured[size];
            }
        };
    }

    /**
     * Adds a confirmed flag. Its only constructor reads from a Parcel, so instances of this class
     * come from unparcelling.
     */
    public static class BuyerInsuredReview extends BuyerInsured
    {
        public boolean confirmed;

        public boolean isConfirmed()
        {
            return this.confirmed;
        }

        @Override
        public int describeContents()
        {
            return super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            // Written as one byte after the id: 1 for true, 0 for false.
            dest.writeByte(this.confirmed ? (byte) 1 : (byte) 0);
        }

        public BuyerInsuredReview(Parcel in)
        {
            super(in);
            // Any nonzero byte reads back as true.
            this.confirmed = in.readByte() != 0;
        }

        public static final Creator<BuyerInsuredReview> CREATOR = new Creator<BuyerInsuredReview>()
        {
            @Override
            public BuyerInsuredReview createFromParcel(Parcel source)
            {
                return new BuyerInsuredReview(source);
            }

            @Override
            public BuyerInsuredReview[] newArray(int size)
            {
                return new BuyerInsuredReview[size];
            }
        };
    }
}
