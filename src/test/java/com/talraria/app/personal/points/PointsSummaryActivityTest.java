package com.talraria.app.personal.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.personal.PersonalActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Own profile > points: the history screen shows the member's total and records from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PointsSummaryActivityTest {

    private StandInServer server;
    private StandInServer.Account ann;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void pointsFromTheOwnProfileShowTotalAndRecords() {
        server.addPoints(ann, "Invited a friend", 50);
        server.addPoints(ann, "Redeemed", -20);
        Activity profile = Robolectric.buildActivity(PersonalActivity.class,
                SocialUtil.profileIntent(RuntimeEnvironment.getApplication(), new Author().setUserId(ann.userid))).setup().get();
        SignedInAccess.await(() -> profile.findViewById(R.id.funPoints).isShown());
        profile.findViewById(R.id.funPoints).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(PointsSummaryActivity.class.getName(), open.getComponent().getClassName());

        Activity points = Robolectric.buildActivity(PointsSummaryActivity.class, open).setup().get();
        SignedInAccess.await(() -> "30".contentEquals(((TextView) points.findViewById(R.id.totalPoints)).getText()));
        ViewGroup rows = points.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rows.getChildCount() >= 3);
        assertEquals("Redeemed", String.valueOf(((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText()));
        assertEquals("Invited a friend", String.valueOf(((TextView) rows.getChildAt(2).findViewById(R.id.name)).getText()));
        // Each record tells the day it was made: today (UTC).
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.getDefault());
        day.setTimeZone(com.talraria.app.util.Util.UTC);
        String date = String.valueOf(((TextView) rows.getChildAt(1).findViewById(R.id.date)).getText());
        assertTrue(date, date.startsWith(day.format(System.currentTimeMillis())));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageFromTheFirstRecordNotShown() {
        for (int i = 1; i <= 31; i++) server.addPoints(ann, "Record " + i, 1);
        Activity profile = Robolectric.buildActivity(PersonalActivity.class,
                SocialUtil.profileIntent(RuntimeEnvironment.getApplication(), new Author().setUserId(ann.userid))).setup().get();
        SignedInAccess.await(() -> profile.findViewById(R.id.funPoints).isShown());
        profile.findViewById(R.id.funPoints).performClick();
        Activity points = Robolectric.buildActivity(PointsSummaryActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = points.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rows.getAdapter().getItemCount() >= 31);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        SignedInAccess.await(() -> server.received("/api/v2/points").size() >= 2);
        StandInServer.Received next = server.received("/api/v2/points").get(1);
        assertEquals(next.toString(), 30, next.json.get("offset").getAsInt());
    }
}
