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

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null || v.getText() == null ? "" : v.getText().toString();
    }
}
