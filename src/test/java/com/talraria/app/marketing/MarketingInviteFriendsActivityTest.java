package com.talraria.app.marketing;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Invite friends: a member opening a referral link lands on the invite screen, which shows the
 * member's own referral code, how many friends joined with it and the referral lottery with the
 * chances those friends earned; sharing sends the code and its link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketingInviteFriendsActivityTest {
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

    @Test
    public void theInviteScreenShowsTheCodeFriendsAndLotteryChances() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        server.addReferral(ann, server.createAccount("bob@example.com", "Bob", "Ray"));
        server.addLottery("Win a weekend in Lisbon", "2 nights for two");
        SignedInAccess.as(server, ann);
        String code = StandInServer.referralCodeOf(ann);

        Activity link = Robolectric.buildActivity(DeepLinkHandleActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travel-planner.example/referrals/" + code)).setClassName("com.talraria.app", DeepLinkHandleActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(MarketingInviteFriendsActivity.class.getName(), next.getComponent().getClassName());

        MarketingInviteFriendsActivity invite = Robolectric.buildActivity(MarketingInviteFriendsActivity.class, next).setup().get();
        View list = invite.findViewById(R.id.recyclerView);
        await(() -> { layout(invite); return texts(list).contains("Win a weekend in Lisbon"); });
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains(code) && shown.contains("1 friend has joined with your code.") && shown.contains("1"));

        // Sharing sends the code's text and the referral link.
        list.findViewById(R.id.referralCodeBtn).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(code) && text.endsWith("https://www.travel-planner.example/referrals/" + code));
    }

    /** A referral link opened while signed out goes to sign-in, carrying the friend's code for the sign-up. */
    @Test
    public void aReferralLinkSignedOutGoesToSignInWithTheCode() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        String code = StandInServer.referralCodeOf(ann);

        Activity link = Robolectric.buildActivity(DeepLinkHandleActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travel-planner.example/referrals/" + code)).setClassName("com.talraria.app", DeepLinkHandleActivity.class.getName())).setup().get();
        // Signed out, the app first fetches its settings (/api/init), then follows the link.
        await(() -> shadowOf(link).peekNextStartedActivity() != null);
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(com.talraria.app.LogInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(code, next.getStringExtra(com.talraria.app.LogInActivity.REFERRAL_CODE));
        assertEquals(null, server.last("/api/v2/referrals"));
    }

    /** The first load of the invite screen fails (an expired session); after a new sign-in a finger on retry shows the code and the lottery. */
    @Test
    public void aRetryAfterAFailedFirstLoadShowsTheLottery() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        server.addLottery("Win a weekend in Lisbon", "2 nights for two");
        long lifetime = server.tokenLifetimeMillis;
        server.tokenLifetimeMillis = -1;
        SignedInAccess.as(server, ann);
        String code = StandInServer.referralCodeOf(ann);

        Activity link = Robolectric.buildActivity(DeepLinkHandleActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travel-planner.example/referrals/" + code)).setClassName("com.talraria.app", DeepLinkHandleActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper();
        MarketingInviteFriendsActivity invite = Robolectric.buildActivity(MarketingInviteFriendsActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        View list = invite.findViewById(R.id.recyclerView);
        await(() -> { layout(invite); return list.findViewById(R.id.retry) != null; });

        server.tokenLifetimeMillis = lifetime;
        SignedInAccess.as(server, ann);
        com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap(list.findViewById(R.id.retry));
        await(() -> { layout(invite); return texts(list).contains("Win a weekend in Lisbon"); });
        assertTrue(texts(list).toString(), texts(list).contains(code));
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }
}
