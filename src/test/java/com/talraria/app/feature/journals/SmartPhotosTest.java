package com.talraria.app.feature.journals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talraria.app.Providers;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** "Yes, add my photos" on a new journal: the device's geotagged photos of the trip's days go to the nearest stop and are sent with the journal, which then lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmartPhotosTest {
    /** The trip's first day, 00:00 UTC. */
    private static final long DAY_1 = 1_775_001_600_000L;
    private static File photo, towerPhoto;

    /** The device's media store: one photo taken at the temple, three hours into the trip (and one at the tower, five hours in, once it is taken). */
    public static class MediaRows extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.LATITUDE,
                    MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
            c.addRow(new Object[]{1L, photo.getName(), photo.getPath(), "Camera", 35.0392, 135.7292, DAY_1 + 3 * 3600_000L, 64, 48});
            if (towerPhoto != null) {
                c.addRow(new Object[]{2L, towerPhoto.getName(), towerPhoto.getPath(), "Camera", 34.9875, 135.7594, DAY_1 + 5 * 3600_000L, 48, 64});
            }
            return c;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private StandInServer server;
    private ServiceController<UploadJournalDataService> service;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        Application app = RuntimeEnvironment.getApplication();
        photo = picture("1", 64, 48);
        towerPhoto = null;
        Robolectric.buildContentProvider(MediaRows.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void photosOfTheTripDaysGoToTheNearestStopAndAreSent() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", String.valueOf(DAY_1 / 1000), 1); // trips start in epoch seconds
        String temple = server.addPoi(kyoto, 1, "Golden Temple", 35.039, 135.729).get("_id").getAsString();
        server.addPoi(kyoto, 1, "Kyoto Tower", 34.987, 135.759);
        SignedInAccess.as(server, ann);
        Application app = RuntimeEnvironment.getApplication();
        JournalEditorActivity editor = importSmartPhotos(kyoto);
        View root = editor.getWindow().getDecorView();

        // The system creates the upload service that the import started.
        service = Robolectric.buildService(UploadJournalDataService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        StandInServer.Journal journal = server.journal(String.valueOf(editor.mTripData.common().id()));
        String path = "/api/journals/" + ann.id + "/" + journal.id + "/pois";
        await(root, () -> server.last(path) != null);
        JsonObject body = server.last(path).json;
        JsonArray pois = (body.has("data") ? body.getAsJsonObject("data") : body).getAsJsonArray("pois");
        assertEquals(pois.toString(), 1, pois.size());
        JsonObject sent = pois.get(0).getAsJsonObject();
        assertEquals(temple, sent.get("mid").getAsString());
        assertEquals(sent.toString(), 1, sent.getAsJsonObject("journal").getAsJsonObject("photos").getAsJsonArray("add").size());
        // Its bytes go to the address the server gave; confirmed, the journal lists it under the temple.
        await(root, () -> journal.photos.containsKey(temple));
        assertEquals(1, journal.photos.get(temple).size());
    }

    @Test
    public void afterADroppedSaveEachStopsPhotoGoesToItsOwnSlot() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", String.valueOf(DAY_1 / 1000), 1);
        String temple = server.addPoi(kyoto, 1, "Golden Temple", 35.039, 135.729).get("_id").getAsString();
        String tower = server.addPoi(kyoto, 1, "Kyoto Tower", 34.987, 135.759).get("_id").getAsString();
        towerPhoto = picture("2", 48, 64);
        SignedInAccess.as(server, ann);
        Application app = RuntimeEnvironment.getApplication();
        JournalEditorActivity editor = importSmartPhotos(kyoto);
        View root = editor.getWindow().getDecorView();

        // The first save (the temple's photo) is cut off: the network is back for the retry, which
        // sends it again with the tower's photo.
        String serverUrl = System.getProperty(StandInServer.PROPERTY);
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:" + dropping.getLocalPort());
        new Thread(() -> {
            try (ServerSocket once = dropping; Socket first = once.accept()) {
                System.setProperty(StandInServer.PROPERTY, serverUrl);
            } catch (IOException ignored) {
            }
        }).start();
        service = Robolectric.buildService(UploadJournalDataService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        StandInServer.Journal journal = server.journal(String.valueOf(editor.mTripData.common().id()));
        await(root, () -> journal.photos.containsKey(temple) && journal.photos.containsKey(tower));
        JsonArray pois = server.last("/api/journals/" + ann.id + "/" + journal.id + "/pois").json.getAsJsonObject("data").getAsJsonArray("pois");
        assertEquals(pois.toString(), 2, pois.size());
        // The two stops' photos differ, so their two uploads must too.
        String first = server.last("/uploads/journals/" + journal.id + "/7001").body;
        assertFalse("the tower's slot got the temple's photo", first.equals(server.last("/uploads/journals/" + journal.id + "/7002").body));
    }

    /** Starts the editor as JournalHintSmartPhotosDialog's "yes" does, until its import ends by starting the upload service. */
    private JournalEditorActivity importSmartPhotos(StandInServer.Trip trip) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, JournalEditorActivity.class).putExtra("tripId", trip.id)
                .putExtra("entry", "createJournal").putExtra("IS_SMART_PHOTOS_INPUT", true);
        JournalEditorActivity editor = Robolectric.buildActivity(JournalEditorActivity.class, intent).setup().get();
        await(editor.getWindow().getDecorView(), () -> shadowOf(app).peekNextStartedService() != null);
        return editor;
    }

    /** A photo of the media store (row id) of that size, its bytes also served for its EXIF. */
    private static File picture(String id, int width, int height) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "IMG_000" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri original = MediaStore.setRequireOriginal(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(original, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return file;
    }

    private void await(View root, BooleanSupplier condition) {
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + "\n" + JournalReadingTest.texts(root));
    }
}
