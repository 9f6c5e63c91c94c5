/*
 * A Guava Predicate that checks one item against a single target id, where matchType decides which
 * class the item is read as. It matches author user ids, discover layout cells, collection
 * requests and trip POIs.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.bank.result.Author;

import com.google.common.base.Predicate;

public final class ObjectIdMatchPredicate implements Predicate
{
    public final String targetId;
    public final int matchType;

    public ObjectIdMatchPredicate(String targetId, int matchType)
    {
        this.matchType = matchType;
        this.targetId = targetId;
    }

    @Override
    public final boolean apply(Object data)
    {
        switch (matchType)
        {
            // In cases 2, 0 and 1 a null targetId throws NullPointerException, and null data gives
            // false.
            case 2:
                Author author = (Author) data;

                if (author != null)
                {
                    if ( targetId.equals(author.userId()))
                    {
                        return true;
                    }
                }

                break;

            // Unlike the other cases, null data gives true here. A non-null cell matches only if
            // targetId is non-empty and equals the cell's id string, so an empty targetId matches
            // no cell.
            case 3:
                DiscoverLayoutCellRequest.DiscoverLayoutCell layoutCell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) data;

                if (layoutCell != null)
                {
                    if ( TextUtils.isEmpty(targetId) || targetId.equals(layoutCell.idAsString()) == false )
                    {
                        return false;
                    }
                }

                return true;

            case 0:
                CollectionRequest collectionRequest = (CollectionRequest) data;

                if (collectionRequest != null)
                {
                    if ( targetId.equals(collectionRequest.getObjectId()))
                    {
                        return true;
                    }
                }

                break;

            // Type 1 and any unknown type, such as 7, read the item as a POIInTripRequest, so data
            // of another class throws ClassCastException.
            case 1:
            default:
                POIInTripRequest poiInTripRequest = (POIInTripRequest) data;

                if (poiInTripRequest != null)
                {
                    if ( targetId.equals(poiInTripRequest.getObjectId()))
                    {
                        return true;
                    }
                }
        }

        return false;
    }
}
