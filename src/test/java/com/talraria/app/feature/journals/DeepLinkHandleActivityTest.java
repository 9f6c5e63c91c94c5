package com.talraria.app.feature.journals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talraria.app.Providers;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** VIEW links to the site, as the system hands them to the app, open the screen each link names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkHandleActivityTest {
    private StandInServer server;
    private StandInServer.Account ann;
    private StandInServer.Trip trip;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        trip = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis()), 1);
        server.addPoi(trip, 1, "Golden Temple", 35.039, 135.729);
        SignedInAccess.as(server, server.createAccount("bob@example.com", "Bob", "Ray"));
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    private static Intent view(Class<? extends Activity> handler, String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setClassName("com.talraria.app", handler.getName());
    }

    /** The screen the handler started, then the handler finished. */
    private static Intent follow(Class<? extends Activity> handler, String link) {
        Activity a = Robolectric.buildActivity(handler, view(handler, link)).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started for " + link, next);
        assertTrue(a.isFinishing());
        return next;
    }

    @Test
    public void journalLinkOpensTheJournalFilledFromTheService() throws Exception {
        StandInServer.Journal journal = server.addJournal(trip, "Kyoto in spring");
        Intent next = follow(DeepLinkHandleActivity.class, "https://www.travel-planner.example/" + ann.userid + "/journals/" + journal.id);
        assertEquals(JournalEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(journal.id, next.getStringExtra("journalId"));
        assertEquals(ann.userid, next.getStringExtra("authId"));

        JournalEditorActivity reading = Robolectric.buildActivity(JournalEditorActivity.class, next).setup().get();
        View root = reading.getWindow().getDecorView();
        await(root, () -> JournalReadingTest.texts(root).contains(journal.title));
    }

    @Test
    public void tripLinkOpensTheTripReadOnlyForOthers() {
        Intent next = follow(DeepLinkHandleActivity.class, "https://www.travel-planner.example/" + ann.userid + "/trips/" + trip.id);
        assertEquals(TripPlansEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(trip.id, TripRequestMgr.getInstance().getCurrentTripRequest().objectId());
        assertTrue(TripRequestMgr.getInstance().isReadOnly());
    }

    @Test
    public void journalAppLinkOpensTheJournal() {
        Intent next = follow(JournalDeepLinkActivity.class, "tripapp://journals/" + ann.userid + "/5001");
        assertEquals(JournalEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("journalId"));
        assertEquals(ann.userid, next.getStringExtra("authId"));
    }

    @Test
    public void aLinkNamingOnlyAMemberOpensTheirProfileElseTheWebPage() {
        // The rule: a site link whose path is one name is a member's page, looked up on the server.
        Intent profile = followAfterAnswer("https://www.travel-planner.example/" + ann.userid);
        assertEquals(com.talraria.app.personal.PersonalActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann.userid, profile.getStringExtra("userId"));
        assertEquals(ann.userid, server.last("/api/personal/get_profile").json.get("userid").getAsString());

        // A name that is no member's: the page is shown as the site has it.
        String unknown = "https://www.travel-planner.example/no-such-member";
        Intent page = followAfterAnswer(unknown);
        assertEquals(com.talraria.app.customtabs.WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(unknown, page.getStringExtra("extra.url"));
    }

    /** The screen the handler started once the server answered, then the handler finished. */
    private static Intent followAfterAnswer(String link) {
        Activity a = Robolectric.buildActivity(DeepLinkHandleActivity.class, view(DeepLinkHandleActivity.class, link)).setup().get();
        Intent[] next = new Intent[1];
        SignedInAccess.await(() -> {
            ShadowLooper.idleMainLooper();
            if (next[0] == null) next[0] = shadowOf(a).getNextStartedActivity();
            return next[0] != null && a.isFinishing();
        });
        return next[0];
    }

    private void await(View root, BooleanSupplier condition) {
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + "\n" + JournalReadingTest.texts(root));
    }

    /** An event link carries its action as Base64 JSON in faction; a "+" of the Base64 comes through as is. */
    @Test
    public void anEventLinkWhoseActionHoldsAPlusOpensTheSearchItNames() {
        String action = java.util.Base64.getEncoder().encodeToString(
                "{\"search\":{\"q\":\"\u5927\u962a\",\"type\":\"poi\"}}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertTrue(action, action.contains("+"));
        Intent next = follow(DeepLinkHandleActivity.class, "https://www.travel-planner.example/events/spring?faction=" + Uri.encode(action));
        assertEquals(com.talraria.app.feature.discover.DiscoverSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("\u5927\u962a", next.getStringExtra("_DISCOVER_SEARCH_RESULT_QUERY_FOR_REQUEST"));
    }

    @Test
    public void aCarRentalLinkWithoutLuggageKeepsTheSeatsItNames() {
        Intent next = follow(DeepLinkHandleActivity.class, "https://www.travel-planner.example/car-rental?poi_id=12&seat=4&days=3&date=20270105");
        assertEquals(com.talraria.app.rental.car.CarRentalResultsActivity.class.getName(), next.getComponent().getClassName());
        com.talraria.app.rental.car.CarRentalOptions options = next.getParcelableExtra("_DATA");
        assertEquals(4, options.getSeats());
    }
}
