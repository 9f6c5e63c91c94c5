/*
 * Shows a chat row that opens a flight detail form. updateView stores the message's form and shows
 * its description. It also disables and dims the form button when the message is disabled. A tap
 * on that button goes to the base tag's click, and getData returns the stored form rather than the
 * whole message.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

public class ChatGptAIFlightDetailFormTag extends ChatGptTag
{
    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.chatGptFlightDetailForm)
    TextView mText;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8)
    Drawable mDisabled;

    private ChatGptResult.ChatGptFlightDetailForm mFlightDetailForm;

    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof ChatGptResult.ChatGptMessages)
        {
            ChatGptResult.ChatGptMessages msg = (ChatGptResult.ChatGptMessages) data;
            mFlightDetailForm = msg.message().flightDetailForm();

            mDescription.setText(mFlightDetailForm.description());

            boolean disabled = msg.isDisabled();

            mText.setEnabled(!disabled);
            // A null foreground on an enabled message clears any dimming left from an earlier
            // disabled binding of this row.
            mText.setForeground(disabled ? mDisabled : null);
        }
    }

    public ChatGptAIFlightDetailFormTag(int id, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(id, context, listener, parent);
    }

    /**
     * No disabled check is needed here: setEnabled(false) in updateView already stops the view
     * from delivering clicks.
     */
    @Override
    @OnClick(R.id.chatGptFlightDetailForm)
    public void click(View view)
    {
        super.click(view);
    }

    @Override
    public final Object getData()
    {
        return mFlightDetailForm;
    }
}
