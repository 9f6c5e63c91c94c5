/*
 * Sends container ids with their last update times to the sync endpoint, then stores each returned
 * container flagged for sync in the local database. For each such container it saves the container
 * row first. Next it builds a trip record from the embedded trip payload and saves the text notes,
 * routes and points that reference it, then the trip itself. Last it saves a version row holding
 * the container's update time. A request body is a containers list of id/updated_at entries, which
 * can in turn be nested under data.
 */
package com.talraria.app.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import filter.ListFilter;
import com.google.common.base.Predicates;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripContainerSyncRequest
{
    public static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_SYNC.NAME;

    /**
     * Set only by the wrapping constructor, which nests a whole request one level under data.
     */
    private TripContainerSyncRequest data;
    private List<TripContainerSyncRequest> containers;

    /**
     * id and updated_at form one per-container entry of the containers list; updated_at is boxed,
     * so an entry may carry no time.
     */
    private String id;
    private Long updated_at;

    public static class TripContainerSyncResult extends PoiBankResult implements SaveToDatabaseService
    {
        /**
         * Each element is an outer wrapper: it holds the sync flag, id and update time, while the
         * content to persist sits in its own nested data field.
         */
        @Expose
        @SerializedName("data")
        List<TripContainerExt> data;

        public List<TripContainerExt> data()
        {
            return data;
        }

        /**
         * True only when the route exists and its object id is non-empty; a null route gives false
         * without calling any getter.
         */
        public static boolean hasObjectId(RouteRequest routeRequest)
        {
            return routeRequest != null && !TextUtils.isEmpty(routeRequest.getObjectId());
        }

        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T param, ReqCode reqCode)
        {
            // With no data nothing is written, not even version rows.
            if (data == null)
            {
                return;
            }

            for (int i = 0; i < data.size() ; i++)
            {
                TripContainerExt ext = data.get(i);

                // Containers not flagged for sync are skipped completely, including their version
                // row.
                if (ext.isSync())
                {
                    // The persisted content is the nested data object; the outer ext still
                    // supplies the id and update time for the version row below.
                    TripContainerExt payload = ext.data;

                    if (payload != null)
                    {
                        // Saved with the itinerary flag on, so action buttons and non-null layouts
                        // are written along with the base columns.
                        TripContainersRequest.saveTripContainer(true, payload);

                        GetPoiInTripResult poiInTripResult = payload.poisOfTrip();

                        // Notes, routes, points and the trip record depend on this payload; when
                        // it is absent only the container row and the version row are written.
                        if (poiInTripResult!=null)
                        {
                            // The trip record copies every trip field from the payload, with the
                            // start time stored as a JSON string. It is also the parent passed to
                            // each text note, and it is saved last.
                            TripRequest tripRequest = new TripRequest()
                                    .setObjectId(poiInTripResult._id())
                                    .setStartTimeJsonString(Result.GSON.toJson(poiInTripResult.startTime()))
                                    .setUserCities(poiInTripResult.userCities())
                                    .setUserDestinations(poiInTripResult.userDestinations())
                                    .setActionButtons(poiInTripResult.actionButtons())
                                    .setDayActions(poiInTripResult.dayActions())
                                    .setInAppNotif(poiInTripResult.inAppNotif())
                                    .setCommentCount(poiInTripResult.commentCount())
                                    .setCities(poiInTripResult.cities())
                                    .setCountries(poiInTripResult.countries())
                                    .setCopyCount(poiInTripResult.copyCount())
                                    .setEditable(poiInTripResult.editable())
                                    .setLikeCount(poiInTripResult.likeCount())
                                    .setPageView(poiInTripResult.pageView())
                                    .setLike(poiInTripResult.isLike())
                                    .setUserId(poiInTripResult.userId())
                                    .setParseOwnerObjectId(poiInTripResult.parseOwnerObjectId())
                                    .setTripName(poiInTripResult.tripName())
                                    .setPublicStatus(poiInTripResult.publicStatus())
                                    .setCoverNumber(poiInTripResult.coverNumber())
                                    .setCustomTripCover(poiInTripResult.customTripCover())
                                    .setDayCount(poiInTripResult.dayCount())
                                    .setAreas(poiInTripResult.areas())
                                    .setStartDate(poiInTripResult.startDate())
                                    .setUrl(poiInTripResult.url())
                                    .setOwner(poiInTripResult.owner())
                                    .setLastEditor(poiInTripResult.lastEditor())
                                    .setPdfUrl(poiInTripResult.pdfUrl())
                                    .setPoiTools(poiInTripResult.poiTools())
                            ;

                            // The note payload is a wrapper whose notes list holds per-POI
                            // entries, each with a poiId and its blocks.
                            GetNote getNote = payload.note();
                            List<TripContainerSyncRequest.GetNote> mNotes = getNote == null ? null : getNote.notes();

                            if (mNotes!=null)
                            {
                                final List<TextNoteRequest> textNoteRequests = new ArrayList<>();

                                // Produces one text note per block. A note entry with three blocks
                                // yields three requests that share the same poiId as object id,
                                // each holding one block's description as text.
                                for (int j = 0; j < mNotes.size() ; j++)
                                {
                                    GetNote theNote = mNotes.get(j);
                                    List<ProductRequest.Block> blocks = theNote.blocks();

                                    if (blocks!=null)
                                    {
                                        for (int k = 0; k < blocks.size() ; k++)
                                        {
                                            // A fresh point object carrying only the poiId, used
                                            // to tie the text note to its POI.
                                            POIInTripRequest poiInTrip = new POIInTripRequest().setObjectId(theNote.poiId());

                                            ProductRequest.Block block = blocks.get(k);

                                            TextNoteRequest textNoteRequest = new TextNoteRequest(AccountUtil.getInstance().getMember(), tripRequest, poiInTrip)
                                                    .setObjectId(poiInTrip.getObjectId())
                                                    .setText(block.description());

                                            textNoteRequests.add(textNoteRequest);
                                        }
                                    }
                                }

                                // The batch save runs only when at least one block produced a
                                // note.
                                if (!textNoteRequests.isEmpty())
                                {
                                    save(textNoteRequests);
                                }
                            }

                            // Maps each route's object id to its encoded overview polyline, for
                            // the point loop below. With no routes it stays empty, and every point
                            // then gets a null polyline.
                            Map<String, String> overviewPolyline = new HashMap<>();
                            GetRoute getRoute = payload.route();
                            List<RouteRequest> routeRequests = (getRoute == null) ? null : getRoute.routes();

                            if (routeRequests!=null && !routeRequests.isEmpty())
                            {
                                // Null entries are dropped into a new list before lazy() and save
                                // are called on each element.
                                routeRequests = new ArrayList<>(ListFilter.filter(routeRequests, Predicates.notNull()));

                                for (int j = 0; j < routeRequests.size() ; j++)
                                {
                                    // lazy() runs on every route before the batch save, so the
                                    // saved routes are the prepared objects.
                                    routeRequests.get(j).lazy();
                                }

                                save(routeRequests);

                                for (int j = 0; j < routeRequests.size() ; j++)
                                {
                                    RouteRequest routeRequest = routeRequests.get(j);
                                    String p = routeRequest.overviewPolyline();
                                    // Routes without a polyline leave no map entry, so points on
                                    // them get null from the lookup.
                                    if (TextUtils.isEmpty(p))
                                    {
                                        continue;
                                    }
                                    overviewPolyline.put(routeRequest.getObjectId(), p);
                                }
                            }

                            Member owner = poiInTripResult.owner();
                            String parseTripObjectId = poiInTripResult._id();

                            // Points are stored only when the trip has an id and an owner;
                            // otherwise they are skipped, but the trip record is still saved
                            // below.
                            if (!TextUtils.isEmpty(parseTripObjectId) && owner!=null)
                            {
                                List<POIInTripRequest> poiInTripRequests = poiInTripResult.pois();

                                if (poiInTripRequests!=null)
                                {
                                    for (int j = 0; j < poiInTripRequests.size() ; j++)
                                    {
                                        POIInTripRequest req = poiInTripRequests.get(j);
                                        // Each point is linked to the trip id and the owner's
                                        // object id. It then takes the polyline mapped to whatever
                                        // getParseRouteObjectId returns, or null if that id has no
                                        // entry.
                                        req.setParseTripObjectId(parseTripObjectId)
                                                .setParseMemberObjectId(owner.getObjectId());
                                        req.getParseRouteObjectId();
                                        req.setOverviewPolyline(overviewPolyline.get(req.getParseRouteObjectId()));
                                        req.getParseTextNoteObjectId();
                                        // Converts the point's location to lat/lng form before the
                                        // batch save.
                                        req.convertLocationToLatLng();
                                    }

                                    if (!poiInTripRequests.isEmpty())
                                    {
                                        save(poiInTripRequests);
                                    }
                                }
                            }

                            // Saved after its notes, routes and points.
                            tripRequest.SAVE(true);
                        }
                    }

                    // Records the container's update time as a string-valued version row keyed by
                    // the outer id. A value of 0 or below writes no row.
                    long ms = ext.updatedAt();
                    if (ms>0)
                    {
                        new VersionRequest()
                                .setId(ext.id())
                                .setUpdatedAt(String.valueOf(ms))
                                .SAVE(true);
                    }
                }
            }
        }
    }

    /**
     * Extends the container with the fields a sync reply adds: a nested copy holding the content,
     * the sync flag, and the trip, note and route payloads under their JSON keys.
     */
    public static class TripContainerExt extends TripContainerRequest.TripContainer
    {
        @Expose
        @SerializedName("data")
        TripContainerExt data;

        @Expose
        @SerializedName("sync")
        boolean sync;

        @Expose
        @SerializedName("getPoisOfTrip")
        GetPoiInTripResult getPoisOfTrip;

        @Expose
        @SerializedName("getNote")
        GetNote getNote;

        @Expose
        @SerializedName("getRoute")
        GetRoute getRoute;

        public TripContainerExt data()
        {
            return data;
        }

        public boolean isSync()
        {
            return sync;
        }

        public GetPoiInTripResult poisOfTrip()
        {
            return getPoisOfTrip;
        }

        public GetNote note()
        {
            return getNote;
        }

        public GetRoute route()
        {
            return getRoute;
        }
    }

    /**
     * Recursive note payload: the top level holds a notes list, and each entry in it holds a poiId
     * and its content blocks.
     */
    public static class GetNote implements Parcelable
    {
        @Expose
        @SerializedName("poiId")
        private String poiId;

        @Expose
        @SerializedName("blocks")
        private List<ProductRequest.Block> blocks;

        @Expose
        @SerializedName("notes")
        private List<GetNote> notes;

        /**
         * Reads fields in the same order writeToParcel writes them: poiId, blocks, then notes.
         * Changing one order without the other misreads the parcel.
         */
        public GetNote(Parcel in)
        {
            poiId = in.readString();
            blocks = in.createTypedArrayList(ProductRequest.Block.CREATOR);
            notes = in.createTypedArrayList(GetNote.CREATOR);
        }

        public static final Creator<GetNote> CREATOR = new Creator<GetNote>()
        {
            @Override
            public GetNote createFromParcel(Parcel in)
            {
                return new GetNote(in);
            }

            @Override
            public GetNote[] newArray(int size)
            {
                return new GetNote[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        public List<ProductRequest.Block> blocks()
        {
            return blocks;
        }

        public List<GetNote> notes()
        {
            return notes;
        }

        public String poiId()
        {
            return poiId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(poiId);
            dest.writeTypedList(blocks);
            dest.writeTypedList(notes);
        }
    }

    public static class GetRoute implements Parcelable
    {
        @Expose
        @SerializedName("routes")
        List<RouteRequest> routes;

        /**
         * Parceling neither writes nor reads any field, so a GetRoute rebuilt from a Parcel has
         * null routes.
         */
        public GetRoute(Parcel in)
        {
        }

        public static final Creator<GetRoute> CREATOR = new Creator<GetRoute>()
        {
            @Override
            public GetRoute createFromParcel(Parcel in)
            {
                return new GetRoute(in);
            }

            @Override
            public GetRoute[] newArray(int size)
            {
                return new GetRoute[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        public List<RouteRequest> routes()
        {
            return routes;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
        }
    }

    public TripContainerSyncRequest(String id, Long updated_at)
    {
        this.id = id;
        this.updated_at = updated_at;
    }

    public TripContainerSyncRequest(List<TripContainerSyncRequest> containers)
    {
        this.containers = containers;
    }

    public TripContainerSyncRequest(TripContainerSyncRequest data)
    {
        this.data = data;
    }

    /**
     * Builds a per-container entry from a stored container's id and update time.
     */
    public TripContainerSyncRequest(TripContainerRequest.TripContainer trip)
    {
        this(trip.id(), trip.updatedAt());
    }
}
