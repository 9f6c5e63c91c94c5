/*
 * A titled link with a numeric type code, which Gson reads from JSON. setUrl and the String
 * constructor store the URL percent-decoded, while the Parcel path keeps the text as it was
 * written. search walks a list and passes links of selected types to a UrlsSearchCallback.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Urls implements Parcelable {

    /**
     * An annotation type whose constants are the type codes; it marks int parameters that should
     * take one of them.
     */
    public static @interface Type
    {
        int Wiki = 53;
        int Facebook = 11;
        int OfficialWebsite = 15;
        int IG = 14;
    }

    @Expose @SerializedName("title")
    private String title;
    @Expose @SerializedName("type")
    private int    type;
    @Expose @SerializedName("url")
    private String url;

    public Urls() {
    }

    public Urls(String url) {
        // Going through setUrl means a URL passed here is decoded too.
        setUrl(url);
    }

    public static void search(List<Urls> list, UrlsSearchCallback callback)
    {
        search(list, false, callback);
    }

    /**
     * Example: with types 14, 11, 53 and first false, the callback runs for 11 and then 53. With
     * first true, it runs only for 11. The list must be non-null.
     */
    public static void search(List<Urls> list, boolean first, UrlsSearchCallback callback)
    {
        for(int i = 0; i<list.size(); i++)
        {
            final Urls urls = list.get(i);

            // IG is not a case here, so links of that type never reach the callback.
            switch (urls.type())
            {
                case Type.Facebook:
                case Type.OfficialWebsite:
                case Type.Wiki:
                    callback.onSearchUrl(urls.type(), urls);

                    if (first)
                    {
                        return;
                    }
            }
        }
    }

    public Urls setType(@Type int type) {
        this.type = type;
        return this;
    }

    public Urls setUrl(String url) {
        // Uri.decode turns percent-escapes into characters, so "a%20b" is stored as "a b".
        this.url = Uri.decode(url);
        return this;
    }

    public String title() {
        return title;
    }

    public int type() {
        return type;
    }

    public String url() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.url);
    }

    public Urls(Parcel in) {
        this.title = in.readString();
        this.type = in.readInt();
        // The URL is read back as written, without another decode.
        this.url = in.readString();
    }

    public static final Creator<Urls> CREATOR = new Creator<Urls>() {
        @Override
        public Urls createFromParcel(Parcel source) {
            return new Urls(source);
        }

        @Override
        public Urls[] newArray(int size) {
            return new Urls[size];
        }
    };

    public interface UrlsSearchCallback
    {
        void onSearchUrl(@Type int type, Urls url);
    }
}
