/*
 * Maps the screen a click happened on to an analytics screen label and sends a view-click event
 * for it, but only when the clicked cell's action carries social data. The label is chosen from
 * the concrete activity type of the context. Two cases go deeper: inside MainActivity the
 * side-menu action type decides the label, and inside NewSpotDetailActivity the type of the
 * clicked target decides it. The event carries viewCell, the label, and the target's simple class
 * name as its tag.
 */
package com.talraria.app.analytics;

import android.content.Context;

import com.talraria.app.MainActivity;
import com.talraria.app.feature.discover.DiscoverExperiencePoiTag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSearchResultActivity;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.experiences.ExperiencesActivity;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotExperienceV1ItemTag;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.shop.product.ProductActivity;

public final class ViewClickRunnable implements Runnable
{
    public final Context context;
    /**
     * Used twice: to pick the label inside NewSpotDetailActivity, and as the event tag.
     */
    public final Object target;
    /**
     * actionCell decides whether an event is sent at all, and viewCell is what gets reported.
     * actionCell must be non-null because run calls action() on it unconditionally.
     */
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell actionCell, viewCell;

    public ViewClickRunnable(Context context, Object target, DiscoverLayoutCellRequest.DiscoverLayoutCell actionCell, DiscoverLayoutCellRequest.DiscoverLayoutCell viewCell)
    {
        this.context = context;
        this.target = target;
        this.actionCell = actionCell;
        this.viewCell = viewCell;
    }

    @Override
    public final void run()
    {
        String screen;

        // The instanceof checks run in order and the first match wins, so any context that matches
        // none of them falls through to "Discover".
        if (context instanceof MainActivity)
        {
            // Every side-menu type except EXPLORE takes the default label. For example, EXPLORE
            // gives "ProductListPoiExplorer" and any other type gives "Discover".
            switch (((MainActivity)context).getSideMenuActionType())
            {
                default:
                    screen = "Discover";
                    break;

                case EXPLORE:
                    screen = "ProductListPoiExplorer";
                    break;
            }
        }
        else
        if (context instanceof TripPlansEditActivity)
        {
            screen = "DynamicAd";
        }
        else
        if (context instanceof DiscoverSearchResultActivity)
        {
            screen = "DiscoverSearchList";
        }
        else
        if (context instanceof ExperiencesActivity)
        {
            screen = "DetailExperiencesList";
        }
        else
        if (context instanceof NewSpotDetailActivity)
        {
            // On a spot detail page the label depends on what was clicked: an experience item, an
            // experience POI tag, or anything else, including a null target.
            if (target instanceof SpotExperienceV1ItemTag)
            {
                screen = "PoiDetailProducts";
            }
            else
            if (target instanceof DiscoverExperiencePoiTag)
            {
                screen = "ProductListPoiDetail";
            }
            else
            {
                screen = "PoiDetail";
            }
        }
        else
        if (context instanceof ProductActivity)
        {
            screen = "ProductListProduct";
        }
        else
        {
            screen = "Discover";
        }

        DiscoverSuggestionsResult.Extra extra = actionCell.action();

        // Clicks whose action is null, or has no social part, send nothing. The screen label
        // computed above is then discarded.
        if (extra != null && extra.social() != null)
        {
            GAViewClick GAViewClick = new GAViewClick(viewCell, screen);
            // A null target gives a null tag rather than throwing.
            GAViewClick.setTag(target != null ? target.getClass().getSimpleName() : null);
            GAViewClick.send();
        }
    }
}
