package com.talraria.app.personal.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.personal.PersonalActivity;
import com.talraria.app.personal.SignedInAccess;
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

/** A member follows another from the profile; the followed member's fans list shows the follower. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFollowActivityTest {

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

    private Activity profileOf(StandInServer.Account who) {
        Intent intent = SocialUtil.profileIntent(RuntimeEnvironment.getApplication(), new Author().setUserId(who.userid));
        Activity profile = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        SignedInAccess.await(() -> profile.findViewById(R.id.follow).isEnabled());
        return profile;
    }

    private static String followText(View button) {
        return String.valueOf(((TextView) button.findViewById(R.id.followTxt)).getText());
    }

    @Test
    public void followFromTheProfileListsTheFollowerAmongTheFans() {
        Activity profile = profileOf(bob);
        View follow = profile.findViewById(R.id.follow);
        assertEquals("Follow", followText(follow));
        follow.performClick();
        SignedInAccess.await(() -> followText(follow).equals("Following"));
        assertEquals("3", server.last("/api/socialLike").json.get("type").getAsString());

        profile.findViewById(R.id.fans).performClick();
        Intent fans = shadowOf(profile).getNextStartedActivity();
        assertEquals(PersonalFollowActivity.class.getName(), fans.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(PersonalFollowActivity.class, fans).setup().get();
        SignedInAccess.await(() -> server.last("/api/getFollowers") != null);
        assertEquals(bob.userid, server.last("/api/getFollowers").json.get("userid").getAsString());
        ViewGroup rows = list.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.name) != null);
        assertEquals("Ann Lee", String.valueOf(((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText()));
    }

    @Test
    public void unfollowAndAnEmptyFansListShowTheEmptyRow() {
        Activity profile = profileOf(bob);
        View follow = profile.findViewById(R.id.follow);
        follow.performClick();
        SignedInAccess.await(() -> followText(follow).equals("Following"));
        follow.performClick();
        SignedInAccess.await(() -> followText(follow).equals("Follow"));
        assertEquals("false", server.last("/api/socialLike").json.get("status").getAsString());

        Activity list = Robolectric.buildActivity(PersonalFollowActivity.class,
                SocialUtil.followIntent(profile, R.id.fans, bob.userid, bob.id, "Bob Ray")).setup().get();
        ViewGroup rows = list.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.title) != null
                && ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString().contains("Bob Ray"));
        // Recommendations follow only a followings list, never the fans.
        assertTrue(server.received("/api/getRecommendMembers").isEmpty());
    }
}
