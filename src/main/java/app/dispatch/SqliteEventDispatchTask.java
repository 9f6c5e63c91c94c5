package app.dispatch;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.feature.discover.DiscoverArticleVideoActivity;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Security3DOptsBottomSheet;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.request.PayIssue;
import com.talraria.app.shop.request.PayRequest;

import java.util.List;

/**
 * Hands a result back with the three objects its caller kept (host, goods, callback); the kind
 * says which caller: 8 the days of a trip linked from a discover article, loaded for that
 * article's screen; 13 the outcome of the bank's 3-D Secure page for a payment.
 */
public final class SqliteEventDispatchTask implements GetTripPoiByDay.GetTripPoiByDayCallback,
        Security3DOptsBottomSheet.Security3DCallback
{
    public final Object host;
    public final Object goods;
    public final Object callback;
    public final int kind;

    public SqliteEventDispatchTask(Object host, Object goods, Object callback, int kind)
    {
        this.host = host;
        this.goods = goods;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onPoisLoaded(int state, int maxQueryDay, int skip, List<POIInTripRequest> pois)
    {
        DiscoverArticleVideoActivity.handleTripDaysResult((DiscoverArticleVideoActivity) host,
                (DiscoverLayoutCellRequest.Relation) goods, (DiscoverArticleVideoActivity) callback, state, pois);
    }

    @Override
    public void onResult(boolean success, ItineraryGoods data, PayRequest.PayResultOrder order, PayRequest.PayResultProduction product)
    {
        PayIssue.handleSecurity3DResult((PayIssue) host, (FragmentActivity) goods, (PayRequest.PayResult) callback,
                success, data, order, product);
    }
}
