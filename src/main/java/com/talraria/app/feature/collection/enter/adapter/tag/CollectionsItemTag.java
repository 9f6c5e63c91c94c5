/*
 * Binds one CollectionRequest, folder or plain item, into a list row and passes its clicks, long
 * presses and checkbox changes to listeners supplied by the adapter. Before each callback it sets
 * itself as the view's tag, so a listener can reach the row's data() and cover(). The adapter sets
 * the edit-mode and shared-group flags before updateView, which uses edit mode to choose which
 * controls show. updateFolderStatus and updateRenameStatus refresh the spinner and options button
 * only when handed the item this row is bound to.
 */
package com.talraria.app.feature.collection.enter.adapter.tag;

import app.util.TextJoiner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.checkbox.MaterialCheckBox;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class CollectionsItemTag extends Tag implements CompoundButton.OnCheckedChangeListener
{
    @BindView(R.id.checkBox)
    MaterialCheckBox mCheckBox;

    @BindView(R.id.folderDelete)
    AppCompatImageView mFolderDel;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.image)
    TalrariaImageView mImage;

    @BindView(R.id.collectionsItemProgress)
    RouteLoadingView mProgress;

    @BindView(R.id.folder)
    AppCompatImageView mFolder;

    @BindView(R.id.statusKeeper)
    SocialEventsBtn mStatusKeeper;

    @BindView(R.id.collectionsMore)
    AppCompatImageView mMoreOpts;

    /**
     * Null until updateView receives a CollectionRequest, which keeps onCheckedChanged from
     * acting.
     */
    private CollectionRequest mDat;
    private Photo mCover;

    private Object mLink;

    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    private boolean mIsSharedGroup, mIsEditMode;

    /**
     * Backdrop set behind the image once per holder, in the constructor.
     */
    ColorDrawable mBG;

    public CollectionsItemTag(Context context, ViewGroup parent,
                              View.OnClickListener onClickListener,
                              View.OnLongClickListener onLongClickListener,
                              CompoundButton.OnCheckedChangeListener onCheckedChangeListener)
    {
        super(R.layout.adapter_item_collections_item, context, parent);

        mOnClickListener = onClickListener;
        mOnLongClickListener = onLongClickListener;
        mOnCheckedChangeListener = onCheckedChangeListener;

        mBG = new ColorDrawable(0x44000000);
        mImage.setBackground(mBG);

        // The checkbox is wired here rather than in the view binding, so every toggle, from a tap
        // or from updateView, goes through onCheckedChanged.
        mCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * In edit mode a tap on a plain item's row only flips its checkbox, which then reports through
     * onCheckedChanged; folder rows, the delete icon and the options button reach the adapter's
     * listener.
     */
    @OnClick({R.id.collectionItem, R.id.folderDelete, R.id.collectionsMore})
    public void click(View v)
    {
        if (v.getId() == R.id.collectionItem && mIsEditMode && !mDat.isFolder())
        {
            mCheckBox.setChecked(!mCheckBox.isChecked());

            return;
        }

        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    public Photo cover()
    {
        return mCover;
    }

    public CollectionRequest data()
    {
        return mDat;
    }

    /**
     * Long presses are passed on only outside edit mode, and only when a listener was given.
     */
    @OnLongClick(R.id.collectionItem)
    public void longClick(View v)
    {
        if (null == mOnLongClickListener) return;

        if (!mIsEditMode && v.getId() == R.id.collectionItem)
        {
            v.setTag(this);
            mOnLongClickListener.onLongClick(v);
        }
    }

    /**
     * Folders use folderName and other items getName; a non-empty alias is joined after it inside
     * parentheses. Null input gives null.
     */
    public String name(CollectionRequest data)
    {
        if (null == data) return null;

        String name = data.isFolder() ? data.folderName() : data.getName();

        String aliasName = data.aliasName();

        if (!TextUtils.isEmpty(aliasName))
        {
            name = TextJoiner.join(name, "(", aliasName, ")");
        }

        return name;
    }

    /**
     * Writes the state back into the item so a recycled row shows it again when rebound, then
     * tells the outer listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked)
    {
        if (null == mDat || null == mOnCheckedChangeListener) return;

        mDat.setChecked(isChecked);

        b.setTag(this);
        mOnCheckedChangeListener.onCheckedChanged(b, isChecked);
    }

    public CollectionsItemTag setEditMode(boolean isEditMode)
    {
        mIsEditMode = isEditMode;

        return this;
    }

    public CollectionsItemTag setSharedGroup(boolean sharedGroup)
    {
        mIsSharedGroup = sharedGroup;

        return this;
    }

    /**
     * Ignores any item other than the bound one, so a row now showing a different item is left
     * alone. While a delete is pending the options button is INVISIBLE, keeping its space;
     * otherwise it is GONE in edit mode and VISIBLE outside it.
     */
    public CollectionsItemTag updateFolderStatus(CollectionRequest data)
    {
        if (data == null || !data.equals(mDat)) return this;

        boolean is = data.isRequestingDeleteFolder();

        mProgress.setLoading(is);

        mMoreOpts.setVisibility(is ? View.INVISIBLE : (mIsEditMode ? View.GONE : View.VISIBLE));

        return this;
    }

    /**
     * Also treats a pending delete as busy, and runs after updateFolderStatus in updateView, so
     * its spinner state wins: loading when a rename or a delete is pending.
     */
    public CollectionsItemTag updateRenameStatus(CollectionRequest data)
    {
        if (data == null || !data.equals(mDat)) return this;

        boolean is = data.isRequestingRename() || data.isRequestingDeleteFolder();

        mTitle.setText(name(data));
        mMoreOpts.setVisibility(is ? View.INVISIBLE : (mIsEditMode ? View.GONE : View.VISIBLE));
        mProgress.setLoading(is);

        return this;
    }

    @Override
    public <T> void updateView(int position, T data)
    {
        // Cleared first so that data of another type leaves the row unbound rather than pointing
        // at the previous item.
        mDat = null;

        if (data instanceof CollectionRequest)
        {
            mDat = (CollectionRequest) data;
            mCover = mDat.cover();

            // The cover is used only when the item has one and its dataSource is "3"; otherwise
            // the fixed avatar is shown.
            if (null == mCover || !"3".equals(mDat.dataSource()))
            {
                mImage.setActualImageResource(R.drawable.ic_talraria_avatar_white_tiny);
                // The avatar is also the failure image.
                GenericDraweeHierarchy hierarchy = mImage.getHierarchy();
                hierarchy.setFailureImage(mImage.getResources().getDrawable(R.drawable.ic_talraria_avatar_white_tiny));
            }
            else
            {
                mImage.setImage(mCover.photoLink());
            }

            boolean isFolder = mDat.isFolder();
            boolean isRequestingRename = mDat.isRequestingRename();

            // Provisional; the two status calls below set the final spinner state.
            mProgress.setLoading(isRequestingRename);

            boolean showCheckBox = mIsEditMode && !isFolder;
            mCheckBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);

            // mDat already holds the new item, so if setChecked fires onCheckedChanged, the state
            // lands on this item and not on the one the row showed before.
            boolean isChecked = mDat.isChecked();

            if (mCheckBox.isChecked() != isChecked)
            {
                mCheckBox.setChecked(isChecked);
            }

            // Folders show a folder icon instead of the image and, in edit mode, a delete icon
            // instead of a checkbox.
            mFolder.setVisibility(isFolder ? View.VISIBLE : View.GONE);

            mImage.setVisibility(isFolder ? View.GONE : View.VISIBLE);
            mFolderDel.setVisibility(mIsEditMode && isFolder ? View.VISIBLE : View.GONE);

            updateFolderStatus(mDat);
            updateRenameStatus(mDat);

            SocialEventsCollections.getInstance().registerWatchView(mStatusKeeper, mDat);
        }
    }
}
