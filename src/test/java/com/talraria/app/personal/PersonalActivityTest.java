package com.talraria.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A profile opened through SocialUtil.profileIntent (comments, notifications, QR): loaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private StandInServer server;
    private StandInServer.Account ann, bob;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        bob = server.createAccount("bob@example.com", "Bob", "Ray");
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    private Activity open(StandInServer.Account who) {
        Intent intent = SocialUtil.profileIntent(RuntimeEnvironment.getApplication(), new Author().setUserId(who.userid));
        return Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
    }

    @Test
    public void anotherUsersProfileShowsTheirNameAndFollowButton() {
        Activity profile = open(bob);
        SignedInAccess.await(() -> text(profile, R.id.descriptionName).equals("Bob Ray"));
        assertEquals("bob", server.last("/api/personal/get_profile").json.get("userid").getAsString());
        assertEquals("@bob", text(profile, R.id.at));
        assertTrue(profile.findViewById(R.id.follow).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.settings).getVisibility());
    }

    @Test
    public void ownProfileShowsSettings() {
        Activity profile = open(ann);
        SignedInAccess.await(() -> text(profile, R.id.descriptionName).equals("Ann Lee"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.settings).getVisibility());
        assertTrue(!profile.findViewById(R.id.follow).isEnabled());
    }

    @Test
    public void switchingToAnOwnedAccountReopensTheProfileAsThatAccount() {
        StandInServer.Account shop = server.createAccount("shop@example.com", "Ann's", "Shop");
        ann.owns.add(shop.id);
        PersonalActivity profile = (PersonalActivity) open(ann);
        SignedInAccess.await(() -> text(profile, R.id.descriptionName).equals("Ann Lee"));
        profile.findViewById(R.id.at).performClick();
        SignedInAccess.await(() -> profile.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SwitchAccountOptBottomSheet));
        SwitchAccountOptBottomSheet sheet = (SwitchAccountOptBottomSheet) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SwitchAccountOptBottomSheet).findFirst().get();
        androidx.recyclerview.widget.RecyclerView rows = sheet.getDialog().findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();

        SignedInAccess.await(() -> server.last("/api/switchMember") != null);
        SignedInAccess.await(() -> shop.id.equals(com.talraria.app.util.AccountUtil.getInstance().getMember().getObjectId()));
        assertEquals(ann.id, com.talraria.app.util.AccountUtil.getInstance().getMasterAccount().getObjectId());
        Intent reopened = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), reopened.getComponent().getClassName());
        String token = com.talraria.app.util.AccountUtil.getInstance().getMember().getToken();
        assertTrue(server.isTokenValid(token));
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null || v.getText() == null ? "" : v.getText().toString();
    }
}
