package com.talraria.app.feature.journals.picker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talraria.app.feature.journals.JournalDictionary;

import imageloader.ImageLoader;
import listener.OnBackAction;
import listener.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the photo picker's grid: the image adapter (date headers span the whole row) or, in folder
 * mode, the folder adapter; the column counts per orientation; the selection; the title and done
 * button the toolbar shows; and back navigation from a folder's images to the folder list.
 */
public class RecyclerViewManager implements JournalDictionary.JournalPhotoUploadListener {

    /** The most photos one pick may hold. */
    public static final int MAX_SELECTION = 10;

    private final RecyclerView recyclerView;
    private final Config config;
    private final Context context;
    private final ImageLoader imageLoader = (path, imageView) -> Glide.with(imageView).load(path).into(imageView);
    private GridLayoutManager layoutManager;
    private ImagePickerAdapter imageAdapter;
    private FolderPickerAdapter folderAdapter;
    private SelectionListener imageClickListener;
    private JournalImagePickerCallbacks selectionListener, callbacks;
    private JournalDictionary.JournalWrapper journalWrapper;
    private String poiId, folderName;
    private boolean uploading;
    private Parcelable foldersState;
    private int imageColumns, folderColumns;

    public RecyclerViewManager(RecyclerView recyclerView, Config config, int orientation) {
        this.recyclerView = recyclerView;
        this.config = config;
        this.context = recyclerView.getContext();
        changeOrientation(orientation);
    }

    /** Three image and two folder columns in portrait, five and four in landscape. */
    public void changeOrientation(int orientation) {
        boolean portrait = orientation != Configuration.ORIENTATION_LANDSCAPE;
        imageColumns = portrait ? 3 : 5;
        folderColumns = portrait ? 2 : 4;
        int columns = isDisplayingFolderView() ? folderColumns : imageColumns;
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(context, columns);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    return adapter == imageAdapter && adapter != null && adapter.getItemViewType(position) == 1
                            ? layoutManager.getSpanCount() : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager.setSpanCount(columns);
        }
    }

    public void setSelectionListener(JournalImagePickerCallbacks listener) {
        selectionListener = listener;
        if (imageAdapter != null) {
            imageAdapter.setImageSelectionListener(listener);
        }
    }

    public void setCallbacks(JournalImagePickerCallbacks callbacks) {
        this.callbacks = callbacks;
        if (imageAdapter != null) {
            imageAdapter.setOnImageItemClickListener(callbacks);
        }
    }

    public void setupAdapters(SelectionListener imageClickListener, OnFolderClickListener folderClickListener) {
        this.imageClickListener = imageClickListener;
        imageAdapter = createImageAdapter(config.getSelectedImages());
        folderAdapter = new FolderPickerAdapter(context, imageLoader, new PickerResultHandler(this, folderClickListener));
        if (config.isFolderMode()) {
            setAdapter(folderAdapter, folderColumns);
        } else {
            setAdapter(imageAdapter, imageColumns);
        }
    }

    private ImagePickerAdapter createImageAdapter(List<ImageExt> selected) {
        ImagePickerAdapter adapter = new ImagePickerAdapter(context, config.isMultipleMode(), imageLoader, selected, imageClickListener);
        adapter.setImageSelectionListener(selectionListener);
        adapter.setOnImageItemClickListener(callbacks);
        adapter.setWrapperAndPoiId(journalWrapper, poiId);
        adapter.setUploading(uploading);
        return adapter;
    }

    private void setAdapter(RecyclerView.Adapter adapter, int columns) {
        layoutManager.setSpanCount(columns);
        recyclerView.setAdapter(adapter);
    }

    public void setJournalPoi(JournalDictionary.JournalWrapper wrapper, String poiId) {
        this.journalWrapper = wrapper;
        this.poiId = poiId;
        if (imageAdapter != null) {
            imageAdapter.setWrapperAndPoiId(wrapper, poiId);
        }
    }

    @Override
    public void onUploadingChanged(boolean isUploading) {
        uploading = isUploading;
        if (imageAdapter != null) {
            imageAdapter.setUploading(isUploading);
        }
    }

    public boolean isDisplayingFolderView() {
        return config.isFolderMode() && folderAdapter != null && recyclerView.getAdapter() == folderAdapter;
    }

    /** More photos may be chosen while fewer than MAX_SELECTION are chosen. */
    public boolean isSelectable() {
        return getSelectedImages().size() < MAX_SELECTION;
    }

    public String getTitle() {
        if (isDisplayingFolderView()) {
            return config.getFolderTitle();
        }
        if (config.isFolderMode() && folderName != null) {
            return folderName;
        }
        return config.getTitle();
    }

    public boolean isShowDoneButton() {
        return config.isMultipleMode() && !isDisplayingFolderView();
    }

    public List<ImageExt> getSelectedImages() {
        return imageAdapter == null ? new ArrayList<>() : imageAdapter.getSelectedImages();
    }

    public void setSelectedImages(ArrayList<ImageExt> images) {
        if (imageAdapter == null || images == null) {
            return;
        }
        imageAdapter.clearSelection();
        imageAdapter.addSelectedImages(images);
        imageAdapter.notifyDataSetChanged();
    }

    /** The list the grid shows, date headers included, in adapter order. */
    public List<ImageExt> getImages() {
        return imageAdapter == null ? new ArrayList<>() : imageAdapter.getDateAndImages();
    }

    /**
     * Appends a page to the image grid and shows it. dateAndImages is what the grid shows (headers
     * and images); without it the images alone are shown, as for a folder's images.
     */
    public void setImages(List<ImageExt> dateAndImages, List<ImageExt> images, String album, int matchOffset) {
        folderName = album;
        if (recyclerView.getAdapter() != imageAdapter) {
            setAdapter(imageAdapter, imageColumns);
        }
        List<ImageExt> shown = dateAndImages != null ? dateAndImages : images;
        imageAdapter.addImages(shown == null ? null : new ArrayList<>(shown), images);
    }

    public void setFolders(List<Folder> folders) {
        folderAdapter.setFolders(folders);
        setAdapter(folderAdapter, folderColumns);
        if (foldersState != null) {
            layoutManager.onRestoreInstanceState(foldersState);
        }
    }

    /** Empties the image grid, keeping the selection. */
    public void clear() {
        List<ImageExt> selected = imageAdapter == null ? null : new ArrayList<>(imageAdapter.getSelectedImages());
        boolean shown = recyclerView.getAdapter() == imageAdapter;
        imageAdapter = createImageAdapter(selected);
        if (shown) {
            recyclerView.setAdapter(imageAdapter);
        }
    }

    /**
     * From a folder's images back goes to the folder list; anywhere else it closes the picker,
     * which returns no result.
     */
    public void handleBack(OnBackAction action) {
        if (config.isFolderMode() && !isDisplayingFolderView()) {
            clear();
            folderName = null;
            setAdapter(folderAdapter, folderColumns);
            if (foldersState != null) {
                layoutManager.onRestoreInstanceState(foldersState);
            }
            action.onBackToFolder();
        } else {
            action.onFinishImagePicker();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * A folder was tapped: the folder list's scroll position is kept for the way back, the grid is
     * emptied and the listener shows the folder's images.
     */
    public static void handleFolderClick(RecyclerViewManager manager, OnFolderClickListener listener, Folder folder) {
        manager.foldersState = manager.layoutManager.onSaveInstanceState();
        manager.clear();
        listener.onFolderClick(folder);
    }
}
