/*
 * Row that shows one gallery photo and also acts as a PhotoMakeUpCallback. The adapter hands it
 * the full photo list through setImageExts, and generated passes this holder to
 * PhotoMakeUpUtil.prepareImageExts, which can read that list back through imageExts. Taps on the
 * photo are tagged with this holder and sent to the shared listener.
 */
package com.talraria.app.personal.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.request.PhotoMakeUpCallback;
import com.talraria.app.request.PhotoMakeUpUtil;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.List;

public class GalleryItemTag extends Tag implements PhotoMakeUpCallback {

    @BindView(R.id.image)
    TalrariaImageView mImage;

    private List<ImageExt> mPhotos;

    private View.OnClickListener mOnClickListener;

    public GalleryItemTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_personal_overview_gallery_item, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object o)
    {
        if (o instanceof ImageExt)
        {
            // String.valueOf turns a null uri into the text "null" instead of throwing. Any object
            // that is not an ImageExt, including null, leaves the image unchanged.
            String uri = String.valueOf(((ImageExt) o).getUri());

            mImage.setImage(uri);
        }
    }

    @OnClick(R.id.galleryImage)
    public void click(View view)
    {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final List data() {
        return null;
    }

    @Override
    public final Object generated() {
        return PhotoMakeUpUtil.prepareImageExts(this);
    }

    @Override
    public final List imageExts() {
        return mPhotos;
    }

    @Override
    public final Object setImageExts(List imageExts) {
        mPhotos = imageExts;
        return this;
    }
}
