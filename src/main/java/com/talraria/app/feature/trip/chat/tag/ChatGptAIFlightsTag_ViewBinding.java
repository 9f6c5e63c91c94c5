/*
 * Connects ChatGptAIFlightsTag's annotated fields and click handlers to views in the row's layout,
 * and undoes the connection in unbind. Both buttons call the tag's click method, which then
 * applies the tag's own enabled check.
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

public class ChatGptAIFlightsTag_ViewBinding extends Tag_ViewBinding
{

    private ChatGptAIFlightsTag target;
    private View chatGptFlightNoView, chatGptFlightYesView;

    public ChatGptAIFlightsTag_ViewBinding(final ChatGptAIFlightsTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The yes view is both a field and a click target, so it is stored in chatGptFlightYesView
        // for unbind to detach its listener later.
        View view = Utils.findRequiredView(source, R.id.chatGptFlightYes, "field 'mChatGptFlightYes' and method 'click'");
        target.mChatGptFlightYes = Utils.castView(view, R.id.chatGptFlightYes, "field 'mChatGptFlightYes'", TextView.class);
        chatGptFlightYesView = view;
        // The debouncing listener ignores taps that arrive in quick succession, so one tap does
        // not reach click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mClickEvents = Utils.findRequiredView(source, R.id.clickEvents, "field 'mClickEvents'");
        // The no button has only a click target and no field, so only the local reference is kept.
        view = Utils.findRequiredView(source, R.id.chatGptFlightNo, "method 'click'");
        chatGptFlightNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });

        // The disabled overlay is loaded here so updateView can lay it over the yes button
        // whenever the entry is disabled.
        target.mDisabledForeground = source.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8);
    }

    @Override
    public void unbind()
    {
        ChatGptAIFlightsTag target = this.target;
        // A second unbind finds target already null, logs a warning and returns without touching
        // any views.
        if (target == null) 
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        // Cleared before the fields so any later unbind call hits the guard above.
        this.target = null;

        target.mTitle = null;
        target.mChatGptFlightYes = null;
        target.mRecyclerView = null;
        target.mClickEvents = null;

        // Removing the listeners stops the views from holding the tag through the anonymous
        // listeners after unbind.
        chatGptFlightYesView.setOnClickListener(null);
        chatGptFlightYesView = null;

        chatGptFlightNoView.setOnClickListener(null);
        chatGptFlightNoView = null;
    }
}
