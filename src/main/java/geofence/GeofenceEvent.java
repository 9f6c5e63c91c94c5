package geofence;

/**
 * What a geofence broadcast reported: the error code (-1 for none) and the transition
 * (Geofence.GEOFENCE_TRANSITION_*, or -1 when unknown).
 */
public class GeofenceEvent {
    public int errorCode = -1;
    public int transitionType = -1;
}
