/*
 * Binds one photo tile of the editing grid. It shows the image or, when the photo's URI is among
 * the wrapper's failed upload keys, a reset image and a failure message. A progress view and mask
 * appear, and the delete button hides, while the wrapper says the photo can upload. Delete clicks
 * go to the adapter with this tag set on the view, and image clicks stop here.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import binding.ResourceStringBinder;

@Deprecated
public class JournalEditPhotoTag extends Tag {

    private View.OnClickListener mOnClickListener;
    private JournalDictionary.JournalPoiWrapper mJournalPoiWrapper;

    @BindView(R.id.image)
    TalrariaImageView mImage;

    @BindView(R.id.mask)
    View mMask;

    @BindView(R.id.progress)
    RouteLoadingView mProgress;

    @BindView(R.id.msgUploadFailed)
    View mMsgUploadFailed;

    @BindView(R.id.delete)
    View mDelete;

    private ImageExt mDat;
    private Object mLink;

    public JournalEditPhotoTag(Context context,
                               ViewGroup parent,
                               int widthOrHeight,
                               JournalDictionary.JournalPoiWrapper journalPoiWrapper,
                               JournalEditPhotoAdapter onClickListener) {
        super(R.layout.adapter_item_journals_edit_photo, context, parent);

        mJournalPoiWrapper = journalPoiWrapper;
        mOnClickListener = onClickListener;

        // The row height is the tile size the adapter computed from the screen width.
        ResourceStringBinder.setLayoutSize(itemView, -1, widthOrHeight);
    }

    public final ImageExt getData() {
        return mDat;
    }

    @OnClick({R.id.delete, R.id.image})
    public void click(View view) {
        // Image clicks end here. Delete and any other id set this tag on the view and forward it,
        // and the adapter then reads the photo back through getData.
        switch (view.getId()) {
            case R.id.image:
                break;
            case R.id.delete:
            default:
                view.setTag(this);
                mOnClickListener.onClick(view);
                break;
        }
    }

    @Override
    public final void updateView(int position, Object model) {
        mDat = null;

        boolean loading = false;

        if (model instanceof ImageExt) {

            // Without a wrapper, no photo is shown as failed or loading.
            final boolean hasPoi = mJournalPoiWrapper != null;
            mDat = (ImageExt) model;
            mLink = mDat.getUri();

            // Failures are matched by the photo's URI, while the adapter tracks photos by path.
            final boolean uploadError = hasPoi && mJournalPoiWrapper.getUploadingPhotoFailKeys().contains(mLink);
            if (uploadError) {
                final GenericDraweeHierarchy helper = mImage.getHierarchy();
                // On failure the hierarchy is reset to clear the shown image and no new load is
                // started.
                helper.reset();
            } else {
                mImage.setResizeDp(108);
                mImage.setImage(String.valueOf(mLink));
            }
            mMsgUploadFailed.setVisibility(uploadError ? View.VISIBLE : View.GONE);

            loading = hasPoi && mJournalPoiWrapper.canUploadPhoto(mDat);
        }
        // For a non-photo model loading stays false, so delete shows and the mask hides, while the
        // image and failure message keep their previous state.
        mProgress.setLoading(loading);

        mDelete.setVisibility(loading ? View.GONE : View.VISIBLE);
        mMask.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
