/*
 * Builds a V2-shaped text-note result from a locally stored TextNoteRequest when queried with
 * QUERY_TEXT_NOTE. The stored note's text becomes the single block of the result. The result nests
 * a second TextNoteV2Result under data, so callers read blocks through the outer object's data.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

public class TextNoteV2Request implements OnQueryDBListener<TextNoteV2Request.TextNoteV2Result>
{
    /**
     * Holds the POI whose stored note is looked up. It is transient, so it is left out of
     * serialization.
     */
    private transient POIInTripRequest mPoiInTripRequest;

    public static String API(String tripId, String poiInTripId)
    { return RequestApi.DOMAIN + String.format(Path.V2_TRIP_POI_TEXT_NOTE.NAME, tripId, poiInTripId); }

    public TextNoteV2Request(POIInTripRequest poiInTripRequest)
    { mPoiInTripRequest = poiInTripRequest; }

    public static class TextNoteV2Result extends PoiBankResult
    {
        @Expose
        @SerializedName("data")
        private TextNoteV2Result data;

        @Expose
        @SerializedName("blocks")
        private List<ProductRequest.Block> blocks;

        public TextNoteV2Result()
        {

        }

        /**
         * Reads blocks only from the nested data object. An instance built with the blocks
         * constructor has no data, so its own blocks() returns null; it must be wrapped in an
         * outer result first.
         */
        public List<ProductRequest.Block> blocks()
        { return null == data() ? null : data().blocks; }

        public TextNoteV2Result data()
        { return data; }

        public TextNoteV2Result setBlocks(List<ProductRequest.Block> blocks)
        {
            this.blocks = blocks;
            return this;
        }

        public TextNoteV2Result(TextNoteV2Result data)
        { this.data = data; }

        public TextNoteV2Result(List<ProductRequest.Block> blocks)
        { this.blocks = blocks; }
    }

    @Override
    public TextNoteV2Result query(Context context, ReqCode reqCode)
    {
        switch (reqCode)
        {
            case QUERY_TEXT_NOTE :

                // Member and trip are passed as null, so only the POI drives the lookup. results()
                // can be null when no note is stored.
                TextNoteRequest textNoteRequest = new TextNoteRequest(null, null, mPoiInTripRequest).query(context, reqCode).results();

                if(null != textNoteRequest)
                {
                    List<ProductRequest.Block> blocks = new ArrayList<>();
                    blocks.add(new ProductRequest.Block().setDescription(textNoteRequest.text()));

                    // Wraps the blocks result in an outer one so that blocks() finds it under
                    // data, and sets the code to the string "1".
                    return (TextNoteV2Result) new TextNoteV2Result(new TextNoteV2Result(blocks)).setCode(String.valueOf(1));
                }

                break;
        }

        // Reached for any other request code, or when no note is stored; the caller gets null.
        return null;
    }
}
