package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoDayOfTripActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.TripRequest;
import com.talraria.app.service.ScreenMonitorService;
import com.talraria.core.bank.result.Data;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Add a place to a trip from its detail: the detail's "add to trip" intent opens the trip picker
 * (the member's trips), the tapped trip opens its days, and the tapped day receives the place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChooseAItineraryActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(false);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The days screen binds ScreenMonitorService (screen-off closes it); the real service answers the bind. */
    static void answerScreenMonitorBind() {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), ScreenMonitorService.class);
        ScreenMonitorService monitor = Robolectric.buildService(ScreenMonitorService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), ScreenMonitorService.class), monitor.onBind(bind));
    }

    @Test
    public void placeFromDetailGoesIntoTheTappedDayOfTheChosenTrip() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Trip trip = server.createTrip(me, "Prague weekend", "1767225600", 2);
        server.addPoi(trip, 1, "Charles Bridge", 50.0865, 14.4114);
        StandInServer.Poi castle = server.addPoi("Castle Hill", "7", 50.0903, 14.4005);
        castle.address = "Hradcany, Prague";
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        // The Explore row opens the detail; its add-to-trip button reuses that intent for the picker.
        AppCompatActivity explore = POIsFragmentTest.host();
        RecyclerView list = explore.findViewById(R.id.contentPanel);
        await(() -> { POIsFragmentTest.frames(explore); return texts(list).contains("Castle Hill"); });
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++)
            if (texts(list.getChildAt(i)).contains("Castle Hill")) row = list.getChildAt(i).findViewById(R.id.card_view);
        row.performClick();
        Intent detail = shadowOf(explore).getNextStartedActivity();
        Data place = detail.getParcelableExtra(NewSpotDetailActivity.DATA);
        Intent choose = new Intent(detail).setClass(explore, ChooseAItineraryActivity.class)
                .putExtra("DETAIL_RESULT", place.toDetailResult());

        ChooseAItineraryActivity picker = Robolectric.buildActivity(ChooseAItineraryActivity.class, choose).setup().get();
        RecyclerView trips = picker.findViewById(R.id.recyclerView);
        await(() -> { NewSpotDetailActivityTest.frames(picker); return texts(trips).contains("Prague weekend"); }, server);
        trips.getChildAt(0).performClick();
        Intent put = shadowOf(picker).getNextStartedActivity();
        assertNotNull(put);
        assertEquals(PutPOIIntoDayOfTripActivity.class.getName(), put.getComponent().getClassName());

        answerScreenMonitorBind();
        PutPOIIntoDayOfTripActivity days = Robolectric.buildActivity(PutPOIIntoDayOfTripActivity.class, put).setup().get();
        RecyclerView dayList = days.findViewById(R.id.recyclerView);
        await(() -> { NewSpotDetailActivityTest.frames(days); return texts(dayList).contains("Charles Bridge"); }, server);
        assertEquals(2, dayList.getAdapter().getItemCount());
        dayList.getChildAt(1).performClick();

        await(() -> server.last("/api/addPoi") != null && days.isFinishing(), server);
        assertEquals(Activity.RESULT_OK, shadowOf(days).getResultCode());
        JsonObject added = null;
        for (JsonObject p : trip.pois) if ("Castle Hill".equals(p.get("name").getAsString())) added = p;
        assertNotNull(server.received().toString(), added);
        assertEquals("2", added.get("daySequence").getAsString());
    }

    /** The chosen trip was deleted elsewhere: the days screen says so and closes with result 2, which drops it from the picker. */
    @Test
    public void tripDeletedMeanwhileClosesTheDaysScreen() throws Exception {
        StandInServer.Account me = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, me);
        StandInServer.Trip trip = server.createTrip(me, "Old plan", "1767225600", 1);
        server.deleteTrip(trip.id);

        // As ChooseAItineraryActivity.openPutIntoTrip hands the tapped trip over.
        TripRequestMgr.getInstance().setTripRequestFromChooseList(new TripRequest().setObjectId(trip.id).setTripName(trip.name).setDayCount("1"));
        Intent put = new Intent(RuntimeEnvironment.getApplication(), PutPOIIntoDayOfTripActivity.class);
        answerScreenMonitorBind();
        PutPOIIntoDayOfTripActivity days = Robolectric.buildActivity(PutPOIIntoDayOfTripActivity.class, put).setup().get();

        await(days::isFinishing, server);
        assertEquals(2, shadowOf(days).getResultCode());
        assertEquals(days.getString(R.string.hint_the_trip_has_been_deleted), ShadowToast.getTextOfLatestToast());
    }
}
