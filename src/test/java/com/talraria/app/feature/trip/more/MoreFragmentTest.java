package com.talraria.app.feature.trip.more;

import android.content.Intent;
import android.view.View;

import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.app.request.Member;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab of the home screen: Settings opens the settings screen (or sign-in), Share offers the app link, Feedback writes a mail with the member and device. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    public static MainActivity moreTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browser_more).performClick();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragments_panel) instanceof MoreFragment);
        return main;
    }

    @Test
    public void settingsRowOpensPersonalSettingsForAMember() {
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
        MainActivity main = moreTab();
        View settings = main.findViewById(R.id.moreSettings);
        assertNotNull(settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertTrue(settings.hasOnClickListeners());

        settings.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalSettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void settingsRowAsksAGuestToSignIn() {
        MainActivity main = moreTab();
        main.findViewById(R.id.moreSettings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareRowOffersTheAppLinkUnderTheMembersName() {
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
        MainActivity main = moreTab();
        main.findViewById(R.id.moreShareTalraria).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Ann Lee"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.exampleapp.example?hl="));
    }

    @Test
    public void feedbackRowWritesAMailWithTheMembersIdsAndTheDevice() {
        Member ann = SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
        MainActivity main = moreTab();
        main.findViewById(R.id.moreFeedback).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:", mail.getSelector().getData().toString());
        assertEquals("team+appfeedback@exampleapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("User's id: " + ann.userId() + "/" + ann.getObjectId()));
        assertTrue(body, body.contains("Android "));
    }
}
