package com.talraria.app.personal.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points > redeem info: the disclaimer screen opens on the points FAQ page. */
@RunWith(RobolectricTestRunner.class)
public class PointDisclaimerActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        SignedInAccess.as(server, ann);
        server.addPoints(ann, "Invited a friend", 50);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void redeemInfoOnThePointsScreenOpensTheFaqPage() {
        // The own profile's points row starts the points screen with a plain intent.
        Activity points = Robolectric.buildActivity(PointsSummaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointsSummaryActivity.class)).setup().get();
        SignedInAccess.await(() -> "50".contentEquals(((TextView) points.findViewById(R.id.totalPoints)).getText()));
        points.findViewById(R.id.redeemInfo).performClick();
        Intent open = shadowOf(points).getNextStartedActivity();
        assertEquals(PointDisclaimerActivity.class.getName(), open.getComponent().getClassName());

        PointDisclaimerActivity disclaimer = Robolectric.buildActivity(PointDisclaimerActivity.class, open).setup().get();
        WebView page = disclaimer.findViewById(R.id.website);
        String faq = shadowOf(page).getLastLoadedUrl();
        assertTrue(faq, faq.endsWith("/faq/fun-point"));
        assertEquals(disclaimer.getString(R.string._points_disclaimer), String.valueOf(((TextView) disclaimer.findViewById(R.id.toolbarTitle)).getText()));
    }
}
