/*
 * Connects ChatGptAIProcessedHotelTag's fields and its yes-button click handler to views in the
 * row's layout, and undoes the connection in unbind.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAIProcessedHotelTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIProcessedHotelTag target;
    private View chatGptHotelYesView;

    public ChatGptAIProcessedHotelTag_ViewBinding(final ChatGptAIProcessedHotelTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // Each required lookup throws if its id is missing from the layout, so the layout must
        // contain all of these views.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mClickEvents = Utils.findRequiredView(source, R.id.clickEvents, "field 'mClickEvents'");

        // The yes view is both a field and a click target, so it is also kept in
        // chatGptHotelYesView for unbind to detach its listener.
        View view = Utils.findRequiredView(source, R.id.chatGptHotelYes, "field 'mChatGptHotelYes' and method 'click'");
        target.mChatGptHotelYes = view;
        chatGptHotelYesView = view;
        // The debouncing listener ignores taps that arrive in quick succession before it calls the
        // tag's guarded click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });

        // Loaded here so updateView can lay it over the yes button whenever the entry is disabled.
        target.mDisabledForeground = source.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8);
    }

    @Override
    public void unbind()
    {
        ChatGptAIProcessedHotelTag target = this.target;
        // A second unbind finds target already null, logs a warning and returns.
        if (target == null) 
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        // Cleared first so that any later unbind call stops at the guard above.
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;
        target.mClickEvents = null;
        target.mChatGptHotelYes = null;

        // Detaching the listener stops the view from holding the tag through the anonymous
        // listener after unbind.
        chatGptHotelYesView.setOnClickListener(null);
        chatGptHotelYesView = null;
    }
}
