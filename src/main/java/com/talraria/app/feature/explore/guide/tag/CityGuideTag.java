/*
 * Base class for city-guide rows. It holds the click listener given at construction and an
 * optional DiscoverLayoutCell set through setCell, and derives the title, cover link, type-label
 * visibility and launch intent from that cell. Each of those getters returns null, or GONE for the
 * visibility, while no cell is set. Subclasses route taps through click, which stores this object
 * as the view's tag before calling the listener, so one listener can serve many rows and find the
 * row that was tapped.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.Product;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.List;

public abstract class CityGuideTag extends Tag
{
    /**
     * Four ranking icons in order: first, second, third, then one for every other rank.
     */
    protected static final int[] DRAWABLES = new int[]{ R.drawable.ic_ranking_1, R.drawable.ic_ranking_2, R.drawable.ic_ranking_3, R.drawable.ic_ranking_other };

    private View.OnClickListener mOnClickListener;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mCell;

    public CityGuideTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup)
    {
        super(layoutRes, context, viewGroup);

        mOnClickListener = onClickListener;
    }

    /**
     * Cells of type 12 take their title from the name of the first agency of the extras' product,
     * and that agency must then be a CarRental.HotelAgent. If the product is missing, the title
     * stays null. Every other type uses the cell's own title.
     */
    public final String getTitle()
    {
        String title = null;

        if (mCell != null)
        {
            DiscoverSuggestionsResult.Extra extra = mCell.extras();
            Product product = extra == null ? null : extra.product();

            if (mCell.type() != 12)
            {
                title = mCell.title();
            }
            else
            {
                if (product != null)
                {
                    CarRental.HotelAgent hotelAgent = (CarRental.HotelAgent) product.agencies().get(0);

                    title = hotelAgent.name();
                }
            }
        }

        return title;
    }

    /**
     * The parameter hides the field of the same name, so the cell passed in is used, not the one
     * from setCell. Day counts below 1 are raised to 1, and the singular format is chosen only for
     * exactly 1, so 0 reads as one day and 3 uses the plural format.
     */
    public final String joinInfo(DiscoverLayoutCellRequest.DiscoverLayoutCell mCell, String currency)
    {
        List<String> strings = new ArrayList<>();

        if (!TextUtils.isEmpty(currency))
        {
            strings.add(currency);
        }

        int dayCounts = Math.max(1, mCell.dayCounts());

        CharSequence dayCount = String.format(getContext().getString(dayCounts > 1 ? R.string.format_days : R.string.format_day), dayCounts);

        if (!TextUtils.isEmpty(dayCount))
        {
            strings.add(dayCount.toString());
        }

        CharSequence distance = mCell.distance(getContext().getString(R.string._km_away));

        if (!TextUtils.isEmpty(distance))
        {
            strings.add(distance.toString());
        }

        // Joining a one-element array returns that element unchanged, so this yields a single
        // space, which the next line places on both sides of the bar.
        distance = TextUtils.join(" ", new Object[]{ " " });

        // Separator " | "
        distance = TextUtils.join("|", new Object[]{ distance, distance });

        // With currency "USD" and both the day and distance texts present, the result is "USD |
        // day text | distance text"; an empty list gives an empty string.
        distance = TextUtils.join(distance, strings.toArray());

        return distance.toString();
    }

    public final String getCoverLink()
    {
        String link = null;

        if (mCell != null)
        {
            DiscoverSuggestionsResult.Extra extra = mCell.extras();

            Photo photo = mCell.cover();

            if (photo != null)
            {
                // Passes true to Photo.photoLink; the link stays null when the cell has no cover.
                link = photo.photoLink(true);
            }
        }

        return link;
    }

    /**
     * Returns GONE for types 11 and 12 and when no cell is set, and VISIBLE for every other type.
     */
    public final int getTypeVisibility()
    {
        int visibility = View.GONE;

        if (mCell != null)
        {
            switch (mCell.type())
            {
                case 11:
                case 12:
                    visibility = View.GONE;
                    break;
                default:
                    visibility = View.VISIBLE;
            }
        }

        return visibility;
    }

    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getCell()
    {
        return mCell;
    }

    public final View.OnClickListener getOnClickListener()
    {
        return mOnClickListener;
    }

    public final void setCell(DiscoverLayoutCellRequest.DiscoverLayoutCell cell)
    {
        mCell = cell;
    }

    /**
     * Delegates to the click of the action extra to build the intent; the result is null when
     * there is no cell or no action.
     */
    public final Intent getActionIntent(FragmentActivity context)
    {
        Intent i = null;

        if (mCell != null)
        {
            DiscoverSuggestionsResult.Extra extra = mCell.action();

            if (extra != null)
            {
                i = extra.click(context);
            }
        }

        return i;
    }

    /**
     * Without a listener the tap is dropped. The tag is set before onClick so the listener can
     * call getTag on the view to reach this row.
     */
    public void click(View v)
    {
        if (mOnClickListener != null)
        {
            v.setTag(this);

            mOnClickListener.onClick(v);
        }
    }
}
