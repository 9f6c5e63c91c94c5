/*
 * Renders a pick-up or drop-off form as a fixed sequence of rows and writes the user's choices
 * into a shared CarRentalPickUpOptions. The mTypes array sets both the row count and the view type
 * of each row. onCreateViewHolder builds one PickUpTag per view type and passes the adapter itself
 * as each tag's callback. onBindViewHolder gives every tag the options object and a drop-off flag,
 * and gives the first country in mCountries to hometown and airport rows. Tags report selections
 * back through onAction. Whether mTypes matches TYPES_DROP_OFF decides whether a chosen airport or
 * city becomes the departure or the arrival.
 */
package com.talraria.app.rental.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.CarPickUpCallback;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.tag.pickup.PickUpAirportTag;
import com.talraria.app.rental.car.adapter.tag.pickup.PickUpDateTag;
import com.talraria.app.rental.car.adapter.tag.pickup.PickUpDivideTag;
import com.talraria.app.rental.car.adapter.tag.pickup.PickUpHometownTag;
import com.talraria.app.rental.car.adapter.tag.pickup.PickUpSearchTag;
import com.talraria.app.rental.car.adapter.tag.pickup.PickUpTag;
import com.talraria.app.rental.car.request.CarRentPickUpRequest;

import java.util.Arrays;
import java.util.List;

public class CarRentalPickUpServiceAdapter extends RecyclerView.Adapter implements CarPickUpCallback
{
    private final Context mContext;
    private final CarRentalPickUpOptions mOpts;
    private final View.OnClickListener mOnClickListener;

    private int[] mTypes;
    private List<CarRentPickUpRequest.CarRentPlaceCountry> mCountries;

    @Override
    public final void onAction(int eventId, Object... args)
    {
        // Only the first country is read, so with no countries loaded every event is ignored,
        // including a date change.
        if ( mCountries==null || mCountries.isEmpty() ) return;

        CarRentPickUpRequest.CarRentPlaceCountry country = mCountries.get(0);
        List<CarRental.ProductCarRentalPoi> cities = country.getCities();
        List<CarRental.ProductCarRentalPoi> airports = country.getAirports();
        CarRental.ProductCarRentalPoi poi ;

        // 0: hometown selected, 1: airport selected, 2: pick-up date selected
        switch (eventId) {
            // Any eventId other than 0, 1 or 2 falls through the switch and changes nothing.
            case 1:

                // args[0] must be a boxed Integer index into the first country's airports; an
                // index outside that list throws.
                poi = airports.get((Integer) args[0]);

                // Arrays.equals compares contents, so any array holding the drop-off sequence
                // counts as drop-off. In that layout an airport becomes the arrival; for cities
                // the mapping is reversed.
                if (Arrays.equals(TYPES_DROP_OFF, mTypes)) {
                    mOpts.setArrival(poi);
                } else {
                    mOpts.setDeparture(poi);
                }

                // The airport is recorded regardless of mode, in addition to its departure or
                // arrival role.
                mOpts.setAirport(poi);
                break;
            case 0:

                poi = cities.get((Integer) args[0]);

                if (Arrays.equals(TYPES_DROP_OFF, mTypes)) {
                    mOpts.setDeparture(poi);
                } else {
                    mOpts.setArrival(poi);
                }

                mOpts.setCity(poi);
                break;
            case 2:
                // args[0] must be a boxed Long; any other boxed type fails the cast.
                mOpts.setPickUpTime((Long) args[0]);
                break;
        }
    }

    /**
     * mCountries starts as the options' own country list; setCountries can later replace it
     * without touching opts.
     */
    public CarRentalPickUpServiceAdapter(Context context, int[] types, CarRentalPickUpOptions opts, View.OnClickListener onClickListener)
    {
        mContext = context;
        mOpts = opts;
        mOnClickListener = onClickListener;
        mTypes = types;
        mCountries = opts.getCountries();
    }

    /**
     * Takes a raw List, which is stored unchecked as the country list; neither setter rebinds rows
     * that are already shown.
     */
    public final void setCountries(List countries)
    {
        mCountries = countries;
    }

    public final void setTypes(int[] typesPickUp)
    {
        mTypes = typesPickUp;
    }

    @Override
    public final int getItemCount()
    {
        // A null type array yields an empty list rather than an error.
        return mTypes==null?0:mTypes.length;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The view type is the value stored at that position, e.g. position 1 of TYPES_PICK_UP
        // gives AIRPORT (3).
        return mTypes[position];
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Tag tag = (Tag)holder;

        // The options and the drop-off flag are set on every bind, so a reused holder follows the
        // current mode after setTypes.
        if (tag instanceof PickUpTag)
        {
            PickUpTag pickUpTag = (PickUpTag) tag;
            pickUpTag.setOpts(mOpts);
            pickUpTag.setDropOff(Arrays.equals(TYPES_DROP_OFF, mTypes));
        }

        Object data;

        if (tag instanceof PickUpHometownTag
         || tag instanceof PickUpAirportTag)
        {
            // Only hometown and airport rows receive place data; every other row is bound with
            // null.
            data = ((mCountries==null || mCountries.isEmpty())) ? null : mCountries.get(0);
        }
        else
        {
            data = null;
        }

        tag.updateView(
                position,
                data
        );
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        PickUpTag tag ;

        switch (viewType)
        {
            // default shares the DIVIDE branch, so any undefined view type, such as 1, is built as
            // a divider row.
            default:
            case Type.DIVIDE:
                tag = new PickUpDivideTag(
                        mContext, R.layout.adapter_item_pickup_divide, parent, this);
                break;
            case Type.HOMETOWN:
                tag = new PickUpHometownTag(
                        mContext,parent, this);
                break;
            case Type.AIRPORT:
                tag = new PickUpAirportTag(
                        mContext, parent, this);
                break;
            case Type.DATE:
                tag = new PickUpDateTag(
                        mContext, R.layout.adapter_item_pickup_date, parent, this);
                break;
            case Type.SEARCH:
                tag = new PickUpSearchTag(
                        mContext, R.layout.adapter_item_pickup_search, parent, this);
                // The search row is the only one wired to the outside click listener.
                tag.setClickListener(mOnClickListener);
                break;
        }

        return tag;
    }

    /**
     * Pick-up order puts the airport row before the hometown row, with a divider before each of
     * the four content rows.
     */
    public static final int[] TYPES_PICK_UP =
    {
            Type.DIVIDE,
            Type.AIRPORT,
            Type.DIVIDE,
            Type.HOMETOWN,
            Type.DIVIDE,
            Type.DATE,
            Type.DIVIDE,
            Type.SEARCH
    };

    /**
     * Same eight rows as pick-up but with hometown before airport; onAction and onBindViewHolder
     * test for this array.
     */
    public static final int[] TYPES_DROP_OFF =
    {
            Type.DIVIDE,
            Type.HOMETOWN,
            Type.DIVIDE,
            Type.AIRPORT,
            Type.DIVIDE,
            Type.DATE,
            Type.DIVIDE,
            Type.SEARCH
    };

    /**
     * These values are the view types stored in the two arrays and switched on in
     * onCreateViewHolder.
     */
    public @interface Type
    {
        int DIVIDE = 0;
        int HOMETOWN = 2;
        int AIRPORT = 3;
        int DATE = 4;
        int SEARCH = 5;
    }
}
