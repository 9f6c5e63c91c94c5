/*
 * Binds one text-note block in the trip editor: an editable field, a read-only copy of the block's
 * description, and a list of the block's photo covers. updateView attaches the tag to a block
 * wrapper and builds a fresh cover adapter. setEditorMode switches between the two text views,
 * copies the text across and shows or hides the keyboard. Typing writes straight into the block's
 * description through the TextWatcher, and the dictionary listeners redraw the covers when the
 * wrapper or a photo upload changes.
 */
package com.talraria.app.feature.trip.editor.tag;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.editor.TextNoteDictionary;
import com.talraria.app.feature.trip.editor.TripTextNoteCoverAdapter;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.Util;

import java.util.List;

public class TextNoteBlockTag extends Tag implements TextNoteDictionary.TextNotePhotoUploadListener, TextNoteDictionary.TextNoteTagListener, TextWatcher {
    @BindView(R.id.input)
    AppCompatEditText mEditText;
    @BindView(R.id.output)
    AppCompatTextView mReadText;
    @BindView(R.id.covers)
    RecyclerView mCovers;
    private View.OnClickListener mOnClickListener;
    private TripTextNoteCoverAdapter mCoverAdapter;
    private TextNoteDictionary.TextNoteBlockWrapper mBlockWrapper;
    private ProductRequest.Block mBlock;
    /**
     * Kept so that a rebind in updateView restores the current mode.
     */
    private boolean mIsEditorMode;

    public TextNoteBlockTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_trip_text_note, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    public final TripTextNoteCoverAdapter getCoverAdapter() {
        return mCoverAdapter;
    }

    public final ProductRequest.Block getBlock() {
        return mBlock;
    }

    public final void refreshCovers(TextNoteDictionary.TextNoteBlockWrapper blockWrapper) {
        // Refreshes only when the wrapper passed in equals the one this tag is bound to, so a
        // notification for another block does nothing.
        if (mBlockWrapper != null && mBlockWrapper.equals(blockWrapper) && mCoverAdapter != null) {
            mCoverAdapter.notifyItemRangeChanged( 0, mCoverAdapter.getItemCount() );
        }
    }

    /**
     * The watcher is detached while the text is set, so filling the field from the block does not
     * write back into its description. The cursor goes to the end of the text, or to 0 for null or
     * empty text.
     */
    public final void setEditorText(String text) {
        mEditText.removeTextChangedListener(this);
        mEditText.setText(text);
        mEditText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        mEditText.addTextChangedListener(this);
    }

    public final void setEditorMode(boolean isEditorMode) {
        mIsEditorMode = isEditorMode;

        mEditText.setVisibility(mIsEditorMode? View.VISIBLE : View.GONE);
        mReadText.setVisibility(mIsEditorMode? View.GONE : View.VISIBLE);

        // Entering edit mode loads the field from the read-only view, and leaving it copies the
        // edits back, so both views hold the same text.
        if (mIsEditorMode) {
            setEditorText(mReadText.getText().toString());
        } else {
            mReadText.setText(mEditText.getText());
        }

        if (mCoverAdapter != null) {
            mCoverAdapter.updateEditorMode( mCovers, mIsEditorMode );
        }

        if (mIsEditorMode) {
            mEditText.requestFocus();
            Util.showKeyboard(getContext(), mEditText);
        } else {
            mEditText.clearFocus();
            Util.hideKeyboard(getContext(), mEditText);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Each edit replaces the bound block's whole description. Before the first bind mBlock is null
     * and edits are dropped.
     */
    public void afterTextChanged(Editable s) {
        if (mBlock != null) {
            mBlock.setDescription(s.toString());
        }
    }

    @Override
    public void onWrapperChanged() {
        // Redraws every cover so that each cover tag reads the upload state from the wrapper
        // again.
        if (mBlockWrapper != null && mCoverAdapter != null) {
            mCoverAdapter.notifyItemRangeChanged( 0, mCoverAdapter.getItemCount() );
        }
    }

    @Override
    public void onPhotoUploadChanged() {
        if (mBlockWrapper != null && mCoverAdapter != null) {
            mCoverAdapter.notifyItemRangeChanged( 0, mCoverAdapter.getItemCount() );
        }
    }

    @Override
    public void updateView(int positionStart, Object object) {
        if (object instanceof TextNoteDictionary.TextNoteBlockWrapper) {
            TextNoteDictionary.TextNoteBlockWrapper blockWrapper = (TextNoteDictionary.TextNoteBlockWrapper) object;
            mBlockWrapper = blockWrapper;
            // Links the wrapper back to this tag.
            mBlockWrapper.setTextNoteBlockTag( this );

            mBlock = mBlockWrapper.getBlock();

            // A wrapper without a block gets null text and a null photo list.
            boolean isBlockNull = mBlock == null;

            String text = isBlockNull? null : mBlock.description();

            setEditorText(text);
            mReadText.setText(text);

            List photoWrappers = isBlockNull? null : mBlock.photoWrappers();

            // A new adapter is built on every bind, and it replaces the one that refreshCovers and
            // the listeners act on.
            mCoverAdapter = new TripTextNoteCoverAdapter(getContext(), mBlockWrapper, photoWrappers, mOnClickListener);

            mCovers.setAdapter( mCoverAdapter );

            // Reapplies the stored mode without calling setEditorMode, so a bind does not move
            // focus or the keyboard.
            mEditText.setVisibility(mIsEditorMode? View.VISIBLE : View.GONE);
            mReadText.setVisibility(mIsEditorMode? View.GONE : View.VISIBLE);
            mCoverAdapter.updateEditorMode( mCovers, mIsEditorMode );
        }
    }
}
