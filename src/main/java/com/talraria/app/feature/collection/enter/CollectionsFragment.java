/*
 * Shows a member's saved collections and folders in a paged list and runs every edit on them:
 * opening, renaming, copying, moving, deleting, leaving a shared group and creating folders.
 * onActivityCreated reads the host intent, builds the adapter and asks for the first page;
 * scrolling to the bottom asks for the next page, and each response is merged into the adapter.
 * Item taps, bottom-sheet choices and dialog buttons fill the shared mSelected list, send a
 * request, and handle its callback, which updates the rows and the host activity's result. Each
 * in-flight request is tracked by a boolean flag so a second tap does not send it twice. The
 * fragment registers with TripConsole in onResume and leaves it in onPause, and a collaboration
 * socket opened for a folder is closed when that folder screen returns.
 */
package com.talraria.app.feature.collection.enter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import dialog.ButtonType;
import dialog.CardRequest;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.collaboration.CollaborationSocket;
import com.talraria.app.core.collaboration.MemberQueryParameter;
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedMyCollectionsImpl;
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollectionsChangedListener;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionsAdapterListener;
import com.talraria.app.feature.collection.CollectionsFolderActivity;
import com.talraria.app.feature.collection.CollectionsFolderSelectorActivity;
import com.talraria.app.feature.collection.CollectionsOnMapActivity;
import com.talraria.app.feature.collection.CollectionsOperatedListener;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.collection.opts.CollectionsAliasNameEditorOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsCreateFolderOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsFolderNameEditorOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsFolderOptsBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsPoisOptsBottomSheet;
import com.talraria.app.feature.collection.request.CollectionsFolderRenameRequest;
import com.talraria.app.feature.collection.request.CollectionsRenameRequest;
import com.talraria.app.feature.collection.request.CopyCollectionsToFolderRequest;
import com.talraria.app.feature.collection.request.CreateCollectionsFolderRequest;
import com.talraria.app.feature.collection.request.DeleteCollectionsFolderRequest;
import com.talraria.app.feature.collection.request.MoveCollectionsToFolderRequest;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.BrowseMembersActivity;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleObserver;
import com.talraria.app.feature.trip.vision.VisionAddBottomSheet;
import com.talraria.app.feature.trip.vision.VisionCoachBottomSheet;
import com.talraria.app.personal.SocialCopyRequest;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.DeleteCollectionsRequest;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.app.request.invite.DeleteGroupRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.util.AddingUtils;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Data;
import com.talraria.app.util.AFR;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import filter.ListFilter;

/**
 * Acts as the click and long-click handler for every row and toolbar button, as a TripConsole
 * observer for pull-to-refresh, and as the listener for collaboration change events.
 */
public class CollectionsFragment extends BaseFragment implements View.OnClickListener, TripConsoleObserver,
        CollectionsChangedListener, View.OnLongClickListener
{
    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    /**
     * Used only to place the options sheet's close button relative to the floating add button.
     */
    @BindDimen(R.dimen.fab_margin)
    int _FAB_MARGIN;

    /**
     * Singular confirm text, chosen when exactly one name is listed in deletePois.
     */
    @BindString(R.string.format_are_you_sure_to_remove_this_collections)
    String FORMAT_DEL_POI;

    /**
     * Plural confirm text, chosen when two or three names are listed in deletePois.
     */
    @BindString(R.string.format_are_you_sure_to_remove_those_collections)
    String FORMAT_DEL_POIS;

    /**
     * Filled with the folder's name before the delete-folder dialog is shown.
     */
    @BindString(R.string.are_you_sure_you_want_to_delete_folder)
    String FORMAT_DELETE_FOLDER;

    @BindString(R.string.snack_collections_operation_success)
    String FORMAT_SUCCESS;

    /**
     * Folder record handed in through the intent; after each page it is given the adapter's full
     * list so it stays in step with what is shown.
     */
    private CollectionRequest mData;

    private AddingUtils mAddingUtils;

    /**
     * Items the user has picked for move, copy or delete. It is created once and never replaced,
     * because the host activity receives this same list object in onActivityCreated and sees later
     * changes to it.
     */
    private final List<CollectionRequest> mSelected;

    private CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;

    private CollectionsOperatedListener mCollectionsOperatedListener;

    /**
     * Permission 0 is treated as read-only throughout this class: it hides edit controls and
     * blocks item option sheets inside a folder.
     */
    @MemberGroupsRequest.Membership.Permission
    private int mFolderPermission;

    /**
     * mIsRequesting guards paging, so a scroll event cannot start a second page while one is
     * loading. mIsReadOnly, mIsMoveToRoot, mIsFolderName and mIsDel only build up the result sent
     * back by collaboratedResult. The mIsRequesting… flags block repeat taps while their request
     * is running.
     */
    private boolean mIsRequesting
            , mIsFromMainPage
            , mIsRoot
            , mIsFromFolder

            , mIsReadOnly
            , mIsMoveToRoot
            , mIsFolderName
            , mIsDel

            , mIsRequestingCreateFolder
            , mIsRequestingMoveCollectionsToFolders
            , mIsRequestingCopyCollectionsToFolders
            , mIsRequestingDeleteCollections
            , mIsDisabledEditor;

    /**
     * True while the server reports more items beyond mSkip; the scroll listener loads another
     * page only when it is set.
     */
    private boolean mDataNext;

    /**
     * An empty mFolderId means the root list. A non-empty one means the screen shows that folder's
     * contents, and it sets mIsFromFolder.
     */
    private String mFolderId
            , mSharedMyCollectionId
            , mFolderName;

    /**
     * Offset sent as the paging start. It starts at the number of preloaded items and grows by 30
     * for each page that returns items.
     */
    private int mSkip;

    /**
     * Socket opened when a folder row is tapped; it is closed when the folder screen returns.
     */
    private CollaborationSocket mSocket;

    public CollectionsFragment()
    {
        super();
        // The selection list is created here, before the view exists, so every method can use it
        // without a null check.
        mSelected = new ArrayList<>();
    }

    /**
     * Builds the result from the current flags rather than from one event. Each setResult replaces
     * the last one, but earlier changes still appear because the flags stay set, so a rename
     * followed by a move reports both.
     */
    private Intent collaboratedResult()
    {
        return new Intent()
                .putExtra("_IS_FOLDER_NAME", mIsFolderName)
                .putExtra("_IS_READ_ONLY", mIsReadOnly)
                .putExtra("_IS_MOVE_TO_ROOT", mIsMoveToRoot)
                .putExtra("_IS_DEL", mIsDel)
                .putExtra("_FOLDER_NAME", mFolderName);
    }

    /**
     * The sheet's callback goes to invokeCreateFolder, which ignores a cancel or an empty name.
     */
    private void createFolder(final FragmentActivity activity)
    {
        Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionCreateFolderClick, null);
        new CollectionsCreateFolderOptBottomSheet().setCallback(
                (which, name) -> invokeCreateFolder(activity, which, name)
        ).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * The dialog reports its button to invokeDeleteFolderConfirm; only the positive button sends
     * the delete.
     */
    private void deleteFolder(FragmentActivity activity, CollectionsItemTag tag, CollectionRequest data)
    {
        MaterialDialogUtil.showDialog(
                activity,
                String.format(FORMAT_DELETE_FOLDER, data.folderName()),
                (dialog, which) -> invokeDeleteFolderConfirm(tag, data, dialog, which));
    }

    /**
     * Confirms the delete of the selected items by listing up to three of their names in quotes.
     */
    private void deletePois()
    {
        final FragmentActivity activity = getActivity();
        // Does nothing when nothing is selected, a delete is already running, or the fragment is
        // detached.
        if(mSelected.isEmpty() || mIsRequestingDeleteCollections || activity == null) { return; }

        // With five items selected, maxCount is 3, so three quoted names are joined with commas
        // and the plural text is used; with one item, the singular text is used.
        final int maxCount = Math.min(3, mSelected.size());
        List<String> list = new ArrayList<>();
        for (int i = 0; i < maxCount; i++)
        {
            list.add(String.format("\"%1$s\"", mSelected.get(i).getName()));
        }

        MaterialDialogUtil.showDialog(
                activity,
                String.format(maxCount > 1 ? FORMAT_DEL_POIS : FORMAT_DEL_POI, TextUtils.join(",", list.toArray())),
                (dialog, which) -> invokeDeletePoisConfirm(dialog, which));
    }

    /**
     * Marks the item as checked and adds it to the selection before choosing how to enter
     * selection mode.
     */
    private void doCollectionsItemSelected(CollectionRequest data)
    {
        data.setChecked(true);
        mSelected.add(data);

        // Inside a folder, the host activity switches to selection mode 1 on the same screen.
        if (mIsFromFolder)
        {
            if (mCollectionsOperatedListener != null)
            {
                mCollectionsOperatedListener.onCollectionsModeChanged(1);
            }
        }
        else
        {
            // At the root, selection opens a folder screen over the whole current list, scrolled
            // to this item. The cast to ArrayList requires the adapter to hold an ArrayList, or it
            // fails with ClassCastException.
            FragmentActivity activity = getActivity();
            List<CollectionRequest> list = mCollectionOwnerItemsAdapter == null ? null : mCollectionOwnerItemsAdapter.data();
            if (activity == null || list == null) { return; }
            // Request ACTION_COLLECTIONS_START shares its handling with ACTION_EDIT_COLLECTIONS in onActivityResult.
            startActivityForResult(
                    new Intent(activity, CollectionsFolderActivity.class)
                            .putExtra("_FOLDER_NAME", data.folderName())
                            .putExtra("_IS_ROOT", true)
                            .putExtra("_HAS_CURRENT_INDEX", list.indexOf(data))
                            .putParcelableArrayListExtra("_COLLECTIONS_DATA", (ArrayList<? extends Parcelable>) list), AFR.ACTION_COLLECTIONS_START);
        }
    }

    /**
     * Opens the folder chooser. The request code tells onActivityResult whether this is a move or
     * a copy; a literal code is used at the root and a named one inside a folder.
     */
    private void folderPicker(boolean isMove)
    {
        startActivityForResult(
                new Intent(getActivity(), CollectionsFolderSelectorActivity.class)
                        .putExtra("_IS_MOVE", isMove)
                        .putExtra("_FOLDER_ID", mFolderId),
                isMove ?
                        TextUtils.isEmpty(mFolderId) ? 156 : AFR.ACTION_COLLECTIONS_MOVE_FROM_FOLDER
                        :
                        TextUtils.isEmpty(mFolderId) ? 153 : AFR.ACTION_COLLECTIONS_COPY_FROM_FOLDER);
    }

    /**
     * Adds the paging and add-button scroll logic, creates the adapter from any preloaded items,
     * and links it to the host and to the collaboration instance.
     */
    private void initRecyclerView(Activity activity, List<CollectionRequest> data, int index)
    {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Here show means the list cannot scroll further down, which is the bottom edge;
                // the same flag later decides whether the add button is hidden.
                boolean show = !recyclerView.canScrollVertically(1);

                // Loads the next page from mSkip only when more exists and no page is loading; the
                // swipe indicator follows the request's start.
                if(show && mDataNext && !mIsRequesting)
                {
                    mIsRequesting = requestCollections(mFolderId);
                    TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequesting);
                }

                // The add button is changed only while the network is usable, so offline it keeps
                // its last state.
                if (NetworkMgr.getInstance().isNetworkUsable())
                {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                    if (layoutManager != null)
                    {
                        if (show)
                        {
                            // At the bottom, the button is hidden only if the list does not fit on
                            // screen. For example, with 50 items and 8 attached rows it hides;
                            // with 5 items and all 5 attached it stays visible, so it cannot cover
                            // the last row of a short list.
                            show = layoutManager.getChildCount() != mCollectionOwnerItemsAdapter.getItemCount();
                        }
                        else
                        {
                            show = false;
                        }
                    }

                    FloatingActionButton fab = TripConsole.getInstance().getAddBtn();
                    if (fab != null)
                    {
                        // Checks isOrWillBeHidden and isShown first so a running animation is not
                        // restarted on every scroll event.
                        if (show)
                        {
                            if (!fab.isOrWillBeHidden())
                            {
                                fab.hide();
                            }
                        }
                        else
                        {
                            if (!fab.isShown())
                            {
                                fab.show();
                            }
                        }
                    }
                }
            }
        });

        // Preloaded items make the adapter start as type 0; with none it starts as type -3 until
        // the first page arrives.
        mCollectionOwnerItemsAdapter =
                new CollectionOwnerItemsAdapter(activity, null, this)
                        .setSharedGroup(isGroup())
                        .setOnLongClickListener(this)
                        .setEmptyLoadingCenter(isEmptyLoadingCenter())
                        .append(data)
                        .setType(data != null ? 0 : -3);

        // A host implementing CollectionsAdapterListener gets the adapter so its own controls can
        // drive edit mode.
        if(activity instanceof CollectionsAdapterListener)
        {
            CollectionsAdapterListener listener = (CollectionsAdapterListener) activity;
            listener.bindAdapter(mCollectionOwnerItemsAdapter);
        }

        mRecyclerView.setAdapter(mCollectionOwnerItemsAdapter);

        // Scrolls to the item the caller opened from, only when a preloaded list came with a valid
        // index.
        if(index > -1 && data != null)
        {
            mRecyclerView.smoothScrollToPosition(index);
        }

        // Inside a folder, collaboration updates are sent straight to this adapter and to this
        // fragment's change listener.
        if(mIsFromFolder)
        {
            CollaboratedMyCollectionsImpl impl = CollaboratedMyCollectionsImpl.getInstance(activity);
            impl.setAdapterForAll(mCollectionOwnerItemsAdapter);
            impl.setListenerForAll(this);
        }
    }

    /**
     * Handles a choice from the add sheet: 0 creates a folder, 1 opens the map over the current
     * list, and 2 starts the vision add flow.
     */
    void invokeAddMenuOptionClick(final FragmentActivity activity, int which)
    {
        switch (which)
        {
            case 0:
                // A second create tap is dropped while the first create request is still running.
                if(mIsRequestingCreateFolder)
                {
                    // is requesting
                    return;
                }

                createFolder(activity);
                break;
            case 1:
                startActivity(
                        new Intent(activity, CollectionsOnMapActivity.class)
                                .putExtra("_FOLDER_ID", mFolderId)
                                .putParcelableArrayListExtra("COLLECTIONS", (ArrayList<? extends Parcelable>) mCollectionOwnerItemsAdapter.data()));
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionMapModeClick, null);
                break;
            case 2:
                final CollectionsVisionCallback visionCallback = new CollectionsVisionCallback(activity, this);
                boolean isNeverShow;
                // The stored flag is read under the key "is_showed" plus "ADD_COLLECTIONS" in a
                // preferences file named after the coach sheet class. Once set, the coach sheet is
                // skipped and the add sheet opens directly.
                SharedPreferences sharedPreferences = activity.getSharedPreferences(VisionCoachBottomSheet.class.getName(), Context.MODE_PRIVATE);
                isNeverShow = sharedPreferences.getBoolean("is_showed".concat("ADD_COLLECTIONS"), false);
                if (isNeverShow)
                {
                    new VisionAddBottomSheet(activity, "ADD_COLLECTIONS", visionCallback).show();
                }
                else
                {
                    new VisionCoachBottomSheet(activity, false, "ADD_COLLECTIONS", visionCallback).show();
                }
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionImportGoogleClick, null);
                break;
        }
    }

    /**
     * Runs when the delete-folder dialog from a collaboration event is closed. It reports the
     * deletion through the _IS_DEL_FOLDER extra and closes the host activity.
     */
    private static void invokeCollectionsNotifyChange(final FragmentActivity activity, CardRequest dialog, ButtonType type)
    {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("_IS_DEL_FOLDER", true));
        activity.finish();
    }

    /**
     * Scrolls to the top first so the items inserted there can be seen.
     */
    private void invokeAppendCollections(List<CollectionRequest> dataList)
    {
        if(mCollectionOwnerItemsAdapter == null || mRecyclerView == null){ return; }
        mRecyclerView.scrollToPosition(0);
        mCollectionOwnerItemsAdapter.appendToTop(dataList);
    }

    /**
     * Merges one page of the list response into the adapter and updates paging, the folder title
     * and the edit buttons.
     */
    private void invokeRequestCollectionsResult(final FragmentActivity activity, Context context, ReqCode code, Result result)
    {
        // Skips the result if the fragment has left its host or has no adapter.
        if (!isInside() || mCollectionOwnerItemsAdapter == null) {return;}

        // Clears the paging guard before checking the result, so a failed page can be retried by
        // scrolling again.
        TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequesting = false);
        if (result != null && result.isOK())
        {
            CollectionRequest requestResults = (CollectionRequest) result;
            CollectionRequest collection = requestResults.results();
            List<CollectionRequest> list = requestResults.getResults();
            List<CollectionRequest> folders = requestResults.folders();
            List<CollectionRequest> data = new ArrayList<>();
            if (list != null)
            {
                data.addAll(list);
            }

            if(folders != null)
            {
                // Each folder gets a link built by joining a fixed base address, the member's user
                // id, the lowercase word "collections" and the folder id. Its folder name is also
                // copied into the name field so folders and items show their title the same way.
                for (CollectionRequest f : folders)
                {
                    f
                            .setUrl(TextUtils.join("/", new String[]{"https://www.planner.example", member().userId(), "COLLECTIONS".toLowerCase(Locale.ROOT), f.idAsString()}))
                            .setName(f.folderName());
                }
                data.addAll(folders);
            }

            // data holds the same objects as list and folders, so giving each one an Author with
            // its owner id reaches both kinds before they are merged.
            for (int i = 0; i < data.size(); i++)
            {
                CollectionRequest r = data.get(i);
                r.setAuthor(new Author().setId(r.parseOwnerObjectId()));
            }

            List<CollectionRequest> sharedList = null;

            // Inside a folder, the response's folder name is passed to the host, which can update
            // its title.
            if (mIsFromFolder)
            {
                String folderName = collection.folderName();
                if (mCollectionsOperatedListener != null)
                {
                    mCollectionsOperatedListener.notifyFolderName(folderName);
                }
            }

            // Merges into the response's own folders list, with folders first and items after. An
            // empty folders list becomes null so the items can start a new list. If both are
            // empty, nothing is appended and mSkip does not move.
            if (folders == null || folders.isEmpty())
            {
                folders = null;
            }
            if (list != null && !list.isEmpty())
            {
                folders = folders == null ? new ArrayList<>() : folders;
                folders.addAll(list);
            }

            if (folders != null && !folders.isEmpty())
            {
                // Only on the first page, and only when opened to show one shared collection, the
                // matching entries are taken out so they can be placed at the top later.
                if (mSkip == 0 && !TextUtils.isEmpty(mSharedMyCollectionId))
                {
                    Collection<CollectionRequest> collection1 = ListFilter.filter(folders,
                            this::isSharedCollectionRequest);
                    sharedList = new ArrayList<>(collection1);

                    if (!sharedList.isEmpty())
                    {
                        folders.removeAll(sharedList);
                    }

                    // The extra is removed and the id is cleared so a later refresh or new page
                    // does not move the entry again.
                    Intent intent = activity.getIntent();
                    if (intent != null)
                    {
                        intent.removeExtra("_SHARE_INTENT_BY_COLLECTIONS");
                    }
                    mSharedMyCollectionId = null;
                }

                // Each page that returns items moves the offset by 30.
                mSkip += 30;
                mCollectionOwnerItemsAdapter.append(folders);
                // For example, with 75 in total and no preload, mSkip becomes 30, 60 and then 90;
                // the third page sets mDataNext to false, so scrolling stops asking.
                mDataNext = mSkip < requestResults.totalCount();

                if (mIsFromFolder && mData != null)
                {
                    mData.setDataList(mCollectionOwnerItemsAdapter.data());
                }

                // After 800 ms the shared entries are inserted at the top, once the main page has
                // been appended.
                if (sharedList != null && !sharedList.isEmpty())
                {
                    final List<CollectionRequest> shared = sharedList;
                    Util.postDelayedOnMainThread(() -> invokeAppendCollections(shared), 800L);
                }
            }

            // An empty adapter after merging switches to type -2.
            if (mCollectionOwnerItemsAdapter.isEmpty())
            {
                mCollectionOwnerItemsAdapter.setType(-2);
            }

            // permission 0 is passed as read-only, so a writable folder shows the edit button and
            // hides the read-only marker.
            showEditButton(collection.permission() == 0);
        }
        else
        {
            // A failed or null result only shows an error snackbar; paging state is kept so the
            // page can be asked for again.
            snackMsg(activity);
        }
    }

    /**
     * Runs a choice from the folder sheet: 0 rename, 1 copy, 2 members, 3 privacy, 4 delete, 5
     * leave the group.
     */
    private void invokeCollectionOptionClick(final CollectionsItemTag tag, final CollectionRequest data, FragmentActivity activity, int which)
    {
        switch (which)
        {
            case 0:
                renameOfFolder(tag, data, member());
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionEditModeClick, null);
                break;
            case 1:
                SocialCopyRequest request = new SocialCopyRequest()
                        .setId(data.idAsString())
                        .setName(data.folderName())
                        .setType(4)
                        .setUserId(member().userId());
                // SocialUtil.copy's return value is stored as the row's requesting flag, so the
                // row shows progress only if the copy was sent; invokeCopyFolderResult clears it.
                tag.updateFolderStatus(data.setRequestingDeleteFolder(SocialUtil.copy(getActivity(), request,
                        (context, code, result) -> invokeCopyFolderResult(tag, data, context, code, result))));
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionCopyClick, null);
                break;
            case 4:
                deleteFolder(activity, tag, data);
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionDeleteClick, null);
                break;
            case 3:
                SocialUtil.privacy(getActivity(), data);
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionShareClick, null);
                break;
            case 2:
                toBrowseMembersActivity(data);
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionMembersClick, null);
                break;
            case 5:
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionLeaveClick, null);
                // Leaving asks for confirmation first; only the positive button sends the request,
                // in invokeDepartGroupConfirm.
                MaterialDialogUtil.showDialogWithResId(
                        getActivity(),
                        R.string._leave,
                        R.string.are_you_sure_you_want_to_leave_the_collections_group,
                        (dialog, action) -> invokeDepartGroupConfirm(tag, data, dialog, action));
                break;
        }
    }

    /**
     * Runs a choice from the item sheet. Move, copy and delete replace the selection with just
     * this item, so they act on this row and not on any earlier selection.
     */
    void invokeCollectionItemOption(final CollectionsItemTag tag, final CollectionRequest data, int which)
    {
        switch (which)
        {
            case 0:
                renameOfAlias(tag, data, member());
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionEditModeClick, null);
                break;
            case 2:
                mSelected.clear();
                mSelected.add(data);
                folderPicker(false);
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionCopyClick, null);
                break;
            case 1:
                mSelected.clear();
                mSelected.add(data);
                folderPicker(true);
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionMoveClick, null);
                break;
            case 3:
                // Case 3 enters selection mode starting from this item.
                doCollectionsItemSelected(data);
                break;
            case 4:
                mSelected.clear();
                mSelected.add(data);
                deletePois();
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionDeleteClick, null);
                break;
        }
    }

    /**
     * observer 0 is the sheet's confirm button; any other value leaves the alias unchanged.
     */
    void invokeRenameOfAlias(final CollectionsItemTag tag, final CollectionRequest data, Member member, int observer, String name)
    {
        if (observer == 0)
        {
            RequestApi api = new RequestApi<>(getActivity(), CollectionsRenameRequest.API, CollectionsRenameRequest.CollectionsRenameResult.class,
                    (context, code, result) -> invokeRenameOfAliasResult(tag, data, name, context, code, result));
            api.assignRequestForm(new CollectionsRenameRequest(member, data.getObjectId(), name));
            api.loadForReqCode(ReqCode.EDIT_ALIAS_NAME_OF_COLLECTION);

            // The row's progress state is set after the request is queued, and
            // invokeRenameOfAliasResult clears it on success.
            data.setRequestingRename(true);
            tag.updateRenameStatus(data);
        }
    }

    /**
     * Does nothing if the fragment has left its host or the list view is gone, because the row and
     * the snackbar both need the view.
     */
    void invokeRenameOfAliasResult(final CollectionsItemTag tag, final CollectionRequest data, String name, Context context, ReqCode code, Result result)
    {
        if (!isInside() || mRecyclerView == null) {return;}

        if (result != null && result.isOK())
        {
            // On success the new alias is written to the item and the spinner stops in one call to
            // the tag.
            tag.updateRenameStatus(data.setRequestingRename(false).setAliasName(name));
        }
        else
        {
            Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the alias rename, but the request changes the folder name through the folder
     * endpoint.
     */
    void invokeRenameOfFolder(final CollectionsItemTag tag, final CollectionRequest data, Member member, int observer, String name)
    {
        if (observer == 0)
        {
            RequestApi api = new RequestApi<>(getActivity(), CollectionsFolderRenameRequest.API, CollectionsRenameRequest.CollectionsRenameResult.class,
                    (context, code, result) -> invokeRenameOfFolderResult(tag, data, name, context, code, result));
            api.assignRequestForm(new CollectionsFolderRenameRequest(member, data.getObjectId(), name));
            api.loadForReqCode(ReqCode.EDIT_ALIAS_NAME_OF_COLLECTION);

            data.setRequestingRename(true);
            tag.updateRenameStatus(data);
        }
    }

    void invokeRenameOfFolderResult(final CollectionsItemTag tag, final CollectionRequest data, String name, Context context, ReqCode code, Result result)
    {
        if (!isInside() || mRecyclerView == null) {return;}

        if (result != null && result.isOK())
        {
            // On success the new name is set as the folder name, which is the field folder rows
            // display.
            tag.updateRenameStatus(data.setRequestingRename(false).setFolderName(name));
        }
        else
        {
            Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the positive button acts: the row shows progress before requestDeleteCollectionsFolder
     * sends the request.
     */
    void invokeDeleteFolderConfirm(final CollectionsItemTag tag, final CollectionRequest data, CardRequest action, ButtonType type)
    {
        switch (type)
        {
            case POSITIVE: // ok
                requestDeleteCollectionsFolder(tag.updateFolderStatus(data.setRequestingDeleteFolder(true)));
                break;
        }
    }

    /**
     * A failed result clears the row's progress state and leaves the folder in the list.
     */
    void invokeDeleteFolderResult(final CollectionRequest data, final CollectionsItemTag tag, Context context, ReqCode code, Result result)
    {
        if(result == null || !result.isOK())
        {
            tag.updateFolderStatus(data.setRequestingDeleteFolder(false));
            return;
        }

        List<CollectionRequest> list = mCollectionOwnerItemsAdapter == null ? null : mCollectionOwnerItemsAdapter.data();
        if (list == null) {return;}

        // The index is taken before the removal so notifyItemRemoved can animate the right row.
        // postResult(true) tells the caller to reload.
        int index = list.indexOf(data);
        if (index > -1 && list.remove(data))
        {
            postResult(true);
            mCollectionOwnerItemsAdapter.notifyItemRemoved(index);
        }
    }

    /**
     * Stores whether the delete was sent so the remove button and deletePois ignore taps until the
     * result returns.
     */
    private void invokeDeletePoisConfirm(CardRequest action, ButtonType type)
    {
        switch (type) {
            case POSITIVE: // ok
                mIsRequestingDeleteCollections = requestDeleteCollections();
                break;
        }
    }

    /**
     * data.list is the adapter list captured when the request was sent; selected items are removed
     * from it one by one.
     */
    private void invokeDeleteCollectionsResult(List<CollectionRequest> list, Context context, ReqCode code, Result result)
    {
        if (!isInside() || mRecyclerView == null) {return;}

        // The guard is cleared on every path, so the remove button works again even after a
        // failure.
        mIsRequestingDeleteCollections = false;
        if (result == null || !result.isOK())
        {
            Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        DeleteCollectionsRequest deleteCollectionsRequest = ((DeleteCollectionsRequest) result).results();
        if (deleteCollectionsRequest != null)
        {
            List<String> deleteList = deleteCollectionsRequest.idArray();
            // Rows are removed only when the server returns at least one deleted id. Each selected
            // item is then looked up by equality, and missing ones are skipped.
            if (!list.isEmpty() && deleteList != null && !deleteList.isEmpty())
            {
                for (int i = 0; i < mSelected.size(); i++)
                {
                    CollectionRequest data = mSelected.get(i);
                    int index = list.indexOf(data);
                    if(index > -1)
                    {
                        list.remove(data);
                        mCollectionOwnerItemsAdapter.notifyItemRemoved(index);
                    }
                }

                // A delete at the root signals the caller to reload; inside a folder no result
                // code is set here.
                postResult(mIsRoot);
            }
        }

        mSelected.clear();
        if(mCollectionsOperatedListener != null)
        {
            mCollectionsOperatedListener.onCollectionsSelectedClear();
        }

        // The empty state is shown only when no more pages remain, since an empty visible list
        // could still be followed by more items.
        if (!mDataNext && mCollectionOwnerItemsAdapter.isEmpty())
        {
            mCollectionOwnerItemsAdapter.setType(-2);
        }
    }

    /**
     * indices were taken before the request, so each position matches the mSelected entry at the
     * same position.
     */
    void invokeCopyToFolderResult(int[] indices, String folderId, Context context, ReqCode code, Result result)
    {
        if (!isInside() || mRecyclerView == null || mCollectionOwnerItemsAdapter == null) { return; }
        mIsRequestingCopyCollectionsToFolders = false;

        int s = R.string.snack_oops;
        // Progress and check marks are cleared on the rows first, whatever the result.
        stopIndicesRequesting(indices);

        if (result != null && result.isOK())
        {
            CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult requestResult =
                    ((CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult) result).results();

            if (requestResult != null)
            {
                s = R.string.snack_success;

                // When the copy target is this same folder, the new copies are shown here: each
                // selected item is copied through a Parcel and gets the new id at the same
                // position. newIdArray must have at least as many ids as mSelected.
                if(requestResult.isTheSameFolder())
                {
                    List<CollectionRequest> list = new ArrayList<>();
                    for(int i = 0 ; i < mSelected.size() ; i++)
                    {
                        CollectionRequest data = (CollectionRequest) Util.copyViaParcel(mSelected.get(i));
                        list.add(data.setObjectId(requestResult.newIdArray().get(i)));
                    }

                    mCollectionOwnerItemsAdapter.append(list);
                }

                // Only a target id of "../" sets result code 2 for the caller.
                postResult("../".equals(folderId));
            }
        }

        // The snackbar reads success only when the result had a body; otherwise it keeps the error
        // text.
        Snackbar.make(mRecyclerView, s, Snackbar.LENGTH_SHORT).show();
        mSelected.clear();

        if(mCollectionsOperatedListener != null)
        {
            mCollectionsOperatedListener.onCollectionsSelectedClear();
        }
    }

    /**
     * data.list is the adapter list captured at send time; moved items are removed from it so they
     * leave this screen.
     */
    private void invokeMoveCollectionsToFolderResult(List<CollectionRequest> list, String folderId, Context context, ReqCode code, Result result)
    {
        if (!isInside() || mRecyclerView == null) { return; }
        mIsRequestingMoveCollectionsToFolders = false;

        if (result == null || !result.isOK())
        {
            Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult resultResults =
                ((MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult) result).results();

        if (resultResults != null && !resultResults.idArray().isEmpty())
        {
            // notifyItemRemoved is called before list.remove, and both use the index found in the
            // current list. This keeps each later lookup right after earlier removals have shifted
            // positions.
            for (int i = 0; i < mSelected.size(); i++)
            {
                int pos = list.indexOf(mSelected.get(i));
                if(pos > -1)
                {
                    mCollectionOwnerItemsAdapter.notifyItemRemoved(pos);
                    list.remove(pos);
                }
            }
        }

        mSelected.clear();

        if(mCollectionsOperatedListener != null)
        {
            mCollectionsOperatedListener.onCollectionsSelectedClear();
        }

        if (!mDataNext && mCollectionOwnerItemsAdapter.isEmpty())
        {
            mCollectionOwnerItemsAdapter.setType(-2);
        }

        // The caller reloads if items went to "../" or if this screen is the root.
        postResult("../".equals(folderId) || mIsRoot);
    }

    /**
     * The row shows progress only if requestDepartGroup actually sent the request.
     */
    void invokeDepartGroupConfirm(CollectionsItemTag tag, CollectionRequest data, CardRequest action, ButtonType type)
    {
        switch (type)
        {
            case POSITIVE: // ok
                tag.updateFolderStatus(data.setRequestingDeleteFolder(requestDepartGroup(data)));
                break;
        }
    }

    /**
     * Result of leaving a shared group; on success the folder row is removed.
     */
    private void invokeDepartGroupResult(CollectionRequest data, Context context, ReqCode code, Result result)
    {
        if (!isInside() || mRecyclerView == null) { return; }
        // Anything that is not an OK DeleteGroupRequest counts as failure: progress is cleared and
        // the row is redrawn before the error snackbar.
        if (!(result instanceof DeleteGroupRequest) || !result.isOK())
        {
            data.setRequestingDeleteFolder(false);
            List<CollectionRequest> items = mCollectionOwnerItemsAdapter == null ? null : mCollectionOwnerItemsAdapter.data();
            if (items != null && items.indexOf(data) > -1) { mCollectionOwnerItemsAdapter.notifyItemChanged(items.indexOf(data)); }
            Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }


        List<CollectionRequest> list = mCollectionOwnerItemsAdapter == null ? null : mCollectionOwnerItemsAdapter.data();
        if (list == null) { return; }

        int index = list.indexOf(data);
        if (index > -1)
        {
            list.remove(data);
            mCollectionOwnerItemsAdapter.notifyItemRemoved(index);
        }

        // Leaving the last group shows the empty state at once, without checking for more pages.
        if (list.isEmpty())
        {
            mCollectionOwnerItemsAdapter.setType(-2);
        }
    }

    /**
     * Result of copying a folder; on success the copy is shown as a new folder at the top.
     */
    void invokeCopyFolderResult(final CollectionsItemTag tag, final CollectionRequest data, Context context, ReqCode code, Result result)
    {
        if (!isInside() || mRecyclerView == null) { return; }

        // The source row's progress is cleared first, so it stops even when the copy fails.
        tag.updateFolderStatus(data.setRequestingDeleteFolder(false));

        if(!(result instanceof TripRequest) || !result.isOK())
        {
            return;
        }

        // The copy is made through a Parcel so the source row's object stays unchanged. It takes
        // the id from the TripRequest result and is added through appendNewFolder.
        CollectionRequest newFolder = (CollectionRequest) Util.copyViaParcel(data);
        mCollectionOwnerItemsAdapter.appendNewFolder(newFolder.setObjectId(((TripRequest) result).results().id()));
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * observer 0 means the sheet was confirmed; a cancel or an empty name sends nothing.
     */
    void invokeCreateFolder(FragmentActivity activity, int observer, String name)
    {
        if(observer != 0)
        {
            // cancel
            return;
        }

        if (TextUtils.isEmpty(name))
        {
            return;
        }

        // The owner id is captured now and passed to the callback, which writes it on the new
        // folder record.
        Member member = member();
        String ownerId = member.getObjectId();

        RequestApi api = new RequestApi<>(activity, CreateCollectionsFolderRequest.API, CreateCollectionsFolderRequest.CreateCollectionsFolderResult.class,
                (context, code, result) -> invokeCreateFolderResult(name, ownerId, activity, context, code, result));
        api.assignRequestForm(new CreateCollectionsFolderRequest(ownerId, member.getToken(), name));
        api.loadForReqCode(ReqCode.CREATE_COLLECTIONS_FOLDER);

        // The swipe indicator and the create guard are set together; invokeCreateFolderResult
        // resets both.
        TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequestingCreateFolder = true);
    }

    /**
     * ownerName receives the owner id that invokeCreateFolder passed in.
     */
    void invokeCreateFolderResult(String name, String ownerName, final FragmentActivity activity, Context context, ReqCode code, Result result)
    {
        if (!isInside() || mRecyclerView == null) { return; }

        TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequestingCreateFolder = false);
        if (result != null && result.isOK())
        {
            String id = ((CreateCollectionsFolderRequest.CreateCollectionsFolderResult) result).id();
            // Builds the new folder locally from the returned id, the typed name, the returned
            // public status and the owner id, so no reload is needed.
            CollectionRequest data = new CollectionRequest().setObjectId(id).setFolderName(name).setPublicStatus(((CreateCollectionsFolderRequest.CreateCollectionsFolderResult) result).publicStatus()).setParseMemberObjectId(ownerName);
            mCollectionOwnerItemsAdapter.appendNewFolder(data);
            // The scroll is posted so it runs after the adapter has placed the new folder.
            mRecyclerView.post(this::scrollToTop);
            return;
        }

        snackMsg(activity);
    }

    /**
     * The sheet starts with the current folder name; its confirm goes to invokeRenameOfFolder.
     */
    private void renameOfFolder(final CollectionsItemTag tag, final CollectionRequest data, Member member)
    {
        new CollectionsFolderNameEditorOptBottomSheet()
                .setOriginFolderName(data.folderName())
                .setCallback((which, name) -> invokeRenameOfFolder(tag, data, member, which, name))
                .show(getChildFragmentManager(), null);
    }

    /**
     * The sheet starts with the current alias; its confirm goes to invokeRenameOfAlias.
     */
    private void renameOfAlias(final CollectionsItemTag tag, final CollectionRequest data, Member member)
    {
        new CollectionsAliasNameEditorOptBottomSheet()
                .setOriginAliasName(data.aliasName())
                .setCallback((which, name) -> invokeRenameOfAlias(tag, data, member, which, name))
                .show(getChildFragmentManager(), null);
    }

    /**
     * Ids are sent in selection order, which is also the order invokeCopyToFolderResult relies on
     * when it matches new ids.
     */
    private List<String> objectToIds()
    {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < mSelected.size(); i++)
        {
            ids.add(mSelected.get(i).getObjectId());
        }
        return ids;
    }

    /**
     * Result code 2 is the signal that cases ACTION_EDIT_COLLECTIONS and ACTION_COLLECTIONS_START of onActivityResult treat as a full
     * reload.
     */
    private void postResult(boolean isRoot)
    {
        // Sets result code 2 only when asked for the root. For example, postResult(mIsRoot) after
        // a delete inside a folder does nothing.
        if(isRoot && getActivity() != null)
        {
            getActivity().setResult(2);
        }
    }

    /**
     * Resets paging and reloads from the first page. It is skipped while a page request is
     * running.
     */
    private void refresh()
    {
        if(!mIsRequesting)
        {
            // The indicator is switched off before the reload; mDataNext and mSkip go back to the
            // first-page state before the adapter is cleared.
            TripConsole.getInstance().notifySwipeRefreshLayout(mIsRequesting = false);
            mDataNext = false;
            mSkip = 0;

            if(mCollectionOwnerItemsAdapter != null)
            {
                mCollectionOwnerItemsAdapter.clear();
            }

            mIsRequesting = requestCollections(mFolderId);
        }
    }

    /**
     * The list endpoint; requestCollections reads it through this method for every page.
     */
    public String API()
    {
        return CollectionRequest.API_GET_COLLECTIONS;
    }

    /**
     * Stops TripConsole refresh callbacks; it is called from onPause.
     */
    public void depart()
    {
        TripConsole.getInstance().removeObserver(this);
    }

    private void scrollToTop()
    {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Returns true only when a request was sent, which is when the fragment still has an activity;
     * the result is stored in mIsRequesting.
     */
    private boolean requestCollections(String folderId)
    {
        boolean valid = true;
        Activity act_activity = getActivity();
        valid = act_activity != null;

        if(valid)
        {
            FragmentActivity activity = (FragmentActivity)act_activity;

            // The analytics event tells root loads apart from folder loads by whether a folder id
            // is present.
            int momentId = TextUtils.isEmpty(folderId)
                    ? R.id.Collection_D_Load_D_CollectionListLoad
                    : R.id.Collection_D_Load_D_CollectionFolderLoad;

            Analytics.getInstance().trackResourceEvent(momentId, null);

            RequestApi api = new RequestApi<>(activity, API(), CollectionRequest.class,
                    (context, code, result) -> invokeRequestCollectionsResult(activity, context, code, result));
            // The page starts at mSkip, so refresh must zero it first to load from the start.
            api.assignRequestForm(new GetCollectionListRequest(member(), mSkip).setCollectionsFolderObjectId(folderId));
            api.loadForReqCode(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
        }

        return valid;
    }

    /**
     * Copies the selection from the current folder to folderId. It needs a member and a target id.
     */
    private boolean requestCopyCollectionsToFolder(String folderId)
    {
        Member member = member();

        boolean valid = member != null;

        valid = valid && !TextUtils.isEmpty(folderId);

        if(valid)
        {
            int[] indices = selectedIndices();
            RequestApi api = new RequestApi<>(getActivity(), CopyCollectionsToFolderRequest.API, CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult.class,
                    (context, code, result) -> invokeCopyToFolderResult(indices, folderId, context, code, result));
            // Sends the selected ids together with both the source folder (mFolderId, empty at the
            // root) and the target.
            api.assignRequestForm(new CopyCollectionsToFolderRequest(member, objectToIds(), mFolderId, folderId));
            api.loadForReqCode(ReqCode.COPY_COLLECTIONS_TO_FOLDER);
            // Rows show progress only after the request is queued; invokeCopyToFolderResult clears
            // them through stopIndicesRequesting.
            startIndicesRequesting(indices);
        }

        return valid;
    }

    /**
     * Needs a member, a non-empty selection and an adapter list; the list is captured so the
     * callback removes rows from the same list.
     */
    private boolean requestDeleteCollections()
    {
        List<CollectionRequest> yourData = mCollectionOwnerItemsAdapter == null ? null : mCollectionOwnerItemsAdapter.data();
        Member member = member();
        boolean valid = member != null && !mSelected.isEmpty() && yourData != null;

        if(valid)
        {
            RequestApi api = new RequestApi<>(getActivity(), CollectionRequest.API_DELETE_COLLECTIONS, DeleteCollectionsRequest.class,
                    (context, code, result) -> invokeDeleteCollectionsResult(yourData, context, code, result));
            api.assignRequestForm(new DeleteCollectionsRequest(member(), objectToIds()));
            api.loadForReqCode(ReqCode.COLLECTION_ITEM_DELETE);
            startIndicesRequesting(selectedIndices());
        }

        return valid;
    }

    /**
     * Returns false when the tag has no data, the fragment is detached, or there is no member. A
     * valid folder with an empty id returns true but sends nothing.
     */
    private boolean requestDeleteCollectionsFolder(CollectionsItemTag tag)
    {
        CollectionRequest data = tag == null ? null : tag.data();
        FragmentActivity activity = getActivity();
        Member member = member();

        boolean valid = data != null && activity != null && member != null;

        if(valid)
        {
            String folderId = data.getObjectId();
            if(!TextUtils.isEmpty(folderId))
            {
                RequestApi request = new RequestApi<>(activity, DeleteCollectionsFolderRequest.API, DeleteCollectionsFolderRequest.DeleteCollectionsFolderResult.class,
                        (context, code, result) -> invokeDeleteFolderResult(data, tag, context, code, result));
                request.assignRequestForm(new DeleteCollectionsFolderRequest(member, folderId));
                request.loadForReqCode(ReqCode.DELETE_COLLECTIONS_FOLDER);

                data.setRequestingDeleteFolder(true);
                tag.updateFolderStatus(data);
            }
        }

        return valid;
    }

    /**
     * Sends the request to leave the shared group whose id is the folder's object id.
     */
    private boolean requestDepartGroup(CollectionRequest data)
    {
        Member member = member();
        boolean valid = member != null && data != null;

        if(valid)
        {
            // The request carries type 2 for this leave action.
            DeleteGroupRequest request = new DeleteGroupRequest().setId(data.getObjectId()).setType(2);
            RequestApi api = new RequestApi<>(getActivity(), DeleteGroupRequest.API, DeleteGroupRequest.class,
                    (context, code, result) -> invokeDepartGroupResult(data, context, code, result));
            api.assignRequestForm(request);
            api.loadForReqCode(ReqCode.DEPART_FROM_GROUP);
        }

        return valid;
    }

    /**
     * Also needs a non-empty adapter list, so a move from an empty screen is not sent.
     */
    private boolean requestMoveCollectionsToFolder(String folderId)
    {
        Member member = member();
        List<CollectionRequest> data = mCollectionOwnerItemsAdapter == null ? null : mCollectionOwnerItemsAdapter.data();

        boolean valid = member != null && !TextUtils.isEmpty(folderId) && data != null && !data.isEmpty();

        if(valid)
        {
            int[] indices = selectedIndices();
            RequestApi api = new RequestApi<>(getActivity(), MoveCollectionsToFolderRequest.API, MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult.class,
                    (context, code, result) -> invokeMoveCollectionsToFolderResult(data, folderId, context, code, result));
            // Like a copy, it sends both the source folder and the target folder.
            api.assignRequestForm(new MoveCollectionsToFolderRequest(member, objectToIds(), mFolderId, folderId));
            api.loadForReqCode(ReqCode.DELETE_COLLECTIONS_FOLDER);
            startIndicesRequesting(indices);
        }

        return valid;
    }

    /**
     * Reloads when the returned intent reports any change. New folders in _NEW_FOLDERS count as a
     * change.
     */
    private void checkRefreshStatus(Intent intent)
    {
        List<CollectionRequest> newFolders = intent.getParcelableArrayListExtra("_NEW_FOLDERS");
        boolean hasNewFolders = newFolders != null && !newFolders.isEmpty();

        // Inside a folder, a folder-name change alone does not cause a reload. At the root,
        // _IS_FOLDER_NAME also causes one.
        boolean refresh = mIsFromFolder ?
                hasNewFolders
                        || intent.getBooleanExtra("_IS_COPY", false)
                        || intent.getBooleanExtra("_IS_RENAME", false)
                        || intent.getBooleanExtra("_IS_MOVE", false)
                        || intent.getBooleanExtra("_IS_DEL", false)
                        || intent.getBooleanExtra("_IS_MOVE_TO_ROOT", false)
                        || intent.getBooleanExtra("_IS_COPY_TO_ROOT", false)
                        || intent.getBooleanExtra("_IS_COPY_TO_ROOT", false)
                        || intent.getBooleanExtra("_IS_READ_ONLY", false)
                :
                hasNewFolders
                || intent.getBooleanExtra("_IS_COPY", false)
                || intent.getBooleanExtra("_IS_RENAME", false)
                || intent.getBooleanExtra("_IS_MOVE", false)
                || intent.getBooleanExtra("_IS_DEL", false)
                || intent.getBooleanExtra("_IS_MOVE_TO_ROOT", false)
                || intent.getBooleanExtra("_IS_COPY_TO_ROOT", false)
                || intent.getBooleanExtra("_IS_COPY_TO_ROOT", false)
                || intent.getBooleanExtra("_IS_READ_ONLY", false)
                || intent.getBooleanExtra("_IS_FOLDER_NAME", false);

        if (refresh)
        {
            refresh();
        }
    }

    /**
     * Finds each selected item's position in the adapter; an item not found gives -1. If there is
     * no adapter or list, the array stays all zeros.
     */
    private int[] selectedIndices()
    {
        int[] indices = new int[mSelected.size()];
        if(!mSelected.isEmpty() && mCollectionOwnerItemsAdapter != null)
        {
            List<CollectionRequest> data = mCollectionOwnerItemsAdapter.data();
            if(data != null)
            {
                for (int i = 0; i < mSelected.size(); i++)
                {
                    int index = data.indexOf(mSelected.get(i));
                    indices[i] = index;
                }
            }
        }
        return indices;
    }

    /**
     * Changes buttons only when hosted by CollectionsFolderActivity. The editor is reset first,
     * then each button that exists is shown or hidden.
     */
    private void showEditButton(boolean IS_READ_ONLY)
    {
        final Activity act_activity = getActivity();
        if(act_activity instanceof CollectionsFolderActivity)
        {
            boolean isEditMode = mCollectionOwnerItemsAdapter.isEditMode();
            CollectionsFolderActivity activity = (CollectionsFolderActivity) act_activity;
            activity.setEditor(false);

            View view = act_activity.findViewById(R.id.editMode);
            if (view != null)
            {
                // Edit is offered only on writable folders; Done needs both edit mode and write
                // access; Map is hidden during edit mode; the read-only marker follows the flag.
                activity.showBtn(view, !IS_READ_ONLY);
            }

            view = act_activity.findViewById(R.id.editDone);
            if (view != null)
            {
                activity.showBtn(view, isEditMode && !IS_READ_ONLY);
            }

            view = act_activity.findViewById(R.id.mapMode);
            if (view != null)
            {
                activity.showBtn(view, !isEditMode);
            }

            view = act_activity.findViewById(R.id.readOnly);
            if (view != null)
            {
                activity.showBtn(view, IS_READ_ONLY);
            }
        }
    }

    private void snackMsg(FragmentActivity activity)
    {
        snackMsg(activity, R.string.snack_oops);
    }
    /**
     * Prefers the host's own snackbar when it has one, else anchors the snackbar to the list.
     */
    private void snackMsg(FragmentActivity activity, @StringRes int resId)
    {
        if(activity instanceof SnackBarProvider)
        {
            ((SnackBarProvider) activity).showSnackBar(resId, Snackbar.LENGTH_SHORT);
        }
        else
        {
            Snackbar.make(mRecyclerView, resId, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks each selected item as busy and redraws its row. indices must come from selectedIndices
     * on the same selection so that positions line up.
     */
    private void startIndicesRequesting(int[] indices)
    {
        if(indices.length > 0 && mCollectionOwnerItemsAdapter != null)
        {
            for (int i = 0; i < mSelected.size(); i++)
            {
                CollectionRequest collect = mSelected.get(i);
                collect.setRequestingDeleteFolder(true);
                mCollectionOwnerItemsAdapter.notifyItemChanged(indices[i]);
            }
        }
    }

    /**
     * Clears the check and busy marks only for items that had a position; items not found are left
     * as they are.
     */
    private void stopIndicesRequesting(int[] indices)
    {
        if(!mSelected.isEmpty() && mCollectionOwnerItemsAdapter != null)
        {
            for (int i = 0; i < indices.length; i++)
            {
                if(indices[i] > -1)
                {
                    CollectionRequest data = mSelected.get(i);
                    data.setChecked(false).setRequestingDeleteFolder(false);
                    mCollectionOwnerItemsAdapter.notifyItemChanged(indices[i]);
                }
            }
        }
    }

    /**
     * Opens the member list for a folder after the share entry point and a fresh TripRequest have
     * been stored on the singletons the member screens use.
     */
    private void toBrowseMembersActivity(CollectionRequest data)
    {
        FragmentActivity activity = getActivity();
        Member member = member();
        if(activity == null || member == null) { return; }

        boolean isSharedGroup = isGroup();

        SharedTripMgr mgr = SharedTripMgr.getInstance();
        // The entry point label depends on isGroup, which is false here.
        mgr.setEntryPoint(isSharedGroup ? "collectionsGroup" : "collections");
        mgr.clearSendItineraryToMember();

        final Intent intent = new Intent()
                .putExtra("_FOLDER_ID", data.getObjectId())
                .setClass(activity, BrowseMembersActivity.class);

        TripRequest request =
                new TripRequest()
                        .setSharedTripRequest(isSharedGroup ? new SharedTripRequest() : null)
                        .setSharedTrip(isSharedGroup)
                        .setParseMemberObjectId(member.getObjectId());

        TripRequestMgr.getInstance().setCurrentTripRequest(request);

        // Request code 10001 comes back to onActivityResult, which reloads on RESULT_OK.
        startActivityForResult(intent, 10001);
    }

    /**
     * False here; the adapter reads it once when it is created in initRecyclerView.
     */
    public boolean isEmptyLoadingCenter()
    {
        return false;
    }

    /**
     * False here; it picks the group or personal mode for the adapter, the folder sheet, the
     * folder screen and the member screen.
     */
    public boolean isGroup()
    {
        return false;
    }

    /** True for the folder that is the shared copy of this member's collection. */
    public boolean isSharedCollectionRequest(CollectionRequest item)
    {
        // Needs mSharedMyCollectionId to be non-null; its only caller runs just after checking
        // that the id is not empty.
        return item != null && mSharedMyCollectionId.equals(item.getObjectId());
    }

    /**
     * A pull-to-refresh sent through TripConsole goes through the same guarded reload.
     */
    @Override
    public void notifyObserverOnRefresh()
    {
        refresh();
    }

    /**
     * Reads the launch extras, builds the list and sends the first page request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity == null ? null : activity.getIntent();
        if(intent == null) { return; }

        // Every screen setting comes from the host's intent; with no intent the fragment shows
        // nothing and sends no request.
        mData = (CollectionRequest) intent.getParcelableExtra("_FOLDER_DATA");
        mIsRoot = intent.getBooleanExtra("_IS_ROOT", false);
        mIsDisabledEditor = intent.getBooleanExtra("_IS_DISABLED_EDITOR", false);
        mFolderPermission = intent.getIntExtra("_FOLDER_PERMISSION", 0);
        mFolderId = intent.getStringExtra("_FOLDER_ID");
        mSharedMyCollectionId = intent.getStringExtra("_SHARE_INTENT_BY_COLLECTIONS");
        // Whether this screen is a folder depends only on whether a folder id was given.
        mIsFromFolder = !TextUtils.isEmpty(mFolderId);
        mIsFromMainPage = activity instanceof MainActivity;

        List<CollectionRequest> data = intent.getParcelableArrayListExtra("_COLLECTIONS_DATA");
        initRecyclerView(activity, data, intent.getIntExtra("_HAS_CURRENT_INDEX", -1));

        if(activity instanceof CollectionsOperatedListener)
        {
            // The host gets this fragment as click listener and the live selection list itself,
            // not a copy.
            mCollectionsOperatedListener = (CollectionsOperatedListener) activity;
            mCollectionsOperatedListener
                    .deliverCollectionsOnClickListener(this)
                    .deliverCollectionsSelected(mSelected);
        }

        // With preloaded items, the first request starts after them; for example, 12 preloaded
        // items make the first request skip 12.
        mSkip = data == null ? mSkip : data.size();
        mIsRequesting = requestCollections(mFolderId);
    }

    /**
     * Routes results from the folder screen, the folder chooser, the member list and child edit
     * screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isOK = resultCode == Activity.RESULT_OK;
        CollaborationSocket socket;
        switch (requestCode)
        {
            case AFR.ACTION_EDIT_COLLECTIONS:
            case AFR.ACTION_COLLECTIONS_START:
                // Result code 2, set by postResult in a child, forces a full reload. Otherwise an
                // OK result is checked for change flags.
                if(resultCode == 2)
                {
                    refresh();
                }
                else
                {
                    if(isOK && data != null){ checkRefreshStatus(data); }
                }

                // When the folder screen returns, both the last global socket and this fragment's
                // socket are closed and the shared collaboration instance is cleared.
                socket = CollaborationSocket.getLastCollaborationSocket();
                if(socket != null) { socket.close(); }
                if(mSocket != null) { mSocket.close(); }
                CollaboratedMyCollectionsImpl.clearInstance();

                // Selection is dropped because the child screen owned it while it was open.
                for (int i = 0; i < mSelected.size(); i++)
                {
                    CollectionRequest data_ = mSelected.get(i);
                    data_.setChecked(false);
                }

                mSelected.clear();
                break;

            // folderPicker sends ACTION_COLLECTIONS_MOVE from the root and ACTION_COLLECTIONS_MOVE_FROM_FOLDER from inside a folder. Both are handled
            // the same way here.
            case AFR.ACTION_COLLECTIONS_MOVE:
            case AFR.ACTION_COLLECTIONS_MOVE_FROM_FOLDER:
                // New folders made in the chooser are added here, and result code 2 is set so the
                // caller reloads as well.
                if(isOK && data != null)
                {
                    String folderId = data.getStringExtra("_FOLDER_ID");
                    ArrayList<CollectionRequest> folderList = data.getParcelableArrayListExtra("_NEW_FOLDERS");
                    if(folderList != null)
                    {
                        postResult(true);
                    }

                    if(mCollectionOwnerItemsAdapter != null)
                    {
                        mCollectionOwnerItemsAdapter.appendNewFolders(folderList);
                    }

                    // The move is sent only when a target was picked and something is still
                    // selected.
                    if(!TextUtils.isEmpty(folderId) && !mSelected.isEmpty())
                    {
                        mIsRequestingMoveCollectionsToFolders = requestMoveCollectionsToFolder(folderId);
                    }
                }
                break;
            // folderPicker sends ACTION_COLLECTIONS_COPY from the root and ACTION_COLLECTIONS_COPY_FROM_FOLDER from inside a folder. Both are handled
            // the same way here.
            case AFR.ACTION_COLLECTIONS_COPY_FROM_FOLDER:
            case AFR.ACTION_COLLECTIONS_COPY:
                if(isOK && data != null)
                {
                    String folderId = data.getStringExtra("_FOLDER_ID");
                    ArrayList<CollectionRequest> folderList = data.getParcelableArrayListExtra("_NEW_FOLDERS");
                    if(folderList != null)
                    {
                        postResult(true);
                    }

                    if(mCollectionOwnerItemsAdapter != null)
                    {
                        mCollectionOwnerItemsAdapter.appendNewFolders(folderList);
                    }

                    // The copy path matches the move path, but sends a copy request.
                    if(!TextUtils.isEmpty(folderId) && !mSelected.isEmpty())
                    {
                        mIsRequestingCopyCollectionsToFolders = requestCopyCollectionsToFolder(folderId);
                    }
                }
                break;

            // A child screen returns here with changes: permission, name, new folders, or a folder
            // deletion.
            case AFR.ACTION_EDIT_COLLECTIONS_FROM_FOLDER:
                Activity activity = getActivity();
                boolean delFolder = false;
                if(isOK && data != null)
                {
                    delFolder = data.getBooleanExtra("_IS_DEL_FOLDER", false);

                    if (data.getBooleanExtra("_IS_READ_ONLY", false) && activity != null)
                    {
                        mIsReadOnly = true;
                        // The permission is flipped: 0 becomes 1 and any other value becomes 0.
                        // The read-only marker is visible only when the new value is 0.
                        mFolderPermission =  mFolderPermission != 0 ? 0 : 1;
                        View view = activity.findViewById(R.id.readOnly);
                        if (view != null)
                        {
                            view.setVisibility(mFolderPermission == 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    mIsFolderName = data.getBooleanExtra("_IS_FOLDER_NAME", false);
                    if(mIsFromFolder && mIsFolderName && activity != null)
                    {
                        String name = data.getStringExtra("_FOLDER_NAME");
                        TextView title = (TextView) activity.findViewById(R.id.title);
                        if(title != null){title.setText(name);}
                    }

                    // The new folders are cleared from the incoming intent so checkRefreshStatus
                    // does not reload for them; they are passed up in the result instead.
                    ArrayList<CollectionRequest> folderList = data.getParcelableArrayListExtra("_NEW_FOLDERS");
                    data
                            .putParcelableArrayListExtra("_NEW_FOLDERS", null)
                            .putExtra("_IS_DEL_FOLDER", false);

                    if(!delFolder)
                    {
                        checkRefreshStatus(data);
                    }

                    // The result keeps this screen's flags but resets move, copy and rename, and
                    // carries the new folders and the delete flag.
                    Intent intent = collaboratedResult()
                            .putParcelableArrayListExtra("_NEW_FOLDERS", folderList)
                            .putExtra("_IS_MOVE", false)
                            .putExtra("_IS_COPY", false)
                            .putExtra("_IS_DEL_FOLDER", delFolder)
                            .putExtra("_IS_RENAME", false);

                    if(activity != null)
                    {
                        activity.setResult(Activity.RESULT_OK, intent);
                    }

                    // After a folder deletion the folder screen closes, and the collaboration
                    // links below are not set up again.
                    if(activity != null && delFolder)
                    {
                        activity.finish();
                        return;
                    }
                }

                // The collaboration instance is pointed back at this adapter and listener, since
                // the child screen may have used it.
                if(activity != null && !delFolder)
                {
                    CollaboratedMyCollectionsImpl impl = CollaboratedMyCollectionsImpl.getInstance(activity);
                    impl.setAdapterForAll(mCollectionOwnerItemsAdapter);
                    impl.setListenerForAll(this);
                }
                break;

            case 10001:
                if (isOK)
                {
                	refresh();
                }
                break;
        }
    }

    /**
     * The empty annotation binds no view ids here; rows and buttons reach this method through
     * listeners set on them.
     */
    @OnClick({})
    @Override
    public void onClick(View v)
    {
        FragmentActivity activity = getActivity();
        switch (v.getId())
        {
            case R.id.actionBtn:
                if(activity == null) { return; }
                // The close button offset is the action bar height plus the add-button margin
                // minus 4 dp. For example, a 168 px bar, a 48 px margin and 4 dp equal to 12 px
                // give 204 px. Create-folder is disabled inside a folder.
                new CollectionsOptBottomSheet()
                        .setCloseBtnOffset((int) (Util.getActionBarHeight(activity) + _FAB_MARGIN - Util.dpToPx(4.0F)))
                        .setCallback(which -> invokeAddMenuOptionClick(activity, which))
                        .setDisableCreateFolder(!TextUtils.isEmpty(mFolderId))
                        .show(activity.getSupportFragmentManager(), "");
                break;
            case R.id.collectionItem:
            case R.id.imagePanel:
            {
                // Taps are ignored during edit mode so a tap cannot open a screen while items are
                // being selected.
                if(mCollectionOwnerItemsAdapter == null || mCollectionOwnerItemsAdapter.isEditMode()) { return; }
                CollectionsItemTag tag = (CollectionsItemTag) v.getTag();
                CollectionRequest data = tag.data();

                if(data != null)
                {
                    // A folder opens its own screen, and a socket for that folder is opened as
                    // well; a plain item opens its detail page.
                    if (data.isFolder())
                    {
                        startActivityForResult(
                                new Intent(activity, CollectionsFolderActivity.class)
                                        .putExtra("_FOLDER_NAME", data.folderName())
                                        .putExtra("_FOLDER_DATA", data)
                                        .putExtra("_IS_FROM_GROUP", isGroup())
                                        .putExtra("_FOLDER_PERMISSION", data.permission())
                                        .putExtra("_IS_DISABLED_EDITOR", mIsDisabledEditor)
                                        .putExtra("_FOLDER_ID", data.getObjectId()), AFR.ACTION_COLLECTIONS_START);

                        // After the folder screen starts, a collaboration socket is opened for
                        // that folder. It is closed again when request ACTION_EDIT_COLLECTIONS or ACTION_COLLECTIONS_START returns.
                        CollaborationSocket.Builder builder =
                                new CollaborationSocket.Builder(activity, data.getObjectId());

                        // The socket is built with a member query and type 1 and connected at
                        // once.
                        mSocket = builder.build(
                                new MemberQueryParameter(builder),
                                1);
                        mSocket.connect();

                        // The most recent socket syncs against a new collaboration instance, which
                        // onActivityResult clears when the folder returns.
                        CollaborationSocket socket = CollaborationSocket.getLastCollaborationSocket();
                        if(socket != null)
                        {
                            socket.syncMyCollections(CollaboratedMyCollectionsImpl.createInstance(activity));
                        }

                        return;
                    }

                    // When dataSource equals "3", the detail uses the item's bank id instead of
                    // its object id. The tag's cover image is passed as the photo.
                    Data location = new Data()
                            .setId("3".equals(data.dataSource()) ? data.getPoiBankId() : data.getObjectId())
                            .setName(data.getName())
                            .setAddress(data.getAddress())
                            .setLocation(data.getLocation())
                            .setDataSource(data.dataSource())
                            .setPhoto(tag.cover())
                            .setLanguage(data.language());

                    startActivity(
                            new Intent(activity, NewSpotDetailActivity.class)
                                    .putExtra("location", location)
                                    .putExtra("IS_ALLOW_COLLECTION", false));
                    Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionPoiClick, null);
                }
                break;
            }
            case R.id.collectionsMore:
            {
                CollectionsItemTag tag = (CollectionsItemTag) v.getTag();
                CollectionRequest data = tag.data();
                if(data == null){ return; }

                if (data.isFolder())
                {
                    // Folder options are read-only when the folder's permission is 0.
                    new CollectionsFolderOptsBottomSheet()
                            .setCallback(which -> invokeCollectionOptionClick(tag, data, activity, which))
                            .setSharedGroup(isGroup())
                            .setReadOnly(data.permission() == 0)
                            .show(getChildFragmentManager(), "");
                }
                else
                {
                    // Item options are blocked inside a read-only folder, with a permission
                    // message in place of the sheet.
                    if(mFolderPermission == 0 && mIsFromFolder)
                    {
                        snackMsg(activity, R.string.snack_permission_deny);
                        return;
                    }
                    new CollectionsPoisOptsBottomSheet()
                            .setCallback(which -> invokeCollectionItemOption(tag, data, which))
                            .show(getChildFragmentManager(), "");
                }
                break;
            }
            case R.id.folderDelete:
            {
                CollectionsItemTag tag = (CollectionsItemTag) v.getTag();
                CollectionRequest data = tag.data();
                if(data == null) { return; }
                deleteFolder(getActivity(), tag, data);
                break;
            }
            case R.id.move:
                if(!mIsRequestingMoveCollectionsToFolders)
                {
                    folderPicker(true);
                }
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionMoveClick, null);
                break;
            case R.id.copy:
                if(!mIsRequestingCopyCollectionsToFolders)
                {
                    folderPicker(false);
                }
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionCopyClick, null);
                break;
            case R.id.remove:
                if(!mIsRequestingDeleteCollections)
                {
                    deletePois();
                }
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionDeleteClick, null);
                break;
        }
    }

    /**
     * Handles change events from the collaboration socket. Each event updates a flag or the view
     * and then sets the result through collaboratedResult.
     */
    @Override
    public void onCollectionsNotifyChange(String tag, String... opts)
    {
        FragmentActivity activity = getActivity();
        switch (tag)
        {
            case "updateFolderInfo":
                if(activity != null)
                {
                    // The first option is the new folder name; it becomes the title and is
                    // reported in the result.
                    mFolderName = opts[0];
                    mIsFolderName = true;
                    ((TextView)activity.findViewById(R.id.title)).setText(mFolderName);

                    activity.setResult(Activity.RESULT_OK, collaboratedResult());
                }
                break;
            case "moveCollectionsToFolder_ROOT":
                mIsMoveToRoot = true;
                if (activity != null)
                {
                    activity.setResult(Activity.RESULT_OK, collaboratedResult());
                }
                break;
            case "deleteCollectionsFolder":
                if (activity != null)
                {
                    // A remote folder deletion shows an alert, and closing it calls
                    // invokeCollectionsNotifyChange, which closes this screen.
                    MaterialDialogUtil.showDialogWithResId(activity, android.R.string.dialog_alert_title, R.string._delete,
                            (dialog, which) -> invokeCollectionsNotifyChange(activity, dialog, which));
                }
                break;
            case "updatePermissionOfGroup_0":
            case "updatePermissionOfGroup_1":
                if(!mIsFromFolder || activity == null)
                {
                    break;
                }

                View view = activity.findViewById(R.id.readOnly);
                // The event name ending in _0 sets read-only and the one ending in _1 sets
                // writable. Nothing changes unless the read-only view exists.
                boolean isReadOnly = tag.equals("updatePermissionOfGroup_0");
                if (view != null)
                {
                    mFolderPermission = isReadOnly ? 0 : 1;
                    mIsReadOnly = true;
                    activity.setResult(Activity.RESULT_OK, collaboratedResult());

                    // Becoming read-only leaves edit mode so no further edits can be made.
                    if(isReadOnly && mCollectionOwnerItemsAdapter.isEditMode())
                    {
                        mCollectionOwnerItemsAdapter.setEditMode(false);
                    }

                    showEditButton(isReadOnly);
                }

                break;
            case "deleteCollections":
                // Remote item deletions are reported only from the root; inside a folder the event
                // is ignored.
                if(mIsFromFolder) { return; }
                mIsDel = true;

                if(activity != null)
                {
                    activity.setResult(Activity.RESULT_OK, collaboratedResult());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        // The helper is created only when an activity is present.
        mAddingUtils = (activity == null) ? null : new AddingUtils(activity, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // When offline, OffLineActivity.checkMenu is given the menu before the base class builds
        // it.
        if (!NetworkMgr.getInstance().isNetworkUsable())
        {
            OffLineActivity.checkMenu(mRecyclerView, inflater, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with no parent.
        return inflater.inflate(R.layout.activity_collections_group_options_display, null);
    }

    /**
     * A long press on an item (not a folder) starts selection. The press is always consumed, so it
     * never also counts as a click.
     */
    @Override
    public boolean onLongClick(View v)
    {
        switch (v.getId())
        {
            case R.id.collectionItem:
                CollectionRequest data = ((CollectionsItemTag)v.getTag()).data();
                if(data != null && !data.isFolder())
                {
                    doCollectionsItemSelected(data);
                }
                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionEditModeClick, null);
                break;
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Observers are removed on pause and added again on resume, so only a visible fragment
        // takes TripConsole refreshes.
        depart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        watch();
    }

    @Override
    public boolean isOnlineModeSwitcher()
    {
        return true;
    }

    /**
     * Registers for refresh events and asks TripConsole to set its shared button for the
     * "COLLECTIONS" screen.
     */
    public void watch()
    {
        TripConsole console = TripConsole.getInstance();
        console.addObserver(this);
        console.notifyBtnReplace(this, "COLLECTIONS");
    }
}
