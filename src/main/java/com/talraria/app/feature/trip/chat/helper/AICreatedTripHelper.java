/*
 * Gathers trips announced by local broadcasts and hands them to a callback in batches.
 * registerReceiver stores the callback and registers a receiver only once; that receiver turns
 * each chat message it has not seen before into a TripRequest. flushNewTrips delivers the pending
 * trips and resets the seen messages. unregisterReceiver stops listening. Both lists are created
 * inside the receiver, so a flush before any broadcast delivers nothing.
 */
package com.talraria.app.feature.trip.chat.helper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.enter.MyTripCallback;
import com.talraria.app.request.TripRequest;

import java.util.ArrayList;
import java.util.List;

public class AICreatedTripHelper
{
    /**
     * Trips that are queued but not yet delivered. mMsgs holds the messages already turned into
     * trips, for de-duplication.
     */
    private List<TripRequest> mNewTrips;
    private List<ChatGptResult.ChatGptMessages> mMsgs;
    private BroadcastReceiver mAICreatedTripsReceiver;
    private AICreatedTripCallback mCallback;

    public final void registerReceiver(FragmentActivity context, AICreatedTripCallback callback)
    {
        mCallback = callback;
        // While a receiver is already registered, a repeat call only replaces the callback and
        // registers nothing new.
        if (mAICreatedTripsReceiver == null)
        {
            mAICreatedTripsReceiver = new BroadcastReceiver()
            {
                @Override
                public final void onReceive(Context context, Intent intent)
                {
                    mNewTrips = (mNewTrips == null) ? (new ArrayList<>()) : mNewTrips;
                    mMsgs = (mMsgs == null) ? (new ArrayList<>()) : mMsgs;

                    final List<ChatGptResult.ChatGptMessages> tripsFromAI = intent.getParcelableArrayListExtra("ACTION_CREATE_TRIP_FROM_AI");

                    if (tripsFromAI != null && !tripsFromAI.isEmpty())
                    {
                        for (int i = 0; i < tripsFromAI.size(); i++)
                        {
                            ChatGptResult.ChatGptMessages chatGptMessages = tripsFromAI.get(i);
                            // De-duplication relies on the messages' equals. For example,
                            // broadcasts carrying [A, B] and then [A, C] queue three trips: A, B
                            // and C.
                            if (!mMsgs.contains(chatGptMessages))
                            {
                                mNewTrips.add(new TripRequest(chatGptMessages.message().trip()));
                                mMsgs.add(chatGptMessages);
                            }
                        }

                    }
                }
            };

            // The same string serves as the broadcast action and as the key of the extra read in
            // onReceive.
            LocalBroadcastManager.getInstance(context).registerReceiver(mAICreatedTripsReceiver, new IntentFilter("ACTION_CREATE_TRIP_FROM_AI"));
        }
    }

    public final void unregisterReceiver(FragmentActivity context)
    {
        if(mAICreatedTripsReceiver != null && context != null)
        {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mAICreatedTripsReceiver);
            // Nulling the receiver lets a later registerReceiver create and register a new one.
            mAICreatedTripsReceiver = null;
        }
    }

    public final void flushNewTrips(FragmentActivity context)
    {
        // Trips are delivered and cleared only when there is a context, at least one trip and a
        // callback. Otherwise they stay queued for the next flush.
        if(context != null && mNewTrips != null && !mNewTrips.isEmpty() && mCallback != null)
        {
            mCallback.onTripsCreated(context, mNewTrips);
            mNewTrips.clear();
        }

        // The seen messages are cleared on every flush, even when no trips were delivered, so a
        // message broadcast again afterwards is queued as a new trip.
        if(mMsgs != null)
            mMsgs.clear();
    }

    public interface AICreatedTripCallback
    {
        void onTripsCreated(FragmentActivity context, List<TripRequest> trips);
    }
}
