package com.talraria.app.feature.invite.members;

import static com.talraria.app.feature.journals.JournalReadingTest.texts;
import static com.talraria.app.personal.SignedInAccess.await;
import static com.talraria.app.feature.trip.enter.TripFragmentTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.invite.enter.InvitedHintActivity;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Trip members>Invite friends: by email (the server keeps the invitation) and by link. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    private StandInServer server;
    private StandInServer.Account ann, dan;
    private StandInServer.Trip trip;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        dan = server.createAccount("dan@example.com", "Dan", "Wu");
        trip = server.createTrip(ann, "Kyoto in spring", "1775001600", 3);
    }

    @After
    public void tearDown() {
        SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    static Intent next(Activity a) {
        Intent i;
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        assertNotNull(i);
        return i;
    }

    /** Trip menu>members>invite friends: the invite screen once its suggestions have loaded. */
    private CallOnFriendActivity callOn(BrowseMembersActivity members) {
        members.findViewById(R.id.callOn).performClick();
        Intent toCallOn = next(members);
        assertEquals(CallOnFriendActivity.class.getName(), toCallOn.getComponent().getClassName());
        CallOnFriendActivity callOn = Robolectric.buildActivity(CallOnFriendActivity.class, toCallOn).setup().get();
        await(() -> server.last("/api/getMemberRelations") != null && callOn.findViewById(R.id.searchByEmail) != null);
        return callOn;
    }

    /** ...then "invite friends by email", shown once its suggestions have loaded. */
    private InviteFriendsByEmailActivity byEmail(BrowseMembersActivity members) {
        CallOnFriendActivity callOn = callOn(members);
        callOn.findViewById(R.id.searchByEmail).performClick();
        Intent to = next(callOn);
        assertEquals(InviteFriendsByEmailActivity.class.getName(), to.getComponent().getClassName());
        InviteFriendsByEmailActivity byEmail = Robolectric.buildActivity(InviteFriendsByEmailActivity.class, to).setup().get();
        await(() -> byEmail.findViewById(R.id.searchByEmail).getVisibility() == View.VISIBLE);
        return byEmail;
    }

    private BrowseMembersActivity members() {
        BrowseMembersActivity members = Robolectric.buildActivity(BrowseMembersActivity.class,
                BrowseMembersActivityTest.membersIntentFromTripMenu(server, ann, trip.name)).setup().get();
        await(() -> texts(members.findViewById(R.id.recyclerView)).contains("Ann Lee"));
        return members;
    }

    @Test
    public void aMemberFoundByEmailIsInvitedAndShowsPendingInTheTripsMembers() {
        BrowseMembersActivity members = members();
        InviteFriendsByEmailActivity byEmail = byEmail(members);
        EditText search = byEmail.findViewById(R.id.searchByEmail);
        search.setText(" dan@example.com");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = byEmail.findViewById(R.id.recyclerView);
        await(() -> findText(list, "Dan Wu") != null);
        assertEquals("dan@example.com", server.last("/api/searchMember").json.get("email").getAsString());
        View row = findText(list, "Dan Wu");
        while (row.getId() != R.id.owner) row = (View) row.getParent();
        row.findViewById(R.id.add).performClick();

        await(() -> findText(list, byEmail.getString(R.string.pending)) != null);
        StandInServer.Received invite = server.last("/api/inviteFriendToJoinTheGroup");
        assertEquals(trip.id, invite.json.get("parseTripObjectId").getAsString());
        assertEquals(dan.id, invite.json.get("parseFriendObjectId").getAsString());
        List<StandInServer.GroupMember> group = server.groupMembers(trip.id);
        assertEquals(1, group.size());
        assertEquals(dan.id, group.get(0).accountId);
        assertFalse(group.get(0).accepted);

        // Pulled again, the trip's members list reads the invited member back, still pending.
        members.onRefresh();
        await(() -> texts(members.findViewById(R.id.recyclerView)).contains("Dan Wu"));
        assertTrue(texts(members.findViewById(R.id.recyclerView)).contains(members.getString(R.string.pending)));
    }

    @Test
    public void suggestionsAreTheOwnersCompanionsNotYetInTheTripAndOnlyWellFormedKnownEmailsAreFound() {
        StandInServer.Account eli = server.createAccount("eli@example.com", "Eli", "Roth");
        StandInServer.Trip earlier = server.createTrip(ann, "Osaka", "2025-10-01", 2);
        server.addGroupMember(earlier.id, dan, 1, true);
        server.addGroupMember(earlier.id, eli, 1, true);
        server.addGroupMember(trip.id, eli, 0, false);
        InviteFriendsByEmailActivity byEmail = byEmail(members());
        RecyclerView list = byEmail.findViewById(R.id.recyclerView);
        await(() -> findText(list, "Dan Wu") != null);
        // Eli is already in this trip's group: the members screen leaves him out of the suggestions.
        assertTrue(texts(list).contains(byEmail.getString(R.string.suggestions)));
        assertFalse(texts(list).toString(), texts(list).contains("Eli Roth"));

        EditText search = byEmail.findViewById(R.id.searchByEmail);
        search.setText("dan-at-example.com");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> findText(byEmail.getWindow().getDecorView(), byEmail.getString(R.string.incorrect_email_format)) != null);
        assertEquals(null, server.last("/api/searchMember"));

        search.setText("nobody@example.com");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> findText(byEmail.getWindow().getDecorView(), byEmail.getString(R.string.hint_we_could_not_find_the_account)) != null);
        assertEquals("nobody@example.com", server.last("/api/searchMember").json.get("email").getAsString());
        assertEquals(1, server.groupMembers(trip.id).size());
    }

    @Test
    public void inviteByLinkSharesTheLinkTheServerMadeAndAFriendOpeningItJoinsTheTrip() {
        CallOnFriendActivity callOn = callOn(members());
        callOn.findViewById(R.id.inviteByLink).performClick();

        // The started-activity queue is the app's: earlier screens' requests (permissions) may stand before the chooser.
        Intent[] chooser = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(callOn).getNextStartedActivity()) != null; )
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) chooser[0] = i;
            return chooser[0] != null;
        });
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        StandInServer.Received made = server.last("/api/createTripInvitationLink");
        assertEquals(trip.id, made.json.get("tripId").getAsString());
        assertTrue(text, text.contains(trip.name) && text.contains("/trips/" + trip.id + "/invitations/"));

        // Dan opens the link: the system hands it to the app's link handler, which asks him to join.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("https://\\S+/invitations/\\w+").matcher(text);
        assertTrue(text, link.find());
        SignedInAccess.holdToken(server, dan);
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link.group())).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo handler = callOn.getPackageManager().resolveActivity(view, 0);
        assertNotNull(link.group(), handler);
        assertEquals(DeepLinkHandleActivity.class.getName(), handler.activityInfo.name);
        Activity opened = Robolectric.buildActivity(DeepLinkHandleActivity.class, view.setClassName(callOn, handler.activityInfo.name)).setup().get();
        Intent[] hint = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(opened).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && InvitedHintActivity.class.getName().equals(i.getComponent().getClassName())) hint[0] = i;
            return hint[0] != null;
        });
        assertEquals(trip.id, hint[0].getStringExtra("_TRIP_ID"));
        assertTrue(hint[0].getBooleanExtra("_IS_INVITATION_FROM_LINK", false));
        assertEquals(false, hint[0].getBooleanExtra("_INVITATION_IS_EXPIRED", false));

        // He taps Join: the server puts him in the trip's group and the app opens the trip for him.
        InvitedHintActivity invited = Robolectric.buildActivity(InvitedHintActivity.class, hint[0]).setup().get();
        invited.findViewById(R.id.join).performClick();
        await(invited::isFinishing);
        assertEquals("1", server.last("/api/joinTripFromInvitationLink").json.get("status").getAsString());
        assertTrue(trip.group.get(dan.id));
        assertEquals(dan.id, server.groupMembers(trip.id).get(0).accountId);
        assertEquals(invited.getString(R.string.hint_already_added_to_your_travel_groups), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent toTrip = next(invited);
        assertEquals(com.talraria.app.feature.trip.edit.TripPlansEditActivity.class.getName(), toTrip.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(com.talraria.app.feature.trip.edit.TripPlansEditActivity.class, toTrip).setup().get();
        await(() -> texts(editor.getWindow().getDecorView()).contains(trip.name));
    }

    @Test
    public void facebookSearchHandsOverToFacebooksLoginAndACancelShowsTheHintAgain() {
        CallOnFriendActivity callOn = callOn(members());
        callOn.findViewById(R.id.searchByFacebook).performClick();
        Intent to = next(callOn);
        assertEquals(InviteFriendsByFacebookActivity.class.getName(), to.getComponent().getClassName());
        InviteFriendsByFacebookActivity byFacebook = Robolectric.buildActivity(InviteFriendsByFacebookActivity.class, to).setup().get();

        // No Facebook token with user_friends: Facebook's own login is asked for that permission.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] login = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        await(() -> (login[0] = shadowOf(byFacebook).getNextStartedActivityForResult()) != null);
        assertEquals(com.facebook.FacebookActivity.class.getName(), login[0].intent.getComponent().getClassName());

        View hint = byFacebook.findViewById(R.id.hint);
        hint.setVisibility(View.INVISIBLE);
        shadowOf(byFacebook).receiveResult(login[0].intent, Activity.RESULT_CANCELED, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    @Test
    public void aSuggestedFriendTappedAgainWhileHisInviteIsOnItsWayIsInvitedOnce() {
        StandInServer.Account eli = server.createAccount("eli@example.com", "Eli", "Roth");
        StandInServer.Trip earlier = server.createTrip(ann, "Osaka", "2025-10-01", 2);
        server.addGroupMember(earlier.id, dan, 1, true);
        server.addGroupMember(earlier.id, eli, 1, true);
        CallOnFriendActivity callOn = callOn(members());
        RecyclerView list = callOn.findViewById(R.id.recyclerView);
        await(() -> findText(list, "Dan Wu") != null && findText(list, "Eli Roth") != null);
        View danRow = findText(list, "Dan Wu"), eliRow = findText(list, "Eli Roth");
        while (danRow.getId() != R.id.owner) danRow = (View) danRow.getParent();
        while (eliRow.getId() != R.id.owner) eliRow = (View) eliRow.getParent();
        View danAdd = danRow.findViewById(R.id.add), eliAdd = eliRow.findViewById(R.id.add);

        // Dan's invite is on its way (its answer not back yet) while Eli's and Dan's adds are tapped.
        server.hold = new java.util.concurrent.CountDownLatch(1);
        danAdd.performClick();
        await(() -> server.received("/api/inviteFriendToJoinTheGroup").size() == 1);
        eliAdd.performClick();
        await(() -> true); // taps a moment apart, as a finger gives them
        danAdd.performClick();
        long settle = System.currentTimeMillis() + 1_000;
        await(() -> System.currentTimeMillis() > settle);
        server.hold.countDown();
        await(() -> findText(list, callOn.getString(R.string.pending)) != null);

        assertEquals(server.received("/api/inviteFriendToJoinTheGroup").toString(), 1, server.received("/api/inviteFriendToJoinTheGroup").size());
        assertEquals(1, server.groupMembers(trip.id).size());
    }
}
