/*
 * Feeds the trip chat list. Each row is a ChatGptMessages whose type picks the holder in
 * onCreateViewHolder: 1 to 6 are AI parts, and 0 or any unlisted value is a user message. Three
 * sentinel rows for loading, loading failed and not logged in are held as fields and found with
 * equals-based list lookups. flattenMessages turns messages with parts into one row per part. The
 * add, replace and remove methods change mMessages and send the matching insert, change or remove
 * notification.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAILoadingFailTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAILoadingTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAINoLoginTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIPOITag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAISocialTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIText1Tag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAITextTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAITitleTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAITripTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptUserMsgTag;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatGptTripAdapter extends RecyclerView.Adapter
{
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    /**
     * Built with -1, -2 and -3, the view types onCreateViewHolder maps to the loading,
     * loading-failed and not-logged-in layouts.
     */
    private final ChatGptResult.ChatGptMessages mLoadingMsg = new ChatGptResult.ChatGptMessages(-1);

    private final ChatGptResult.ChatGptMessages mLoadingFailMsg = new ChatGptResult.ChatGptMessages(-2);

    private final ChatGptResult.ChatGptMessages mNoLoginMsg = new ChatGptResult.ChatGptMessages(-3);

    private final List<ChatGptResult.ChatGptMessages> mMessages = new ArrayList<>();

    /**
     * Where a part's row sits in the group made from one message: ALL for a single part, otherwise
     * TOP, MIDDLE or BOTTOM.
     */
    public @interface BlockType
    {
        int NONE = 0;
        int TOP = 1;
        int MIDDLE = 2;
        int BOTTOM = 3;
        int ALL = 4;
    }

    public ChatGptTripAdapter(FragmentActivity context, ChatGptTripFragment onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    public static boolean isNotInMessages(ChatGptTripAdapter adapter, ChatGptResult.ChatGptMessages msgs) {
        return !adapter.mMessages.contains(msgs);
    }

    /**
     * Messages without parts pass through unchanged. The inputs are changed: each original's parts
     * are set to null, and a trip part gets the first part's title. A non-null parts list must
     * hold at least one element, since its first entry is read before the loop.
     */
    public static ArrayList flattenMessages(List messages) {
        ArrayList list = new ArrayList();

        ChatGptResult.ChatGptMessages msgs = null;
        int size = 0;
        int type;
        ChatGptResult.ChatGptMsg msg;

        for (int i = 0; i < messages.size(); i++) {
            msgs = ((ChatGptResult.ChatGptMessages) messages.get(i));

            List<ChatGptResult.ChatGptMsg> parts = msgs.parts();

            if (parts == null) {
                list.add(msgs);
                continue;
            }

            // This is cleared before copying, so each copy is taken from the message after its
            // parts list is dropped.
            msgs.setParts(null);

            size = parts.size();

            ChatGptResult.ChatGptMsg first = parts.get(0);

            String title = first.title();
            boolean hasTitle = title != null;

            for (int j = 0; j < size; j++) {
                type = 0;
                msg = parts.get(j);
                // The checks run in this order, so a part with both text and a trip becomes a text
                // row. Text is type 2 when the first part has a non-null title, else 1. A part
                // matching nothing is skipped.
                if (!TextUtils.isEmpty(msg.text())) {
                    type = (hasTitle ? 2 : 1);
                } else if (msg.trip() != null) {
                    type = 3;

                    msg.trip().setTitle(title);
                } else if (msg.social() != null) {
                    type = 4;
                } else if (msg.title() != null) {
                    type = 5;
                } else if (msg.poi() != null) {
                    type = 6;
                } else {
                    msg = null;
                }

                if (msg != null) {
                    // Position uses the index in the full parts list, skipped parts included. With
                    // 3 parts, j 0, 1 and 2 give TOP, MIDDLE and BOTTOM.
                    int blockType = BlockType.ALL;
                    if (size != 1) {
                        blockType = j == 0 ? BlockType.TOP : ((j + 1) == size ? BlockType.BOTTOM : BlockType.MIDDLE);
                    }

                    list.add(
                            ((ChatGptResult.ChatGptMessages) Util.copyViaParcel(msgs))
                                    .setMessage(msg)
                                    .setType(type)
                                    .setBlockType(blockType)
                    );
                }
            }
        }

        return list;
    }

    /**
     * A message already present is ignored. With a loading row present, the message goes just
     * before it. Otherwise it is appended, and updateLoading then adds a loading row or turns a
     * failed row back into loading.
     */
    public void addMessage(ChatGptResult.ChatGptMessages msg) {
        if (mMessages.contains(msg)) {
            return;
        }

        int index = mMessages.indexOf(mLoadingMsg);

        if (index > -1) {
            mMessages.add(index, msg);
            notifyItemInserted(index);
            return;
        }

        appendMessage(msg);
        updateLoading();
    }

    /**
     * Puts the loading row where the failed row was; this does nothing if no failed row is
     * present.
     */
    public void showLoadingFail() {
        replaceMessage(mLoadingFailMsg, mLoadingMsg);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mMessages.get(position).type();
    }

    public void appendMessage(ChatGptResult.ChatGptMessages msgs) {
        if (msgs != null) {
            mMessages.add(msgs);
            notifyItemInserted(mMessages.size() - 1);
        }
    }

    public void updateLoading() {
        if (mMessages.indexOf(mLoadingFailMsg) > -1) {
            showLoadingFail();
        } else if (!mMessages.contains(mLoadingMsg)) {
            appendMessage(mLoadingMsg);
        }
    }

    /**
     * Showing appends the row at the end; calling with the current state changes nothing.
     */
    public void setNoLoginVisible(boolean v) {
        int index = mMessages.indexOf(mNoLoginMsg);

        if (index > -1) {
            if (!v) {
                mMessages.remove(mNoLoginMsg);
                notifyItemRemoved(index);
            }
        } else if (v) {
            appendMessage(mNoLoginMsg);
        }
    }

    /**
     * Puts the failed row where the loading row was; this does nothing if no loading row is
     * present.
     */
    public void showLoading() {
        replaceMessage(mLoadingMsg, mLoadingFailMsg);
    }

    public void replaceMessage(ChatGptResult.ChatGptMessages msgToDelete, ChatGptResult.ChatGptMessages msgToAdd) {
        int index = mMessages.indexOf(msgToDelete);

        if (index > -1) {
            mMessages.set(index, msgToAdd);
            notifyItemChanged(index);
        }
    }


    /**
     * Empty input does nothing. When addLoading is false, the loading row is added to the caller's
     * own list, which must therefore accept add. Example: with 5 rows, the loading row at 4 and 3
     * new messages, row 4 is removed, then 4 rows are inserted starting at 4.
     */
    public void addMessages(List msgs, boolean addLoading) {
        if (!msgs.isEmpty()) {
            int loading = mMessages.indexOf(mLoadingMsg);
            if (loading > -1) {
                mMessages.remove(loading);
                notifyItemRemoved(loading);
            }

            int count = mMessages.size();

            if (!addLoading) {
                msgs.add(mLoadingMsg);
            }

            mMessages.addAll(msgs);

            notifyItemRangeInserted(count, msgs.size());
        }
    }

    public void removeLoading() {
        int index = mMessages.indexOf(mLoadingMsg);

        if (index > -1) {
            mMessages.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Every holder from onCreateViewHolder is a ChatGptTag, bound with the row's position and
     * message.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mMessages.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ChatGptTag tag = null;

        // The user-message layout is the default for type 0 and unlisted types. Types 3 and 4
        // build their holders without a layout id.
        int id = R.layout.adapter_item_chat_gpt_trip_user_msg;

        switch (viewType) {
            case 1: {
                id = R.layout.adapter_item_chat_gpt_trip_ai_text;
                tag = new ChatGptAITextTag(id, mContext, mOnClickListener, parent);
                break;
            }

            case 2: {
                id = R.layout.adapter_item_chat_gpt_trip_ai_text_1;
                tag = new ChatGptAIText1Tag(id, mContext, mOnClickListener, parent);
                break;
            }

            case -2: {
                id = R.layout.adapter_item_chat_gpt_trip_ai_loading_fail;
                tag = new ChatGptAILoadingFailTag(id, mContext, mOnClickListener, parent);
                break;
            }

            case 3: {
                tag = new ChatGptAITripTag(mContext, parent, mOnClickListener);
                break;
            }

            case 4: {
                tag = new ChatGptAISocialTag(mContext, parent, mOnClickListener);
                break;
            }

            case 5: {
                id = R.layout.adapter_item_chat_gpt_trip_ai_title;
                tag = new ChatGptAITitleTag(id, mContext, mOnClickListener, parent);
                break;
            }

            case 6: {
                id = R.layout.adapter_item_chat_gpt_trip_ai_city;
                tag = new ChatGptAIPOITag(id, mContext, mOnClickListener, parent);
                break;
            }

            case -1: {
                id = R.layout.adapter_item_chat_gpt_trip_ai_loading;
                tag = new ChatGptAILoadingTag(id, mContext, mOnClickListener, parent);
                break;
            }

            case -3: {
                id = R.layout.adapter_item_chat_gpt_trip_ai_no_login;
                tag = new ChatGptAINoLoginTag(id, mContext, mOnClickListener, parent);
                break;
            }

            default:
                tag = new ChatGptUserMsgTag(id, mContext, mOnClickListener, parent);
                break;
        }

        return tag;
    }

    /**
     * Rows equal to incoming messages are replaced in place, each with its own change
     * notification. Messages not already listed are ignored, not added.
     */
    public void updateMessages(List msgs) {
        if (!msgs.isEmpty()) {
            for (int i = 0; i < msgs.size(); i++) {
                ChatGptResult.ChatGptMessages msg = (ChatGptResult.ChatGptMessages) msgs.get(i);
                int index = mMessages.indexOf(msg);
                if (index > -1) {
                    mMessages.set(index, msg);
                    notifyItemChanged(index);
                }
            }
        }
    }
}
