/*
 * Lists photo folders in a RecyclerView, one row per folder, showing the first image's thumbnail,
 * the folder name and how many images it holds. setFolders copies the caller's list into the
 * adapter's own list and asks for a full redraw. onCreateViewHolder inflates each row, and
 * onBindViewHolder fills it from the folder at that position. A tap on a row passes that folder to
 * the listener given to the constructor, which is also the listener dispatchFolderClick calls.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseListAdapter;
import imageloader.ImageLoader;

import com.talraria.app.R;

import java.util.ArrayList;
import java.util.List;

public class FolderPickerAdapter extends BaseListAdapter
{
    private OnFolderClickListener itemClickListener;

    /**
     * The adapter owns this list and only refills it in place, so later changes to the list passed
     * to setFolders do not reach it.
     */
    private List<Folder> folders = new ArrayList<>();

    public FolderPickerAdapter(Context context, ImageLoader imageLoader, PickerResultHandler itemClickListener)
    {
        super(context, imageLoader);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount()
    {
        return folders.size();
    }

    public void setFolders(List<Folder> folders)
    {
        // A null argument keeps the current folders but still triggers a redraw.
        if (folders != null)
        {
            this.folders.clear();
            this.folders.addAll(folders);
        }

        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        final Folder folder = folders.get(position);

        // Each folder must hold at least one image, and its first entry is cast to ImageExt. That
        // first image's path becomes the row thumbnail.
        getImageLoader().loadImage(((ImageExt) folder.getImages().get(0)).getPath(), FolderViewHolder.getImage(holder));

        FolderViewHolder.getName(holder).setText(folder.getFolderName());
        // Turning the count into a String matters, because TextView.setText(int) would read a bare
        // number as a string resource id.
        FolderViewHolder.getCount(holder).setText("" + folder.getImages().size());

        // The lambda captures the folder bound at this moment, so a recycled row reports its
        // current folder.
        holder.itemView.setOnClickListener(v -> itemClickListener.onFolderClick(folder));
    }

    /** A folder click, as the item's own click listener reports it. */
    public static void dispatchFolderClick(FolderPickerAdapter adapter, Folder folder) {
        adapter.itemClickListener.onFolderClick(folder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches each row itself; parent is still
        // passed so the layout params are resolved.
        return new FolderViewHolder(getInflater().inflate(R.layout.view_holder_file_album, parent, false));
    }

    /**
     * Looks up the three row views once, at creation, so binding does not search the view tree
     * again.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView image;
        private TextView name;
        private TextView count;

        public FolderViewHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
        }

        public static TextView getCount(FolderViewHolder holder)
        {
            return holder.count;
        }

        public static ImageView getImage(FolderViewHolder holder)
        {
            return holder.image;
        }

        public static TextView getName(FolderViewHolder holder)
        {
            return holder.name;
        }
    }
}
