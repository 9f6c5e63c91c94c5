/*
 * Feeds a RecyclerView of a container's files, with fixed structural rows around the file rows.
 * The add-button row is first, a config row may follow it, then come the file rows, then either a
 * placeholder or an empty-state row at the end. addFiles inserts before the placeholder. addFiles
 * and removeFile then call updateEmptyState, which swaps the placeholder for the empty row once no
 * file rows remain. Config names are mapped by type and handed to note holders at bind time, and
 * updateProgress finds file rows through a key filter and rebinds them.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerFilesActivity;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFileConfigTag;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFileCreateTag;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFileEmptyTag;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFileNoteTag;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFilePlaceHolderTag;
import com.talraria.app.request.ContainerFilesConfigRequest;
import com.talraria.app.request.ContainerFilesRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import filter.ListFilter;
import unnamed.KeyFilter;

public class TripContainerFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private final List<FileWrapper> mFiles = new ArrayList<>();
    /**
     * The structural rows are single shared instances. FileWrapper has no equals, so indexOf and
     * remove find them by identity.
     */
    private final FileWrapper mAddBtnWrapper = new FileWrapper(FileWrapper.Type.ADD_BTN);
    private final FileWrapper mPlaceHoldersWrapper = new FileWrapper(FileWrapper.Type.PLACE_HOLDER);
    private final FileWrapper mEmptyWrapper = new FileWrapper(FileWrapper.Type.EMPTY);
    /**
     * Stays null until addConfigs succeeds; after that, addConfigs never replaces it.
     */
    private FileWrapper mConfigsWrapper;
    /**
     * Maps each config type to its display name. It stays null until configs arrive, and only then
     * is it passed to note holders.
     */
    private Map<String, String> mTypeTextMapping;
    private boolean mIsEditable;

    public TripContainerFilesAdapter(TripContainerFilesActivity context, boolean isEditable, TripContainerFilesActivity onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsEditable = isEditable;
        // The list starts as add button then placeholder, so a loading row shows before any data
        // arrives.
        mFiles.add(mAddBtnWrapper);
        mFiles.add(mPlaceHoldersWrapper);
    }

    @Override
    public final int getItemCount() {
        return mFiles.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mFiles.get(position).getType();
    }

    public final void addFiles(List<ContainerFilesRequest.ContainerFile> files) {
        // A null or empty list is ignored.
        if (files != null && !files.isEmpty()) {
            ArrayList<FileWrapper> list = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                list.add(new FileWrapper(files.get(i)));
            }
            // New rows go just before the placeholder. For example, [add, config, placeholder]
            // puts the files at positions 2 onward and pushes the placeholder after them. Without
            // a placeholder they are appended.
            int index = mFiles.indexOf(mPlaceHoldersWrapper);
            if (index > -1) {
                mFiles.addAll(index, list);
            } else {
                index = mFiles.size();
                mFiles.addAll(list);
            }
            notifyItemRangeInserted(index, list.size());
            updateEmptyState();
        }
    }

    public final void addConfigs(List<ContainerFilesConfigRequest.ContainerFilesConfig> configs) {
        // A wrapper is built only for the first non-empty config list; later calls do nothing.
        FileWrapper newWrapper = mConfigsWrapper == null && (configs != null && !configs.isEmpty()) ? new FileWrapper(configs) : null;
        if (newWrapper != null) {
            int addBtnIndex = mFiles.indexOf(mAddBtnWrapper);
            int configIndex = mFiles.indexOf(mConfigsWrapper);
            // The config row goes directly after the add button and is skipped if the add button
            // is missing. For example, [add, placeholder] becomes [add, config, placeholder] with
            // an insert at 1.
            if (addBtnIndex > -1 && configIndex == -1) {
                int index = addBtnIndex + 1;
                mFiles.add(index, newWrapper);
                mConfigsWrapper = newWrapper;
                notifyItemInserted(index);

                mTypeTextMapping = new HashMap<>();
                // If two configs share a type, the later one's name wins.
                for (int i = 0; i < configs.size(); i++) {
                    ContainerFilesConfigRequest.ContainerFilesConfig config = configs.get(i);
                    mTypeTextMapping.put(config.type(), config.name());
                }
            }
        }
    }

    public final void resetToPlaceholder() {
        // Everything except the add button and the config row is removed, and a placeholder is
        // appended.
        ArrayList<FileWrapper> wrappers = new ArrayList<>(mFiles);
        wrappers.remove(mAddBtnWrapper);

        boolean hasConfig = mConfigsWrapper != null;
        if (hasConfig) {
            wrappers.remove(mConfigsWrapper);
        }

        mFiles.removeAll(wrappers);
        // The first removed position is assumed to follow the add button and the config row. For
        // example, [add, config, f1, f2, empty] removes 3 rows starting at 2 and inserts the
        // placeholder at 2.
        int index = (hasConfig ? 1 : 0) + 1;
        notifyItemRangeRemoved(index, wrappers.size());
        mFiles.add(mPlaceHoldersWrapper);

        notifyItemInserted(index);
    }

    public final List<ContainerFilesConfigRequest.ContainerFilesConfig> getConfigs() {
        // Returns null when no config row exists.
        return mConfigsWrapper == null ? null : mConfigsWrapper.getConfigs();
    }

    /**
     * Rows other than the add button, config, placeholder and empty-state row count here. When none are left, the
     * placeholder is swapped for the empty-state row at the end.
     */
    public final void updateEmptyState() {
        ArrayList<FileWrapper> wrappers = new ArrayList<>(mFiles);
        wrappers.remove(mAddBtnWrapper);
        wrappers.remove(mConfigsWrapper);
        wrappers.remove(mPlaceHoldersWrapper);
        wrappers.remove(mEmptyWrapper);

        if (wrappers.isEmpty()) {
            // The placeholder is removed first. The empty row is then appended only if it is not
            // already there, so repeated calls add it once.
            int index = mFiles.indexOf(mPlaceHoldersWrapper);
            if (index > -1) {
                mFiles.remove(index);
                notifyItemRemoved(index);
            }
            if (!mFiles.contains(mEmptyWrapper)) {
                index = mFiles.size();
                mFiles.add(mEmptyWrapper);
                notifyItemInserted(index);
            }
        } else {
            // Once real rows exist, any empty-state row is taken out.
            int index = mFiles.indexOf(mEmptyWrapper);
            if (index > -1) {
                mFiles.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    public final List<FileWrapper> getFiles() {
        // Returns the live list, not a copy.
        return mFiles;
    }

    public final void notifyConfigChanged() {
        // Rebinds the config row after its configs change. It does nothing when there is no config
        // row.
        int index = mFiles.indexOf(mConfigsWrapper);
        if (index > -1) {
            notifyItemChanged(index);
        }
    }

    public final void removePlaceHolder(boolean isFile) {
        // Nothing happens when isFile is false.
        if (isFile) {
            int index = mFiles.indexOf(mPlaceHoldersWrapper);
            if (index > -1) {
                mFiles.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must implement Tag. Note holders get the type-name map only once configs
        // have loaded.
        Tag tag = (Tag) holder;
        if (mTypeTextMapping != null && tag instanceof ContainerFileNoteTag) {
            ((ContainerFileNoteTag) tag).setTypeTextMapping(mTypeTextMapping);
        }

        // Note and create holders receive the editable flag before updateView so they draw in the
        // right mode.
        if (tag instanceof ContainerFileNoteTag) {
            ContainerFileNoteTag note = ((ContainerFileNoteTag) tag);
            note.setEditable(mIsEditable);
        } else if (tag instanceof ContainerFileCreateTag) {
            ContainerFileCreateTag create = (ContainerFileCreateTag) tag;
            create.setEditable(mIsEditable);
        }
        tag.updateView(position, mFiles.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FileWrapper.Type.PLACE_HOLDER:
                return new ContainerFilePlaceHolderTag(mContext, parent);
            case FileWrapper.Type.EMPTY:
                return new ContainerFileEmptyTag(R.layout.adapter_item_container_file_empty, mContext, parent);
            case FileWrapper.Type.CONFIG:
                return new ContainerFileConfigTag(mContext, parent, mOnClickListener);
            case FileWrapper.Type.ADD_BTN:
                return new ContainerFileCreateTag(mContext, parent, mOnClickListener);
            // Hotel, flight, note and any unknown file types all use the note holder.
            case FileWrapper.Type.HOTEL:
            case FileWrapper.Type.FLIGHT:
            case FileWrapper.Type.NOTE:
            default:
                return new ContainerFileNoteTag(mContext, parent, mOnClickListener);
        }
    }

    public final void removeFile(FileWrapper data) {
        // A null row is ignored. updateEmptyState runs even when the row is not found, so the
        // empty state is still rechecked.
        if (data != null) {
            int index = mFiles.indexOf(data);
            if (index > -1) {
                mFiles.remove(index);
                notifyItemRemoved(index);
            }
            updateEmptyState();
        }
    }

    public final Map<String, String> getTypeTextMapping() {
        return mTypeTextMapping;
    }

    /**
     * One row. File rows take their view type from the file, the config row holds the config list,
     * and structural rows carry only a type.
     */
    public static class FileWrapper {

        private ContainerFilesRequest.ContainerFile file;
        private List<ContainerFilesConfigRequest.ContainerFilesConfig> mConfigs;
        private int mType;

        public FileWrapper(ContainerFilesRequest.ContainerFile file) {
            // The file's own type() becomes the view type, so file must be non-null here.
            this(file.type());
            this.file = file;
        }

        public FileWrapper(List<ContainerFilesConfigRequest.ContainerFilesConfig> configs) {
            this(Type.CONFIG);
            this.mConfigs = configs;
        }

        public FileWrapper(int type) {
            this.mType = type;
        }

        public final List<ContainerFilesConfigRequest.ContainerFilesConfig> getConfigs() {
            return mConfigs;
        }

        public final ContainerFilesRequest.ContainerFile getFile() {
            return file;
        }

        public final int getType() {
            return mType;
        }

        /**
         * Zero and negative values mark structural rows; positive values are file kinds.
         */
        public @interface Type {
            int PLACE_HOLDER = -1;
            int CONFIG = -2;
            int EMPTY = -3;
            int ADD_BTN = 0;
            int NOTE = 1;
            int FLIGHT = 2;
            int HOTEL = 3;
        }
    }

    public final void updateProgress(int progress, String id) {
        // An empty id or an empty list skips the update.
        if (!TextUtils.isEmpty(id) && !mFiles.isEmpty()) {
            // Each row that KeyFilter matches and that still has a file gets the new progress and
            // is rebound, so several matching rows all update.
            Collection<FileWrapper> list = ListFilter.filter(mFiles, new KeyFilter(id, (byte) 9));
            ArrayList<FileWrapper> wrappers = new ArrayList<>(list);
            for (int i = 0; i < wrappers.size(); i++) {
                FileWrapper wrapper = wrappers.get(i);
                int index = mFiles.indexOf(wrapper);
                if (index > -1) {
                    ContainerFilesRequest.ContainerFile file = wrapper.getFile();
                    if (file != null) {
                        file.setProgress(progress);
                        notifyItemChanged(index);
                    }
                }
            }
        }
    }
}
