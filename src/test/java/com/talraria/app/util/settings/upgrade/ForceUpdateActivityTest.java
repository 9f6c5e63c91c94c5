package com.talraria.app.util.settings.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.talraria.app.LogInActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.settings.ShouldUpdatedDialogFragment;
import com.talraria.core.bank.PoiBank;
import com.talraria.stub.StandInServer;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's /api/init answer gates the app: a version below the minimum must update, below the recommended may, and a service outage stops it. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        server.stop();
        PoiBank.instance().clearAuth();
    }

    private static LogInActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talraria.app", LogInActivity.class.getName());
        return Robolectric.buildActivity(LogInActivity.class, launch).setup().get();
    }

    /** The next activity the launcher starts whose class is screen, waiting for the /api/init answer. */
    private static Intent awaitStarted(LogInActivity activity, Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null)
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1500 && value.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return value.get();
    }

    @Test
    public void versionBelowTheMinimumMustUpdateFromTheStore() throws Exception {
        server.minimumAppVersion = "99999";
        LogInActivity login = launch();
        Intent update = awaitStarted(login, ForceUpdateActivity.class);
        assertNotNull(server.received().toString(), update);
        assertTrue(server.last("/api/init").response.contains("\"key\":\"ShouldUpdateApp\",\"os\":\"1\",\"value\":\"2\""));
        assertTrue(login.isFinishing());

        ForceUpdateActivity screen = Robolectric.buildActivity(ForceUpdateActivity.class, update).setup().get();
        screen.findViewById(R.id.download_now).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void versionBelowTheRecommendedIsOfferedAnUpdate() throws Exception {
        server.recommendedAppVersion = "99999";
        LogInActivity login = launch();
        Dialog offer = await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().orElse(null));
        assertNotNull(server.received().toString(), offer);
        assertTrue(offer.isShowing());
        assertEquals(login.getString(R.string.force_update_recommendation),
                ((android.widget.TextView) offer.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theLauncherRebuiltWhileTheUpdateOfferShowsOpensAgain() throws Exception {
        server.recommendedAppVersion = "99999";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talraria.app", LogInActivity.class.getName());
        ActivityController<LogInActivity> login = Robolectric.buildActivity(LogInActivity.class, launch).setup();
        assertNotNull(server.received().toString(), await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().orElse(null)));

        login.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(login.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShouldUpdatedDialogFragment).allMatch(f -> ((ShouldUpdatedDialogFragment) f).getDialog() != null));
    }

    @Test
    public void serviceOutageShowsTheUnavailableScreenAndGoesOffline() throws Exception {
        server.serviceUnavailable = true;
        LogInActivity login = launch();
        Intent down = awaitStarted(login, ServiceUnavailableActivity.class);
        assertNotNull(server.received().toString(), down);
        assertTrue(login.isFinishing());

        ServiceUnavailableActivity screen = Robolectric.buildActivity(ServiceUnavailableActivity.class, down).setup().get();
        assertTrue(NetworkMgr.getInstance().isForceOfflineMode());
        screen.findViewById(R.id.offline_mode).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
