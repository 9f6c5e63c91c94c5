/*
 * Shows a message's containers plus a trailing add cell in a RecyclerView. The constructor appends
 * one shared sentinel container of type 1 to the caller's list, and getItemViewType reads each
 * container's type, so the sentinel gets the add holder and every other type a container holder.
 * Before updateView draws it, the add holder also receives the chosen social's "more" text.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIChooseSocialAddTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIChooseSocialContainerTag;

import java.util.List;

public class ChatGptContainerItemAdapter extends RecyclerView.Adapter {
    /**
     * One static instance shared by every adapter; contains compares with equals, so this sentinel
     * or any equal element already in the list stops a second append.
     */
    private static final ChatGptResult.ChatGptContainer M_ADD_BTN = new ChatGptResult.ChatGptContainer(1);
    private static final String ADD_ID = "ADD_ID";

    private final List<ChatGptResult.ChatGptContainer> mContainers;

    private final ChatGptResult.ChatGptMessages mChatGptMessages;
    private final ChatGptResult.ChatGptChooseSocial mChosenSocial;

    private final Context mContext;

    private final View.OnClickListener mOnClickListener;

    public ChatGptContainerItemAdapter(Context context,
                                       ChatGptResult.ChatGptMessages messages,
                                       ChatGptResult.ChatGptChooseSocial chooseSocial,
                                       List<ChatGptResult.ChatGptContainer> containers,
                                       View.OnClickListener onClickListener) {
        mContext = context;

        mChatGptMessages = messages;
        mChosenSocial = chooseSocial;
        mContainers = containers;

        mOnClickListener = onClickListener;

        // This changes the caller's list, which must accept add: three containers become four,
        // with the sentinel last. A null list stays null and the count is 0.
        if (mContainers != null && !mContainers.contains(M_ADD_BTN)) {
            mContainers.add(M_ADD_BTN); // 每個加一個 ADD，當作最後一個 Item
        }
    }

    @Override
    public final int getItemCount() {
        return mContainers == null ? 0 : mContainers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mContainers.get(position).type();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;

        if (tag instanceof ChatGptAIChooseSocialAddTag) {
            ChatGptAIChooseSocialAddTag cptag = (ChatGptAIChooseSocialAddTag) tag;
            // Either a null chosen social or null extras leaves the more text null.
            ChatGptResult.ChatGptChooseSocial extras = mChosenSocial == null ? null : mChosenSocial.extras();
            cptag.setMoreText(extras == null ? null : extras.more());
        }

        tag.updateView(position, mContainers.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // default is listed first, but any type other than 1, including 0, gets a container
            // holder.
            default:
                return new ChatGptAIChooseSocialContainerTag(
                        mContext,
                        mChatGptMessages,
                        parent,
                        mOnClickListener
                );
            case 1:
                return new ChatGptAIChooseSocialAddTag(mContext, mChatGptMessages, parent, mOnClickListener);
        }
    }
}
