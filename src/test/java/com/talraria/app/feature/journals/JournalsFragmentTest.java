package com.talraria.app.feature.journals;

import static com.talraria.app.feature.trip.enter.TripFragmentTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.enter.TripFragment;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Main>My Trips>journals tab: the member's published journals (segment 1) and drafts (segment 2), each row opening the journal screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JournalsFragmentTest {
    private StandInServer server;
    private StandInServer.Account ann;
    private StandInServer.Journal published, draft;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis()), 2);
        server.addPoi(kyoto, 1, "Golden Temple", 35.039, 135.729);
        published = server.addJournal(kyoto, "Temples of Kyoto");
        // The cover uploaded when it was published.
        published.cover = com.google.gson.JsonParser.parseString("{\"id\": 7001, \"file\": \"kyoto-cover.jpg\", \"width\": 1080, \"height\": 720}").getAsJsonObject();
        StandInServer.Trip lisbon = server.createTrip(ann, "Lisbon weekend", String.valueOf(System.currentTimeMillis()), 1);
        server.addPoi(lisbon, 1, "Belem Tower", 38.691, -9.216);
        draft = server.addJournal(lisbon, "Lisbon by tram");
        draft.draft = true;
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** MainActivity with the journals tab (the third tab of My Trips) selected. */
    private MainActivity journalsTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = main.getWindow().getDecorView();
        await(root, () -> main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName()) != null
                && main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName()).getView() != null);
        View trips = main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName()).getView();
        ((TabLayout) trips.findViewById(R.id.group)).getTabAt(2).select();
        return main;
    }

    @Test
    public void publishedJournalsAreListedAndOpenForReading() throws Exception {
        MainActivity main = journalsTab();
        View root = main.getWindow().getDecorView();
        await(root, () -> findText(root, "Temples of Kyoto") != null);
        assertEquals(null, findText(root, "Lisbon by tram"));
        // The segment that lists the published journals is named for them, the drafts' next to it.
        View segments = main.findViewById(R.id.segmentedTrip);
        await(root, () -> drawnTexts(segments).equals(Arrays.asList("Published", "Drafts")));
        assertEquals("0", server.last("/api/journals/me/published").json.get("offset").getAsString());
        // The row tells the day it was made: today.
        String made = String.valueOf(((android.widget.TextView) root.findViewById(R.id.updated)).getText());
        assertTrue(made, made.startsWith(com.talraria.app.util.Util.getDateFormat(java.text.DateFormat.MEDIUM).format(System.currentTimeMillis())));

        View row = findText(root, "Temples of Kyoto");
        while (row.getId() != R.id.mask) row = (View) row.getParent();
        String cover = String.valueOf(((com.facebook.drawee.view.DraweeView<?>) row.findViewById(R.id.cover)).getController());
        assertTrue(cover, cover.contains("kyoto-cover.jpg"));
        row.performClick();
        // Clicks are debounced until the main looper runs again.
        ShadowLooper.idleMainLooper();
        Intent next = next(main);
        assertNotNull(next);
        assertEquals(JournalEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(published.id, next.getStringExtra("journalId"));
        assertEquals("readJournalFromPublish", next.getStringExtra("entry"));
    }

    @Test
    public void draftsAreListedInTheSecondSegmentAndOpenForEditing() throws Exception {
        MainActivity main = journalsTab();
        View root = main.getWindow().getDecorView();
        await(root, () -> server.last("/api/journals/me/published") != null);
        ViewGroup segments = (ViewGroup) ((ViewGroup) main.findViewById(R.id.segmentedTrip)).getChildAt(((ViewGroup) main.findViewById(R.id.segmentedTrip)).getChildCount() - 1);
        segments.getChildAt(1).performClick();
        await(root, () -> findText(root, "Lisbon by tram") != null);
        assertEquals("0", server.last("/api/journals/me/draft").json.get("offset").getAsString());

        View row = findText(root, "Lisbon by tram");
        while (row.getId() != R.id.JournalDraftItem) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = next(main);
        assertNotNull(next);
        assertEquals(draft.id, next.getStringExtra("journalId"));
        assertEquals("editJournalDraft", next.getStringExtra("entry"));
    }

    /** The texts the view draws, in order (the segment group draws its labels itself). */
    private static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** The next screen the activity started (a permission prompt is no screen of the app). */
    private static Intent next(MainActivity main) {
        Intent i;
        do i = shadowOf(main).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    private void await(View root, BooleanSupplier condition) {
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + "\n" + JournalReadingTest.texts(root));
    }
}
