package com.talraria.app.util.settings;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import android.content.Intent;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.Providers;
import com.talraria.core.bank.PoiBank;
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
import org.robolectric.RuntimeEnvironment;

/** The /api/init settings request as the app sends it (ServicesSetting through RequestApi and Queue). */
@RunWith(RobolectricTestRunner.class)
public class ServicesSettingTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        PoiBank.instance().clearAuth();
    }

    @Test
    public void initCarriesTheAppHeadersAndItsAnswerSetsWebTokenAndSocketUrl() throws Exception {
        List<Result> got = new ArrayList<>();
        assertTrue(ServicesSetting.getInstance().refreshSettings(RuntimeEnvironment.getApplication(), (c, code, r) -> got.add(r)));
        await(() -> !got.isEmpty());

        StandInServer.Received sent = server.last("/api/init");
        assertNotNull(sent);
        assertEquals("POST", sent.method);
        assertEquals("1", sent.header("x-talraria-os"));
        assertNotNull(sent.header("x-talraria-deviceid"));
        assertNotNull(sent.header("x-talraria-version"));

        String webToken = null;
        for (JsonElement e : JsonParser.parseString(sent.response).getAsJsonObject().getAsJsonArray("results")) {
            if ("WebToken".equals(e.getAsJsonObject().get("key").getAsString())) {
                webToken = e.getAsJsonObject().getAsJsonObject("value").get("webToken").getAsString();
            }
        }
        assertNotNull(webToken);
        assertEquals(webToken, AppParams.getInstance().getValidWebToken());
        assertEquals(server.rooms().url(), AppParams.getInstance().getSocketIOURL());
    }

    @Test
    public void anAdsPackingListSentAsOneItemKeepsItsEntries() throws Exception {
        server.setSetting("Ads", JsonParser.parseString("{\"packingList\":{\"packingList\":[{\"title\":\"Sunscreen\"},{\"title\":\"Passport\"}]}}"));
        List<Result> got = new ArrayList<>();
        assertTrue(ServicesSetting.getInstance().refreshSettings(RuntimeEnvironment.getApplication(), (c, code, r) -> got.add(r)));
        await(() -> !got.isEmpty());

        assertNotNull(AppParams.getInstance().getAdsItem("packingList"));
        assertEquals(2, AppParams.getInstance().getAdsItem("packingList").packingList().size());
    }

    @Test
    public void launcherStartFetchesTheSettingsAndThePoiBankToken() throws Exception {
        Providers.install();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talraria.app", LogInActivity.class.getName());
        Robolectric.buildActivity(LogInActivity.class, launch).setup();
        await(() -> !AppParams.getInstance().getValidWebToken().isEmpty() && !PoiBank.instance().accessToken().isEmpty());

        assertTrue(server.last("/api/init").response.contains(AppParams.getInstance().getValidWebToken()));
        assertNotNull(server.last("/auth").json.get("secretId"));
        assertEquals(server.last("/auth").header("x-talraria-deviceid"), server.last("/auth").json.get("deviceId").getAsString());
        assertTrue(server.last("/auth").response.contains(PoiBank.instance().accessToken()));
    }
}
