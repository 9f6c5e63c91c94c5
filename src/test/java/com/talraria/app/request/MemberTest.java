package com.talraria.app.request;

import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.login.LoginFromFB;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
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

/**
 * A login answer saves its member in the local database (Member.onSaveToDatabase, run by RequestApi);
 * AccountUtil reads it back at start, and the profile request then carries the member's authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    private StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Member.drop();
    }

    @After
    public void tearDown() {
        server.stop();
        // Logged out again, as the log-out receiver leaves it: the account holder outlives this test's app.
        Member.drop();
        AccountUtil.getInstance().setMember(null);
        AccountUtil.setLoginState(AccountUtil.getInstance(), false);
    }

    @Test
    public void loggedInMemberIsSavedReadBackAndAuthorizesTheProfileRequest() throws Exception {
        List<Result> init = new ArrayList<>();
        ServicesSetting.getInstance().refreshSettings(app, (c, code, r) -> init.add(r));
        await(() -> !init.isEmpty());
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new LoginFromFB(activity, null).queryMember(new LoginRequest().setUid("fb-1").setEmail("ann@example.com")
                .setWebToken(AppParams.getInstance().loadWebToken()).setLoginType(LoginRequest.LoginType.FACEBOOK));
        await(() -> !new Member().list().isEmpty());
        // The login body: the provider fields under the server's names; the web token goes in the header, no deviceId.
        StandInServer.Received login = server.last("/api/login");
        assertEquals("fb-1", login.json.get("uid").getAsString());
        assertEquals(LoginRequest.LoginType.FACEBOOK, login.json.get("loginType").getAsString());
        assertFalse(login.json.has("webToken") || login.json.has("deviceId"));
        assertTrue(login.header("authorization").startsWith("bearer " + AppParams.getInstance().loadWebToken() + ";"));

        AccountUtil.getInstance().initialize(AppParams.getInstance());
        Member saved = AccountUtil.getInstance().getMember();
        assertNotNull(saved);
        assertEquals(ann.id, saved.getObjectId());
        assertTrue(server.isTokenValid(saved.getToken()));
        assertEquals(ann.userid, saved.userId());

        List<Member> profile = new ArrayList<>();
        assertTrue(new GetUserInfo(activity).requestUserInfo((c, m) -> profile.add(m)));
        await(() -> !profile.isEmpty());
        assertEquals("bearer " + ann.id + "_" + saved.getToken() + ";" + PoiBank.instance().accessToken(),
                server.last("/api/getUserProfile").header("authorization"));
        assertNotNull(profile.get(0));
        assertEquals("Ann Lee", profile.get(0).nickName());
    }
}
