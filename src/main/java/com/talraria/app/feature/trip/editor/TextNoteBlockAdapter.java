/*
 * Shows text-note block wrappers in a RecyclerView, creating a TextNoteBlockTag holder for every
 * row and binding the wrapper at each position into it. All rows share one edit-mode flag:
 * setEditMode stores it and rebinds every row, and onBindViewHolder hands it to each block holder
 * before that holder updates its view.
 */
package com.talraria.app.feature.trip.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.editor.tag.TextNoteBlockTag;

import java.util.List;

public class TextNoteBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TextNoteDictionary.TextNoteBlockWrapper> mWrappers;
    private View.OnClickListener mOnClickListener;
    private boolean mIsEditMode;

    public final void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
        // Rebinding the full range from 0 is what pushes the new flag into holders already on
        // screen; without it they keep the old mode until they are next bound.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public final int getItemCount() {
        return null == mWrappers ? 0  : mWrappers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Every holder is cast to Tag, so onCreateViewHolder must only produce Tag holders or this
        // line throws ClassCastException.
        Tag tag = (Tag) viewHolder;

        if (tag instanceof TextNoteBlockTag) {
            TextNoteBlockTag blockTag = (TextNoteBlockTag) tag;
            blockTag.setEditorMode(mIsEditMode);
        }

        tag.updateView(i, mWrappers.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TextNoteBlockTag(mContext, viewGroup, mOnClickListener);
    }
}
