/*
 * Shows a folder row inside a trip container with a title, icon, checkbox and place count, and
 * reports selection changes. It works like FolderOutsideTag, with these differences: the title
 * comes from the wrapper's cell, the dimming also covers the count, and the click listener and
 * post task get the byte 1. select stores the state in the wrapper bound by updateView before
 * notifying the listener.
 */
package com.talraria.app.feature.trip.container.adapter.tag.folders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionFoldersAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsTag;

public class FolderTripContainerTag extends TripContainerCollectionsTag
{
    private TripContainerCollectionFoldersAdapter.FolderWrapper mData;

    private final TripContainerCollectionFoldersAdapter.OnFolderSelectedListener mOnFolderSelectedListener;

    @BindView(R.id.checkInner)
    CheckBox mCheckBox;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.count)
    TextView mCount;

    public static final int DEFAULT_TYPE = 0;

    @BindString(R.string.format_places)
    String PLACES;

    @BindString(R.string.format_place)
    String PLACE;

    public FolderTripContainerTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, TripContainerCollectionFoldersAdapter.OnFolderSelectedListener onFolderSelectedListener)
    {
        super(R.layout.adapter_item_folder_container, context, onClickListener, parent);
        mOnFolderSelectedListener = onFolderSelectedListener;
        itemView.setOnClickListener(new FolderItemClickListener(this, (byte) 1));
    }

    public final void select(boolean checked)
    {
        mData.setSelected(checked);
        if(mOnFolderSelectedListener!=null)
        {
            mOnFolderSelectedListener.onFolderSelected(mData, checked);
        }
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Non-wrapper data leaves the row and mData unchanged.
        if(data instanceof TripContainerCollectionFoldersAdapter.FolderWrapper)
        {
            mData = (TripContainerCollectionFoldersAdapter.FolderWrapper) data;
            mText.setText(mData.getCell().title());
            // Cleared so that showing the stored state does not fire a listener left over from an
            // earlier bind.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(mData.isSelected());
            TripContainerCollectionsTag.setDimmed(mData.isDisabled(), itemView, mCheckBox, mText, mCount, mIcon);
            itemView.post(new FolderItemPostTask(this, (byte) 1));

            // For example, 3 picks PLACES, while 1 and 0 both pick PLACE; the count is the only
            // format argument.
            int i = mData.getCollectionsCount();
            mCount.setText(String.format((i > 1 ) ? PLACES : PLACE , i));
        }
    }
}
