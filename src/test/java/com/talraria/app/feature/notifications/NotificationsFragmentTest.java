package com.talraria.app.feature.notifications;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.R;
import com.talraria.app.feature.about.InvitationsActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main>More>Notifications (InvitationsActivity hosts NotificationsFragment): the member's list from the stand-in, then mark all read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    private StandInServer server;
    private StandInServer.Account ann, bob;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        bob = server.createAccount("bob@example.com", "Bob", "Ray");
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    private Activity open() {
        // MoreFragment (moreNotification) starts InvitationsActivity.
        return Robolectric.buildActivity(InvitationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitationsActivity.class)).setup().get();
    }

    @Test
    public void listsNotificationsAndMarksAllRead() {
        JsonObject data = new JsonObject();
        data.addProperty("tripId", "t1");
        server.addNotification(ann, bob, 27, "Kyoto", data);

        Activity activity = open();
        SignedInAccess.await(() -> texts(activity.findViewById(R.id.recyclerView)).stream().anyMatch(t -> t.startsWith("Bob Ray liked your trip Kyoto")));
        // Sent just now, the notice tells its time as moments ago (not a date of 1970).
        String notice = texts(activity.findViewById(R.id.recyclerView)).stream().filter(t -> t.startsWith("Bob Ray liked your trip Kyoto")).findFirst().get();
        assertTrue(notice, !notice.contains("1970"));
        assertTrue(server.last("/api/getNotificationList").header("authorization").contains(ann.id));
        View markAsRead = activity.findViewById(R.id.markAsRead);
        assertTrue(markAsRead.isEnabled());

        markAsRead.performClick();
        SignedInAccess.await(() -> !markAsRead.isEnabled());
        assertNotNull(server.last("/api/v2/notifications/read_all"));
        server.clearReceived();
        open();
        SignedInAccess.await(() -> server.last("/api/getNotificationList") != null);
        assertTrue(server.last("/api/getNotificationList").response.contains("\"isAllRead\":true"));
    }

    @Test
    public void emptyListShowsEmptyRow() {
        Activity activity = open();
        SignedInAccess.await(() -> texts(activity.findViewById(R.id.recyclerView)).contains(activity.getString(R.string.personal_no_notifications)));
        assertFalse(texts(activity.findViewById(R.id.recyclerView)).isEmpty());
    }

    @Test
    public void tappingAnUnreadFollowNoticeMarksItReadAndOpensTheFollowersProfile() {
        String id = server.addNotification(ann, bob, 28, "", null);
        server.addNotification(ann, bob, 27, "Kyoto", null);
        Activity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.notificationCell) != null);

        list.getChildAt(1).findViewById(R.id.notificationCell).performClick();
        SignedInAccess.await(() -> server.last("/api/v2/notifications/" + id) != null);
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("PersonalActivity"));
        assertTrue("bob".equals(next.getStringExtra("userId")));
        assertTrue(server.last("/api/v2/notifications/" + id).response.contains("\"is_all_read\":false"));
    }
}
