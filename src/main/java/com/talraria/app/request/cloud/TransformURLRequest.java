/*
 * Request body asking the server to transform a URL, and the reply that returns the transformed
 * URL. The type decides how the given id is used: either as the URL itself, or as log text sent
 * along with a fixed feedback URL. The one-argument constructor wraps a built body under data.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransformURLRequest implements PathType
{
    public static final String API = RequestApi.DOMAIN + Path.V2_TRANSFORM_URL.NAME;
    @Override
    public Path path() { return Path.NONE; }

    /**
     * String constants accepted as the constructor's type argument.
     */
    public @interface Type
    {
        String URL = "url";
        String LOG = "log";
    }

    private String url;

    private TransformURLRequest data;

    private String log;

    public TransformURLRequest(String type, String id)
    {
        // A null type throws NullPointerException in this switch, and any unknown type is handled
        // like URL.
        switch(type)
        {
            case Type.URL:
                url = id;
                break;

            case Type.LOG:
                // For logs, the id goes into log and url gets a fixed feedback page address.
                url = "https://www.travelplanner.example/app/feedback";
                log = id;
                break;

            default:
                url = id;
                break;
        }
    }

    public TransformURLRequest(TransformURLRequest data)
    {
        this.data = data;
    }

    public static class TransformURLResult extends PoiBankResult
    {
        @Expose
        @SerializedName("url")
        private String url;

        /**
         * The reply can carry a nested TransformURLResult under "data", so the url may sit on
         * either level.
         */
        @Expose
        @SerializedName("data")
        private TransformURLResult data;

        public String url() { return url; }

        public TransformURLResult data() { return data; }
    }
}
