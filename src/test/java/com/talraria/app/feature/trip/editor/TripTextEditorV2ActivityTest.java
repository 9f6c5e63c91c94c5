package com.talraria.app.feature.trip.editor;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.await;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.trip.edit.TripPlansEditActivityTest;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.options.TripMoreOptionsBottomSheet;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Shot;
import com.google.gson.JsonObject;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A POI's text note, opened from the itinerary editor's POI options as the editor opens it, saved on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripTextEditorV2ActivityTest {

    private StandInServer server;
    private StandInServer.Trip trip;
    private String poiId;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInServer.Account owner = server.createAccount("ana@example.org", "Ana", "Reis");
        SignedInAccess.holdToken(server, owner);
        trip = server.createTrip(owner, "Porto days", String.valueOf(java.time.LocalDate.of(2027, 6, 3).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 1);
        poiId = server.addPoi(trip, 1, "Livraria Lello", 41.1469, -8.6149).get("_id").getAsString();
        server.addPoi(trip, 1, "Ribeira", 41.1406, -8.6131);
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    /** The itinerary editor as My Trips opens it, then the POI's options sheet, then "text note". */
    private Intent noteIntentFromTheEditor(String poiName) throws Exception {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, poiName) != null));
        rowShowing(list, poiName).findViewById(R.id.overflow).performClick();
        ShadowLooper.idleMainLooper();
        TripMoreOptionsBottomSheet sheet = (TripMoreOptionsBottomSheet) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TripMoreOptionsBottomSheet).findFirst().orElse(null);
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.trip_content_opt_text_note).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TripTextEditorV2Activity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static boolean idle(Activity a) {
        SwipeRefreshLayout spinner = a.findViewById(R.id.swipeRefreshLayout);
        return !spinner.isRefreshing();
    }

    @Test
    public void aNoteWrittenOnAPoiIsSavedOnTheServerAndShownWhenReopened() throws Exception {
        Intent started = noteIntentFromTheEditor("Livraria Lello");
        TripTextEditorV2Activity note = Robolectric.buildActivity(TripTextEditorV2Activity.class, started).setup().get();
        String path = "/api/v2/trips/" + trip.id + "/pois/" + poiId + "/note";
        assertTrue(await(() -> server.last(path) != null && idle(note) && note.findViewById(R.id.input) != null));

        TextView done = note.findViewById(R.id.actionDone);
        done.performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) note.findViewById(R.id.input)).setText("Tickets online; the queue is shorter after 5 pm.");
        done.performClick();

        assertTrue(await(() -> server.textNoteOf(poiId) != null && idle(note)));
        assertEquals("PUT", server.last(path).method);
        assertEquals("Tickets online; the queue is shorter after 5 pm.", server.textNoteOf(poiId).get("description").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertEquals(poiId, shadowOf(note).getResultIntent().getStringExtra("parseTextNoteObjectId"));

        TripTextEditorV2Activity again = Robolectric.buildActivity(TripTextEditorV2Activity.class, noteIntentFromTheEditor("Livraria Lello")).setup().get();
        assertTrue(await(() -> idle(again) && again.findViewById(R.id.output) != null
                && "Tickets online; the queue is shorter after 5 pm.".equals(((TextView) again.findViewById(R.id.output)).getText().toString())));
    }

    /** The cover cell of the note's photo row at position, once laid out. */
    private static android.view.View cover(TripTextEditorV2Activity note, int position) {
        RecyclerView covers = note.findViewById(R.id.covers);
        RecyclerView.ViewHolder holder = covers == null ? null : covers.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void aPhotoAddedToANoteIsUploadedByTheServiceAndCommittedToTheNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Shot.getStoragePermissions());
        File png = new File(app.getCacheDir(), "lello.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);

        TripTextEditorV2Activity note = Robolectric.buildActivity(TripTextEditorV2Activity.class, noteIntentFromTheEditor("Livraria Lello")).setup().get();
        assertTrue(await(() -> idle(note) && note.findViewById(R.id.covers) != null));
        note.findViewById(R.id.actionDone).performClick();
        assertTrue(await(() -> cover(note, 0) != null));

        cover(note, 0).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // The editor starts the upload service and hands it the note once it runs, as the system would start it.
        assertTrue(await(() -> shadowOf(app).peekNextStartedService() != null));
        assertEquals(UploadTextNoteDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(UploadTextNoteDataService.class).create();
        // The starter looks again for the running service 300 ms (of the app's clock) later.
        assertTrue(server.received().toString(), await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return server.textNoteOf(poiId) != null && server.textNoteOf(poiId).getAsJsonArray("photos").size() == 1;
        }));
        JsonObject photo = server.textNoteOf(poiId).getAsJsonArray("photos").get(0).getAsJsonObject();
        assertTrue(server.notePhotoBytes(photo.get("id").getAsString()).length > 0);
        assertTrue(photo.get("width").getAsInt() > 0);
        assertNotNull(server.last("/api/v2/trips/" + trip.id + "/pois/" + poiId + "/note/photos/commit"));
    }

    @Test
    public void aNoteTakesAtMostTenPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Shot.getStoragePermissions());
        android.content.ClipData picked = null;
        for (int i = 0; i < 12; i++) {
            File png = new File(app.getCacheDir(), "ribeira" + i + ".png");
            ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", png);
            android.content.ClipData.Item item = new android.content.ClipData.Item(Uri.fromFile(png));
            if (picked == null) picked = new android.content.ClipData("photos", new String[] { "image/png" }, item);
            else picked.addItem(item);
        }

        TripTextEditorV2Activity note = Robolectric.buildActivity(TripTextEditorV2Activity.class, noteIntentFromTheEditor("Ribeira")).setup().get();
        assertTrue(await(() -> idle(note) && note.findViewById(R.id.covers) != null));
        note.findViewById(R.id.actionDone).performClick();
        assertTrue(await(() -> cover(note, 0) != null));
        cover(note, 0).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(note).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();

        RecyclerView covers = note.findViewById(R.id.covers);
        assertEquals(1 + 10, covers.getAdapter().getItemCount());
        assertEquals(note.getString(R.string.hint_uploading_photos_is_limited_to_10), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantingStorageFromTheAddPhotoPromptOpensThePicker() throws Exception {
        TripTextEditorV2Activity note = Robolectric.buildActivity(TripTextEditorV2Activity.class, noteIntentFromTheEditor("Livraria Lello")).setup().get();
        assertTrue(await(() -> idle(note) && note.findViewById(R.id.covers) != null));
        note.findViewById(R.id.actionDone).performClick();
        assertTrue(await(() -> cover(note, 0) != null));

        cover(note, 0).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(note).getLastRequestedPermission();
        assertNotNull(asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        note.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();

        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(note).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
    }
}
