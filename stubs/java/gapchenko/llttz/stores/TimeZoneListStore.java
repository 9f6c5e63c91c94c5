// Stand-in for the llttz library (gapchenko.llttz.stores.TimeZoneListStore), which no registry
// serves here: keeps the zone centres in a list and answers the one nearest to a point, by
// great-circle distance, as the library's list store does.
package gapchenko.llttz.stores;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneListStore implements TimeZoneStore {
    private static final class Centre {
        final String zoneId;
        final double lat;
        final double lon;

        Centre(String zoneId, double lat, double lon) {
            this.zoneId = zoneId;
            this.lat = Math.toRadians(lat);
            this.lon = Math.toRadians(lon);
        }
    }

    private final List<Centre> centres = new ArrayList<>();

    @Override
    public synchronized void insert(String zoneId, double latitude, double longitude) {
        centres.add(new Centre(zoneId, latitude, longitude));
    }

    @Override
    public synchronized TimeZone nearestTimeZone(double latitude, double longitude) {
        if (centres.isEmpty()) {
            throw new IllegalStateException("the store holds no time zones");
        }
        double lat = Math.toRadians(latitude);
        double lon = Math.toRadians(longitude);
        Centre best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Centre c : centres) {
            // Haversine: the central angle between the point and the centre.
            double dLat = c.lat - lat;
            double dLon = c.lon - lon;
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat) * Math.cos(c.lat) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            double distance = 2 * Math.asin(Math.min(1, Math.sqrt(h)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = c;
            }
        }
        return TimeZone.getTimeZone(best.zoneId);
    }
}
