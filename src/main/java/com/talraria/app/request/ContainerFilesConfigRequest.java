/*
 * Describes the file categories a server returns for a trip and lets each one be passed between
 * Android components. API builds the request URL from a trip id, and the response parses into
 * ContainerFilesConfigResult. Each ContainerFilesConfig entry carries a local selection flag that
 * the UI can toggle; the flag is never sent to the server and never parcelled.
 */
package com.talraria.app.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Photo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerFilesConfigRequest
{
    /**
     * The path template is joined to the domain once, at class load; API then fills its
     * placeholder with the trip id through String.format.
     */
    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_FILES_CONFIG.NAME;

    public static String API(String tripId)
    {
        return String.format(API, tripId);
    }

    public static class ContainerFilesConfigResult extends PoiBankResult
    {
        @SerializedName("data")
        @Expose
        private List<ContainerFilesConfig> data;

        public List<ContainerFilesConfig> data() { return data; }
    }

    public static class ContainerFilesConfig implements Parcelable
    {
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("icon")
        @Expose
        private Photo icon;

        /**
         * transient makes Gson skip this flag, and writeToParcel leaves it out too, so a parcelled
         * copy always arrives unselected.
         */
        private transient boolean mIsSelected;

        public String id() { return id; }
        public String name() { return name; }
        public String type() { return type; }
        public Photo icon() { return icon; }
        public boolean isSelected() { return mIsSelected; }

        /**
         * Returns this so the flag can be set inline, for example while mapping a list of configs.
         */
        public ContainerFilesConfig setSelected(boolean selected)
        {
            mIsSelected = selected;
            return this;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing one order
         * without the other shifts every later value.
         */
        public ContainerFilesConfig(Parcel parcel)
        {
            id = parcel.readString();
            name = parcel.readString();
            type = parcel.readString();
            // A null icon written by writeParcelable is read back here as null.
            icon = parcel.readParcelable(Photo.class.getClassLoader());
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeParcelable(icon, flags);
        }

        public static final Creator<ContainerFilesConfig> CREATOR = new Creator<ContainerFilesConfig>()
        {
            @Override
            public ContainerFilesConfig createFromParcel(Parcel parcel) { return new ContainerFilesConfig(parcel); }

            @Override
            public ContainerFilesConfig[] newArray(int i) { return new ContainerFilesConfig[i]; }
        };
    }
}
