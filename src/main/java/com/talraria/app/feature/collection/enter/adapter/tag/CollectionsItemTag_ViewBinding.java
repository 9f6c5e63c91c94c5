/*
 * Connects a CollectionsItemTag to its row: each required view is found by id and stored in the
 * matching field, the delete icon, options button and row body send clicks to click, and the row
 * body sends long presses to longClick. unbind undoes this once, nulling the fields and detaching
 * the listeners. The three clickable views are kept in fields only so unbind can reach them. The
 * checkbox is only stored; the tag sets its listener itself.
 */
package com.talraria.app.feature.collection.enter.adapter.tag;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.checkbox.MaterialCheckBox;

public class CollectionsItemTag_ViewBinding extends Tag_ViewBinding
{
    private CollectionsItemTag target;

    private android.view.View folderDeleteView;
    private android.view.View moreOptsView;
    private android.view.View collectionItemView;

    public CollectionsItemTag_ViewBinding(CollectionsItemTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Utils.findRequiredView fails with the quoted description when the id is missing, so
        // every view listed here must exist in the row layout.
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", MaterialCheckBox.class);
        view = Utils.findRequiredView(source, R.id.folderDelete, "field 'mFolderDel' and method 'click'");
        target.mFolderDel = Utils.castView(view, R.id.folderDelete, "field 'mFolderDel'", AppCompatImageView.class);
        folderDeleteView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.collectionsItemProgress, "field 'mProgress'", RouteLoadingView.class);
        target.mFolder = Utils.findRequiredViewAsType(source, R.id.folder, "field 'mFolder'", AppCompatImageView.class);
        target.mStatusKeeper = Utils.findRequiredViewAsType(source, R.id.statusKeeper, "field 'mStatusKeeper'", SocialEventsBtn.class);
        view = Utils.findRequiredView(source, R.id.collectionsMore, "field 'mMoreOpts' and method 'click'");
        target.mMoreOpts = Utils.castView(view, R.id.collectionsMore, "field 'mMoreOpts'", AppCompatImageView.class);
        moreOptsView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.collectionItem, "method 'click' and method 'longClick'");
        collectionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        // Returns true even when longClick passes nothing on in edit mode, so a long press on the
        // row is always consumed and does not also count as a click.
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                target.longClick(p0);

                return true;
            }
        });
    }

    @Override
    public void unbind()
    {
        CollectionsItemTag target = this.target;

        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mCheckBox = null;
        target.mFolderDel = null;
        target.mTitle = null;
        target.mImage = null;
        target.mProgress = null;
        target.mFolder = null;
        target.mStatusKeeper = null;
        target.mMoreOpts = null;

        // Listeners are detached so the views stop calling into the tag after unbinding.
        folderDeleteView.setOnClickListener(null);
        folderDeleteView = null;

        moreOptsView.setOnClickListener(null);
        moreOptsView = null;

        collectionItemView.setOnClickListener(null);
        collectionItemView.setOnLongClickListener(null);
        collectionItemView = null;
    }
}
