/*
 * Shows one photo in the strip as a 64 dp square, with the image loaded at 48 dp. Only for a photo
 * whose data source is "-1" does it show the delete view and pass taps to the listener. It puts
 * itself on the tapped view's tag so the listener can find the photo.
 */
package com.talraria.app.feature.explore.detail.improve;

import android.view.ViewGroup;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PoiImprovingPhotoTag extends Tag {

    @BindView(R.id.image)
    TalrariaImageView mIcon;
    @BindView(R.id.photoDelete)
    View mDelete;
    Object mLink;
    boolean mIsUserPhoto;
    private ImageExt mPhoto;
    private View.OnClickListener mOnClickListener;

    public PoiImprovingPhotoTag(Context context, View.OnClickListener listener) {
        super(R.layout.adapter_item_poi_improving_photo, context, null);
        // Converts 64 dp to pixels, e.g. 128 px at density 2.0, and sizes the row as a square.
        int px = (int) (64 * context.getResources().getDisplayMetrics().density);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(px, px));
        mOnClickListener = listener;
    }

    public final ImageExt getPhoto() {
        return mPhoto;
    }

    @OnClick(R.id.item)
    public void onClick(View v) {
        // The tag is cleared for other photos, so a stale holder can't be read back, and their
        // taps go nowhere.
        switch (v.getId()) {
            case R.id.item: {
                v.setTag(mIsUserPhoto ? this : null);
                if (mIsUserPhoto) {
                    mOnClickListener.onClick(v);
                }
                break;
            }
        }
    }

    @Override
    public final void updateView(int position, Object obj) {
        // Reset first so a recycled holder that showed a user photo loses its delete view when it
        // binds another photo or no photo.
        mIsUserPhoto = false;
        if (obj instanceof ImageExt) {
            mPhoto = (ImageExt) obj;
            TalrariaImageView icon = mIcon;
            icon.setResizeDp(48);
            icon.setImage(String.valueOf(mPhoto.getUri()));
            mIsUserPhoto = "-1".equals(mPhoto.getDataSource());
        } else {
            ((com.facebook.drawee.generic.GenericDraweeHierarchy) mIcon.getHierarchy()).reset();
            mPhoto = null;
        }
        mDelete.setVisibility(mIsUserPhoto ? View.VISIBLE : View.GONE);
    }
}
