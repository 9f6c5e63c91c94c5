package com.talraria.app.feature.comments;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.about.InvitationsActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main>More>Notifications: a "commented on your trip" row opens the trip's comments with the noticed comment first. */
@RunWith(RobolectricTestRunner.class)
public class TripCommentsNotificationTest {

    private StandInServer server;
    private StandInServer.Account ann, bob;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        bob = server.createAccount("bob@example.com", "Bob", "Ray");
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The "commented on your trip" notice for commentId, tapped in Main>More>Notifications: the screen it starts. */
    private CommentsActivity openFromTheNotice(StandInServer.Trip trip, String commentId) {
        JsonObject data = new JsonObject();
        data.addProperty("tripId", trip.id);
        data.addProperty("commentId", commentId);
        data.addProperty("userid", ann.userid);
        server.addNotification(ann, bob, 20, trip.name, data);

        Activity notices = Robolectric.buildActivity(InvitationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitationsActivity.class)).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.notificationCell) != null);
        list.getChildAt(0).findViewById(R.id.notificationCell).performClick();
        Intent[] next = new Intent[1];
        SignedInAccess.await(() -> (next[0] = shadowOf(notices).getNextStartedActivity()) != null);
        assertEquals(CommentsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("_TYPE", 0));
        return Robolectric.buildActivity(CommentsActivity.class, next[0]).setup().get();
    }

    @Test
    public void tripCommentNoticeOpensTheTripsCommentsWithThatCommentFirst() {
        StandInServer.Trip trip = server.createTrip(ann, "Kyoto in autumn", String.valueOf(System.currentTimeMillis()), 2);
        StandInServer.Comment noticed = server.addComment(bob, 2, trip.id, "Try the night market");
        server.addComment(ann, 2, trip.id, "Added the temples");

        CommentsActivity comments = openFromTheNotice(trip, String.valueOf(noticed.id));
        View root = comments.getWindow().getDecorView();
        SignedInAccess.await(() -> texts(root).contains("Try the night market") && texts(root).contains("Added the temples"));
        StandInServer.Received detail = server.last("/api/socialGetCommentDetail");
        assertEquals(String.valueOf(noticed.id), detail.json.get("commentId").getAsString());
        assertEquals(trip.id, detail.json.get("id").getAsString());
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.indexOf("Try the night market") < shown.indexOf("Added the temples"));
    }

    @Test
    public void aNoticedCommentThatIsGoneStillListsTheTripsComments() {
        StandInServer.Trip trip = server.createTrip(ann, "Osaka food trip", String.valueOf(System.currentTimeMillis()), 1);
        server.addComment(ann, 2, trip.id, "Book the ramen tour");

        CommentsActivity comments = openFromTheNotice(trip, "999");
        View root = comments.getWindow().getDecorView();
        SignedInAccess.await(() -> texts(root).contains("Book the ramen tour"));
        assertTrue(server.last("/api/socialGetCommentDetail").response.contains("\"status\":\"404\""));
    }

    @Test
    public void aCommentPastTheLimitIsNotSentAndTheCounterCountsTheTypedText() {
        StandInServer.Trip trip = server.createTrip(ann, "Nara day trip", String.valueOf(System.currentTimeMillis()), 1);
        StandInServer.Comment noticed = server.addComment(bob, 2, trip.id, "See the deer park");

        CommentsActivity comments = openFromTheNotice(trip, String.valueOf(noticed.id));
        View root = comments.getWindow().getDecorView();
        SignedInAccess.await(() -> texts(root).contains("See the deer park"));
        android.widget.EditText input = comments.findViewById(R.id.commentsInput);
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 501; i++) tooLong.append('a');
        input.setText(tooLong);
        assertEquals("(501/500)", ((android.widget.TextView) comments.findViewById(R.id.textSize)).getText().toString());
        comments.findViewById(R.id.sendComments).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        input.setText("Bring deer crackers");
        assertEquals("(19/500)", ((android.widget.TextView) comments.findViewById(R.id.textSize)).getText().toString());
        comments.findViewById(R.id.sendComments).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        SignedInAccess.await(() -> server.comments(2, trip.id).size() == 2);
        assertEquals("Bring deer crackers", server.comments(2, trip.id).get(1).content);
    }
}
