/*
 * Renders the shortcut-actions greeting block: a greeting built from the signed-in member's
 * nickname, the message text as markdown, and a vertical list of shortcut actions. The constructor
 * adds a vertical divider drawn with GAP. updateView reads the member from AccountUtil on every
 * call, so the greeting follows the current account. When the wrapper message is disabled the list
 * is hidden and its adapter removed; otherwise a new ChatGptTripMsgShortcutActionsAdapter gets the
 * actions and the shared click listener.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptTripMsgShortcutActionsAdapter;
import com.talraria.app.feature.trip.chat.helper.ChatGptMarkdownUtil;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

import java.util.List;

import androidx.recyclerview.widget.DividerItemDecoration;

public class ChatGptShortcutActionsTag extends ChatGptTag
{
    @BindString(R.string._hi_nickname)  String FORMAT_NICKNAME;

    @BindView(R.id.text)                TextView mText;
    @BindView(R.id.text1)               TextView mText1;
    @BindView(R.id.recyclerView)        RecyclerView mRecyclerView;

    @BindDrawable(R.drawable.divider_line_empty_height_8)                       Drawable GAP;

    public ChatGptShortcutActionsTag(Context context, ViewGroup container, View.OnClickListener onClick)
    {
        super(R.layout.adapter_item_chat_gpt_trip_shortcut_actions, context, onClick, container);

        DividerItemDecoration itemDecoration_v = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        itemDecoration_v.setDrawable(GAP);

        mRecyclerView.addItemDecoration(itemDecoration_v);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        Member u = AccountUtil.getInstance().getMember();

        String name = u == null ? null : u.nickName();

        // With no member or an empty nickname the name becomes an empty string, so String.format
        // never prints "null" into the greeting.
        if(TextUtils.isEmpty(name))
        {
            name = "";
        }

        mText.setText(String.format(FORMAT_NICKNAME, name));

        // Data that is not a message renders no markdown text and leaves the list visible, with a
        // null action list passed to the adapter.
        ChatGptResult.ChatGptMsg message = data instanceof ChatGptResult.ChatGptMessages ? ((ChatGptResult.ChatGptMessages) data).message() : null;

        ChatGptMarkdownUtil.renderMarkdown(mText1, null == message ? null : message.text());

        boolean disabled = data instanceof ChatGptResult.ChatGptMessages && ((ChatGptResult.ChatGptMessages) data).isDisabled();

        mRecyclerView.setVisibility(disabled ? View.GONE : View.VISIBLE);

        List<ChatGptResult.ChatGptShortcutAction> actions = data instanceof ChatGptResult.ChatGptMessages ? ((ChatGptResult.ChatGptMessages) data).shortcutActions() : null;

        // Setting a null adapter while disabled removes the rows from an earlier bind instead of
        // only hiding them.
        mRecyclerView.setAdapter(disabled ? null : new ChatGptTripMsgShortcutActionsAdapter(getContext(), actions, getOnClickListener()));
    }
}
