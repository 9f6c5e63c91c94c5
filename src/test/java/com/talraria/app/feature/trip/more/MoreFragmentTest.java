package com.talraria.app.feature.trip.more;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.cart.DirectPayActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab of the home screen: its rows fit their sections, Settings opens the settings screen (or sign-in), Share offers the app link, Feedback writes a mail with the member and device, the rating sheet, Pay directly. */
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
        // ButterKnife's click debouncer re-enables clicks through a task on the main looper.
        ShadowLooper.idleMainLooper();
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

    @Test
    public void everyRowShowsWholeInItsQuarterWidthSection() {
        MainActivity main = moreTab();
        int quarter = main.getResources().getDisplayMetrics().widthPixels / 4;
        SignedInAccess.await(() -> main.findViewById(R.id.common_section_middle).getHeight() == quarter);
        int[] rows = {R.id.moreNotification, R.id.moreQrcode, R.id.moreSettings, R.id.moreFeedback, R.id.moreTroubleShooting,
                R.id.morePrivacy, R.id.moreShareTalraria, R.id.moreFanPage, R.id.moreIG, R.id.pay_google, R.id.pay_direct};
        for (int id : rows) {
            View row = main.findViewById(id);
            View section = row;
            while (section.getId() != R.id.common_section_top && section.getId() != R.id.common_section_middle && section.getId() != R.id.common_section_bottom)
                section = (View) section.getParent();
            Rect r = new Rect();
            row.getDrawingRect(r);
            ((ViewGroup) section).offsetDescendantRectToMyCoords(row, r);
            String name = main.getResources().getResourceEntryName(id) + " at " + r + " in " + section.getHeight();
            assertTrue(name, r.height() > 0 && r.width() > 0 && r.top >= 0 && r.bottom <= section.getHeight() && r.right <= section.getWidth());
        }
    }

    @Test
    public void notReallyAsksForFeedbackAndSureWritesTheMail() {
        MainActivity main = moreTab();
        main.findViewById(R.id.ratingNo).performClick();
        View sheet = ((dialog.CardRequest) ShadowDialog.getLatestDialog()).builder.customView;
        assertEquals(main.getString(R.string.more_rating_feed_back), ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        assertEquals(main.getString(R.string.no_thanks), ((TextView) sheet.findViewById(R.id.cancel)).getText().toString());

        sheet.findViewById(R.id.update).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("team+appfeedback@exampleapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payDirectlyOpensTheCardFormWhosePayWaitsForAValidCard() {
        MainActivity main = moreTab();
        main.findViewById(R.id.pay_direct).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        DirectPayActivity pay = Robolectric.buildActivity(DirectPayActivity.class, next).setup().get();
        View confirm = pay.findViewById(R.id.confirm);
        assertFalse(confirm.isEnabled());

        ViewGroup form = pay.findViewById(R.id.tpdForm);
        String[] card = {"4242424242424242", "12", "39", "123"};
        for (int i = 0; i < card.length; i++) ((EditText) form.getChildAt(i)).setText(card[i]);
        assertTrue(confirm.isEnabled());
    }
}
