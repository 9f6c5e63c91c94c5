/*
 * Bundles an access token from the PoiBank singleton, a lowercased locale key, an optional id, and
 * a list of id and action-time pairs in DATA. Most constructors start from the no-argument one,
 * which fills in the language and the token. The id-only constructor skips that step and leaves
 * both fields null. Setters return this so calls chain, and parcelling writes token, language,
 * data and id in the order the Parcel constructor reads them.
 */
package com.talraria.core.bank.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.util.Util;
import com.talraria.core.bank.PoiBank;

import java.util.ArrayList;
import java.util.List;

public class InfoForPoiBank implements Parcelable {
    String token, language, id;

    List<DATA> data;

    /**
     * PoiBank.instance() must be usable at this point, because the token is read during
     * construction.
     */
    public InfoForPoiBank() {
        setLanguage(Util.getLocaleKey().toLowerCase()).
                setToken(PoiBank.instance().accessToken());
    }

    public InfoForPoiBank(DATA data) {
        this();
        // A null item leaves data null rather than holding an empty list.
        if (null != data) (this.data = new ArrayList<>()).add(data);
    }

    public InfoForPoiBank(String id) {
        this.id = id;
    }

    public InfoForPoiBank(String id, long updatedAt) {
        this();
        // A time of zero or less is stored as a null actionAt; for example, 1700 becomes "1700"
        // while 0 becomes null.
        setData(id, 0 < updatedAt ? String.valueOf(updatedAt) : null);
    }

    public InfoForPoiBank(Parcel in) {
        token = in.readString();
        language = in.readString();
        data = in.createTypedArrayList(DATA.CREATOR);
        id = in.readString();
    }

    public String id() {
        return id;
    }

    /**
     * Replaces any existing list with a new one holding this single pair.
     */
    public InfoForPoiBank setData(String id, String updateAt) {
        List<DATA> list = new ArrayList<>();
        list.add(new DATA(id, updateAt));
        return setData(list);
    }

    public InfoForPoiBank setData(List<DATA> data) {
        this.data = data;
        return this;
    }

    public InfoForPoiBank setLanguage(String language) {
        this.language = language;
        return this;
    }

    public InfoForPoiBank setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: token, language, data, then id.
        dest.writeString(token);
        dest.writeString(language);
        dest.writeTypedList(data);
        dest.writeString(id);
    }

    public static class DATA implements Parcelable{
        /**
         * Both values are kept as strings, and actionAt may be null.
         */
        String id, actionAt;

        public DATA(String id, String actionAt) {
            this.id = id;
            this.actionAt = actionAt;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(actionAt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public DATA(Parcel in) {
            id = in.readString();
            actionAt = in.readString();
        }

        public static final Creator<DATA> CREATOR = new Creator<DATA>() {
            @Override
            public DATA createFromParcel(Parcel in) {
                return new DATA(in);
            }

            @Override
            public DATA[] newArray(int size) {
                return new DATA[size];
            }
        };
    }

    public static final Creator<InfoForPoiBank> CREATOR = new Creator<InfoForPoiBank>() {
        @Override
        public InfoForPoiBank createFromParcel(Parcel in) {
            return new InfoForPoiBank(in);
        }

        @Override
        public InfoForPoiBank[] newArray(int size) {
            return new InfoForPoiBank[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
