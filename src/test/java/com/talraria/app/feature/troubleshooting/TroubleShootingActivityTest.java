package com.talraria.app.feature.troubleshooting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

/** Main>More>Troubleshooting: starting the checks runs them against the servers and reports each. */
@RunWith(RobolectricTestRunner.class)
public class TroubleShootingActivityTest {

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
    public void startRunsTheChecksAndPostsTheirLogs() {
        // The app's start signs the POI bank in (LogInActivity) before the user reaches this screen.
        SignedInAccess.poiBankAuth();
        // MoreFragment (moreTroubleShooting) starts the screen with a plain intent.
        Activity screen = Robolectric.buildActivity(TroubleShootingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TroubleShootingActivity.class)).setup().get();
        screen.findViewById(R.id.troubleShootingStart).performClick();
        SignedInAccess.await(() -> screen.findViewById(R.id.msg) != null);
        SignedInAccess.await(() -> !server.received("/api/postLog").isEmpty());
        String report = String.valueOf(((TextView) screen.findViewById(R.id.msg)).getText());
        assertTrue(report, report.contains("Establishing server connection"));
        // The POI bank answers the check's sign-in as a reachable bank does.
        assertTrue(report, report.contains(screen.getString(R.string.check_service_connection) + "  OK"));
    }
}
