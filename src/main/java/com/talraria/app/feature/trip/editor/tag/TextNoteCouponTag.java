/*
 * Shows a single coupon image in the text-note editor and forwards clicks on the whole item to the
 * listener given at construction. updateView accepts only a TextNotePhotoWrapper, which it keeps
 * before loading the image from the photo's URI; any other object leaves the view unchanged.
 * getCoverUrl reads the wrapper's URL rather than the displayed URI, and returns null before the
 * first bind.
 */
package com.talraria.app.feature.trip.editor.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.editor.TextNotePhotoWrapper;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TextNoteCouponTag extends Tag {
    @BindView(R.id.cover)
    TalrariaImageView mCover;
    private View.OnClickListener mOnClickListener;
    private TextNotePhotoWrapper mPhotoWrapper;

    public TextNoteCouponTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_trip_text_note_coupon, context, viewGroup);

        mOnClickListener = onClickListener;
        itemView.setOnClickListener(mOnClickListener);
    }

    public final String getCoverUrl() {
        return mPhotoWrapper == null ? null : mPhotoWrapper.getUrl();
    }

    @Override
    public final void updateView(int positionStart, Object object) {
        if (object instanceof TextNotePhotoWrapper) {
            TextNotePhotoWrapper photoWrapper = (TextNotePhotoWrapper) object;
            mPhotoWrapper = photoWrapper;
            String image = photoWrapper.getPhoto().imageExt().getUri().toString();
            mCover.setImage( image );
        }
    }
}
