package com.talraria.app.core;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.util.login.LoginFromFB;
import com.talraria.stub.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
