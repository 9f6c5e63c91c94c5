package curve;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * The data of one curved map line: its end points (DrawPolyline.generateCurve adds the arc
 * between each pair to options), how far the arc bows out (0.5 turns the control points
 * 45 degrees off the direct bearing) and the line's drawing options.
 */
public class DiscoverFilterCallback {

    public final ArrayList<LatLng> points = new ArrayList<>();

    public float curvature;

    public final PolylineOptions options = new PolylineOptions();
}
