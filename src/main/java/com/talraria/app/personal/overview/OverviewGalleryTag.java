/*
 * Shows a member's photos in a three-column grid, with a photoMore view when further photos exist.
 * updateView reads the Member's photo box and keeps its image list in mImgeExts for the adapter,
 * the span lookup and imageExts(). It derives the more and empty states from the list size and
 * dataNext. Photo clicks pass to the listener untouched; other clicks carry this tag.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.personal.gallery.PersonalGalleryAdapter;
import com.talraria.app.request.Member;
import com.talraria.app.request.PhotoMakeUpCallback;
import com.talraria.app.request.PhotoMakeUpUtil;
import com.talraria.app.request.cloud.GetUserInfoRequest;

import java.util.List;

public class OverviewGalleryTag extends Tag implements PhotoMakeUpCallback
        , View.OnClickListener, OverviewItemMoreListener {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.photoMore)
    View mPhotoMore;

    private final PersonalGalleryAdapter mAdapter;
    /**
     * Photos of the last bound Member; null before any bind or when the member has no photo box.
     */
    private List<ImageExt> mImgeExts;
    private View.OnClickListener mOnClickListener;
    private int mOffset;
    private final GallerySpanSizeLookUp mGallerySpanSizeLookUp;

    public OverviewGalleryTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_personal_overview_gallery, context, parent);

        mOnClickListener = onClickListener;

        mGallerySpanSizeLookUp = new GallerySpanSizeLookUp();
        // The layout must provide a GridLayoutManager for this cast to succeed; with none set, the
        // span count and lookup are left alone.
        GridLayoutManager layoutManager = ((GridLayoutManager) mRecyclerView.getLayoutManager());

        if (layoutManager != null) {
            layoutManager.setSpanCount(3);
            layoutManager.setSpanSizeLookup(mGallerySpanSizeLookUp);
        }

        PersonalGalleryAdapter adapter = new PersonalGalleryAdapter(getContext(), this, true, true);
        adapter.limitToSix();
        adapter.setIsLoading(true);
        mAdapter = adapter;

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public final Object generated() {
        return PhotoMakeUpUtil.prepareImageExts(this);
    }

    @Override
    public final List imageExts() {
        return mImgeExts;
    }

    @Override
    public final List data() {
        return null;
    }

    @Override
    public final Object setImageExts(List imageExts) {
        return this;
    }

    @Override
    public final OverviewItemMoreListener setOffset(int offset) {
        mOffset = offset;
        return this;
    }

    @Override
    public final int getItemPosition() {
        return getAbsoluteAdapterPosition() + mOffset;
    }

    @OnClick(R.id.photoMore)
    @Override
    public void onClick(View v) {
        // Photo cells reach the listener as they are; anything else, such as photoMore, is tagged
        // with this item first.
        switch (v.getId()) {
            case R.id.galleryImage:
                mOnClickListener.onClick(v);
                break;

            default:
                v.setTag(this);
                mOnClickListener.onClick(v);
                break;
        }
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof Member) {
            final GetUserInfoRequest.PhotoBox photos = ((Member) data).photos();
            mImgeExts =
                    photos == null
                            ? null
                            : photos.imageExts();

            // photoMore shows only with more than six photos, or with exactly six when dataNext()
            // is true. Example: four photos hide it, six with dataNext false hide it, and six with
            // dataNext true or seven show it.
            final boolean hide =
                    photos == null || mImgeExts == null || mImgeExts.isEmpty()
                            ? true
                            : mImgeExts.size() < 6
                            || (mImgeExts.size() == 6 && !photos.dataNext());

            final boolean isError = photos == null || mImgeExts == null || mImgeExts.isEmpty();
            PersonalGalleryAdapter adapter = mAdapter;
            adapter.clearData();

            // With no photos, loading ends and item 0 is redrawn instead of rows being added.
            if (isError) {
                adapter.setIsLoading(false);
                adapter.setIsError(false);
                adapter.notifyItemChanged(0);
            } else {
                mAdapter.addData(mImgeExts);
            }

            // Shares the same list with the span lookup so that cell widths follow the rows just
            // loaded.
            mGallerySpanSizeLookUp.setPhotos(mImgeExts);
            mPhotoMore.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Gives each cell one of the three columns when photos exist, and the full width of three
     * spans when the list is null or empty.
     */
    public static class GallerySpanSizeLookUp extends GridLayoutManager.SpanSizeLookup {
        List<ImageExt> mPhotos;

        @Override
        public final int getSpanSize(int position) {
            return mPhotos == null || mPhotos.isEmpty() ? 3 : 1;
        }

        public final void setPhotos(List photos) {
            mPhotos = photos;
        }
    }
}
