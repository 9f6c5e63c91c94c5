package com.talraria.core.bank;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.request.AutoCompleteRequest;
import com.talraria.core.bank.request.HeatMapRequest;
import com.talraria.core.bank.result.AutoComplete;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The POI bank client: its own token from auth, sent with a city autocomplete built as the destinations screen builds it. */
@RunWith(RobolectricTestRunner.class)
public class PoiBankTest {
    private StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        PoiBank.instance().clearAuth();
    }

    @After
    public void tearDown() {
        server.stop();
        // The client outlives this test's app: no token of this server is left in it.
        PoiBank.instance().clearAuth();
    }

    private List<Result> autocomplete(String q) throws InterruptedException {
        List<Result> got = new ArrayList<>();
        PoiBank.Builder builder = new PoiBank.Builder<>().setContext(app)
                .setRequest(new AutoCompleteRequest(2).setFrom("create").setQ(q))
                .setUrl("v2/autocomplete").setClass(AutoCompleteV2.class).setSeconds(180.0F)
                .setPoiBankQueryCallback((c, url, result, form) -> got.add(result));
        assertTrue(PoiBank.instance().request(builder));
        await(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void authTokenGoesWithTheAutocompleteAndCitiesComeBackParsed() throws Exception {
        int newYork = server.addCity("New York", 1, "United States");
        server.addCity("New Delhi", 91, "India");
        List<Result> auth = new ArrayList<>();
        assertTrue(PoiBank.instance().auth(true, (c, code, r) -> auth.add(r)));
        await(() -> !auth.isEmpty());
        String token = PoiBank.instance().accessToken();
        assertFalse(token.isEmpty());

        AutoCompleteV2 result = (AutoCompleteV2) autocomplete("new y").get(0);

        StandInServer.Received sent = server.last("/v2/autocomplete");
        assertEquals("GET", sent.method);
        assertEquals("bearer " + token, sent.header("authorization"));
        assertEquals("city", sent.json.get("type").getAsString());
        assertEquals("create", sent.json.get("from").getAsString());
        assertEquals("new y", sent.json.get("search").getAsString());
        assertTrue(result.isOK());
        assertEquals(1, result.data().size());
        assertEquals(newYork, result.data().get(0).extras().targetCityId());
        assertEquals("United States", result.data().get(0).extras().city().country().name());
    }

    @Test
    public void heatMapCountsTheBanksPlacesInsideTheVisibleArea() throws Exception {
        server.addPoi("Nishiki Market", "101", 35.0101, 135.7601);
        server.addPoi("Nishiki Tenmangu", "101", 35.0099, 135.7598);
        server.addPoi("Tokyo Tower", "102", 35.6586, 139.7454);
        List<Result> auth = new ArrayList<>();
        PoiBank.instance().auth(true, (c, code, r) -> auth.add(r));
        await(() -> !auth.isEmpty());

        // As the explore map asks for the heat of its visible area.
        List<Result> got = new ArrayList<>();
        HeatMapRequest request = new HeatMapRequest().setNeLat("35.1").setNeLng("135.9").setSwLat("34.9").setSwLng("135.6");
        PoiBank.instance().request(new PoiBank.Builder<>().setContext(app)
                .setClass(HeatMapRequest.HeatMapResult.class).setDomain(PoiBank.Domain.HEAT_MAP)
                .setUrl("poi/heatmap").setMethod(HttpRequest.Method.GET).setRequest(request).setRetryTimes(0)
                .setSeconds(3.0F).setPoiBankQueryCallback((c, url, result, form) -> got.add(result)));
        await(() -> !got.isEmpty());

        assertTrue(server.last("/poi/heatmap").json.has("date_start"));
        HeatMapRequest.HeatMapResult heat = (HeatMapRequest.HeatMapResult) got.get(0);
        assertEquals(2, heat.intensity());
        assertEquals(1, heat.results().size());
        assertEquals(2f, heat.results().get(0).score(), 0f);
        assertEquals(35.01, heat.results().get(0).latLng().latitude, 1e-9);
    }

    @Test
    public void legacyAutocompleteGivesCitiesThenPlaces() throws Exception {
        server.addCity("Kyoto", 81, "Japan");
        server.addPoi("Kyoto Tower", "101", 34.9875, 135.7593);
        server.addPoi("Osaka Castle", "102", 34.6873, 135.5262);
        List<Result> auth = new ArrayList<>();
        PoiBank.instance().auth(true, (c, code, r) -> auth.add(r));
        await(() -> !auth.isEmpty());

        // As the journal's city check asks while typing.
        List<Result> got = new ArrayList<>();
        PoiBank.instance().request(new PoiBank.Builder<>().setContext(app).setRequest(new AutoCompleteRequest().setQ("kyoto"))
                .setUrl("poi/autocomplete").setClass(AutoComplete.class).setPoiBankQueryCallback((c, url, result, form) -> got.add(result)));
        await(() -> !got.isEmpty());

        assertFalse(server.last("/poi/autocomplete").json.has("type"));
        List<String> names = new ArrayList<>();
        for (Data d : ((AutoComplete) got.get(0)).data().compound()) names.add(d.name());
        assertEquals(List.of("Kyoto", "Kyoto Tower"), names);
    }
}
