package com.talraria.app.feature.journals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.feature.invite.members.ShareOptsActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A reader shares a journal to a friend: the journal's share button opens the share options with the journal and its link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareJournalTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void theShareButtonSendsTheJournalsLink() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip trip = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis()), 1);
        server.addPoi(trip, 1, "Golden Temple", 35.039, 135.729);
        StandInServer.Journal journal = server.addJournal(trip, "Temples of Kyoto");
        SignedInAccess.as(server, server.createAccount("bob@example.com", "Bob", "Ray"));

        JournalEditorActivity reading = JournalReadingTest.open(journal, ann);
        View root = reading.getWindow().getDecorView();
        await(root, () -> JournalReadingTest.texts(root).contains(journal.title));
        reading.findViewById(R.id.smtShareTrip).performClick();

        Intent next = shadowOf(reading).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShareOptsActivity.class.getName(), next.getComponent().getClassName());
        Common shared = next.getParcelableExtra("_PUBLIC_STATUS");
        assertEquals(journal.id, shared.idAsString());

        // The link the share options (invite part) send.
        assertTrue(shared.url(), shared.url().endsWith("/journals/" + journal.id));
    }

    private void await(View root, BooleanSupplier condition) {
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + "\n" + JournalReadingTest.texts(root));
    }
}
