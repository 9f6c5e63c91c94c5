/*
 * Shows folders and collections in one list, all folders first, with every collection after them.
 * Position p is a folder while p < folder count; otherwise it is collection p − folder count. Both
 * kinds share one layout and one holder class and differ only in what each bind shows or hides.
 * Edit mode adds a remove button to folders and a check box to collections. The set of checked
 * collections lives in the adapter and outlives rebinds. Clicks go to OnClickItemListener, and the
 * clicked item is stored as the tag of the view that is passed along.
 */
package com.talraria.app.feature.collection.enter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.feature.collection.request.GetCollectionList;
import com.talraria.app.feature.collection.request.GetCollectionsFolderList;
import com.talraria.app.view.TintTextView;
import com.talraria.core.util.L;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionsFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_COLLECTION = 1;

    public final Context mContext;
    public final OnClickItemListener mOnClickItemListener;
    public List<GetCollectionsFolderList.Results.Folder> mFolderList;
    public List<GetCollectionList.Results.Collections> mCollectionsList;
    public boolean mIsEditMode;
    /**
     * Keyed by the Collections objects' equals and hashCode; setEditMode leaves it as it is.
     */
    private final Set<GetCollectionList.Results.Collections> mCheckedCollections = new HashSet<>();

    public CollectionsFolderAdapter(Context context,
                                    List<GetCollectionsFolderList.Results.Folder> folderList,
                                    List<GetCollectionList.Results.Collections> collectionsList,
                                    OnClickItemListener onClickItemListener) {
        mContext = context;
        mFolderList = folderList;
        mCollectionsList = collectionsList;
        mIsEditMode = false;
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemCount() {
        // Both lists must be non-null here, since size() is called on each without a check.
        int countCollections = mCollectionsList.size();
        int countFolder = mFolderList.size();
        return countCollections + countFolder;
    }

    @Override
    public int getItemViewType(int position) {
        // If either list is null, every position is reported as a folder.
        if(mFolderList == null || mCollectionsList == null) {
            return TYPE_FOLDER;
        } else if(position < mFolderList.size()) {
            return TYPE_FOLDER;
        } else {
            return TYPE_COLLECTION;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so that row keeps whatever it was
        // bound to up to that point.
        try {
            switch(getItemViewType(position)) {
                case TYPE_FOLDER:
                    onBindFolder(holder, position);
                    break;
                case TYPE_COLLECTION:
                    onBindCollection(holder, position);
                    break;
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: both kinds inflate the same layout into a ViewHolderFolder.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_collection_folder_item, parent, false);
        return new ViewHolderFolder(v);
    }

    /**
     * A null or empty list is ignored, so these update and add methods can never empty the
     * adapter.
     */
    public void updateFolderList(List<GetCollectionsFolderList.Results.Folder> folderList) {
        if(folderList != null && folderList.size() != 0) {
            mFolderList = folderList;
            notifyDataSetChanged();
        }
    }

    public void updateCollectionsList(List<GetCollectionList.Results.Collections> collectionsList) {
        if(collectionsList != null && collectionsList.size() != 0) {
            mCollectionsList = collectionsList;
            notifyDataSetChanged();
        }
    }

    public void addFolderList(List<GetCollectionsFolderList.Results.Folder> folderList) {
        if(folderList != null && folderList.size() != 0) {
            // Appends in place to the list already held, which must therefore be mutable.
            mFolderList.addAll(folderList);
            notifyDataSetChanged();
        }
    }

    public void addCollectionsList(List<GetCollectionList.Results.Collections> collectionsList) {
        if(collectionsList != null && collectionsList.size() != 0) {
            mCollectionsList.addAll(collectionsList);
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        // Rebinds every row so the remove buttons and check boxes appear or disappear.
        notifyDataSetChanged();
    }

    private void onBindFolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderFolder viewHolderFolder = (ViewHolderFolder)holder;
        GetCollectionsFolderList.Results.Folder folder;

        // With no folders the row is left unbound.
        if(mFolderList != null && mFolderList.size() > 0) {
            folder = mFolderList.get(position);
        } else {
            return;
        }

        if(mIsEditMode) {
            viewHolderFolder.ibRemove.setVisibility(View.VISIBLE);
            // Lets onRemoveClick read the folder back with getTag().
            viewHolderFolder.ibRemove.setTag(folder);
            viewHolderFolder.ibRemove.setOnClickListener(v -> {
                if(mOnClickItemListener != null) {
                    mOnClickItemListener.onRemoveClick(v);
                }
            });
        } else {
            viewHolderFolder.ibRemove.setVisibility(View.GONE);
        }

        // A new color is picked on every bind, so a row's color changes whenever it is rebound.
        viewHolderFolder.imagePanel.setBackgroundColor(getRandomColor());
        viewHolderFolder.tvName.setText(folder.getFolderName());
        viewHolderFolder.companionCount.setText("+");
        viewHolderFolder.companionCount.setDrawableColorFilter(Color.BLACK);
        // The "+" label only shows a coming-soon snackbar.
        viewHolderFolder.companionCount.setOnClickListener(v -> {
            Snackbar.make(viewHolderFolder.tvName, R.string.snack_coming_soon, Snackbar.LENGTH_SHORT).show();
        });
        viewHolderFolder.cvFolder.setTag(folder);
        viewHolderFolder.cvFolder.setOnClickListener(v -> {
            if(mOnClickItemListener != null) {
                mOnClickItemListener.onFolderClick(v);
            }
        });
    }

    private void onBindCollection(RecyclerView.ViewHolder holder, int position) {
        ViewHolderFolder viewHolderFolder = (ViewHolderFolder)holder;
        GetCollectionList.Results.Collections collections;

        if(mCollectionsList != null && mCollectionsList.size() > 0) {
            // Example: with 2 folders, position 3 maps to collection index 1.
            collections = mCollectionsList.get(position - mFolderList.size());
        } else {
            return;
        }

        if(mIsEditMode) {
            viewHolderFolder.checkBox.setVisibility(View.VISIBLE);
            // Detaching the old listener first stops setChecked on a recycled holder from firing
            // it and changing the set or calling back.
            viewHolderFolder.checkBox.setOnCheckedChangeListener(null);
            // Restores the saved check state, since holders are reused for other collections.
            viewHolderFolder.checkBox.setChecked(mCheckedCollections.contains(collections));
            viewHolderFolder.checkBox.setTag(collections);
            // Keeps the set in step with the box before the listener is told.
            viewHolderFolder.checkBox.setOnCheckedChangeListener((view, isChecked) -> {
                if(isChecked) {
                    mCheckedCollections.add(collections);
                } else {
                    mCheckedCollections.remove(collections);
                }
                if(mOnClickItemListener != null) {
                    mOnClickItemListener.onCheckedChanged(view, isChecked);
                }
            });
        } else {
            viewHolderFolder.checkBox.setVisibility(View.GONE);
        }

        viewHolderFolder.imagePanel.setBackgroundColor(getRandomColor());
        viewHolderFolder.tvName.setText(collections.getName());
        // Collection rows show neither the folder icon nor the count label.
        viewHolderFolder.ivFolder.setVisibility(View.GONE);
        viewHolderFolder.companionCount.setVisibility(View.GONE);
        viewHolderFolder.cvFolder.setTag(collections);
        viewHolderFolder.cvFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickItemListener != null) {
                    mOnClickItemListener.onCollectionClick(v);
                }
            }
        });
    }

    private int getRandomColor() {
        // Each channel is Math.random()·61 + 180, in [180, 241), and the cast truncates it to
        // 180–240, giving light colors.
        return Color.rgb((int)(Math.random() * 61 + 180),
                (int)(Math.random() * 61 + 180),
                (int)(Math.random() * 61 + 180));
    }

    /**
     * Each callback receives the clicked view; the folder or collection is its tag.
     */
    public interface OnClickItemListener {
        void onCheckedChanged(CompoundButton view, boolean isChecked);
        void onCollectionClick(View v);
        void onFolderClick(View v);
        void onRemoveClick(View v);
    }

    /**
     * Holds the views for both folder and collection rows; the bind methods decide which of them
     * show.
     */
    public static class ViewHolderFolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView image;
        public FrameLayout imagePanel;
        public TextView tvName;
        public CardView cvFolder;
        public ImageView ivFolder;
        public TintTextView companionCount;
        public ImageButton ibRemove;

        public ViewHolderFolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.checkBox);
            tvName = v.findViewById(R.id.tvName);
            image = v.findViewById(R.id.image);
            cvFolder = v.findViewById(R.id.cvFolder);
            ivFolder = v.findViewById(R.id.ivFolder);
            companionCount = v.findViewById(R.id.companionCount);
            imagePanel = v.findViewById(R.id.imagePanel);
            ibRemove = v.findViewById(R.id.ibRemove);
        }
    }
}
