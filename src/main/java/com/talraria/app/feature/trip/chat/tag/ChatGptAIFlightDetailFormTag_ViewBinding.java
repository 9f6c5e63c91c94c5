/*
 * Binds ChatGptAIFlightDetailFormTag. It assigns the description view and loads the dimming
 * drawable. The form button serves both as the mText field and as the click source, routed to the
 * tag's click through a debouncing listener. unbind clears the view fields and detaches that
 * listener.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAIFlightDetailFormTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIFlightDetailFormTag target;
    private View chatGptFlightDetailFormView;

    public ChatGptAIFlightDetailFormTag_ViewBinding(final ChatGptAIFlightDetailFormTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);

        // One lookup serves both the field and the click handler, so the description names both
        // for error messages. castView then checks that the view is a TextView.
        View view = Utils.findRequiredView(source, R.id.chatGptFlightDetailForm, "field 'mText' and method 'click'");
        target.mText = Utils.castView(view, R.id.chatGptFlightDetailForm, "field 'mText'", TextView.class);

        chatGptFlightDetailFormView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.click(clicked);
            }
        });
        target.mDisabled = source.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8);
    }

    @Override
    public final void unbind()
    {
        ChatGptAIFlightDetailFormTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mDescription = null;
            target.mText = null;
            // The listener is removed while the stored view reference is still set, because the
            // call needs it before the field is nulled.
            this.chatGptFlightDetailFormView.setOnClickListener(null);

            this.chatGptFlightDetailFormView = null;
        }
        else
        {
            AppLogger.fail( "Bindings already cleared.");
        }
    }
}
