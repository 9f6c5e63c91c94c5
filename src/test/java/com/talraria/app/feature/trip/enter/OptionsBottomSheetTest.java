package com.talraria.app.feature.trip.enter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.invite.members.ShareOptsActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.journals.picker.DefaultCoverActivity;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.request.TripRequest;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main>My Trips>trip menu: the options sheet of a trip row, and the option it hands on. */
@RunWith(RobolectricTestRunner.class)
public class OptionsBottomSheetTest {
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
    public void tripMenuOpensTheSheetAndShareOpensTheShareScreen() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        Dialog dialog = openSheet(main, "Kyoto in spring");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.opt1).getVisibility());
        dialog.findViewById(R.id.opt3).performClick();
        ShadowLooper.idleMainLooper();

        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(ShareOptsActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getExtras().get("_PUBLIC_STATUS"));
    }

    /** Opens the options sheet of the My Trips row named name, as its menu button does; returns the sheet's dialog. */
    /** The choices that Change cover on Kyoto's sheet opens (built-in covers, a photo). */
    static Dialog coverChoices(MainActivity main) {
        Dialog sheet = openSheet(main, "Kyoto in spring");
        sheet.findViewById(R.id.opt1).performClick();
        ShadowLooper.idleMainLooper();
        SignedInAccess.await(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().findViewById(R.id.opt2) != null);
        return ShadowDialog.getLatestDialog();
    }

    static Dialog openSheet(MainActivity main, String name) {
        SignedInAccess.await(() -> TripFragmentTest.names().contains(name));
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.contentPanel);
        list.scrollToPosition(TripFragmentTest.names().indexOf(name));
        SignedInAccess.await(() -> TripFragmentTest.findText(list, name) != null);

        View row = TripFragmentTest.findText(main.getWindow().getDecorView(), name);
        while (row.getId() != R.id.tripCoverPanel) row = (View) row.getParent();
        row.findViewById(R.id.companion_count).performClick();
        ShadowLooper.idleMainLooper();

        OptionsBottomSheet sheet = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OptionsBottomSheet) sheet = (OptionsBottomSheet) f;
        assertNotNull(sheet);
        return sheet.getDialog();
    }

    @Test
    public void deleteOnTheSheetAsksThenTheServerDropsTheTripAndTheRowGoes() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        server.createTrip(ann, "Lisbon weekend", "2026-05-08", 2);
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        Dialog sheet = openSheet(main, "Kyoto in spring");
        sheet.findViewById(R.id.opt5).performClick();
        ShadowLooper.idleMainLooper();

        SignedInAccess.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(server.trip(kyoto.id));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(dialog.ButtonType.POSITIVE).performClick();

        SignedInAccess.await(() -> !TripFragmentTest.names().contains("Kyoto in spring"));
        assertEquals(kyoto.id, server.last("/api/deleteTrip").json.get("parseTripObjectId").getAsString());
        assertNull(server.trip(kyoto.id));
        assertTrue(TripFragmentTest.names().contains("Lisbon weekend"));
    }

    @Test
    public void aBuiltInCoverChosenFromTheSheetIsSavedAndTheRowTakesIt() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        coverChoices(main).findViewById(R.id.opt1).performClick();
        ShadowLooper.idleMainLooper();
        SignedInAccess.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DefaultCoverActivity.class.getName(), asked.intent.getComponent().getClassName());

        DefaultCoverActivity covers = Robolectric.buildActivity(DefaultCoverActivity.class, asked.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = covers.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> grid.findViewHolderForAdapterPosition(2) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cover).performClick();
        SignedInAccess.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(dialog.ButtonType.POSITIVE).performClick();

        SignedInAccess.await(() -> covers.isFinishing());
        assertEquals("3", server.last("/api/updateDefaultTripCover").json.get("tripCover").getAsString());
        assertEquals("3", server.trip(kyoto.id).coverNumber);
        shadowOf(main).receiveResult(asked.intent, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
        ShadowLooper.idleMainLooper();
        TripRequest row = MyTripsCoverAdapter.getTrips().get(TripFragmentTest.names().indexOf("Kyoto in spring"));
        assertEquals("3", row.getCoverNumber());
        assertNull(row.customTripCover());
    }

    @Test
    public void aPhotoPickedAndCroppedFromTheSheetIsUploadedAndBecomesTheRowsCover() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        coverChoices(main).findViewById(R.id.opt2).performClick();
        ShadowLooper.idleMainLooper();

        // The picker's part hands back a photo; the crop tool's returns the output it was given.
        java.io.File picked = new java.io.File(main.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        android.net.Uri cropped = ((Intent) crop.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra("output");
        shadowOf(main).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent().setData(cropped));

        SignedInAccess.await(() -> kyoto.customTripCover != null);
        String url = server.last("/api/updateCustomTripCover").json.get("coverUrl").getAsString();
        assertEquals(url, kyoto.customTripCover);
        java.util.List<String> object = android.net.Uri.parse(url).getPathSegments();
        byte[] photo = server.storageObject(object.get(2), object.get(4));
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(photo, 0, photo.length));
        TripRequest row = MyTripsCoverAdapter.getTrips().get(TripFragmentTest.names().indexOf("Kyoto in spring"));
        SignedInAccess.await(() -> !row.isUploading());
        assertEquals(url, MyTripsCoverAdapter.getCoverUrl(row));
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.contentPanel);
        int at = TripFragmentTest.names().indexOf("Kyoto in spring");
        list.scrollToPosition(at);
        SignedInAccess.await(() -> list.findViewHolderForAdapterPosition(at) != null);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void copyOnTheSheetNamesTheCopyAndTheServerMakesItTheMembersTrip() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        server.addPoi(kyoto, 1, "Kiyomizu-dera", 34.9949, 135.785);
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        Dialog sheet = openSheet(main, "Kyoto in spring");
        sheet.findViewById(R.id.opt4).performClick();
        ShadowLooper.idleMainLooper();

        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertEquals(CreateAnNewTripActivity.class.getName(), next.getComponent().getClassName());
        CreateAnNewTripActivity form = Robolectric.buildActivity(CreateAnNewTripActivity.class, next).setup().get();
        assertEquals("3", ((android.widget.TextView) form.findViewById(R.id.tripDays)).getText().toString());
        assertEquals("Kyoto in spring", ((android.widget.TextView) form.findViewById(R.id.tripName)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.destinationPanel).getVisibility());
        ((android.widget.TextView) form.findViewById(R.id.tripName)).setText("Kyoto again");
        form.findViewById(R.id.confirm).performClick();

        SignedInAccess.await(form::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(kyoto.id, server.last("/api/socialCopy").json.get("id").getAsString());
        String copyId = com.google.gson.JsonParser.parseString(server.last("/api/socialCopy").response).getAsJsonObject().getAsJsonObject("results").get("id").getAsString();
        StandInServer.Trip copy = server.trip(copyId);
        assertEquals(ann.id, copy.ownerId);
        assertEquals("Kyoto again", copy.name);
        assertEquals(1, copy.pois.size());
    }

    @Test
    public void copyLinkOnTheShareScreenCopiesTheTripsPage() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        kyoto.publicStatus = "1";
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        openSheet(main, "Kyoto in spring").findViewById(R.id.opt3).performClick();
        ShadowLooper.idleMainLooper();
        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);

        ShareOptsActivity share = Robolectric.buildActivity(ShareOptsActivity.class, next).setup().get();
        share.findViewById(R.id.eventCopyLink).performClick();
        // The click holds further clicks (ButterKnife's, of the next test too) until the main looper turns.
        ShadowLooper.idleMainLooper();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) share.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.travel-planner.example/" + ann.userid + "/trips/" + kyoto.id,
                String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void privacyChosenOnTheShareScreenIsSavedOnTheTrip() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        kyoto.publicStatus = "2";
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        openSheet(main, "Kyoto in spring").findViewById(R.id.opt3).performClick();
        ShadowLooper.idleMainLooper();
        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);

        ShareOptsActivity share = Robolectric.buildActivity(ShareOptsActivity.class, next).setup().get();
        SignedInAccess.await(() -> share.findViewById(R.id.check3) != null);
        assertTrue(((android.widget.RadioButton) share.findViewById(R.id.check1)).isChecked());
        share.findViewById(R.id.check3).performClick();

        SignedInAccess.await(() -> "0".equals(kyoto.publicStatus));
        StandInServer.Received sent = server.last("/api/updatePublicStatus");
        assertEquals(kyoto.id, sent.json.get("id").getAsString());
        assertEquals("2", sent.json.get("type").getAsString());
    }

    @Test
    public void deleteOnTheDemoTripsSheetTakesTheDemoRowNotTheCreateEntry() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        SignedInAccess.await(() -> TripFragmentTest.names().contains("Kyoto in spring"));
        Dialog sheet = openSheet(main, "Demo trip");
        // The head of the list is the create entry, which stays.
        TripRequest head = MyTripsCoverAdapter.getTrips().get(0);
        sheet.findViewById(R.id.opt5).performClick();
        ShadowLooper.idleMainLooper();

        SignedInAccess.await(() -> !TripFragmentTest.names().contains("Demo trip"));
        assertTrue(head == MyTripsCoverAdapter.getTrips().get(0));
        assertTrue(TripFragmentTest.names().contains("Kyoto in spring"));
    }
}
