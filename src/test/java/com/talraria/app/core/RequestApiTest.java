package com.talraria.app.core;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.util.login.LoginFromFB;
import com.talraria.stub.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A 401 answer while signed out makes RequestApi refresh the settings (/api/init), which bring a new web token. */
@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void unauthorizedWhileSignedOutRefreshesTheWebToken() throws Exception {
        AppParams.getInstance().setWebToken("stale");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new LoginFromFB(activity, null).queryMember(new LoginRequest().setUid("fb-2").setEmail("bo@example.com")
                .setLoginType(LoginRequest.LoginType.FACEBOOK));
        await(() -> server.last("/api/init") != null && !"stale".equals(AppParams.getInstance().getValidWebToken()));

        assertTrue(server.last("/api/login").response.contains("\"status\":\"401\""));
        String fresh = AppParams.getInstance().getValidWebToken();
        assertNotEquals("", fresh);
        assertTrue(server.last("/api/init").response.contains(fresh));
    }
}
