/*
 * Base row holder for the chat list. It keeps the click listener supplied by the list's owner,
 * gives rows a no-op updateView and a null getData by default, and offers applyBlockBackground to
 * round a row's corners by its place in a block. Subclasses route clicks through click, which
 * stamps the clicked view with the holder before passing it on.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public abstract class ChatGptTag extends Tag {

    /**
     * May be null, in which case click only tags the view.
     */
    private View.OnClickListener mOnClickListener;

    public ChatGptTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutId, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public void updateView(int position, Object data) {

    }

    public Object getData() {
        return null;
    }

    public final View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * A listener for this row's own views: it runs click(view), which marks the view with this
     * holder before handing it on, so the receiver can read getData().
     */
    public final View.OnClickListener clickListener() {
        return this::click;
    }

    /**
     * Block types 1, 3 and 4 pick the top, bottom and all-corners shapes; 0, 2 and any other value
     * fall to the middle shape, e.g. blockType 7 gives the middle background.
     */
    public final void applyBlockBackground(int blockType) {
        switch (blockType) {

            case 1:
                itemView.setBackgroundResource(R.drawable.shape_rect_ripple_white_ai_item_bg_top);
                break;
            case 3:
                itemView.setBackgroundResource(R.drawable.shape_rect_ripple_white_ai_item_bg_bottom);
                break;
            case 4:
                itemView.setBackgroundResource(R.drawable.shape_rect_ripple_white_ai_item_bg_all);
                break;
            case 0:
            case 2:
            default:
                itemView.setBackgroundResource(R.drawable.shape_rect_ripple_white_ai_item_bg_middle);
                break;
        }
    }

    public void click(View view) {
        // Overwrites any earlier tag on the view, so the view always carries the holder that
        // handled its latest click.
        view.setTag(ChatGptTag.this);

        if (mOnClickListener != null) mOnClickListener.onClick(view);
    }
}
