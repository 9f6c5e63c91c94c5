/*
 * Defines a request that sends a POI's text-note blocks to the V2 trip text-note path, and a
 * result type that saves the first block's text into a local TextNoteRequest once the reply
 * arrives. The request serializes its block list and keeps a transient POIInTripRequest, attached
 * through setPoiInTripRequest. The nested result reads both back through the static getBlocks and
 * getPoiInTripRequest accessors. The local save runs only for QUERY_TEXT_NOTE, and only when the
 * request carries both a POI and at least one block.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class TextNoteV2ElementsRequest implements PathType
{
    /**
     * Passes tripId and then poiInTripId to String.format over the path pattern, then prefixes the
     * API domain.
     */
    public static String API(String tripId, String poiInTripId)
    { return RequestApi.DOMAIN + String.format(Path.V2_TRIP_POI_TEXT_NOTE.NAME, tripId, poiInTripId); }

    private List<ProductRequest.Block> blocks;
    /**
     * Being transient, the POI is left out of serialization; it is read back only when the reply
     * is saved.
     */
    private transient POIInTripRequest mPoiInTripRequest;

    public TextNoteV2ElementsRequest(List<ProductRequest.Block> blocks)
    { this.blocks = blocks; }

    @Override
    public Path path()
    { return Path.V2_TRIP_POI_TEXT_NOTE; }

    /**
     * Returns this so it can be chained after the constructor; if it is never called, the POI
     * stays null and the save step is skipped.
     */
    public TextNoteV2ElementsRequest setPoiInTripRequest(POIInTripRequest poiInTripRequest)
    {
        mPoiInTripRequest = poiInTripRequest;
        return this;
    }

    public static class TextNoteV2DescriptionResult extends PoiBankResult implements SaveToDatabaseService
    {
        @Expose
        @SerializedName("tripId")
        private String tripId;

        @Expose
        @SerializedName("poiId")
        private String poiId;

        @Expose
        @SerializedName("block_ids")
        private List<String> block_ids;

        @Override
        public <T> void onSaveToDatabase(final Context context, HttpRequest.Method method, final T reference, final ReqCode reqCode)
        {
            // Only QUERY_TEXT_NOTE does any work; every other request code reaches default and
            // nothing is saved.
            switch (reqCode)
            {
                case QUERY_TEXT_NOTE :
                    if(reference instanceof TextNoteV2ElementsRequest)
                    {
                        TextNoteV2ElementsRequest request = ((TextNoteV2ElementsRequest)reference);

                        POIInTripRequest poiInTripRequest = getPoiInTripRequest(request);

                        // Only the first block is used; an empty list gives null, which skips the
                        // save below. getBlocks returns a raw List, hence the cast to Block.
                        ProductRequest.Block block = getBlocks(request).isEmpty() ? null : (ProductRequest.Block) getBlocks(request).get(0);

                        if(null != poiInTripRequest && null != block)
                        {
                            // Builds the stored note from the current member and the current trip
                            // request, keyed by the POI's object id and holding the block's
                            // description, then saves it.
                            new TextNoteRequest(AccountUtil.getInstance().getMember(), TripRequestMgr.getInstance().getCurrentTripRequest(),poiInTripRequest)
                                    .setObjectId(poiInTripRequest.getObjectId())
                                    .setText(block.description())
                                    .save();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * The reply nests another TextNoteV2DescriptionResult under data. The three accessors
         * below read tripId, poiId and block_ids from that inner object and return null when data
         * is absent.
         */
        @Expose
        @SerializedName("data")
        private TextNoteV2DescriptionResult data;

        public List<String> blockIds()
        { return null == data ? null : data.block_ids; }

        public String poiId()
        { return null == data ? null : data.poiId; }

        public String tripId()
        { return null == data ? null : data.tripId; }
    }

    /**
     * Static accessors let the nested result class reach the request's private fields without an
     * instance method on the request.
     */
    public static List getBlocks(TextNoteV2ElementsRequest reference)
    { return reference.blocks; }

    public static POIInTripRequest getPoiInTripRequest(TextNoteV2ElementsRequest reference)
    { return reference.mPoiInTripRequest; }
}
