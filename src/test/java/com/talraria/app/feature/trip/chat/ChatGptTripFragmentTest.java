package com.talraria.app.feature.trip.chat;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Main>AI: the assistant chat (ChatGptTripActivity hosting ChatGptTripFragment) answered by the stand-in server; My Trips' AI button opens it in a sheet (ChatGptTripSingletonActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatGptTripFragmentTest {

    private StandInServer server;
    private StandInServer.Account ann;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
        int kyoto = server.addCity("Kyoto", 81, "Japan");
        server.addPoi("Kinkaku-ji", String.valueOf(kyoto), 35.039, 135.729);
        server.addPoi("Gion", String.valueOf(kyoto), 35.003, 135.775);
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
    }

    @After
    public void tearDown() {
        // ButterKnife's click debouncer re-enables clicks through a task on the main looper.
        ShadowLooper.idleMainLooper();
        SignedInAccess.signOut();
        server.stop();
    }

    /** The AI tab of the home screen starts the chat screen; it is built from that intent. */
    static ChatGptTripActivity openFromAiTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browser_ai).performClick();
        ShadowLooper.idleMainLooper();
        Intent next;
        do next = shadowOf(main).getNextStartedActivity();
        while (next != null && !ChatGptTripActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        assertNotNull(next);
        return Robolectric.buildActivity(ChatGptTripActivity.class, next).setup().get();
    }

    static void send(ChatGptTripActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.commentsInput)).setText(text);
        chat.findViewById(R.id.sendComments).performClick();
    }

    @Test
    public void createsAChatAndTheAssistantAnswersAMessage() {
        SignedInAccess.as(server, ann);
        ChatGptTripActivity chat = openFromAiTab();
        View list = chat.findViewById(R.id.recyclerView);
        until(list, t -> t.contains("Hi Ann Lee, which city would you like to plan a trip to?"));
        StandInServer.Chat made = server.chatOf(ann, 1);
        assertNotNull(made);

        send(chat, "Two days in Kyoto please");
        until(list, t -> t.contains("Places in Kyoto: Kinkaku-ji, Gion."));
        assertTrue(texts(list).contains("Two days in Kyoto please"));
        StandInServer.Received sent = server.last("/api/v2/chats/" + made.id + "/messages");
        assertNotNull(sent);
        assertEquals("Two days in Kyoto please", server.received("/api/v2/chats/" + made.id + "/messages").get(0).json
                .getAsJsonObject("data").get("message").getAsString());
        assertEquals("", ((EditText) chat.findViewById(R.id.commentsInput)).getText().toString());
    }

    @Test
    public void reopeningTheChatShowsItsHistory() {
        SignedInAccess.as(server, ann);
        ChatGptTripActivity first = openFromAiTab();
        View list1 = first.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> !texts(list1).isEmpty() && texts(list1).get(0).startsWith("Hi Ann"));
        send(first, "What about Osaka?");
        SignedInAccess.await(() -> texts(list1).stream().anyMatch(t -> t.contains("Osaka") && t.startsWith("I know no city")));
        first.finish();

        ChatGptTripActivity again = openFromAiTab();
        View list2 = again.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> texts(list2).contains("What about Osaka?"));
        assertTrue(texts(list2).stream().anyMatch(t -> t.startsWith("I know no city")));
        assertEquals(3, server.chatOf(ann, 1).messages.size());
    }

    /** My Trips' AI button opens the same chat in a sheet of its own screen, open in full over the dimmed home. */
    @Test
    public void myTripsAiButtonOpensTheChatInASheet() {
        SignedInAccess.as(server, ann);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SignedInAccess.await(() -> main.getSupportFragmentManager().findFragmentByTag(com.talraria.app.feature.trip.enter.TripFragment.class.getName()) != null);
        main.findViewById(R.id.actionBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatGptTripSingletonActivity.class.getName(), next.getComponent().getClassName());

        ChatGptTripSingletonActivity chat = Robolectric.buildActivity(ChatGptTripSingletonActivity.class, next).setup().get();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ChatGptTripSingletonActivity.getBehavior(chat).getState());
        until(chat.findViewById(R.id.recyclerView), t -> t.contains("Hi Ann Lee, which city would you like to plan a trip to?"));
    }

    @Test
    public void aGuestIsAskedToSignIn() {
        ChatGptTripActivity chat = openFromAiTab();
        View list = chat.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> list.findViewById(R.id.login_ai) != null);
        assertTrue(server.received("/api/v2/chats").isEmpty());
        list.findViewById(R.id.login_ai).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Waits until the list's texts pass the check; a time-out names the texts shown. */
    static void until(View list, java.util.function.Predicate<List<String>> check) {
        try {
            SignedInAccess.await(() -> check.test(texts(list)));
        } catch (AssertionError e) {
            throw new AssertionError("timed out; shown: " + texts(list));
        }
    }
}
