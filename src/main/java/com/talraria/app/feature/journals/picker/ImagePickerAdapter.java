/*
 * Backs the picker grid with a single list in which date headers and photos are interleaved, and
 * shows a header view for ImageDate entries and a photo view for every other entry. Selection is
 * kept as image objects and as a list of their paths. The adapter hands that list, a shared holder
 * map, the listeners and its mode flags to each ImageViewHolder on bind, so the holders read and
 * change selection state directly.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseListAdapter;
import imageloader.ImageLoader;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.JournalDictionary;
import listener.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePickerAdapter extends BaseListAdapter {
    private JournalDictionary.JournalWrapper mWrapper;
    private boolean mIsMultiMode;
    private boolean mIsUploading;
    private String mPoiId;
    private SelectionListener itemClickListener;
    private OnImageItemClickListener mOnImageItemClickListener;
    /**
     * Display list; entries that are ImageDate are headers, and every position in the grid indexes
     * into this list.
     */
    private final List<ImageExt> mDateAndImages = new ArrayList<>();
    private final List<ImageExt> mImages = new ArrayList<>();
    private final List<ImageExt> selectedImages = new ArrayList<ImageExt>();
    /**
     * A single map shared with every ImageViewHolder through setDict.
     */
    private Map<ImageExt, ImageViewHolder> mDict = new HashMap<>();
    private List<String> mKeys = new ArrayList<>();
    /**
     * mOriginalKeys and mUploadKeys are filled only from the selection passed to the constructor
     * and are never cleared here.
     */
    private List<String> mOriginalKeys = new ArrayList<>();
    private List<String> mUploadKeys = new ArrayList<>();
    private OnImageSelectionListener imageSelectionListener;

    @Override
    public final int getItemCount() {
        return mDateAndImages.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The empty check gives a photo view type when there is no data, and any non-ImageDate
        // entry also counts as a photo.
        ImageExt imageExt = mDateAndImages.isEmpty() ? null : mDateAndImages.get(position);
        return imageExt instanceof ImageDate ? 1 : 0;
    }

    public ImagePickerAdapter(Context context, boolean isMultiMode, ImageLoader imageLoader, List<ImageExt> selectedImages, SelectionListener itemClickListener) {
        super(context, imageLoader);
        this.itemClickListener = itemClickListener;
        mIsMultiMode = isMultiMode;
        // A preset selection is taken over only in multi-choice mode; each path goes into the
        // current, original and upload key lists.
        if (isMultiMode && selectedImages != null && selectedImages.isEmpty() == false) {
            this.selectedImages.addAll(selectedImages);
            for (int i = 0; i < selectedImages.size(); i++) {
                String path = selectedImages.get(i).getPath();
                mKeys.add(path);
                mOriginalKeys.add(path);
                mUploadKeys.add(path);
            }
        }
    }

    public final void addSelectedImages(List<ImageExt> images) {
        selectedImages.addAll(images);
        for (int i = 0; i < images.size(); i++) {
            mKeys.add(images.get(i).getPath());
        }
        notifySelectionChanged();
    }

    public final List<ImageExt> getDateAndImages() {
        return mDateAndImages;
    }

    public final List<ImageExt> getSelectedImages() {
        return this.selectedImages;
    }

    public final List<ImageExt> getImages() {
        return mImages;
    }

    public final void notifySelectionChanged() {
        if (this.imageSelectionListener != null) {
            this.imageSelectionListener.onImagesSelected(this.selectedImages);
        }
    }

    /**
     * Clears the selection and the current key list, but not the original and upload keys.
     */
    public final void clearSelection() {
        this.selectedImages.clear();
        mKeys.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * New entries are appended at the end and only that range is reported as inserted; for
     * example, 40 existing entries plus 10 new ones gives notifyItemRangeInserted(40, 10). mImages
     * is updated without any notify because it is not what the grid shows.
     */
    public final void addImages(ArrayList<ImageExt> dates, List<ImageExt> images) {
        if (dates != null && !dates.isEmpty()) {
            int count =  mDateAndImages.size();
            mDateAndImages.addAll(count, dates);
            notifyItemRangeInserted(count, dates.size());
        }
        if (images != null && !images.isEmpty()) {
            mImages.addAll(images);
        }
    }

    public final void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.mOnImageItemClickListener = onImageItemClickListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;
		if (tag instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) tag;
            // All holders are given the same live lists and map, so a change made by one holder is
            // seen by all the others.
            imageViewHolder.setDict(mDict);
            imageViewHolder.setKeys(mKeys);
            imageViewHolder.setItemClickListener(itemClickListener);
            imageViewHolder.setImageSelectionListener(imageSelectionListener);
            imageViewHolder.setOnImageItemClickListener(mOnImageItemClickListener);
            imageViewHolder.setMultiMode(mIsMultiMode);
            imageViewHolder.setWrapper(mWrapper);
            imageViewHolder.setUploading(mIsUploading);
            imageViewHolder.setPoiId(mPoiId);
            imageViewHolder.setImages(mDateAndImages);
            imageViewHolder.setImagePickerAdapter(this);
        }

		// Runs for both view types, with the position and the full interleaved list.
		tag.updateView(position, mDateAndImages);
	}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for ImageDate entries, and every other type gets a
        // photo holder.
        return viewType != 1 ? new ImageViewHolder(getContext(), parent) : new ImageDateViewHolder(R.layout.imagepicker_item_image_date, getContext(), parent);
    }

    public final void setImageSelectionListener(JournalImagePickerCallbacks imageSelectionListener) {
        this.imageSelectionListener = imageSelectionListener;
    }

    public final void setUploading(boolean uploading) {
        // Only a real change triggers a rebind; the rebind happens on a later layout pass, so
        // holders already read the new flag even though it is set after the notify.
        if (mIsUploading != uploading) {
            notifyItemRangeChanged(0, mDateAndImages.size());
            mIsUploading = uploading;
        }
    }

    public final void setWrapperAndPoiId(JournalDictionary.JournalWrapper wrapper, String poiId) {
        mWrapper = wrapper;
        mPoiId = poiId;
    }

    public interface OnImageItemClickListener {
        void onItemClick(int position, List<ImageExt> images);
    }
}
