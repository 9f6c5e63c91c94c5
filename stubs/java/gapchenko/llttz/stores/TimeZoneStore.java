// Stand-in for the llttz library (gapchenko.llttz.stores.TimeZoneStore, lat/long to time zone),
// which no registry serves here: a store of zone centres that answers the nearest one.
package gapchenko.llttz.stores;

import java.util.TimeZone;

public interface TimeZoneStore {
    void insert(String zoneId, double latitude, double longitude);

    TimeZone nearestTimeZone(double latitude, double longitude);
}
