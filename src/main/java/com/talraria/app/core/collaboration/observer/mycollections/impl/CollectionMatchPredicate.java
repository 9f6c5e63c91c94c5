/*
 * A Guava Predicate that checks whether an item's id is in a list of values, where matchType
 * decides how the item is cast and read.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import android.text.TextUtils;

import com.talraria.app.rental.car.CarRental;
import com.talraria.app.request.CollectionRequest;

import java.util.List;

import com.google.common.base.Predicate;

/**
 * Types 0 and 1 read a CollectionRequest, type 2 reads a car rental POI, and any other type treats
 * the item as a String and looks for a substring match.
 */
public final class CollectionMatchPredicate implements Predicate
{
    /**
     * The elements must be of the same type as the ids compared in apply, or contains never
     * matches; for the string case each element must be a CharSequence.
     */
    public final List matchValues;
    public final int matchType;

    public CollectionMatchPredicate(int type, List values)
    {
        matchType = type;
        matchValues = values;
    }

    @Override
    public final boolean apply(Object data)
    {
        List matchValues = this.matchValues;

        switch (matchType)
        {
            // Null data gives false; data of the wrong class throws ClassCastException.
            case 0:
            case 1:
                CollectionRequest collection = (CollectionRequest) data;
                return ( collection != null && matchValues.contains(collection.getObjectId()) );

            case 2:
                CarRental.ProductCarRentalPoi carRental = (CarRental.ProductCarRentalPoi) data;
                return ( carRental != null && matchValues.contains(carRental.id()));
        }

        // Any other type matches a string containing one of the values
        String match = (String) data;

        // For example, data "a1,b2" with values ["b2"] matches. Null or empty data, or an empty
        // values list, gives false.
        for (int i = 0; i < matchValues.size(); i++)
        {
            if ( !TextUtils.isEmpty(match) && match.contains((CharSequence) matchValues.get(i)) )
            {
                return true;
            }
        }

        return false;
    }
}
