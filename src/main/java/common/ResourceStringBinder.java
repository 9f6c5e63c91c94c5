package common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.core.Result;
import com.talraria.core.poi.GeoPoint;

/**
 * The routing checks' CaseFlow behaviour (shared with caseflow.ResourceStringBinder), their test
 * points, and the bullet and string binding of the rental screens.
 */
public final class ResourceStringBinder {

    private ResourceStringBinder() {
    }

    public static void appendStatus(CaseFlow flow, Context context, int status, SpannableStringBuilder builder, String label) {
        caseflow.ResourceStringBinder.appendStatus(flow, context, status, builder, label);
    }

    public static boolean matchesType(int type) {
        return caseflow.ResourceStringBinder.acceptsType(type);
    }

    public static float weightOf(CaseFlow flow, int status) {
        return caseflow.ResourceStringBinder.weightOf(flow, status);
    }

    /** Posts the result (a Result as its JSON, anything else as text) to the server's log. */
    public static void reportResult(Context context, String tag, Object result, RequestApi.Callback callback) {
        caseflow.ResourceStringBinder.sendReport(context, tag, result instanceof Result ? ((Result) result).toJson() : String.valueOf(result), callback);
    }

    public static GeoPoint geoPoint(float lat, float lng) {
        return new GeoPoint(lat, lng);
    }

    public static CharSequence bulletText(String[] lines) {
        return text.ResourceStringBinder.bullet(lines);
    }

    public static String bindString(View source, int stringRes) {
        return binding.ResourceStringBinder.bindString(source, stringRes);
    }
}
