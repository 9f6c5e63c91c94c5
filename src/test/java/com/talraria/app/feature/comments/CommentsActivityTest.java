package com.talraria.app.feature.comments;

import static com.talraria.app.feature.journals.JournalReadingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.TripRequest;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Comments on a journal, opened from the journal's comments button: listed, left, replied to and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsActivityTest {
    private StandInServer server;
    private StandInServer.Account ann, bob;
    private StandInServer.Journal journal;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Trip trip = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis()), 1);
        server.addPoi(trip, 1, "Golden Temple", 35.039, 135.729);
        journal = server.addJournal(trip, "Kyoto in spring");
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The journal as Discover opens it, then its comments button: CommentsActivity with the intent the journal built. */
    private CommentsActivity openComments() throws Exception {
        TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest().setObjectId(journal.id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalEditorActivity.class)
                .putExtra("journalId", journal.id).putExtra("authId", ann.userid).putExtra("entry", "readJournalFromDiscover");
        JournalEditorActivity reading = Robolectric.buildActivity(JournalEditorActivity.class, intent).setup().get();
        View root = reading.getWindow().getDecorView();
        await(root, () -> texts(root).contains(journal.title));
        reading.findViewById(R.id.smtComments).performClick();
        Intent next = shadowOf(reading).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CommentsActivity.class, next).setup().get();
    }

    private void send(CommentsActivity comments, String text) {
        ((EditText) comments.findViewById(R.id.commentsInput)).setText(text);
        comments.findViewById(R.id.sendComments).performClick();
        // Clicks are debounced until the main looper runs again.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsLeavesAndRepliesToComments() throws Exception {
        StandInServer.Comment first = server.addComment(ann, 1, journal.id, "Go early, it gets busy");
        SignedInAccess.as(server, bob);
        CommentsActivity comments = openComments();
        View root = comments.getWindow().getDecorView();
        await(root, () -> texts(root).contains("Go early, it gets busy"));

        send(comments, "Thanks for the tip");
        await(root, () -> server.comments(1, journal.id).size() == 2);
        assertEquals("Thanks for the tip", server.comments(1, journal.id).get(1).content);
        await(root, () -> ((EditText) comments.findViewById(R.id.commentsInput)).getText().length() == 0 && texts(root).contains("Thanks for the tip"));

        View reply = find(root, R.id.reply, 1);
        reply.performClick();
        ShadowLooper.idleMainLooper();
        send(comments, "How early?");
        await(root, () -> !first.replies.isEmpty());
        assertEquals("How early?", first.replies.get(0).content);
        assertEquals(bob.id, first.replies.get(0).authorId);
        await(root, () -> texts(root).contains("How early?"));
    }

    @Test
    public void deletesOwnComment() throws Exception {
        SignedInAccess.as(server, bob);
        StandInServer.Comment mine = server.addComment(bob, 1, journal.id, "Lovely photos");
        CommentsActivity comments = openComments();
        View root = comments.getWindow().getDecorView();
        await(root, () -> texts(root).contains("Lovely photos"));

        find(root, R.id.commentsMore, 0).performClick();
        ShadowLooper.idleMainLooper();
        CommentsOptsBottomSheet sheet = null;
        for (Object f : comments.getSupportFragmentManager().getFragments())
            if (f instanceof CommentsOptsBottomSheet) sheet = (CommentsOptsBottomSheet) f;
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.opt1).performClick();
        await(root, () -> mine.deleted);
        await(root, () -> !texts(root).contains("Lovely photos"));
    }

    /** The visible view with id under v that comes after skip others; fails when there is none. */
    private static View find(View root, int id, int skip) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        assertTrue("only " + found.size() + " views", found.size() > skip);
        return found.get(skip);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private void await(View root, BooleanSupplier condition) {
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + "\n" + texts(root));
    }

    /** More comments than one page: scrolled to its end, the list asks for the next page and shows the older ones. */
    @Test
    public void scrolledToTheEndTheListShowsTheNextPageOfComments() throws Exception {
        for (int i = 1; i <= 25; i++) {
            server.addComment(ann, 1, journal.id, String.format("Comment %02d", i));
        }
        SignedInAccess.as(server, bob);
        CommentsActivity comments = openComments();
        View root = comments.getWindow().getDecorView();
        await(root, () -> texts(root).contains("Comment 25"));

        androidx.recyclerview.widget.RecyclerView list = comments.findViewById(R.id.recyclerView);
        await(root, () -> {
            list.scrollBy(0, 400);
            return texts(root).contains("Comment 01");
        });
    }
}
