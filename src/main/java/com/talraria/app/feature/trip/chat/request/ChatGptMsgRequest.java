/*
 * Builds the send-message request: the message constructor nests a fresh instance under data, and
 * setMessage fills that instance's message, revision and editToken.
 */
package com.talraria.app.feature.trip.chat.request;

import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.request.Path;

public class ChatGptMsgRequest extends ChatGptRequest {

    private ChatGptMsgRequest data;

    public ChatGptMsgRequest() {}

    public ChatGptMsgRequest setMessage(String message) {
        this.message = message;

        // Revision and edit token are read from FilterMyTripRequest's shared instance at the
        // moment setMessage runs.
        revision = FilterMyTripRequest.getInstance().getRevision();
        editToken = FilterMyTripRequest.getInstance().getEditToken();

        return this;
    }

    private String message;
    private String revision;
    private String editToken;

    /**
     * Fills chatId, then type, into the send-message path.
     */
    public static String API(String chatId, int type) {
        return String.format(ChatGptRequest.domain(Path.V2_CHATS_SEND_MESSAGE), chatId, type);
    }

    public ChatGptMsgRequest(String message) {
        data = new ChatGptMsgRequest().setMessage(message);
    }
}
