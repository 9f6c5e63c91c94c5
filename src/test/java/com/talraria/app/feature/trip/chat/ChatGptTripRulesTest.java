package com.talraria.app.feature.trip.chat;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.feature.trip.chat.ChatGptTripFragmentTest.openFromAiTab;
import static com.talraria.app.feature.trip.chat.ChatGptTripFragmentTest.send;
import static com.talraria.app.feature.trip.chat.ChatGptTripFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The rules the assistant chat rests on: the daily quota, a chat closed by it, a failed fetch of the answer. */
@RunWith(RobolectricTestRunner.class)
public class ChatGptTripRulesTest {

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

    @Test
    public void aMessageBeyondTheDailyQuotaGoesBackIntoTheInput() {
        server.chatDailyQuota = 0;
        SignedInAccess.as(server, ann);
        ChatGptTripActivity chat = openFromAiTab();
        View list = chat.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> !texts(list).isEmpty() && texts(list).get(0).startsWith("Hi Ann"));

        send(chat, "Kyoto");
        SignedInAccess.await(() -> "Kyoto".equals(((EditText) chat.findViewById(R.id.commentsInput)).getText().toString()));
        assertEquals(chat.getString(R.string.snack_network_fail_retry), ((TextView) chat.findViewById(R.id.sendComments)).getText().toString());
        assertTrue(server.last("/api/v2/chats/" + server.chatOf(ann, 1).id + "/messages").response.contains("\"code\":\"7\""));
        assertEquals(1, server.chatOf(ann, 1).messages.size());
    }

    @Test
    public void theDaysLastAllowedMessageClosesTheChat() {
        server.chatDailyQuota = 1;
        SignedInAccess.as(server, ann);
        ChatGptTripActivity chat = openFromAiTab();
        View list = chat.findViewById(R.id.recyclerView);
        until(list, t -> !t.isEmpty() && t.get(0).startsWith("Hi Ann"));

        send(chat, "Kyoto");
        until(list, t -> t.contains("Places in Kyoto: Kinkaku-ji, Gion."));
        SignedInAccess.await(() -> !chat.findViewById(R.id.sendComments).isEnabled());
        assertTrue(!chat.findViewById(R.id.commentsInput).isFocusable());
        assertTrue(server.chatOf(ann, 1).closed);
    }

    @Test
    public void aFailedFetchOfTheAnswerCanBeRetried() {
        SignedInAccess.as(server, ann);
        ChatGptTripActivity chat = openFromAiTab();
        View list = chat.findViewById(R.id.recyclerView);
        until(list, t -> !t.isEmpty() && t.get(0).startsWith("Hi Ann"));

        server.chatAssistantDown = true;
        send(chat, "Kyoto");
        SignedInAccess.await(() -> list.findViewById(R.id.retry) != null);
        assertTrue(!texts(list).contains("Places in Kyoto: Kinkaku-ji, Gion."));

        server.chatAssistantDown = false;
        list.findViewById(R.id.retry).performClick();
        until(list, t -> t.contains("Places in Kyoto: Kinkaku-ji, Gion."));
    }

    @Test
    public void aRefusedMessageCanBeSentAgain() {
        server.chatDailyQuota = 0;
        SignedInAccess.as(server, ann);
        ChatGptTripActivity chat = openFromAiTab();
        View list = chat.findViewById(R.id.recyclerView);
        until(list, t -> !t.isEmpty() && t.get(0).startsWith("Hi Ann"));
        send(chat, "Kyoto");
        SignedInAccess.await(() -> "Kyoto".equals(((EditText) chat.findViewById(R.id.commentsInput)).getText().toString()));

        server.chatDailyQuota = 10;
        chat.findViewById(R.id.sendComments).performClick();
        until(list, t -> t.contains("Places in Kyoto: Kinkaku-ji, Gion."));
        assertEquals(3, server.chatOf(ann, 1).messages.size());
    }
}
