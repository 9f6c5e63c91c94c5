/*
 * Shows a chat row that asks the user to pick a file type. updateView rebuilds a ChipGroup with
 * one chip per button of the message's file-type block, starts the currently selected button
 * checked, and greys out the row when the message is disabled. The bound message is kept in
 * mMessage, which getData returns. selectButtons writes chosen buttons back into that same
 * file-type object. A tap on the done button goes on to the base tag only while the row is
 * enabled.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CaseFailureCallback;

public class ChatGptAIFileTypeTag extends ChatGptTag
{
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.fileTypes)
    ChipGroup mFileTypes;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r16)
    Drawable mDisabledForeground;

    /**
     * Set on each updateView from the message, and read by click to drop taps on a disabled row.
     */
    private boolean mIsDisabled;
    private ChatGptResult.ChatGptMessages mMessage;

    public ChatGptAIFileTypeTag(Context context, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_file_type, context, listener, parent);
        // The group keeps this single listener across rebinds, because updateView replaces the
        // chips but never the group itself.
        mFileTypes.setOnCheckedStateChangeListener(new CaseFailureCallback(this, (byte) 19));
    }

    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof ChatGptResult.ChatGptMessages)
        {
            ChatGptResult.ChatGptMessages msg = (ChatGptResult.ChatGptMessages) data;
            // Stored before any null checks, so getData and selectButtons see this message even
            // when it has no file type.
            mMessage = msg;
            ChatGptResult.ChatGptMsg message = msg.message();
            ChatGptResult.ChatGptFileType fileType = message == null ? null : message.fileType();

            mIsDisabled = msg.isDisabled();
            itemView.setEnabled(!mIsDisabled);
            itemView.setForeground(mIsDisabled ? mDisabledForeground : null);

            mDescription.setText(fileType == null ? null : fileType.description());

            List<ChatGptResult.ChatGptTextButtons> buttons = fileType == null ? null : fileType.buttons();

            // With a null list the old chips are not removed, so a recycled row can still show the
            // previous buttons.
            if (buttons != null)
            {
                mFileTypes.removeAllViews();

                LayoutInflater inflater = LayoutInflater.from(getContext());

                for (int i = 0; i < buttons.size(); i++)
                {
                    ChatGptResult.ChatGptTextButtons button = buttons.get(i);
                    // Null entries are skipped but i still advances, so chip ids stay equal to
                    // list positions. For example, a null at index 1 yields chips with ids 0 and
                    // 2.
                    if (button == null) continue;

                    Chip chip = (Chip) inflater.inflate(R.layout.adapter_item_chat_gpt_trip_ai_file_type_item, null);

                    // The chip id is the button's index, used to look it up on selection
                    chip.setId(i);
                    chip.setText(button.text());
                    // Only the button equal to fileType.selected() starts checked, and with no
                    // selection every chip starts unchecked.
                    boolean checked = button.equals(fileType.selected());
                    chip.setChecked(checked);
                    chip.setEnabled(!mIsDisabled);

                    mFileTypes.addView(chip);
                }

                mFileTypes.setEnabled(!mIsDisabled);
            }
        }
    }

    /**
     * Expects indices into the current button list, the same values updateView set as chip ids.
     * setSelected is called for each index in list order, and an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public final void selectButtons(ArrayList<Integer> selected)
    {
        // There is nothing to update until updateView has stored a message.
        if (mMessage == null) return;

        ChatGptResult.ChatGptMessages data = mMessage;
        List<ChatGptResult.ChatGptTextButtons> buttons = null;

        ChatGptResult.ChatGptMsg message = data.message();
        ChatGptResult.ChatGptFileType fileType = message == null ? null : message.fileType();

        if (fileType != null)
        {
            buttons = fileType.buttons();
        }

        if (buttons == null) return;

        for (int i = 0; i < selected.size(); i++)
        {
            int selectedIndex = selected.get(i);

            ChatGptResult.ChatGptTextButtons button = buttons.get(selectedIndex);

            fileType.setSelected(button);
            button.text();
        }
    }

    @Override
    @OnClick(R.id.fileTypeDone)
    public void click(View view)
    {
        // This drops taps on a disabled row, in addition to the disabled look set in updateView.
        if (mIsDisabled)
        {
            return;
        }

        super.click(view);
    }

    @Override
    public final Object getData()
    {
        return mMessage;
    }
}
