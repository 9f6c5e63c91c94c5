package com.talraria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.personal.PersonalActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * QR scan from the More tab: the camera permission is asked, the reader opens, a scanned code is
 * handed in (the camera is a device) and MainActivity opens what the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeReaderActivityTest {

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

    /** More tab, QR row, camera permission granted: the reader the home screen starts (request 145). */
    private static ShadowActivity.IntentForResult openReader(MainActivity main) {
        main.findViewById(R.id.browser_more).performClick();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.moreQrcode).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(145, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult reader = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(reader);
        assertEquals(BarcodeReaderActivity.class.getName(), reader.intent.getComponent().getClassName());
        assertEquals(145, reader.requestCode);
        return reader;
    }

    /** The reader given the decoded text of a code, as the camera would hand it in; returns what it answers. */
    private static Intent scan(ShadowActivity.IntentForResult reader, String code) {
        BarcodeReaderActivity activity = Robolectric.buildActivity(BarcodeReaderActivity.class,
                new Intent(reader.intent).putExtra(BarcodeReaderActivity.EXTRA_SCANNED_CODE, code)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void scannedTripCodeOpensThatTripInTheEditor() {
        StandInServer.Account ana = server.createAccount("ana@example.com", "Ana", "Novak");
        SignedInAccess.as(server, ana);
        StandInServer.Trip trip = server.createTrip(ana, "Kyoto", String.valueOf(1809129600000L), 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();

        ShadowActivity.IntentForResult reader = openReader(main);
        Intent scanned = scan(reader, "https://www.talraria.com/qr?type=3&id=" + trip.id);
        shadowOf(main).receiveResult(reader.intent, Activity.RESULT_OK, scanned);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TripPlansEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(trip.id, next.getStringExtra("_TRIP_ID"));
        assertTrue(next.getBooleanExtra("_IS_QRCODE", false));
    }

    @Test
    public void scannedTripInfoCodeOffersACopyOfTheTripItNames() {
        StandInServer.Account bo = server.createAccount("bo@example.com", "Bo", "Chan");
        StandInServer.Trip trip = server.createTrip(bo, "Taipei food walk", String.valueOf(1809129600L), 2);
        server.addQrCode(trip, "qr-4711");
        SignedInAccess.as(server, server.createAccount("ana@example.com", "Ana", "Novak"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();

        ShadowActivity.IntentForResult reader = openReader(main);
        shadowOf(main).receiveResult(reader.intent, Activity.RESULT_OK, scan(reader, "type=1&id=qr-4711"));

        // The started-activity queue also holds the reader.
        Intent[] next = new Intent[1];
        SignedInAccess.await(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
                if (CreateAnNewTripActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        assertEquals(trip.id, next[0].getStringExtra("CREATE_AN_NEW_TRIP_COPY_TRIP_ID"));
        assertEquals("Taipei food walk", next[0].getStringExtra("CREATE_AN_NEW_TRIP_COPY_NAME"));
        assertEquals(bo.userid, next[0].getStringExtra("CREATE_AN_NEW_TRIP_COPY_USER_ID"));
    }

    @Test
    public void scannedMemberCodeOpensTheirProfile() {
        SignedInAccess.as(server, server.createAccount("ana@example.com", "Ana", "Novak"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();

        ShadowActivity.IntentForResult reader = openReader(main);
        shadowOf(main).receiveResult(reader.intent, Activity.RESULT_OK, scan(reader, "kenji"));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kenji", next.getStringExtra("userId"));
    }

    /** A code of another kind (a URL with a query but no type, such as a menu's): the home screen says oops and opens nothing. */
    @Test
    public void scannedCodeOfAnotherKindSaysOops() {
        SignedInAccess.as(server, server.createAccount("ana@example.com", "Ana", "Novak"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();

        ShadowActivity.IntentForResult reader = openReader(main);
        shadowOf(main).receiveResult(reader.intent, Activity.RESULT_OK, scan(reader, "https://menu.example/order?table=12"));
        ShadowLooper.idleMainLooper();

        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertEquals(BarcodeReaderActivity.class.getName(), i.getComponent().getClassName());
        assertNotNull(com.talraria.app.feature.trip.enter.TripFragmentTest.findText(main.getWindow().getDecorView(), main.getString(R.string.snack_oops)));
    }
}
