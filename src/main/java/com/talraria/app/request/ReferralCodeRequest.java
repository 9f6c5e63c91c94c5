/*
 * Holds the v2 referrals URL and the Gson-mapped shape of its response: a result whose data has a
 * string-keyed marketing map and a share entry with url, code and text. Referrals and ReferralData
 * can be passed through a Parcel, but ReferralData parcels only its share entry.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.core.bank.PoiBankResult;

import java.util.Map;

public class ReferralCodeRequest
{
    /**
     * V2_REFERRALS has no specifier, so this concatenation is the complete URL.
     */
    public static  final String API = RequestApi.DOMAIN + Path.V2_REFERRALS.NAME;

    public static class ReferralCodeResult extends PoiBankResult {
        @Expose
        @SerializedName("data")
        private ReferralData data;

        public ReferralData data() {
            return data;
        }
    }

    public static class Referrals implements Parcelable
    {
        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("text")
        private String text;

        public String code()
        {
            return code;
        }

        public String text()
        {
            return text;
        }

        public String url()
        {
            return url;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The write order url, code, text must match the read order in the Parcel constructor;
            // swapping either side would put values into the wrong fields.
            dest.writeString(url);
            dest.writeString(code);
            dest.writeString(text);
        }

        public static final Parcelable.Creator<Referrals> CREATOR = new Parcelable.Creator<Referrals>()
        {
            public Referrals createFromParcel(Parcel source)
            {
                return new Referrals(source);
            }
            public Referrals[] newArray(int size)
            {
                return new Referrals[size];
            }
        };

        public Referrals(Parcel source)
        {
            url = source.readString();
            code = source.readString();
            text = source.readString();
        }
    }

    public static class ReferralData implements Parcelable
    {
        @Expose
        @SerializedName("marketing")
        private Map<String, Marketing> marketing;

        @Expose
        @SerializedName("share")
        private Referrals share;

        public Map<String, Marketing> marketing()
        {
            return marketing;
        }

        public Referrals share()
        {
            return share;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Only share is written, so a ReferralData read back from a Parcel has a null
            // marketing map.
            dest.writeParcelable(share, flags);
        }

        public static final Creator<ReferralData> CREATOR = new Creator<ReferralData>()
        {
            public ReferralData createFromParcel(Parcel source)
            {
                return new ReferralData(source);
            }
            public ReferralData[] newArray(int size)
            {
                return new ReferralData[size];
            }
        };

        /**
         * Declaring the Parcel constructor removes the default one, so this no-arg constructor is
         * declared explicitly; Gson uses it when it is present.
         */
        public ReferralData()
        {
        }
        public ReferralData(Parcel source)
        {
            // Passes Referrals' class loader so readParcelable can find its CREATOR; a share
            // written as null reads back as null.
            share = source.readParcelable(Referrals.class.getClassLoader());
        }
    }
}
