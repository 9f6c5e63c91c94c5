/*
 * Shows one folder row with a title, icon and checkbox, and reports selection changes for it. The
 * constructor puts a FolderItemClickListener on the whole row. updateView binds a FolderWrapper
 * and posts a FolderItemPostTask. Both helpers get this tag and the byte 0, where
 * FolderTripContainerTag passes 1. select writes the new state into the wrapper before telling the
 * listener, so updateView must have bound a wrapper first.
 */
package com.talraria.app.feature.trip.container.adapter.tag.folders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionFoldersAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsTag;

public class FolderOutsideTag extends TripContainerCollectionsTag
{
    /**
     * Wrapper bound by the latest updateView that received a FolderWrapper; select reads it and
     * changes it.
     */
    private TripContainerCollectionFoldersAdapter.FolderWrapper mData;

    private final TripContainerCollectionFoldersAdapter.OnFolderSelectedListener mOnFolderSelectedListener;

    @BindView(R.id.checkInner)
    CheckBox mCheckBox;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.icon)
    ImageView mIcon;

    public static final int DEFAULT_TYPE = 0;

    public FolderOutsideTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, TripContainerCollectionFoldersAdapter.OnFolderSelectedListener onFolderSelectedListener)
    {
        super(R.layout.adapter_item_folder_outside, context, onClickListener, parent);
        mOnFolderSelectedListener = onFolderSelectedListener;
        itemView.setOnClickListener(new FolderItemClickListener(this, (byte) 0));
    }

    public final void select(boolean checked)
    {
        mData.setSelected(checked);
        // The listener may be null, and the wrapper is still updated in that case.
        if(mOnFolderSelectedListener!=null)
        {
            mOnFolderSelectedListener.onFolderSelected(mData, checked);
        }
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Any other data leaves the row and mData as they were.
        if(data instanceof TripContainerCollectionFoldersAdapter.FolderWrapper)
        {
            mData = (TripContainerCollectionFoldersAdapter.FolderWrapper) data;
            mText.setText(mData.getTitle());
            // Detaching the listener first stops setChecked from reporting a change that only
            // shows the stored state; nothing in this method attaches a listener again.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(mData.isSelected());
            TripContainerCollectionsTag.setDimmed(mData.isDisabled(), itemView, mCheckBox, mText, mIcon);
            itemView.post(new FolderItemPostTask(this, (byte) 0));
        }
    }
}
