/*
 * Integer codes 0 to 7 naming the kinds of list fragments, kept as constants inside an annotation
 * type.
 */
package com.talraria.app.util;

public class FragmentUtil
{
    public @interface FragmentType
    {
        int MY_TRIP = 0;
        int MY_TRIP_GROUP = 1;
        int COLLECTIONS = 2;
        int COLLECTIONS_GROUPS = 3;
        int JOURNALS = 4;
        int DRAFTS = 5;
        int BOOKINGS = 6;
        int BOOKINGS_1 = 7;
    }
}
