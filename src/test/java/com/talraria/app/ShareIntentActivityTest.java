package com.talraria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.feature.trip.chat.ChatGptTripSingletonActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing into the app (ACTION_SEND, as the system's share sheet delivers it, EXTRA_TEXT/EXTRA_STREAM also as ClipData). */
@RunWith(RobolectricTestRunner.class)
public class ShareIntentActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        SignedInAccess.as(server, server.createAccount("ana@example.com", "Ana", "Novak"));
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void sharedPlaceNameGoesToTheExplorerSearch() {
        String text = "Lunch at \"Cafe Louvre\n\" today?";
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setClassName("com.talraria.app", ShareIntentActivity.class.getName());
        share.setClipData(ClipData.newPlainText(null, text));

        ShareIntentActivity activity = Robolectric.buildActivity(ShareIntentActivity.class, share).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cafe Louvre", next.getStringExtra(ShareIntentActivity.SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER));
        assertTrue(activity.isFinishing());
    }

    /** A name the POI bank holds no place of: home opens on the explorer with it, and the list turns to the accurate search's loading rows. */
    @Test
    public void sharedPlaceNameNobodyListsIsSearchedAccuratelyOnTheExplorer() {
        SignedInAccess.poiBankAuth();
        server.setSetting("DisableVision", "0"); // the settings leave the accurate (vision) search on
        AppParams.getInstance().getSharedPreferences("com.talraria.app", 0).edit().putBoolean(NewIntroActivity.KEY, true).commit();
        String text = "Lunch at \"Cafe Louvre\" today?";
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setClassName("com.talraria.app", ShareIntentActivity.class.getName());
        share.setClipData(ClipData.newPlainText(null, text));

        ShareIntentActivity activity = Robolectric.buildActivity(ShareIntentActivity.class, share).setup().get();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent[] home = new Intent[1];
        SignedInAccess.await(() -> (home[0] = LogInActivityTest.nextScreen(login)) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
        SignedInAccess.await(() -> main.findViewById(R.id.contentPanel) != null);
        View list = main.findViewById(R.id.contentPanel);
        SignedInAccess.awaitDrawn(list, () -> list.findViewById(R.id.shimmer) instanceof ShimmerFrameLayout, () -> String.valueOf(server.received()));
        assertEquals("Cafe Louvre", server.last("/v2/search").json.get("q").getAsString());
    }

    @Test
    public void sharedAirportTransferLinkOpensTheTransferResultsWithItsSearch() {
        String link = "https://www.talraria.com/airport-transfer?transfer_type=1&arrival=501&departure=77&date=20270301&time=1030";
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                .setClassName("com.talraria.app", ShareIntentActivity.class.getName());
        share.setClipData(ClipData.newPlainText(null, link));

        ShareIntentActivity activity = Robolectric.buildActivity(ShareIntentActivity.class, share).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.talraria.app.rental.car.CarRentalPickUpResultsActivity.class.getName(), next.getComponent().getClassName());
        com.talraria.app.rental.car.CarRentalPickUpOptions search = next.getParcelableExtra("_DATA");
        assertEquals(1, search.type());
        assertEquals(77, search.getDeparture().id());
        assertEquals(501, search.getCity().id());
        java.util.Calendar pickUp = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        pickUp.setTimeInMillis(search.getPickUpTime());
        assertEquals(2027, pickUp.get(java.util.Calendar.YEAR));
        assertEquals(10, pickUp.get(java.util.Calendar.HOUR_OF_DAY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedFileGoesToTheTripAssistant() {
        Uri file = Uri.parse("content://com.example.files/docs/booking.pdf");
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, file)
                .setClassName("com.talraria.app", ShareIntentFileActivity.class.getName());
        share.setClipData(ClipData.newRawUri(null, file));

        ShareIntentFileActivity activity = Robolectric.buildActivity(ShareIntentFileActivity.class, share).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatGptTripSingletonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file, next.getParcelableExtra("_SHARE_LINK_SEND_A_FILE"));
        assertTrue(activity.isFinishing());
        ChatGptTripSingletonActivity chat = Robolectric.buildActivity(ChatGptTripSingletonActivity.class, next).setup().get();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ChatGptTripSingletonActivity.getBehavior(chat).getState());
    }

    @Test
    public void sharedTextWithoutAFileIsRefusedByTheFileReceiver() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")
                .setClassName("com.talraria.app", ShareIntentFileActivity.class.getName());
        share.setClipData(ClipData.newPlainText(null, "hello"));

        ShareIntentFileActivity activity = Robolectric.buildActivity(ShareIntentFileActivity.class, share).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.hint_error_in_loading_media_file), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** A text file shared with no text of its own (only EXTRA_STREAM): nothing to route, so the loading page shows and the screen closes. */
    @Test
    public void sharedTextFileWithoutTextShowsTheLoadingPageAndCloses() {
        Uri file = Uri.parse("content://com.example.files/notes/list.txt");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, file)
                .setClassName("com.talraria.app", ShareIntentActivity.class.getName());
        share.setClipData(ClipData.newRawUri(null, file));

        ShareIntentActivity activity = Robolectric.buildActivity(ShareIntentActivity.class, share).setup().get();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1f, activity.findViewById(R.id.page2).getAlpha(), 0.01f);
        assertTrue(activity.isFinishing());
    }
}
