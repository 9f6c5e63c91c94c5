/*
 * One row of the spot detail list. It holds a DetailType, which picks the view holder, plus
 * whichever payload that row uses: Data, a layout cell, a trip request, hotel options, a hotel
 * agent or extras. It also holds a title resource id, an index and trip and collection flags.
 * Nothing is validated, and unused fields stay null, 0 or false. Because setType can change the
 * type after construction, the adapter reads the new type the next time it asks for the row's view
 * type.
 */
package com.talraria.app.feature.explore.detail.adapter;

import androidx.annotation.IntDef;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.request.TripRequest;
import com.talraria.core.bank.result.Data;

public class SpotDetailWrapper {

    /**
     * IntDef is only checked by lint. At runtime any int is accepted, and the adapter falls back
     * to its default or null branches for unknown values.
     */
    @DetailType
    private int mType;
    private Data mData;
    /**
     * A string resource id that the header tag passes to setText; it is 0 when never set.
     */
    private int mTitle;
    private int mIndex;
    private DiscoverSuggestionsResult.Extra mExtras;
    private CarRental.HotelAgent mHotelAgent;
    private POIsHotelOpts mHotelOpts;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mCell;
    private TripRequest mTripRequest;
    private boolean mIsTripEnabled;
    private boolean mIsCollectionsEnabled;

    public SpotDetailWrapper(@DetailType int type, Data data) {
        this(type);
        mData = data;
    }

    public SpotDetailWrapper(@DetailType int type) {
        mType = type;
    }

    /**
     * The type stays 0 here, which equals DetailType.ExperienceV1.
     */
    public SpotDetailWrapper() {
    }

    public DiscoverLayoutCellRequest.DiscoverLayoutCell getCell() {
        return mCell;
    }

    public Data getData() {
        return mData;
    }

    public DiscoverSuggestionsResult.Extra getExtras() {
        return mExtras;
    }

    public CarRental.HotelAgent getHotelAgent() {
        return mHotelAgent;
    }

    public POIsHotelOpts getHotelOpts() {
        return mHotelOpts;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isCollectionsEnabled() {
        return mIsCollectionsEnabled;
    }

    public void setCell(DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
        mCell = cell;
    }

    public void setCollectionsEnabled(boolean collectionsEnabled) {
        mIsCollectionsEnabled = collectionsEnabled;
    }

    public void setExtras(DiscoverSuggestionsResult.Extra extras) {
        mExtras = extras;
    }

    public void setHotelAgent(CarRental.HotelAgent hotelAgent) {
        mHotelAgent = hotelAgent;
    }

    public void setHotelOpts(POIsHotelOpts hotelOpts) {
        mHotelOpts = hotelOpts;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setTitle(int t) {
        mTitle = t;
    }

    public void setTripRequest(TripRequest tripRequest) {
        mTripRequest = tripRequest;
    }

    public void setTripEnabled(boolean tripEnabled) {
        mIsTripEnabled = tripEnabled;
    }

    public void setType(@DetailType int type) {
        mType = type;
    }

    public int getTitle() {
        return mTitle;
    }

    public TripRequest getTripRequest() {
        return mTripRequest;
    }

    public int getType() {
        return mType;
    }

    public boolean isTripEnabled() {
        return mIsTripEnabled;
    }

    /**
     * The adapter switches on these values, so they must stay distinct. SpotDetailAdapter also
     * uses -1, 0 and 1 as literals, so renumbering Nearby, ExperienceV1 or Journal means updating
     * both files.
     */
    @IntDef({
            DetailType.ProductList,
            DetailType.ExperienceV2,
            DetailType.MoreExperienceV2,
            DetailType.ExperienceV1,
            DetailType.Journal,
            DetailType.Nearby,
            DetailType.Trip,
            DetailType.Hotel,
            DetailType.Header,
            DetailType.HotelOpts,
            DetailType.Description,
            DetailType.Description1,
            DetailType.Divide,
            DetailType.Divide1
    })
    public @interface DetailType {
        int Nearby = -1;
        int Description = -3;
        int Description1 = -2;
        int ExperienceV2 = -6;
        // Still live: the adapter builds SpotExperienceV1ItemTag for it and binds its cell.
        @Deprecated
        int ExperienceV1 = 0;
        int Journal = 1;
        int Trip = 2;
        int Hotel = 12;
        int MoreExperienceV2 = -9;
        int ProductList = -10;
        int Header = -4;
        int HotelOpts = -8;
        int Divide = -5;
        int Divide1 = -7;
    }
}
