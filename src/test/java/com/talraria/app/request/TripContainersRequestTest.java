package com.talraria.app.request;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.service.GetMyTripList;
import com.talraria.app.util.NetworkMgr;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A containers answer, parsed from the server's field names, saves itself in the local database; offline, when
 * the network fails, RequestApi answers the same request from that database.
 */
@RunWith(RobolectricTestRunner.class)
public class TripContainersRequestTest {
    private StandInServer server;
    private int timing;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        timing = NetworkMgr.getInstance().getCurrentTiming();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty(StandInServer.PROPERTY);
        NetworkMgr.getInstance().setCurrentTiming(timing);
    }

    @Test
    public void offlineNetworkFailureIsAnsweredFromTheSavedContainers() throws Exception {
        TripContainersRequest.TripContainersResult answer = Result.GSON.fromJson(
                "{\"code\":\"1\",\"data\":[{\"id\":\"c1\",\"name\":\"Kyoto spring\",\"type\":1,\"date_start\":\"2026-04-01\",\"date_end\":\"2026-04-05\"}]}",
                TripContainersRequest.TripContainersResult.class);
        answer.onSaveToDatabase(null, HttpRequest.Method.GET, null, ReqCode.QUERY_MY_CONTAINERS);

        // The network fails: offline mode, and nothing listens where the app's hosts point.
        NetworkMgr.getInstance().setCurrentTiming(NetworkMgr.NetworkMgrCallback.Timing.MODE_OFFLINE);
        String dead = server.baseUrl();
        server.stop();
        server = null;
        System.setProperty(StandInServer.PROPERTY, dead);

        List<List<TripContainerRequest.TripContainer>> got = new ArrayList<>();
        List<Integer> states = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new GetMyTripList(activity).fetch(null, 0, (state, containers, more) -> { states.add(state); got.add(containers); });
        await(() -> !got.isEmpty());

        assertEquals(Integer.valueOf(1), states.get(0));
        assertEquals(1, got.get(0).size());
        assertEquals("c1", got.get(0).get(0).id());
        assertEquals("Kyoto spring", got.get(0).get(0).name());
        assertEquals("2026-04-01", got.get(0).get(0).dateStart());
    }
}
