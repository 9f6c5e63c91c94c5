/*
 * Binds ChatGptAIFileTypeTag. It assigns the description and chip-group views, routes clicks on
 * the done button to the tag's click through a debouncing listener, and loads the disabled
 * foreground drawable. unbind clears the view fields and detaches the click listener.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.chip.ChipGroup;

import logging.AppLogger;

public class ChatGptAIFileTypeTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIFileTypeTag target;
    private View fileTypeDoneView;

    public ChatGptAIFileTypeTag_ViewBinding(final ChatGptAIFileTypeTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mFileTypes = Utils.findRequiredViewAsType(source, R.id.fileTypes, "field 'mFileTypes'", ChipGroup.class);

        // The done button is held in a field only so that unbind can later remove its listener.
        View view = Utils.findRequiredView(source, R.id.fileTypeDone, "method 'click'");

        fileTypeDoneView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into a single call to the tag's
        // click.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.click(clicked);
            }
        });
        target.mDisabledForeground = source.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r16);
    }

    @Override
    public final void unbind()
    {
        ChatGptAIFileTypeTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mDescription = null;
            target.mFileTypes = null;

            // Removing the listener drops the button's reference to the tag through the anonymous
            // listener.
            fileTypeDoneView.setOnClickListener(null);
            fileTypeDoneView = null;
        }
        else
        {
            AppLogger.fail( "Bindings already cleared.");
        }
    }
}
