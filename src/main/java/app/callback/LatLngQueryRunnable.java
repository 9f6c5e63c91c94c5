package app.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitCopyPoi;
import com.talraria.app.feature.comments.CommentsElement;
import com.talraria.app.feature.comments.CommentsResult;
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.options.action.QueryAddressToLatLng;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * A step posted to another thread, chosen by kind: 1 hands a copied POI's diff to EmitCopyPoi's
 * listener; 3 fetches a notification's picture and posts the notification with it; 4 hands the
 * loaded POIs of a day to the caller; 5 hands a geocoded address back to its callback. The
 * four-argument form scrolls the comments list to a reply and focuses it.
 */
public final class LatLngQueryRunnable implements Runnable {

    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    private final int kind;

    public LatLngQueryRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    /** Scrolls the comments list of activity to position, then focuses comment in its row tag. */
    public LatLngQueryRunnable(int position, Activity activity, CommentsElement tag, CommentsResult.Comments comment) {
        this(activity, tag, comment, position, -1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 1:
                EmitCopyPoi.dispatchPoiCopied((EmitCopyPoi) first, (JSONObject) second, (DiffTripDetailList) third, (Integer) fourth);
                break;
            case 3:
                postWithPicture();
                break;
            case 4:
                PoiInTripRequestMgr.dispatchPoisLoaded((PoiInTripRequestMgr) first, (GetTripPoiByDay.GetTripPoiByDayCallback) second, (Integer) third, (List) fourth);
                break;
            case 5:
                QueryAddressToLatLng.notifyCallback((QueryAddressToLatLng) first, (QueryAddressToLatLng) second, (POIInTripRequest) third, (Integer) fourth);
                break;
            default: {
                RecyclerView list = ((Activity) first).findViewById(R.id.recyclerView);
                if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset((Integer) fourth, 0);
                }
                if (second != null) {
                    ((CommentsElement) second).postFocus((CommentsResult.Comments) third);
                }
                break;
            }
        }
    }

    /** first: picture URL, second: the notification's builder, third: its manager, fourth: its id. Without the picture it is posted plain. */
    private void postWithPicture() {
        NotificationCompat.Builder builder = (NotificationCompat.Builder) second;
        Bitmap picture = null;
        try (InputStream in = new URL((String) first).openStream()) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            picture = null;
        }
        if (picture != null) {
            builder.setLargeIcon(picture).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        ((NotificationManagerCompat) third).notify((Integer) fourth, builder.build());
    }
}
