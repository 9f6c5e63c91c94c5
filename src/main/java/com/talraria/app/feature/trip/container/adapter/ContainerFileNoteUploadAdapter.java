/*
 * Shows an upload screen as a list whose first row is a header and whose later rows are files
 * being uploaded. The constructor puts the header at position 0, addFiles appends file rows after
 * it, and setHeaderMessages and updateProgress change existing rows in place and report only the
 * positions they touched. View type 1 gets a header holder and any other type gets an item holder.
 * On every bind, item holders receive the current type-to-text map before they get their wrapper.
 */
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

public class ContainerFileNoteUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Null until setTypeTextMapping is called, and handed to item holders as is on each bind.
     */
    private Map<String, String> mTypeTextMapping;
    private final UploadItemWrapper mHeader;
    private final List<UploadItemWrapper> mWrappers;
    private final View.OnClickListener mOnClickListener;

    public ContainerFileNoteUploadAdapter(TripContainerFileUploadActivity context, UploadItemWrapper header, TripContainerFileUploadActivity onClickListener) {
        this.mContext = context;
        this.mHeader = header;
        ArrayList wrappers = new ArrayList();
        this.mWrappers = wrappers;
        this.mOnClickListener = onClickListener;
        // The header is always the first row, so file rows start at position 1.
        wrappers.add(header);
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.mWrappers.size();
    }

    @Override // RecyclerView.Adapter
    public final int getItemViewType(int position) {
        return this.mWrappers.get(position).mType;
    }

    public final void addFiles(List files) {
        if (files != null && !files.isEmpty()) {
            ArrayList wrappers = new ArrayList();
            for (int i = 0; i < files.size(); i++) {
                wrappers.add(new UploadItemWrapper((ContainerFilesRequest.ContainerFile) files.get(i)));
            }
            // New rows go after the current end. With only the header present, adding three files
            // inserts rows 1 to 3.
            int size = this.mWrappers.size();
            this.mWrappers.addAll(wrappers);
            notifyItemRangeInserted(size, wrappers.size());
        }
    }

    public final void setTypeTextMapping(Map typeTextMapping) {
        // No rows are refreshed here, so a new map reaches item holders only as they are bound
        // again.
        this.mTypeTextMapping = typeTextMapping;
    }

    public final void setHeaderMessages(ArrayList messages) {
        // A null or empty message list leaves the header's current messages as they were.
        if (this.mHeader != null && messages != null && !messages.isEmpty()) {
            this.mHeader.setMsg(messages);
            int index = this.mWrappers.indexOf(this.mHeader);
            if (index > -1) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Every wrapper the matcher accepts for fileId gets the same progress, not only the first one. An
     * empty fileId or an empty list does nothing.
     */
    public final void updateProgress(int progress, String fileId) {
        if (!TextUtils.isEmpty(fileId) && !this.mWrappers.isEmpty()) {
            List<UploadItemWrapper> matches = ListFilter.filter(this.mWrappers, new UploadItemMatcher(fileId));
            // The loop runs over a copy of the matches and looks each one up again in the live
            // list, so the row it notifies is the wrapper's current position.
            ArrayList matchesCopy = new ArrayList(matches);
            for (int i = 0; i < matchesCopy.size(); i++) {
                UploadItemWrapper wrapper = (UploadItemWrapper) matchesCopy.get(i);
                int index = this.mWrappers.indexOf(wrapper);
                if (index > -1) {
                    ContainerFilesRequest.ContainerFile file = wrapper.getFile();
                    // Wrappers without a file, such as the header, are skipped even when the
                    // matcher accepts them.
                    if (file != null) {
                        file.setProgress(progress);
                        notifyItemChanged(index);
                    }
                }
            }
        }
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;
        // Item holders get the latest map on every bind, before updateView receives the wrapper.
        if (tag instanceof UploadItemTag) {
            ((UploadItemTag) tag).setTypeTextMapping(this.mTypeTextMapping);
        }
        tag.updateView(position, this.mWrappers.get(position));
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 builds the header holder; any other value, including 2, builds an item
        // holder.
        if (viewType != 1) {
            return new UploadItemTag(this.mContext, parent, this.mOnClickListener);
        }
        return new UploadHeaderTag(this.mContext, parent, this.mOnClickListener);
    }

    /**
     * One row of the list. The header uses the int constructor and carries messages, while a file
     * row carries its upload file and has type 2.
     */
    public static class UploadItemWrapper {

        int mType;
        private ContainerFilesRequest.ContainerFile mFile;
        private List<Integer> mMsg;

        public UploadItemWrapper(int type) {
            this.mType = type;
        }

        public final ContainerFilesRequest.ContainerFile getFile() {
            return this.mFile;
        }

        public final List getMsg() {
            return this.mMsg;
        }

        public final void setMsg(ArrayList messages) {
            this.mMsg = messages;
        }

        public UploadItemWrapper(ContainerFilesRequest.ContainerFile file) {
            // Rows made from a file always get type 2, which selects the item holder.
            this(2);
            this.mFile = file;
        }
    }

    /**
     * These are the values kept in UploadItemWrapper.mType and returned as view types.
     */
    public @interface Type {
        int FILE = 2;
        int HEADER = 1;
    }
}
