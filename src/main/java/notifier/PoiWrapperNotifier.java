package notifier;

import android.net.Uri;
import android.text.TextUtils;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitCustomizeTransportationTime;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitEditAliasNameOfPoi;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitPostRoute;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runnable whose kind picks the work; target and payload have the types each branch casts them
 * to. Kinds 1 to 3 hand a collaborated POI change (wrapper and its list index) to its listener on
 * the UI thread. Kind 6 runs off the main thread: it follows a profile picture URL to the image it
 * redirects to, then shows that image in the view, or the fallback picture when it can't be had.
 */
public final class PoiWrapperNotifier implements Runnable
{
    private final Object target;
    private final Object payload;
    private final int index;
    private final int kind;

    public PoiWrapperNotifier(Object target, Object payload, int index, int kind)
    {
        this.target = target;
        this.payload = payload;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 1:
                EmitCustomizeTransportationTime.dispatchTransportationTimeCustomized(
                        (EmitCustomizeTransportationTime) target, (PoiInTripWrapper) payload, index);
                break;
            case 2:
                EmitEditAliasNameOfPoi.dispatchAliasNameEdited((EmitEditAliasNameOfPoi) target, (PoiInTripWrapper) payload, index);
                break;
            case 3:
                EmitPostRoute.dispatchRoutePosted((EmitPostRoute) target, (PoiInTripWrapper) payload, index);
                break;
            default:
                loadProfilePicture((String) target, (TalrariaImageView) payload, index);
                break;
        }
    }

    private static void loadProfilePicture(String url, TalrariaImageView view, int defRes)
    {
        String location = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 == 2) {
                location = connection.getURL().toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final String image = location;
        Util.postOnMainThread(() -> {
            if (!TextUtils.isEmpty(image)) {
                view.setImageURI(Uri.parse(image));
            } else {
                view.setImageResource(defRes == TalrariaImageView.DEFAULT_VALUE ? R.drawable.ic_funliday_avatar_9b9b9b_tiny : defRes);
            }
        });
    }
}
