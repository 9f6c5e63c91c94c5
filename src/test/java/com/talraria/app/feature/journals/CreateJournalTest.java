package com.talraria.app.feature.journals;

import static com.talraria.app.feature.trip.enter.TripFragmentTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Main>My Trips>journals>write a journal: pick a trip, open the editor, write a stop's text; the upload service sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateJournalTest {
    private StandInServer server;
    private StandInServer.Account ann;
    private StandInServer.Trip kyoto;
    private String temple;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        kyoto = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis()), 1);
        temple = server.addPoi(kyoto, 1, "Golden Temple", 35.039, 135.729).get("_id").getAsString();
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void writesAJournalOfAPickedTripAndTheServiceUploadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // As JournalsFragment.createIntent builds it for the "write a journal" button.
        Intent pick = new Intent(app, CreateJournalsActivity.class).putExtra("pos", new int[]{180, 320});
        // The list takes trips that arrive once the screen has focus, as they do on a device.
        server.hold = new CountDownLatch(1);
        CreateJournalsActivity trips = Robolectric.buildActivity(CreateJournalsActivity.class, pick).setup().windowFocusChanged(true).get();
        server.hold.countDown();
        View tripsRoot = trips.getWindow().getDecorView();
        await(tripsRoot, () -> findText(tripsRoot, "Kyoto in spring") != null);
        View row = findText(tripsRoot, "Kyoto in spring");
        while (row.getId() != R.id.tripInfoItem) row = (View) row.getParent();
        row.performClick();
        await(tripsRoot, () -> dialog(trips) != null && dialog(trips).getView() != null);
        dialog(trips).getView().findViewById(R.id.noSmart).performClick();
        Intent editorIntent = shadowOf(trips).getNextStartedActivity();
        assertNotNull(editorIntent);
        assertEquals(JournalEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        assertEquals(kyoto.id, editorIntent.getStringExtra("tripId"));

        JournalEditorActivity editor = Robolectric.buildActivity(JournalEditorActivity.class, editorIntent).setup().get();
        View root = editor.getWindow().getDecorView();
        await(root, () -> editText(root) != null);
        StandInServer.Journal journal = server.journal(String.valueOf(editor.mTripData.common().id()));
        assertTrue(journal.draft);
        editText(root).setText("Gold leaf over the pond");

        // The editor starts the upload service; the system then creates it.
        await(root, () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadJournalDataService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UploadJournalDataService.class, started).create().startCommand(0, 1);

        await(root, () -> "Gold leaf over the pond".equals(journal.texts.get(temple)));
        // The stand-in records a call once its answer is made.
        await(root, () -> server.last("/api/journals/" + ann.id + "/" + journal.id + "/pois") != null);
    }

    private static DialogFragment dialog(CreateJournalsActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof JournalHintSmartPhotosDialog) return (DialogFragment) f;
        return null;
    }

    private static EditText editText(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText && v.getId() == R.id.poiWriteComment) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText f = editText(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    private void await(View root, BooleanSupplier condition) {
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + "\n" + JournalReadingTest.texts(root));
    }
}
