/*
 * Shows one photo cover of a text-note block with a loading indicator, a dimming mask and a remove
 * button. updateView reads upload state from the block wrapper given at construction. While the
 * wrapper reports the photo as uploading, the mask shows and the remove button hides; otherwise
 * the remove button appears only in editor mode. The whole item and the remove button share one
 * click listener.
 */
package com.talraria.app.feature.trip.editor.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.editor.TextNoteDictionary;
import com.talraria.app.feature.trip.editor.TextNotePhotoWrapper;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TextNoteCoverTag extends Tag {
    @BindView(R.id.cover)
    TalrariaImageView mCover;
    @BindView(R.id.removeCover)
    View mRemoveCover;
    @BindView(R.id.mask)
    View mMask;
    @BindView(R.id.loading)
    RouteLoadingView mLoading;
    private View.OnClickListener mOnClickListener;
    private TextNotePhotoWrapper mPhotoWrapper;

    private TextNoteDictionary.TextNoteBlockWrapper mBlockWrapper;
    /**
     * Must be set before updateView, because the remove button's visibility is decided there.
     */
    private boolean mIsEditorMode;
    private boolean mIsAddPhoto;
    /**
     * 12 dp converted to pixels, used as the inset around the add-photo icon.
     */
    private final int mPadding = (int) Util.dpToPx(12.0F);

    public TextNoteCoverTag(Context context, TextNoteDictionary.TextNoteBlockWrapper blockWrapper, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_trip_text_note_cover, context, viewGroup);
        mBlockWrapper = blockWrapper;
        mOnClickListener = onClickListener;
        itemView.setOnClickListener(mOnClickListener);
    }

    public final boolean isAddPhoto() {
        return mIsAddPhoto;
    }

    public final TextNotePhotoWrapper getPhotoWrapper() {
        return mPhotoWrapper;
    }

    public final void showAddPhotoCover() {
        mIsAddPhoto = true;
        mCover.setImage(String.valueOf(R.drawable.ic_add_photo));

        int padding = mIsAddPhoto ? mPadding : 0;

        mCover.setPadding(padding, padding, padding, padding);
    }

    public final void setEditorMode(boolean isEditorMode) {
        mIsEditorMode = isEditorMode;
    }

    /**
     * Tags the remove button with this cover before calling the shared listener, so the listener
     * can reach this cover and its photo wrapper.
     */
    @OnClick(R.id.removeCover)
    public void click(View view) {
        view.setTag( this );
        mOnClickListener.onClick(view);
    }

    @Override
    public void updateView(int positionStart, Object object) {
        if (object instanceof TextNotePhotoWrapper) {
            TextNotePhotoWrapper photoWrapper = (TextNotePhotoWrapper) object;
            mPhotoWrapper = photoWrapper;
            ImageExt imageExt = photoWrapper.getPhoto().imageExt();
            // With no block wrapper, as for the add-photo tile, nothing from the photo is drawn.
            if (mBlockWrapper != null) {
                String s = imageExt.getUri().toString();
                boolean isUploading = mBlockWrapper.isUploadingPhoto(imageExt);
                boolean isFail = mBlockWrapper.getUploadingPhotoFailKeys().contains(s);

                mCover.setImage(s);
                mLoading.setLoading(isUploading);

                // Visibility is read back from mLoading after it is set, so the remove button and
                // the mask follow the state the loading view actually holds.
                mRemoveCover.setVisibility((mIsEditorMode && !mLoading.isLoading()) ? View.VISIBLE : View.GONE);
                mMask.setVisibility(mLoading.isLoading() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
