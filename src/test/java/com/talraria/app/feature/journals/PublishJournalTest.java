package com.talraria.app.feature.journals;

import static com.talraria.app.feature.trip.enter.TripFragmentTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.TripRequest;
import com.talraria.stub.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A draft opened from Main>My Trips>journals>drafts is finished in the editor, then titled and published on the cover screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishJournalTest {
    private StandInServer server;
    private StandInServer.Account ann;
    private StandInServer.Journal draft;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis()), 1);
        server.addPoi(kyoto, 1, "Golden Temple", 35.039, 135.729);
        draft = server.addJournal(kyoto, "Kyoto in spring");
        draft.draft = true;
        draft.cover = new JsonObject();
        draft.cover.addProperty("id", 7001);
        draft.cover.addProperty("file", "kyoto.jpg");
        draft.cover.addProperty("width", 1080);
        draft.cover.addProperty("height", 720);
        SignedInAccess.as(server, ann);
        // Title and description typed on the cover screen stay in the app's journal dictionary.
        JournalDictionary.getInstance().mDictionary.clear();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void publishesTheDraftWithItsTitleAndDescription() {
        // As DraftsFragment opens a draft row.
        TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest().setObjectId(draft.trip.id).setDayCount("1"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JournalEditorActivity.class)
                .putExtra("entry", "editJournalDraft").putExtra("journalId", draft.id).putExtra("authId", ann.userid);
        JournalEditorActivity editor = Robolectric.buildActivity(JournalEditorActivity.class, open).setup().get();
        View root = editor.getWindow().getDecorView();
        await(root, () -> findText(root, "Golden Temple") != null);

        editor.findViewById(R.id.done).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(JournalCoverActivity.class.getName(), next.getComponent().getClassName());
        JournalCoverActivity cover = Robolectric.buildActivity(JournalCoverActivity.class, next).setup().get();
        View coverRoot = cover.getWindow().getDecorView();
        await(coverRoot, () -> cover.mImage != null);
        // The cover is a link of the journals service: its sizes are read from its stream.
        shadowOf(cover.getContentResolver()).registerInputStream(cover.mImage.getUri(), new java.io.ByteArrayInputStream(new byte[0]));
        ((TextView) cover.findViewById(R.id.journalTitle)).setText("Temples of Kyoto");
        ((TextView) cover.findViewById(R.id.journalDescription)).setText("Three days among gold and moss");
        cover.findViewById(R.id.share).performClick();

        await(coverRoot, () -> !draft.draft);
        assertEquals("Temples of Kyoto", draft.title);
        assertEquals("Three days among gold and moss", draft.description);
        // Published: back to the home screen.
        await(coverRoot, () -> cover.isFinishing());
        Intent home = shadowOf(cover).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aNewlyPickedCoverIsStoredBeforeTheJournalIsPublished() throws Exception {
        TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest().setObjectId(draft.trip.id).setDayCount("1"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JournalEditorActivity.class)
                .putExtra("entry", "editJournalDraft").putExtra("journalId", draft.id).putExtra("authId", ann.userid);
        JournalEditorActivity editor = Robolectric.buildActivity(JournalEditorActivity.class, open).setup().get();
        View root = editor.getWindow().getDecorView();
        await(root, () -> findText(root, "Golden Temple") != null);
        editor.findViewById(R.id.done).performClick();
        JournalCoverActivity cover = Robolectric.buildActivity(JournalCoverActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        View coverRoot = cover.getWindow().getDecorView();
        await(coverRoot, () -> cover.mImage != null);

        // A new cover: the picker's part hands back a picture, the crop tool's returns the output it was given.
        shadowOf(cover.getApplication()).grantPermissions(com.talraria.app.util.Shot.getStoragePermissions());
        cover.findViewById(R.id.changeCover).performClick();
        java.io.File picked = new java.io.File(cover.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(cover).getNextStartedActivityForResult();
        shadowOf(cover).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(cover).getNextStartedActivityForResult();
        Intent cropRequest = crop.intent.hasExtra(Intent.EXTRA_INTENT) ? crop.intent.getParcelableExtra(Intent.EXTRA_INTENT) : crop.intent;
        android.net.Uri cropped = cropRequest.getParcelableExtra("output");
        shadowOf(cover.getContentResolver()).registerInputStreamSupplier(cropped, () -> {
            try {
                return new java.io.FileInputStream(picked);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(cover).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent().setData(cropped));
        ((TextView) cover.findViewById(R.id.journalTitle)).setText("Temples of Kyoto");
        ((TextView) cover.findViewById(R.id.journalDescription)).setText("Three days among gold and moss");
        // The click of Change cover holds further clicks until the main looper turns.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        cover.findViewById(R.id.share).performClick();

        await(coverRoot, cover::isFinishing);
        assertTrue(!draft.draft);
        assertTrue(draft.cover.toString(), !"kyoto.jpg".equals(draft.cover.get("file").getAsString()));
        // The new cover is a cover of its own, not the one it replaced.
        assertTrue(draft.cover.toString(), !"7001".equals(draft.cover.get("id").getAsString()));
        assertNotNull(server.last("/api/journals/" + ann.id + "/" + draft.id + "/cover"));
        Intent home = shadowOf(cover).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // My Trips>journals lists it with the new cover, linked on the stand-in, which answers the picture uploaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        View mainRoot = main.getWindow().getDecorView();
        await(mainRoot, () -> main.getSupportFragmentManager().findFragmentByTag(com.talraria.app.feature.trip.enter.TripFragment.class.getName()) != null
                && main.getSupportFragmentManager().findFragmentByTag(com.talraria.app.feature.trip.enter.TripFragment.class.getName()).getView() != null);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.group)).getTabAt(2).select();
        await(mainRoot, () -> findText(mainRoot, "Temples of Kyoto") != null);
        View row = findText(mainRoot, "Temples of Kyoto");
        while (row.getId() != R.id.mask) row = (View) row.getParent();
        String shown = String.valueOf(((com.facebook.drawee.view.DraweeView<?>) row.findViewById(R.id.cover)).getController());
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("http://[^\\s,}]*" + draft.cover.get("file").getAsString()).matcher(shown);
        assertTrue(shown, link.find());
        java.awt.image.BufferedImage answered = javax.imageio.ImageIO.read(new java.net.URL(link.group()));
        assertEquals(40, answered.getWidth());
        assertEquals(30, answered.getHeight());
    }

    @Test
    public void aJournalWithoutATitleIsNotPublished() {
        TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest().setObjectId(draft.trip.id).setDayCount("1"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JournalEditorActivity.class)
                .putExtra("entry", "editJournalDraft").putExtra("journalId", draft.id).putExtra("authId", ann.userid);
        JournalEditorActivity editor = Robolectric.buildActivity(JournalEditorActivity.class, open).setup().get();
        View root = editor.getWindow().getDecorView();
        await(root, () -> findText(root, "Golden Temple") != null);
        editor.findViewById(R.id.done).performClick();
        JournalCoverActivity cover = Robolectric.buildActivity(JournalCoverActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        View coverRoot = cover.getWindow().getDecorView();
        await(coverRoot, () -> cover.mImage != null);
        // The draft's title as loaded is cleared.
        ((TextView) cover.findViewById(R.id.journalTitle)).setText("");
        ((TextView) cover.findViewById(R.id.journalDescription)).setText("Three days among gold and moss");

        cover.findViewById(R.id.share).performClick();
        String ask = cover.getString(R.string._please_fill_in_title_of_the_travel_journal);
        await(coverRoot, () -> JournalReadingTest.texts(coverRoot).contains(ask));
        assertEquals(null, server.last("/api/journals/" + ann.id + "/" + draft.id));
        assertTrue(draft.draft);
    }

    private void await(View root, BooleanSupplier condition) {
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + "\n" + JournalReadingTest.texts(root));
    }
}
