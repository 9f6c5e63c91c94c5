/*
 * A Runnable whose untyped fields mean different things depending on which constructor set state.
 * The chat constructor (state 0) starts a GET request for a trip's chat messages, sends the result
 * to a DiscoverResultCallback and marks the adapter as loading. The hotel constructor (state 1)
 * hands its fields on to HotelsSearchUtil.makeUpOnDemandPrices. run casts each field back to the
 * type its constructor stored.
 */
package com.talraria.app.feature.trip.chat;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.CallbackDispatcher;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverResultCallback;
import com.talraria.app.feature.trip.chat.request.ChatGptRequest;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.rental.hotels.HotelsSearchUtil;
import com.talraria.core.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChatGptFetchTask implements Runnable
{
    public final Object target;
    public final Object payload;
    public final Object message;
    public final Object adapter;
    public final int state;
    public final int index;

    /**
     * Stores tripId in payload and msgs in message, and sets state to 0. run later reads the
     * creation time from msgs.
     */
    public ChatGptFetchTask(ChatGptTripFragment f, String tripId, int index, ChatGptResult.ChatGptMessages msgs, ChatGptTripAdapter adapter)
    {
        target = f;
        payload = tripId;
        this.index = index;
        message = msgs;
        this.adapter = adapter;
        state = 0;
    }
    @Override
    public final void run()
    {
        switch (state) {
            case 0:
                final Fragment f = (ChatGptTripFragment) target;
                FragmentActivity activity = f.getActivity();
                ChatGptTripAdapter adapter = (ChatGptTripAdapter) this.adapter;
                DiscoverResultCallback callback = new DiscoverResultCallback(f, activity, adapter, (String) payload, (ChatGptResult.ChatGptMessages) message, 1);

                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(15, f, activity);
                // A null or empty trip id skips the request and the loading update, so in that
                // case the task does nothing.
                if (!TextUtils.isEmpty((String) payload)) {
                    ChatGptResult.ChatGptMessages lastMsgs = ((ChatGptResult.ChatGptMessages) message);
                    // The creation time of the given message, the trip id and index together form
                    // the request built by API_GET_MSG_N.
                    long timeStamp = lastMsgs.createdAt();
                    RequestApi req = new RequestApi<>(activity, ChatGptRequest.API_GET_MSG_N((String) payload, index, timeStamp), ChatGptResult.class, callback);
                    req.setMethod(HttpRequest.Method.GET);
                    // The dispatcher is attached as the make-up callback, alongside the
                    // DiscoverResultCallback passed to the constructor.
                    req.setMakeUpCallback(callbackDispatcher);
                    req.loadForReqCode(ReqCode.GET_CHAT_GPT_MSG);
                    // The loading state is set as soon as the request is started, not when it
                    // finishes.
                    adapter.updateLoading();
                }
                break;
            default :
                // Any state other than 0 forwards the fields unchanged to makeUpOnDemandPrices.
                HotelsSearchUtil.makeUpOnDemandPrices((HotelsSearchUtil) target, (List) payload, (HashMap) message, (ArrayList) this.adapter, index);
                break;
        }
    }

    /**
     * Sets state to 1, so run passes these fields unchanged to makeUpOnDemandPrices.
     */
    public ChatGptFetchTask(HotelsSearchUtil util, List payload, HashMap message, ArrayList adapter, int index)
    {
        state = 1;
        target = util;
        this.payload = payload;
        this.message = message;
        this.adapter = adapter;
        this.index = index;
    }
}
