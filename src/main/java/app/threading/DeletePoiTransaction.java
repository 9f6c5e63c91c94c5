package app.threading;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.cart.GooglePayActivity;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.talraria.app.feature.explore.enter.callback.CitySearchViewHelper;
import com.talraria.app.feature.explore.guide.more.CityGuideMoreActivity;
import com.talraria.app.feature.onboarding.OnBoardingCalendarActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.feature.trip.edit.filter.ReloadOnDismissListener;
import com.talraria.app.view.calendar.CalendarMonthAdapter;
import com.talraria.app.view.calendar.data.MonthBall;

import app.payment.ReadyCallback;

/**
 * One listener for several screens; the kind chosen by the caller says what the target is:
 * 19 a GooglePayActivity waiting for the readiness check, 22 a CitySearchViewHelper fed with the
 * typed text, 23 a CityGuideMoreActivity reloaded on pull, 24 an OnBoardingCalendarActivity that
 * keeps the picked date, 26 a PoiInTripWrapperMapRender told of a tapped POI marker, 28 a
 * FilterMyTripRequest reply status.
 */
public final class DeletePoiTransaction implements ReadyCallback, CitySearchView.OnTextChanged,
        SwipeRefreshLayout.OnRefreshListener, CalendarMonthAdapter.OnCalendarItemClickListener,
        GoogleMap.OnMarkerClickListener, FilterMyTripRequest.Callback
{
    private final Object mTarget;
    private final int mKind;

    public DeletePoiTransaction(Object target, int kind)
    {
        mTarget = target;
        mKind = kind;
    }

    @Override
    public void onPaymentResult(String message, boolean success)
    {
        GooglePayActivity.startPayment((GooglePayActivity) mTarget, success, message);
    }

    @Override
    public void onTextChanged(String textInput)
    {
        CitySearchViewHelper.onQueryTextChange((CitySearchViewHelper) mTarget, textInput);
    }

    @Override
    public void onRefresh()
    {
        CityGuideMoreActivity.reload((CityGuideMoreActivity) mTarget);
    }

    @Override
    public void onItemClick(MonthBall monthBall, int year, int month, int date)
    {
        OnBoardingCalendarActivity.setDate((OnBoardingCalendarActivity) mTarget, year, month, date);
    }

    /**
     * Every day may be picked, so the selection always goes ahead.
     */
    @Override
    public boolean onItemLongClick(MonthBall monthBall, int year, int month, int date)
    {
        return true;
    }

    /**
     * A marker drawn for a single POI carries its wrapper as tag; tapping it selects that POI.
     * Returns false so the map still centres the marker and opens its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        Object tag = marker.getTag();

        if (tag instanceof PoiInTripWrapper)
        {
            ((PoiInTripWrapperMapRender) mTarget).updateLastCluster((PoiInTripWrapper) tag);
        }
        return false;
    }

    /**
     * 605 means the trip changed on the server: the user is told and the trip is reloaded when the
     * message closes. Other codes need nothing here.
     */
    @Override
    public void onStatusCode(int statusCode)
    {
        if (statusCode == 605)
        {
            Activity activity = PoiInTripWrapperMgr.getOrCreate(AppParams.getInstance()).getCurrentActivity();
            boolean isEditing = activity instanceof TripPlansEditActivity;

            FilterMyTripRequest.showMessageDialog(activity,
                    isEditing ? R.string.hint_please_update_itinerary_before_you_edit_it : R.string.hint_the_attraction_has_been_updated,
                    new ReloadOnDismissListener(activity, isEditing));
        }
    }
}
