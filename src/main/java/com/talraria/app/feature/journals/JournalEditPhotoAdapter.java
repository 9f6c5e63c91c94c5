/*
 * Adapter for a photo-editing grid whose position 0 is always the add-photo tile, while positions
 * 1 to n show mUris in order. mKeys holds each photo's path in the same order so a delete can find
 * the adapter position, and both lists change together. Tile height is computed once from the
 * screen width. Tiles report clicks back to onClick, which removes deleted photos before
 * forwarding delete and image clicks to the outer listener.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class JournalEditPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context mContext;
    View.OnClickListener mOnClickListener;

    /**
     * Runs parallel to mUris and holds each photo's path.
     */
    List<String> mKeys;
    List<ImageExt> mUris;

    private JournalDictionary.JournalPoiWrapper mJournalPoiWrapper;

    private boolean mIsUploading;

    private int mHeight;

    /**
     * These values are both view types and positions: ADD equals position 0, the add tile.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int ADD = 0;
        int NORMAL = 1;
    }

    /**
     * The number of non-photo slots placed before the photos.
     */
    static final int OPTIONS_SIZE = 1;
    public static final int MAX_ITEMS = 5 * 2;

    /**
     * The tiles are square: the screen width less one gap per column, shared by spanCount columns.
     * The adapter shows and edits the given list itself.
     */
    public JournalEditPhotoAdapter(Context context, List<ImageExt> photos, JournalDictionary.JournalPoiWrapper journalPoiWrapper, View.OnClickListener onClickListener, int divide, int spanCount) {
        mContext = context;
        // A null list is replaced by a new empty one, so getPhotos then returns a list the caller
        // never held.
        mUris = photos == null ? new ArrayList<>() : photos;
        mKeys = new ArrayList<>();
        for (ImageExt ext : mUris) {
            mKeys.add(ext.getPath());
        }
        mJournalPoiWrapper = journalPoiWrapper;
        mOnClickListener = onClickListener;
        // For example, a 1080 px screen with divide 8 and spanCount 3 gives (1080 - 24) / 3 = 352.
        // A spanCount of 0 divides by 1, giving 1080.
        mHeight = (context.getResources().getDisplayMetrics().widthPixels - divide * spanCount) / Math.max(1, spanCount);
    }

    /** Rebinds the tiles when the upload state changes; returns this adapter. */
    public final JournalEditPhotoAdapter setLoading(boolean isLoading) {
        if (mIsUploading != isLoading) {
            mIsUploading = isLoading;
            notifyDataSetChanged();
        }
        return this;
    }

    public final List<ImageExt> getPhotos() {
        return mUris;
    }

    /** Appends the photos not shown yet, in the given order. */
    public final void addPhotos(List<ImageExt> photos) {
        for (ImageExt ext : photos) {
            // Duplicates are found with ImageExt equality and skipped, while a new photo's path is
            // added to mKeys.
            if (!mUris.contains(ext)) {
                mUris.add(ext);
                mKeys.add(ext.getPath());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // one extra slot for the add-photo item
        return (mUris == null ? 0 : mUris.size()) + OPTIONS_SIZE;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final boolean isAdd = position == Type.ADD;
        // Photos are shifted by one for the add slot, so position 1 binds mUris[0].
        ImageExt ext = isAdd ? null : mUris.get(position - 1);

        ((Tag) holder).updateView(position, ext);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // JournalEditPhotoTag sets itself as the delete view's tag before forwarding,
                // which is what this cast relies on.
                final ImageExt data = ((JournalEditPhotoTag) view.getTag()).getData();
                if (data != null) {
                    final String key = data.getPath();
                    // The adapter position is the path index plus one, so the second photo (index
                    // 1) is removed at position 2. If the path is not found or the removal fails,
                    // nothing changes and the outer listener is not called.
                    int index = mKeys.indexOf(key);
                    if (index > -1 && mUris.remove(data)) {
                        mKeys.remove(key);
                        notifyItemRemoved(index + 1);
                        mOnClickListener.onClick(view);
                    }
                }
                break;
            case R.id.image:
                mOnClickListener.onClick(view);
                break;
            default:
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Position 0 gets the add tile, and every other position gets a photo tile sharing the
        // wrapper and this adapter as its click target.
        return viewType == Type.ADD
                ? new JournalAddPhotoTag(mContext, parent, mHeight, this)
                : new JournalEditPhotoTag(mContext, parent, mHeight, mJournalPoiWrapper, this);
    }

    @Override
    public final int getItemViewType(int position) {
        return position == Type.ADD ? Type.ADD : Type.NORMAL;
    }
}
