/*
 * Keeps the photo strip of the place-improvement screen: photos from the incoming list and from
 * the picker are appended, and those tagged "-1" go to the front and into an insertion-ordered
 * upload set. mPhotos and mTypes grow and shrink together, because getItemCount counts mTypes
 * while binding reads mPhotos at the same position. Taps on photo rows reach the activity's click
 * handler, which calls removePhoto, and the activity reads getUploadImageLink when it sends the
 * data.
 */
package com.talraria.app.feature.explore.detail.improve;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.journals.picker.ImageExt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PoiImprovingPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cap on the upload set: once mUploadImageLink holds this many photos, appendPhotos adds
     * nothing more from any source; the activity also uses it to cap the picker.
     */
    public static final int LIMITED = 10;
    /**
     * Per-source counts raised in appendPhotos; only other is lowered again, by removePhoto.
     */
    int other;
    int poibank;
    int user;
    /**
     * One entry per row, each Type.PHOTO; it has to match mPhotos in length and order, or binding
     * reads the wrong photo or runs past the end.
     */
    private List<String> mTypes = new ArrayList<>();
    private List<ImageExt> mPhotos = new ArrayList<>();
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Only names of "-1" photos are stored here, so only that source is filtered for duplicates; a
     * repeated "3" photo is appended again.
     */
    private Set<String> mKeyMapping = new HashSet<>();
    private Set<ImageExt> mUploadImageLink = new LinkedHashSet<>();

    public PoiImprovingPhotoAdapter(PoiInTripRequestImprovingActivity context, PoiInTripRequestImprovingActivity onClickListener) {
        super();

        mContext = context;
        mOnClickListener = onClickListener;
    }

    public final void appendPhotos(List<ImageExt> list, boolean notify) {

        if (list == null || list.isEmpty()) {
            return;
        }

        // Rows added at the end are reported as starting after the old end and the "-1" photos
        // inserted at the front; the front rows are reported separately from 0.
        int positionStart = mTypes.size(), count = 0, front = 0;
        int size = list.size();
        ImageExt ext;
        String key;

        for (int i = 0; i < size; i++) {
            ext = list.get(i);
            key = ext.name();

            //Add Photo
            if( !mKeyMapping.contains(key) && mUploadImageLink.size() < LIMITED ) {
                switch (ext.getDataSource()) {
                    case "-1" :
                        // Photos picked by the user go first and are kept for uploading
                        mKeyMapping.add(key);
                        mUploadImageLink.add(ext);
                        mPhotos.add(0, ext);
                        ++other;
                        ++front;
                        break;
                    case "3" : {
                        mPhotos.add(ext);
                        ++poibank;
                        break;
                    }
                    default: {
                        mPhotos.add(ext);
                        ++user;
                        break;
                    }
                }

                mTypes.add(Type.PHOTO);

                ++count;
            }
        }
        // Example: with 2 rows shown and a list of one "-1" photo and one "3" photo, front is 1
        // and count is 2, so row 0 and row 2 + 1 = 3 are reported, because the new front row
        // pushes the old rows to 1 and 2.
        if (notify && count > 0) {
            if (front > 0) {
                notifyItemRangeInserted(0, front);
            }
            if (count > front) {
                notifyItemRangeInserted(positionStart + front, count - front);
            }
        }
    }

    /**
     * Returns the live list, so the caller sees later appends and removals.
     */
    public final List getPhotos() {
        return mPhotos;
    }

    /**
     * The index is taken before the photo leaves mPhotos so the same position can be dropped from
     * mTypes and reported to the RecyclerView; only photos still in the upload set lead to a row
     * removal.
     */
    public final void removePhoto(PoiImprovingPhotoTag tag) {
        ImageExt photo = tag.getPhoto();
        if (photo != null) {
            int indexOf = mPhotos.indexOf(photo);
            if (indexOf > -1 && mPhotos.remove(photo)) {
                if (mUploadImageLink.remove(photo) && mKeyMapping.remove(photo.name())) {
                    mTypes.remove(indexOf);
                    --other;
                    notifyItemRemoved(indexOf);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return mTypes == null ? 0 : mTypes.size();
    }

    /**
     * onCreateViewHolder builds only PoiImprovingPhotoTag, so the cast holds for every row.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PoiImprovingPhotoTag) holder).updateView(position, mPhotos.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; each tag gets the activity as listener, which is how a tap on a
        // user photo reaches removePhoto.
        return new PoiImprovingPhotoTag(
                mContext,
                mOnClickListener);
    }

    public final Set getUploadImageLink() {
        return mUploadImageLink;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String BTN_ADD = "add";
        String PHOTO = "photo";
    }
}
