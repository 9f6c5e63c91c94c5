/*
 * Binds one thumbnail cell of the image picker grid and handles its taps. updateView loads the
 * thumbnail, decides from the key list whether the photo is selected, and wires click listeners
 * unless the photo is uploading. A selection tap updates the key list and the adapter's
 * selected-image list together, then asks the adapter to rebind. In multi mode, selected cells are
 * recorded in a photo-to-holder map so that removing one selection can renumber the visible
 * badges. setKeys must run before updateView, which dereferences mKeys.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.JournalDictionary;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.List;
import java.util.Map;

import com.facebook.drawee.controller.BaseControllerListener;
import listener.SelectionListener;

class ImageViewHolder extends Tag {
    /**
     * True from each bind until the image library reports the final image; while it is true, a tap
     * cannot add the photo to the selection.
     */
    private boolean mIsInvalidatedPhoto = true;
    private TalrariaImageView image;
    private RouteLoadingView mProgress;
    private View alphaView;
    private TextView imageErrorHint;
    private TextView index;
    private CardView indexPanel;
    private View mIndicator;
    private FrameLayout container;
    private View mSelected;
    private List<ImageExt> mImages;
    private JournalDictionary.JournalWrapper mWrapper;
    /**
     * Paths of selected photos in selection order; a path's index plus one is its badge number.
     */
    private List<String> mKeys;
    private ImageExt mData;
    private SelectionListener mItemClickListener;
    /**
     * Photo-to-holder entries for selected cells bound in multi mode, used to renumber badges
     * after a removal.
     */
    private Map<ImageExt, ImageViewHolder> mDict;
    private ImagePickerAdapter mImagePickerAdapter;
    private ImagePickerAdapter.OnImageItemClickListener mOnImageItemClickListener;
    private OnImageSelectionListener mImageSelectionListener;
    private boolean mIsMultiMode;
    private String mPoiId;
    private boolean mIsUploading;

    public ImageViewHolder(Context context, ViewGroup parent) {
        super(R.layout.imagepicker_item_image, context, parent);

        container = (FrameLayout) itemView;
        image = itemView.findViewById(R.id.image_thumbnail);
        mProgress = itemView.findViewById(R.id.progress);
        imageErrorHint = itemView.findViewById(R.id.image_thumbnail_error);
        alphaView = itemView.findViewById(R.id.view_alpha);
        index = itemView.findViewById(R.id.index);
        indexPanel = itemView.findViewById(R.id.indexPanel);
        mSelected = itemView.findViewById(R.id.selected);
        mIndicator = itemView.findViewById(R.id.indicator);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof List) {
            ImageExt photo = (ImageExt) ((List) object).get(position);
            if (photo != null) {
                // Computed at bind time and captured by the indicator's click lambda; it stays
                // current because every selection change calls notifyItemChanged, which rebinds
                // the cell.
                boolean isSelected = !mKeys.isEmpty() && mKeys.indexOf(photo.getPath()) >= 0;

                // Reset before the new load starts, so a tap on a recycled cell cannot select a
                // photo whose thumbnail has not appeared yet.
                mIsInvalidatedPhoto = true;

                String hash = photo.getBlurHash();

                // Appending the blur hash gives each hash its own load key: uri u with hash h
                // becomes "uhash=h", and without a hash the bare uri string is used.
                String key = TextUtils.isEmpty(hash) ? String.valueOf(photo.getUri())
                        : photo.getUri()
                        + "hash="
                        + hash;

                image.setThumbnail();
                image.setResizeDp(128);
                image.setImageWithListener(key
                        , new BaseControllerListener<Object>() {
                            @Override
                            public void onFinalImageSet(String controllerId, Object imageInfo, Animatable animatable) {
                                onImageLoaded(ImageViewHolder.this);
                            }
                        }, 0);

                mData = photo;
                imageErrorHint.setVisibility(View.GONE);
                boolean isUploadingImage = mWrapper != null && mWrapper.isUploadingPhoto(mPoiId, photo);
                // Photos in the wrapper's upload set have their click listeners cleared.
                if (!isUploadingImage) {
                    mIndicator.setOnClickListener(v -> onSelectionClick(ImageViewHolder.this, isSelected, position, v));
                    itemView.setOnClickListener(v -> onImageClick(ImageViewHolder.this, photo, v));
                } else {
                    mIndicator.setOnClickListener(null);
                    itemView.setOnClickListener(null);
                }

                // Only selected cells are registered, keyed by the photo now bound.
                if (mIsMultiMode && updateSelectionIndex(this, photo)) {
                    mDict.put(mData, this);
                }
                // The dimming overlay and the spinner need both the holder-wide uploading flag and
                // this photo being in the wrapper's upload set.
                alphaView.setVisibility(mIsUploading && isUploadingImage ? View.VISIBLE : View.GONE);
                mProgress.setLoading(mIsUploading && isUploadingImage);
            }
        }
    }

    //====================== on click listeners =====================//
    public static void onImageClick(ImageViewHolder holder, ImageExt item, View view) {
        if (holder.mOnImageItemClickListener != null) {
            List<ImageExt> photos = holder.mImages;
            // indexOf returns -1 when the photo is not in mImages; Math.max turns that into 0, so
            // the listener still gets a valid start index.
            holder.mOnImageItemClickListener.onItemClick(Math.max(0, photos.indexOf(item))
                    , photos);
        }
    }

    public static void onSelectionClick(ImageViewHolder holder, boolean isSelected, int position, View view) {
        ImageViewHolder viewHolder = holder;
        SelectionListener l = viewHolder.mItemClickListener;
        viewHolder.getBindingAdapterPosition();
        // The listener receives the requested new state; its answer only gates adding, and
        // deselection below goes ahead whatever it returns.
        boolean result = l.onImageClick(!isSelected);
        if (isSelected) {
            ImageExt item = viewHolder.mData;
            String key = item.getPath();
            int keyIndex = viewHolder.mKeys.indexOf(key);
            // Keys and the adapter's selected images are removed at the same index, which relies
            // on both lists holding the same photos in the same order.
            if (keyIndex > -1) {
                viewHolder.mKeys.remove(key);
                viewHolder.mImagePickerAdapter.getSelectedImages().remove(keyIndex);
                viewHolder.mDict.remove(item);
            }
            viewHolder.mImagePickerAdapter.notifyItemChanged(position);
            viewHolder.mImagePickerAdapter.notifySelectionChanged();
            Map<ImageExt, ImageViewHolder> dict = viewHolder.mDict;
            // Renumbers the remaining badges: with keys a, b, c, removing b moves c from badge 3
            // to 2. A holder whose mData no longer equals its entry's key has been recycled onto
            // another photo and is skipped.
            for (Map.Entry<ImageExt, ImageViewHolder> entry : dict.entrySet()) {
                ImageViewHolder v = entry.getValue();
                ImageExt photo = v.mData;
                if (photo != null && photo.equals(entry.getKey()))
                    viewHolder.updateSelectionIndex(v, photo);
            }
        } else if (result) {
            // If the photo's thumbnail has not finished loading, the tap does nothing.
            if (!viewHolder.mIsInvalidatedPhoto) {
                ImageExt item = viewHolder.mData;
                // Appending to both lists keeps them parallel, and the new photo's badge number
                // equals the new list size.
                viewHolder.mImagePickerAdapter.getSelectedImages().add(item);
                viewHolder.mImagePickerAdapter.notifyItemChanged(position);
                viewHolder.mImagePickerAdapter.notifySelectionChanged();
                viewHolder.mKeys.add(viewHolder.mData.getPath());
            }
        }
    }

    public static void onImageLoaded(ImageViewHolder viewHolder) {
        viewHolder.mIsInvalidatedPhoto = false;
    }

    /**
     * Reads this holder's mKeys but updates the given holder's badge, and returns whether the
     * photo is selected.
     */
    public final boolean updateSelectionIndex(ImageViewHolder holder, ImageExt image) {
        int number = mKeys.indexOf(image.getPath());
        boolean isSelected = number > -1;
        holder.indexPanel.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        if (isSelected) {
            holder.index.setText(String.valueOf(number + 1));
        }
        return isSelected;
    }

    // ============================= Getter/Setter ============================= //

    public final void setDict(Map<ImageExt, ImageViewHolder> dict) {
        // Stores the reference, so every holder given the same map sees the others' entries.
        mDict = dict;
    }

    public final void setImagePickerAdapter(
            ImagePickerAdapter imagePickerAdapter) {
        mImagePickerAdapter = imagePickerAdapter;
    }

    public final void setImages(List<ImageExt> images) {
        mImages = images;
    }

    public final void setItemClickListener(SelectionListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Stored by reference; taps in this holder add and remove paths directly in the list passed
     * here.
     */
    public final void setKeys(List<String> keys) {
        mKeys = keys;
    }

    public final void setMultiMode(boolean multiMode) {
        mIsMultiMode = multiMode;
    }

    public final void setOnImageItemClickListener(
            ImagePickerAdapter.OnImageItemClickListener onImageItemClickListener) {
        mOnImageItemClickListener = onImageItemClickListener;
    }

    public final void setImageSelectionListener(OnImageSelectionListener imageSelectionListener) {
        mImageSelectionListener = imageSelectionListener;
    }

    public final void setPoiId(String poiId) {
        mPoiId = poiId;
    }

    public final void setUploading(boolean uploading) {
        mIsUploading = uploading;
    }

    public final void setWrapper(JournalDictionary.JournalWrapper wrapper) {
        mWrapper = wrapper;
    }
}
