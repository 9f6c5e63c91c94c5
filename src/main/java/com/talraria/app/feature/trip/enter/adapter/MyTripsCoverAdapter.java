/*
 * Adapts trip covers for a RecyclerView whose backing list lives in the TripRequestMgr singleton,
 * so every read goes through getTrips and each edit must pair a list change with its notify call.
 * Each trip's coverType picks the holder. Static helpers map a cover file name or number to an
 * image URL and size a row, and two counters of my and shared trips drive shouldShowHeader.
 */
package com.talraria.app.feature.trip.enter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.enter.adapter.tag.MyCoverCreateTag;
import com.talraria.app.feature.trip.enter.adapter.tag.MyCoverLoadingTag;
import com.talraria.app.feature.trip.enter.adapter.tag.MyTripCover1Tag;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;

import collaboration.ReindexCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyTripsCoverAdapter extends RecyclerView.Adapter
{
    /**
     * Height-to-width ratio of a cover row: 500 pixels wide gives 300 tall.
     */
    public static final float ITEM_ENTITY = .6f;
    private static final float ITEM_ENTITY_Y = ITEM_ENTITY;

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;

    private int mMyTripSize, mSharedTripSize;

    public MyTripsCoverAdapter(Context context, List<TripRequest> list, View.OnClickListener clickListener)
    {
        mContext = context;
        // A null list becomes empty; a non-null one is copied, so later edits leave the caller's
        // list alone.
        TripRequestMgr.getInstance().setTripRequestList(list == null ? new ArrayList<TripRequest>() : new ArrayList<>(list));
        mOnClickListener = clickListener;
    }

    /**
     * Text that isn't an integer, including null, falls back to cover 1, so "abc" gives 1.
     */
    public static Integer parseCoverNumber(String s)
    {
        int i;
        try
        {
            i = Integer.parseInt(s);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            i = 1;
        }
        return Integer.valueOf(i);
    }

    public static List<TripRequest> getTrips()
    {
        return TripRequestMgr.getInstance().getTripRequestList();
    }

    public static String getCoverUrl(TripRequest request)
    {
        String coverUrl;

        if(request == null)
        {
            // No trip: pick one of the built-in covers (1..43) at random
            final int number = (int) (new Random().nextFloat() * 43f) + 1;
            coverUrl = TripRequest.CoverFile.coverLink(parseCoverNumber(String.valueOf(number)));
        }
        else
        {
            // A stored file name wins over the cover number; a name not containing "firebase" gets
            // a fixed file-host prefix, and a number of "-1" yields null.
            String t = request.getCoverFileName();

            if(TextUtils.isEmpty(t))
            {
                t = request.getCoverNumber();
                coverUrl = "-1".equals(t) ? null : TripRequest.CoverFile.coverLink(parseCoverNumber(t));
            }
            else
            {
                coverUrl = !t.toLowerCase().contains("firebase") ?
                        "http://files.parsetfss.com/PARSE_APP_FILE_ID/".concat(t) : t;
            }
        }

        return coverUrl;
    }

    /**
     * Same precedence from raw fields, but an empty number falls to a random cover and "-1" goes
     * to coverLink instead of becoming null.
     */
    public static String resolveCoverUrl(String coverFileName, String coverNumber)
    {
        if(!TextUtils.isEmpty(coverFileName))
            return coverFileName.toLowerCase().contains("firebase")
                    ? coverFileName
                    : "http://files.parsetfss.com/PARSE_APP_FILE_ID/".concat(coverFileName);

        if(!TextUtils.isEmpty(coverNumber))
            return TripRequest.CoverFile.coverLink(parseCoverNumber(coverNumber));

        // nextFloat is below 1, so 0.999 gives 42.957, truncated to 42, plus 1 is 43.
        final int random = (int) (new Random().nextFloat() * 43f) + 1;
        return TripRequest.CoverFile.coverLink(parseCoverNumber(String.valueOf(random)));
    }

    /**
     * Sizes a cover row: the given width, and a height of ITEM_ENTITY_Y times that width.
     */
    public static RecyclerView.LayoutParams coverLayoutParams(View view, int width)
    {
        final ViewGroup.LayoutParams current = view.getLayoutParams();
        final RecyclerView.LayoutParams params = current == null
                ? new RecyclerView.LayoutParams(width, 0) : new RecyclerView.LayoutParams(current);
        params.width = width;
        params.height = Math.round(width * ITEM_ENTITY_Y);
        return params;
    }

    public final void addTrips(List<TripRequest> list)
    {
        if (list == null || list.isEmpty())
            return;
        final List<TripRequest> myTrip = getTrips();
        // Empty or null input returns early; otherwise the current list and the new trips go to
        // ReindexCallback on a new thread.
        Util.postOnNewThread("", new ReindexCallback(this, myTrip, list, 2));
    }

    public final void clearTrips()
    {
        final List<TripRequest> myTrip = getTrips();
        final int size = myTrip.size();

        // The whole current size is reported removed before the list is emptied and both counters
        // reset.
        notifyItemRangeRemoved(0, size);

        myTrip.clear();

        mSharedTripSize = 0;
        mMyTripSize = 0;
    }

    @Override
    public final int getItemCount()
    {
        return getTrips().size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        return getTrips().get(position).coverType();
    }

    public final boolean shouldShowHeader(int position, int sharedTripSize)
    {
        // Needs a usable network, then a position equal to the my-trip count or a matching shared
        // size; with 3 of my trips, position 3 qualifies.
        return NetworkMgr.getInstance().isNetworkUsable() && (position == mMyTripSize || sharedTripSize == mSharedTripSize);
    }

    public final void removeTrips(List<TripRequest> list)
    {
        final List<TripRequest> myTrip = getTrips();
        // The notified range starts at the first element's index and spans list.size() items, so
        // the trips must sit together in that order; an empty list or an absent first element
        // changes nothing.
        final int start = list.isEmpty() ? -1 : myTrip.indexOf(list.get(0));

        if(start > -1)
        {
            myTrip.removeAll(list);
            notifyItemRangeRemoved(start, list.size());
        }
    }

    public final boolean removeTrip(TripRequest tripRequest)
    {
        final List<TripRequest> myTrip = getTrips();
        // An absent trip returns false with nothing changed; otherwise it is removed by index and
        // the list is stored back.
        final int index = myTrip.indexOf(tripRequest);
        if (index >= 0)
        {
            notifyItemRemoved(index);
            myTrip.remove(index);
            TripRequestMgr.getInstance().setTripRequestList(myTrip);
            return true;
        }
        return false;
    }

    public final void addMyTripSize(int size)
    {
        // Accumulates: calls with 3 then 2 leave the count at 5.
        mMyTripSize += size;
        mSharedTripSize = mSharedTripSize;
    }

    /**
     * Every holder is a Tag; the position is clamped to the last index, so 7 in a 5-item list
     * binds item 4.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((Tag) holder).updateView(position, getTrips().get(Math.min(position, getItemCount() - 1)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final RecyclerView.ViewHolder tag;

        // Any type but the two negative CoverType values, TRIP included, gets a normal cover
        // holder with the click listener.
        switch (viewType)
        {
            default:
            {
                tag = new MyTripCover1Tag(mContext, parent, mOnClickListener);
            }
            break;

            case CoverType.PLACE_HOLDER:
            {
                tag = new MyCoverLoadingTag(mContext, parent);
            }
            break;

            case CoverType.CREATED:
            {
                tag = new MyCoverCreateTag(R.layout.adapter_my_trips_cover_create_item, mContext, parent);
                tag.itemView.setOnClickListener(mOnClickListener);
            }
            break;
        }

        return tag;
    }

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        int VERTICAL_NORMAL = 0;
        int VERTICAL_HEADER = 1;
        int VERTICAL_FOOTER = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CoverType
    {
        int TRIP = 0;
        int PLACE_HOLDER = -1;
        int CREATED = -2;
    }
}
