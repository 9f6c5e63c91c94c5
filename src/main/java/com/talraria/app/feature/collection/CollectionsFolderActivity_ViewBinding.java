/*
 * Connects CollectionsFolderActivity to its layout. The constructor finds each required view by
 * id, casts it where the field has a narrower type, and stores it on the activity. For clickable
 * views it also installs a debounced listener that forwards to the activity's onClick, and it
 * reads _RADIUS from a dimension resource. Binding fails at the first missing or mistyped view.
 * unbind nulls the view fields and removes the listeners, and may run only once.
 */
package com.talraria.app.feature.collection;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CollectionsFolderActivity_ViewBinding implements Unbinder
{
    /**
     * Becomes null after unbind, which makes a second unbind throw.
     */
    private CollectionsFolderActivity target;

    /**
     * Each of the following eleven fields keeps one clickable view so that unbind can remove its
     * listener.
     */
    private View view7f0a0393;
    private View view7f0a0394;
    private View view7f0a0268;
    private View view7f0a04a3;
    private View view7f0a033b;
    private View view7f0a033a;
    private View view7f0a074d;
    private View view7f0a074c;
    private View view7f0a0401;
    private View view7f0a074a;
    private View view7f0a074b;

    public CollectionsFolderActivity_ViewBinding(CollectionsFolderActivity binding)
    {
        // Searches from the window's decor view, so call it only after the activity's content view
        // is set.
        this(binding, binding.getWindow().getDecorView());
    }

    public CollectionsFolderActivity_ViewBinding(final CollectionsFolderActivity target, View source)
    {
        this.target = target;

        // Required lookups throw IllegalStateException if the id is missing or the view has the
        // wrong type; the quoted description names the field in that message.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolBarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);

        // Found once as a plain View and then cast, so one lookup feeds both the typed field and
        // its click listener.
        View description = Utils.findRequiredView(source, R.id.folderDescription, "field 'mFolderDescription' and method 'onClick'");
        target.mFolderDescription = Utils.castView(description, R.id.folderDescription, "field 'mFolderDescription'", TextView.class);
        view7f0a0393 = description;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a reset
        // posted to the main thread runs, so a double tap gives one call. Every listener in this
        // class calls the single target.onClick and passes it the clicked view.
        description.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        // The folder name is clickable in the same way as the description.
        View name = Utils.findRequiredView(source, R.id.folderName, "field 'mFolderName' and method 'onClick'");
        target.mFolderName = Utils.castView(name, R.id.folderName, "field 'mFolderName'", TextView.class);
        view7f0a0394 = name;
        name.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
               target.onClick(source);
            }
        });

        // Views that are only fields need no extra reference, since unbind just nulls them.
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");

        View memberIcons = Utils.findRequiredView(source, R.id.collectionsMemberIcons, "field 'mMemberIcons' and method 'onClick'");
        target.mMemberIcons = Utils.castView(memberIcons, R.id.collectionsMemberIcons, "field 'mMemberIcons'", SocialEventsBtn.class);
        view7f0a0268 = memberIcons;
        memberIcons.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        // Unlike the editor screen's binding, remove, copy and move get no click listener here.
        target.mRemove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'mRemove'", RouteLoadingView.class);
        target.mCopy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'mCopy'", RouteLoadingView.class);
        target.mMove = Utils.findRequiredViewAsType(source, R.id.move, "field 'mMove'", RouteLoadingView.class);

        // mSocialPanel is bound to the editorTools id, and mEditorPanel to iconsOfAction, the same
        // id CollectionEditorActivity_ViewBinding stores as mIconsOfAction.
        target.mSocialPanel = Utils.findRequiredView(source, R.id.editorTools, "field 'mSocialPanel'");
        target.mEditorPanel = Utils.findRequiredView(source, R.id.iconsOfAction, "field 'mEditorPanel'");

        View mapMode = Utils.findRequiredView(source, R.id.mapMode, "field 'mMapMode' and method 'onClick'");
        // mapMode, editMode and editDone are plain View fields, so no cast is needed.
        target.mMapMode = mapMode;
        view7f0a04a3 = mapMode;
        mapMode.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        View editMode = Utils.findRequiredView(source, R.id.editMode, "field 'mEditMode' and method 'onClick'");
        target.mEditMode = editMode;
        view7f0a033b = editMode;
        editMode.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        View editDone = Utils.findRequiredView(source, R.id.editDone, "field 'mEditDone' and method 'onClick'");
        target.mEditDone = editDone;
        view7f0a033a = editDone;
        editDone.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        View statusBtn = Utils.findRequiredView(source, R.id.smtStatusBtn, "field 'mSocialStatusBtn' and method 'onClick'");
        // Cast to SocialEventsBtn; a view of another type at this id throws here.
        target.mSocialStatusBtn = Utils.castView(statusBtn, R.id.smtStatusBtn, "field 'mSocialStatusBtn'", SocialEventsBtn.class);
        view7f0a074d = statusBtn;
        statusBtn.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        // Both get type checks only and no listener.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.tripCover, "field 'mCover'", TalrariaImageView.class);

        View shareTrip = Utils.findRequiredView(source, R.id.smtShareTrip, "field 'mShareTrip' and method 'onClick'");
        // Share trip is both a TextView field and a click target.
        target.mShareTrip = Utils.castView(shareTrip, R.id.smtShareTrip, "field 'mShareTrip'", TextView.class);
        view7f0a074c = shareTrip;
        shareTrip.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        // The next three views get a listener but no field on the activity; only the view fields
        // declared at the top keep them for unbind.
        View addParent = Utils.findRequiredView(source, R.id.iconAddParent, "method 'onClick'");
        view7f0a0401 = addParent;
        addParent.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        View comments = Utils.findRequiredView(source, R.id.smtComments, "method 'onClick'");
        view7f0a074a = comments;
        comments.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        View copyTrip = Utils.findRequiredView(source, R.id.smtCopyTrip, "method 'onClick'");
        view7f0a074b = copyTrip;
        copyTrip.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        Context context = source.getContext();
        // getDimensionPixelSize converts the dimension to whole pixels for the current density,
        // rounding, and returns at least 1 for a non-zero size.
        target._RADIUS = context.getResources().getDimensionPixelSize(R.dimen.t18);
    }

    @Override
    public void unbind()
    {
        // Kept in a local before the field is cleared, so the nulling below still reaches the
        // activity.
        CollectionsFolderActivity target = this.target;
        if (target == null)
        {
            // unbind is one-shot; a second call ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Dropping this reference first makes any later unbind fail at the check above.
        this.target = null;

        // Only view fields are cleared; _RADIUS is a plain int and keeps its value.
        target.mToolBar = null;
        target.mAppBarLayout = null;
        target.mCollapsingToolbarLayout = null;
        target.mFolderDescription = null;
        target.mFolderName = null;
        target.mMask = null;
        target.mMemberIcons = null;
        target.mRemove = null;
        target.mCopy = null;
        target.mMove = null;
        target.mSocialPanel = null;
        target.mEditorPanel = null;
        target.mMapMode = null;
        target.mEditMode = null;
        target.mEditDone = null;
        target.mSocialStatusBtn = null;
        target.mSwipeRefreshLayout = null;
        target.mCover = null;
        target.mShareTrip = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners hold
        // the final target, so leaving them in place would keep the activity reachable from the
        // views.
        view7f0a0393.setOnClickListener(null);
        view7f0a0393 = null;

        view7f0a0394.setOnClickListener(null);
        view7f0a0394 = null;

        view7f0a0268.setOnClickListener(null);
        view7f0a0268 = null;

        view7f0a04a3.setOnClickListener(null);
        view7f0a04a3 = null;

        view7f0a033b.setOnClickListener(null);
        view7f0a033b = null;

        view7f0a033a.setOnClickListener(null);
        view7f0a033a = null;

        view7f0a074d.setOnClickListener(null);
        view7f0a074d = null;

        view7f0a074c.setOnClickListener(null);
        view7f0a074c = null;

        // The three views that only have listeners are detached the same way, though the activity
        // never had fields for them.
        view7f0a0401.setOnClickListener(null);
        view7f0a0401 = null;

        view7f0a074a.setOnClickListener(null);
        view7f0a074a = null;

        view7f0a074b.setOnClickListener(null);
        view7f0a074b = null;
    }
}
