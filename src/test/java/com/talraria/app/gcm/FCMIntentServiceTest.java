package com.talraria.app.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.personal.PersonalActivity;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.personal.SignedInAccess;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A push message as Firebase hands it to FCMIntentService.handleIntent: push_type picks the screen its notification opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FCMIntentServiceTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().setMember(null);
        AccountUtil.setLoginState(AccountUtil.getInstance(), false);
        server.stop();
    }

    /** Hands a push to the service as the messaging library does (its extras: push_type, data, notification). */
    private Notification push(String pushType, String data, String title) {
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("push_type", pushType)
                .putExtra("data", data)
                .putExtra("notification", "{\"title\":\"" + title + "\",\"body\":\"Tap to open\"}"));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static Intent target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aNewPushTokenIsRegisteredForTheSignedInMember() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.holdToken(server, ann);
        // Firebase hands a new registration token to the messaging service.
        Robolectric.buildService(FCMIntentService.class).create().get().onNewToken("fcm-token-1");
        // The stand-in records the call once its handler has stored the token.
        SignedInAccess.await(() -> "fcm-token-1".equals(ann.fcmToken) && server.last("/api/updatePushNotification") != null);
        assertEquals(200, server.last("/api/updatePushNotification").httpStatus);
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        Notification trip = push("3", "{\"tripId\":\"t1\"}", "Trip accepted");
        assertEquals("Trip accepted", shadowOf(trip).getContentTitle().toString());
        assertEquals("Tap to open", shadowOf(trip).getContentText().toString());
        assertEquals(TripPlansEditActivity.class.getName(), target(trip).getComponent().getClassName());
        assertEquals("t1", target(trip).getStringExtra("_TRIP_ID"));
        assertTrue(target(trip).getBooleanExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", false));

        Notification profile = push("28", "{\"userid\":\"ana\"}", "New follower");
        assertEquals(PersonalActivity.class.getName(), target(profile).getComponent().getClassName());
        assertEquals("ana", target(profile).getStringExtra("userId"));

        Notification web = push("13", "{\"url\":\"https://example.org/news\",\"external\":\"false\"}", "News");
        assertEquals("https://example.org/news", target(web).getStringExtra("_WEB_LINK"));
        assertTrue(!target(web).getBooleanExtra("_WEB_LINK_EXTERNAL", true));
    }

    @Test
    public void tripAcceptedPushOpensThatTripInTheEditor() throws Exception {
        StandInServer.Account owner = server.createAccount("mia@example.org", "Mia", "Berg");
        SignedInAccess.holdToken(server, owner);
        StandInServer.Trip trip = server.createTrip(owner, "Lisbon weekend", String.valueOf(1809129600000L), 2);
        server.addPoi(trip, 1, "Belem Tower", 38.6916, -9.2160);

        Notification n = push("3", "{\"tripId\":\"" + trip.id + "\"}", "Mia accepted your invitation");
        Activity editor = Robolectric.buildActivity(TripPlansEditActivity.class, target(n)).setup().get();
        View root = editor.getWindow().getDecorView();
        for (int i = 0; i < 1500 && !texts(root, new ArrayList<>()).contains("Belem Tower"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(texts(root, new ArrayList<>()).toString(), texts(root, new ArrayList<>()).contains("Belem Tower"));
        assertEquals(trip.id, server.last("/api/getPoisOfTrip").json.get("parseTripObjectId").getAsString());
    }

    /** Two pushes a second apart are posted on the app's one notification channel, not a new channel each. */
    @Test
    public void pushesInDifferentSecondsShareOneChannel() throws Exception {
        Notification first = push("3", "{\"tripId\":\"t1\"}", "Trip accepted");
        Thread.sleep(1100);
        Notification second = push("28", "{\"userid\":\"ana\"}", "New follower");
        assertEquals(first.getChannelId(), second.getChannelId());
    }

    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        return into;
    }
}
