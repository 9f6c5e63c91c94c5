package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerFileUploadActivity;
import com.talraria.app.feature.trip.container.adapter.tag.upload.UploadHeaderTag;
import com.talraria.app.feature.trip.container.adapter.tag.upload.UploadItemTag;
import com.talraria.app.request.ContainerFilesRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import filter.ListFilter;

/**
 * The header wrapper is always at position 0, and file rows are only ever appended after it. A
 * view type of 1 builds the header holder; any other type builds a file-row holder.
 */
public class ContainerFileNoteUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private Map<String, String> mTypeTextMapping;
    private final UploadItemWrapper mHeader;
    private final List<UploadItemWrapper> mWrappers;
    private final View.OnClickListener mOnClickListener;

    /**
     * The header is added before any file, so later position math can rely on it being first.
     */
    public ContainerFileNoteUploadAdapter(TripContainerFileUploadActivity tripContainerFileUploadActivity, UploadItemWrapper uploadItemWrapper, TripContainerFileUploadActivity tripContainerFileUploadActivity2) {
        this.mContext = tripContainerFileUploadActivity;
        this.mHeader = uploadItemWrapper;
        ArrayList arrayList = new ArrayList();
        this.mWrappers = arrayList;
        this.mOnClickListener = tripContainerFileUploadActivity2;
        arrayList.add(uploadItemWrapper);
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.mWrappers.size();
    }

    @Override // RecyclerView.Adapter
    public final int getItemViewType(int i) {
        return this.mWrappers.get(i).mType;
    }

    /**
     * A null or empty list is ignored. New rows are reported as one range starting at the old
     * size. For example, a header plus 2 files gives a size of 3, and adding 4 files notifies
     * positions 3 to 6.
     */
    public final void addFiles(List arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList2.add(new UploadItemWrapper((ContainerFilesRequest.ContainerFile) arrayList.get(i)));
            }
            int size = this.mWrappers.size();
            this.mWrappers.addAll(arrayList2);
            notifyItemRangeInserted(size, arrayList2.size());
        }
    }

    public final void setTypeTextMapping(Map map) {
        this.mTypeTextMapping = map;
    }

    public final void setHeaderMessages(ArrayList arrayList) {
        UploadItemWrapper uploadItemWrapper = this.mHeader;
        // A null or empty message list leaves the current header messages in place.
        if (uploadItemWrapper != null && arrayList != null && !arrayList.isEmpty()) {
            uploadItemWrapper.setMsg(arrayList);
            // The header's position is looked up rather than taken as 0, and no redraw happens if
            // the header is not in the list.
            int indexOf = this.mWrappers.indexOf(this.mHeader);
            if (indexOf > -1) {
                notifyItemChanged(indexOf);
            }
        }
    }

    /**
     * Every wrapper the matcher accepts for str gets the same progress, not only the first one. An
     * empty str or an empty list does nothing.
     */
    public final void updateProgress(int i, String str) {
        if (!TextUtils.isEmpty(str) && !this.mWrappers.isEmpty()) {
            List<UploadItemWrapper> matches = ListFilter.filter(this.mWrappers, new UploadItemMatcher(str));
            // The loop runs over a copy of the matches, not over mWrappers itself.
            ArrayList arrayList = new ArrayList(matches);
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                UploadItemWrapper uploadItemWrapper = (UploadItemWrapper) arrayList.get(i2);
                int indexOf = this.mWrappers.indexOf(uploadItemWrapper);
                if (indexOf > -1) {
                    ContainerFilesRequest.ContainerFile file = uploadItemWrapper.getFile();
                    // The header wrapper has no file, so it is skipped even if matched.
                    if (file != null) {
                        file.setProgress(i);
                        notifyItemChanged(indexOf);
                    }
                }
            }
        }
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Tag tag = (Tag) holder;
        // The mapping must be set before updateView so the row draws with it. It is null until
        // setTypeTextMapping is called.
        if (tag instanceof UploadItemTag) {
            ((UploadItemTag) tag).setTypeTextMapping(this.mTypeTextMapping);
        }
        tag.updateView(i, this.mWrappers.get(i));
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i != 1) {
            return new UploadItemTag(this.mContext, viewGroup, this.mOnClickListener);
        }
        return new UploadHeaderTag(this.mContext, viewGroup, this.mOnClickListener);
    }

    public static class UploadItemWrapper {

        int mType;
        private ContainerFilesRequest.ContainerFile mFile;
        private List<Integer> mMsg;

        public UploadItemWrapper(int i) {
            this.mType = i;
        }

        public final ContainerFilesRequest.ContainerFile getFile() {
            return this.mFile;
        }

        public final List getMsg() {
            return this.mMsg;
        }

        public final void setMsg(ArrayList arrayList) {
            this.mMsg = arrayList;
        }

        /**
         * Wrappers made from a file are always Type.FILE.
         */
        public UploadItemWrapper(ContainerFilesRequest.ContainerFile containerFile) {
            this(2);
            this.mFile = containerFile;
        }
    }

    public @interface Type {
        int FILE = 2;
        int HEADER = 1;
    }
}
