/*
 * Lets the user view and edit the single text-note block attached to one place in a trip,
 * including its description, coupons and up to 10 photos. onCreate reads the trip and place, works
 * out whether the trip may be edited, and starts a GET through queryTextNote. onTextNoteLoaded
 * then binds the first returned block into the shared TextNoteDictionary and into a
 * TextNoteBlockTag view. The Done button switches between view and edit mode, and leaving edit
 * mode sends the block back with a PUT. Photo picks, cover removals, retries and upload-failure
 * broadcasts all end in notifyTextNoteEdited, which hands the edited key to a background service
 * starter. The mIsRequesting flag and the swipe layout's spinner are kept in step so that only one
 * load or save runs at a time.
 */
package com.talraria.app.feature.trip.editor;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.editor.tag.TextNoteBlockTag;
import com.talraria.app.feature.trip.editor.tag.TextNoteCouponTag;
import com.talraria.app.feature.trip.editor.tag.TextNoteCoverTag;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TextNoteRequest;
import com.talraria.app.request.TextNoteV2ElementsRequest;
import com.talraria.app.request.TextNoteV2Request;
import com.talraria.app.request.TripRequest;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Shot;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.bank.result.TextNotePhotoInfo;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks from requests, launchers, receivers and delayed tasks are routed into the public
 * static methods below, which receive the activity explicitly. Their repeated mSwipeRefreshLayout
 * null checks stop them from touching views that were never bound.
 */
public class TripTextEditorV2Activity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Intent extra keys. onCreate reads a TripRequest under _TRIP and a POIInTripRequest under
     * _POI, and finishes at once if either is absent.
     */
    public final static String _TRIP = "_TRIP";
    public final static String _POI = "_POI";
    public final static String _LEGACY_DATA = "_LEGACY_DATA";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.actionDone)
    TextView mDone;

    /**
     * mIsEditable is fixed in onCreate from the trip's sharing rights. mIsEditorMode starts false
     * and is flipped by the Done button. mIsRequesting is true while a load or save is in flight,
     * and blocks a second request as well as taps on Done and on covers.
     */
    private boolean mIsEditable, mIsEditorMode, mIsRequesting;
    /**
     * Non-null only while the indefinite upload-failure snackbar is shown, so at most one is on
     * screen at a time.
     */
    private Snackbar mFailSnackbar;
    /**
     * The pending delayed task posted after a cover removal. It is kept so that the next removal
     * can cancel it before posting a new one.
     */
    private Runnable mDebounceRemovePhotos;
    private String mTripId, mPoiId;
    private String[] mRecognizedKey;
    /**
     * Created lazily on the first successful load and added to the swipe layout. It then serves as
     * the block's view, cover adapter holder and photo-upload listener until onDestroy detaches
     * it.
     */
    private TextNoteBlockTag mTextNoteBlockTag;
    /**
     * Entries taken from the TextNoteDictionary singleton for the current place id. Because they
     * are shared objects, pending uploads and removals recorded here outlive this screen.
     */
    private TextNoteDictionary.TextNoteWrapper mTextNoteWrapper;
    private TextNoteDictionary.TextNoteBlockWrapper mBlockWrapper;
    private TextNoteBlockAdapter mAdapter;
    private TripRequest mTrip;
    private POIInTripRequest mPoi;

    /**
     * Registered in onCreate and unregistered in onDestroy, so upload-failure broadcasts only
     * reach a live screen.
     */
    private TextNoteDataReceiver mUploadFailReceiver;
    private ActivityResultLauncher mPhotosActivityResultLauncher, mAskPermission;

    /**
     * Completes the PUT started from the Done button. On success it adopts the first block id
     * returned by the server into the local block, which replaces the "-1" placeholder of a new
     * block, and then records the place's text-note id. Whatever the outcome, it clears
     * mIsRequesting and the spinner.
     */
    public static void onTextNoteSaved(TripTextEditorV2Activity activity, ProductRequest.Block block, Result result)
    {
        if (activity.mSwipeRefreshLayout != null)
        {
            if (result.isOK() && result instanceof TextNoteV2ElementsRequest.TextNoteV2DescriptionResult)
            {
                List<String> blockIds = ((TextNoteV2ElementsRequest.TextNoteV2DescriptionResult) result).blockIds();
                // An empty or missing id list leaves the local block id untouched.
                String newBlockId = (blockIds != null && !blockIds.isEmpty()) ? blockIds.get(0) : null;
                if (block != null && !TextUtils.isEmpty(newBlockId)) {
                    block.setId(newBlockId);
                }
                activity.updatePoiTextNote();
            }
            // Clears the flag and the spinner in one step, because the assignment expression
            // passes false to setRefreshing.
            activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting = false);
        }
    }

    /**
     * Reacts to the local "action.upload.fail.text.note" broadcast by offering a retry snackbar.
     * Any other action, a null intent, or a snackbar that is already showing is ignored.
     */
    public static void onUploadFailReceived(TripTextEditorV2Activity activity, Intent intent)
    {
        String action = (intent == null) ? null : intent.getAction();

        if (!TextUtils.isEmpty(action) && activity.mFailSnackbar == null)
        {
            switch (action) {
                case "action.upload.fail.text.note":
                    // No snackbar is built once the activity is finishing or its views are not
                    // bound.
                    if (!activity.isFinishing() && activity.mSwipeRefreshLayout != null)
                    {
                        String btnText = activity.getString(R.string.snack_network_fail_retry);
                        ActivityClickListener listener = new ActivityClickListener(activity);
                        // LENGTH_INDEFINITE keeps the message up until the user retries or it is
                        // dismissed in another way.
                        Snackbar snackbar = Snackbar.make(activity, activity.mBigParentPanel, activity.getString(R.string._saved_fail), Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(btnText, listener);
                        activity.mFailSnackbar = snackbar;
                        // Dismissal clears mFailSnackbar, which allows the next failure broadcast
                        // to show a new snackbar.
                        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                onFailSnackbarDismissed(activity);
                            }
                        });
                        snackbar.show();
                    }
                    break;
            }
        }
    }

    /**
     * Runs once the cover-removal debounce expires, and sends a single edit notice for the block
     * instead of one per removal.
     */
    public static void onRemovePhotosDebounced(TripTextEditorV2Activity activity, ProductRequest.Block block)
    {
        activity.notifyTextNoteEdited(activity.mTripId, activity.mPoiId, block.id());
    }

    /**
     * Handles the URIs returned by the multiple-content picker. It appends as many as still fit
     * under the 10-photo cap, numbers them after the last existing photo, queues them for upload,
     * and shows them in the cover strip. A block with 10 photos or more gets nothing added; in
     * that case, or whenever existing plus picked photos exceed 10, a toast reports the limit.
     */
    public static void onPhotosPicked(TripTextEditorV2Activity activity, List list)
    {
        if (list != null && !list.isEmpty())
        {
            TextNoteBlockTag blockTag = activity.mTextNoteBlockTag;
            if (blockTag != null)
            {
                ProductRequest.Block block = blockTag.getBlock();
                if (block != null)
                {
                    TextNoteDictionary dictionary = TextNoteDictionary.getInstance();
                    String poiId = activity.mPoiId;
                    String blockId = block.id();
                    TextNoteDictionary.TextNoteWrapper textNoteWrapper = dictionary.mDictionary.get(poiId);
                    Photo lastPhoto = null;
                    // The block wrapper is created on demand inside the place's dictionary entry.
                    // If that entry does not exist, no upload is queued, although the photos are
                    // still added to the block.
                    TextNoteDictionary.TextNoteBlockWrapper blockWrapper = textNoteWrapper == null ? null : textNoteWrapper.getOrCreateBlock(blockId);

                    List<Photo> photos = block.photos();
                    // The block may carry no photo list yet. A fresh list is then used, and
                    // setPhotos below attaches it.
                    boolean hasNoPhotos = photos == null;
                    if (hasNoPhotos) {
                        photos = new ArrayList<>();
                    }

                    int photosCount = photos.size();
                    int pickedCount = list.size();

                    if (photosCount < 10)
                    {
                        int lastIndex = photosCount - 1;
                        if (lastIndex >= 0) {
                            lastPhoto = photos.get(lastIndex);
                        }

                        // Continue numbering after the last photo
                        BigDecimal seq = (!hasNoPhotos && lastPhoto != null && lastPhoto.seq() != null) ? new BigDecimal(lastPhoto.seq()) : POIInTripRequest._0;

                        ArrayList<Photo> addedPhotos = new ArrayList<>();
                        ArrayList<ImageExt> addedExts = new ArrayList<>();
                        // Worked example: with 8 photos whose last seq is "8" and 5 picked,
                        // addCount is min(2, 5) = 2. The new photos get seq "9" and "10", and the
                        // toast follows because 8 + 5 > 10. With no usable last seq, numbering
                        // starts after zero, so the first seq is "1".
                        int addCount = Math.min(10 - photosCount, pickedCount);

                        for (int i = 0; i < addCount; i++)
                        {
                            seq = seq.add(POIInTripRequest._1);
                            String seqText = seq.toPlainString();
                            Uri uri = (Uri) list.get(i);
                            // Read permission is granted on each picked URI to the app's own
                            // package, so the later upload can still open it.
                            activity.grantUriPermission(activity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            ImageExt ext = new ImageExt();
                            ext.setUri(uri);
                            ext.setPath(uri.getPath());
                            ext.setSeq(seqText);
                            addedExts.add(ext);

                            Photo photo = new Photo().setImageExt(ext).setSeq(seqText);
                            photos.add(photo);
                            addedPhotos.add(photo);
                        }

                        block.setPhotos(photos);

                        if (blockWrapper != null) {
                            // These ImageExt entries make up the upload queue that buildPhotoInfo
                            // later reports as pending when the note is reloaded.
                            blockWrapper.addPendingUploadPhotos(addedExts);
                        }

                        // New photos are wrapped with false, the flag that loaded server photos
                        // get as true. They are appended both to the adapter and to the block's
                        // own wrapper list, so the view and the model stay at the same length for
                        // removeCover's index lookups.
                        TripTextNoteCoverAdapter coverAdapter = activity.mTextNoteBlockTag.getCoverAdapter();
                        if (coverAdapter != null)
                        {
                            ArrayList<TextNotePhotoWrapper> addedWrappers = new ArrayList<>();
                            for (int i = 0; i < addedPhotos.size(); i++) {
                                addedWrappers.add(new TextNotePhotoWrapper(addedPhotos.get(i), false));
                            }
                            coverAdapter.addPhotos(addedWrappers);

                            List<TextNotePhotoWrapper> blockWrappers = block.photoWrappers();
                            if (blockWrappers != null) {
                                blockWrappers.addAll(addedWrappers);
                            }
                        }

                        // The edit notice and the result intent are sent even when the cover
                        // adapter is missing, because the block's photo list has already changed.
                        activity.notifyTextNoteEdited(activity.mTripId, activity.mPoiId, block.id());
                        activity.updatePoiTextNote();
                    }

                    // This runs outside the capacity check, so picking while the block is already
                    // full still shows the limit hint.
                    if (photosCount + pickedCount > 10) {
                        Toast.makeText(activity, R.string.hint_uploading_photos_is_limited_to_10, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Handles the GET response. A failure other than "no result" shows an error snackbar.
     * Otherwise the first block, and only the first, is bound: its wrapper list is built in the
     * order coupons, then server photos, then photos still waiting to upload. That order is the
     * one the coverPanel index math relies on. The block is also registered in the shared
     * dictionary, its view is attached or refreshed, and the description is saved into a
     * TextNoteRequest.
     */
    public static void onTextNoteLoaded(TripTextEditorV2Activity activity, String poiObjectId, Result result)
    {
        if (activity.mSwipeRefreshLayout != null)
        {
            if (result instanceof TextNoteV2Request.TextNoteV2Result)
            {
                TextNoteV2Request.TextNoteV2Result textNoteResult = (TextNoteV2Request.TextNoteV2Result) result;

                // A "no result" response still goes through the binding path, so an empty note can
                // be shown and edited.
                if (!textNoteResult.isOK() && !textNoteResult.isNoResult())
                {
                    Snackbar.make(activity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    List<ProductRequest.Block> blocks = textNoteResult.blocks();
                    // min(1, size) limits the loop to at most one block; an empty list binds
                    // nothing.
                    int blocksCount = Math.min(1, blocks.size());

                    for (int i = 0; i < blocksCount; i++)
                    {
                        ArrayList<TextNotePhotoWrapper> photoWrappers = new ArrayList<>();
                        ProductRequest.Block block = blocks.get(i);
                        block.setPhotoWrappers(photoWrappers);

                        List<ProductRequest.Coupon> coupons = block.coupons();
                        if (coupons != null) {
                            for (int j = 0; j < coupons.size(); j++) {
                                photoWrappers.add(new TextNotePhotoWrapper(coupons.get(j)));
                            }
                        }

                        // Text note of the POI
                        TextNoteDictionary dictionary = TextNoteDictionary.getInstance();
                        // The dictionary entry is keyed by the place id and created on first use.
                        // It is shared across screens, which lets pending uploads from an earlier
                        // visit be found again.
                        String poiId = activity.mPoiId;
                        TextNoteDictionary.TextNoteWrapper textNoteWrapper = dictionary.mDictionary.get(poiId);
                        if (textNoteWrapper == null) {
                            textNoteWrapper = dictionary.new TextNoteWrapper(poiId);
                            dictionary.mDictionary.put(poiId, textNoteWrapper);
                        }
                        activity.mTextNoteWrapper = textNoteWrapper;

                        // Block of the text note
                        TextNoteDictionary blockDictionary = TextNoteDictionary.getInstance();
                        String blockPoiId = activity.mPoiId;
                        String blockId = block.id();
                        TextNoteDictionary.TextNoteWrapper blockTextNoteWrapper = blockDictionary.mDictionary.get(blockPoiId);
                        if (blockTextNoteWrapper == null) {
                            blockTextNoteWrapper = blockDictionary.new TextNoteWrapper(blockPoiId);
                            blockTextNoteWrapper.getOrCreateBlock(blockId);
                            blockDictionary.mDictionary.put(blockPoiId, blockTextNoteWrapper);
                        }
                        // getOrCreateBlock returns the block wrapper for this id, and setBlock
                        // points it at the freshly loaded block so that later edits act on this
                        // copy.
                        TextNoteDictionary.TextNoteBlockWrapper blockWrapper = blockTextNoteWrapper.getOrCreateBlock(blockId);
                        blockWrapper.setBlock(block);
                        activity.mBlockWrapper = blockWrapper;

                        List<Photo> photos = block.photos();
                        if (photos != null) {
                            for (int j = 0; j < photos.size(); j++) {
                                photoWrappers.add(new TextNotePhotoWrapper(photos.get(j), true));
                            }
                        }

                        // Photos still waiting for upload
                        TextNoteDictionary.TextNoteBlockWrapper currentBlockWrapper = activity.mBlockWrapper;
                        // Photos that were queued for upload but are not yet on the server are
                        // rebuilt from their local paths. They are appended as unsaved (false)
                        // wrappers so they stay visible after a reload.
                        TextNotePhotoInfo info = currentBlockWrapper == null ? null : currentBlockWrapper.buildPhotoInfo(activity);
                        List<JournalCreateRequest.PHOTO> pendingPhotos = info == null ? null : info.add();

                        if (pendingPhotos != null && !pendingPhotos.isEmpty())
                        {
                            if (photos == null) {
                                photos = new ArrayList<>();
                            }
                            block.setPhotos(photos);

                            for (JournalCreateRequest.PHOTO pendingPhoto : pendingPhotos)
                            {
                                Photo photo = new Photo().setImageExt(pendingPhoto.path());
                                photos.add(photo);
                                photoWrappers.add(new TextNotePhotoWrapper(photo, false));
                            }
                        }

                        // The tag is built once and registered both as the text-note listener and
                        // as the photo-upload listener on the shared wrapper. onDestroy undoes
                        // both registrations.
                        if (activity.mTextNoteBlockTag == null)
                        {
                            TextNoteBlockTag tag = activity.mTextNoteBlockTag = new TextNoteBlockTag(activity, null, activity);
                            activity.mTextNoteWrapper.setTextNoteTagListener(tag);
                            activity.mTextNoteWrapper.addPhotoUploadListener(activity.mTextNoteBlockTag);
                            activity.mSwipeRefreshLayout.addView(activity.mTextNoteBlockTag.itemView);
                        }

                        activity.mTextNoteBlockTag.updateView(0, activity.mBlockWrapper);

                        // Writes the loaded description into a TextNoteRequest for this member,
                        // trip and place, under the object id captured when the query was issued.
                        new TextNoteRequest(AccountUtil.getInstance().getMember(), activity.mTrip, activity.mPoi)
                                .setObjectId(poiObjectId)
                                .setText(block.description())
                                .save();
                    }

                    // Done is visible only for an editable trip while the network is usable. Its
                    // visibility is set only here, after a load.
                    activity.mDone.setVisibility(activity.mIsEditable && NetworkMgr.getInstance().isNetworkUsable() ? View.VISIBLE : View.GONE);
                }
            }
            // This runs for every result type, so the spinner and the request flag are cleared
            // even after a failure.
            activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting = false);
        }
    }

    /**
     * Retry action of the failure snackbar. It sends the edit notice again for the bound block,
     * then dismisses the snackbar, and the dismissal clears mFailSnackbar.
     */
    public static void onRetryClick(TripTextEditorV2Activity activity)
    {
        TextNoteDictionary.TextNoteBlockWrapper blockWrapper = activity.mBlockWrapper;
        ProductRequest.Block block = blockWrapper == null ? null : blockWrapper.getBlock();

        if (block != null) {
            activity.notifyTextNoteEdited(activity.mTripId, activity.mPoiId, block.id());
        }

        activity.mFailSnackbar.dismiss();
    }

    public static void onFailSnackbarDismissed(TripTextEditorV2Activity activity)
    {
        activity.mFailSnackbar = null;
    }

    @Override
    public final void notifyNetworkStatus(int position, int status) {

    }

    /**
     * Starts a reload unless one is already running. The spinner stays off when queryTextNote
     * declines because an id is missing.
     */
    public final void requestTextNote()
    {
        if (!mIsRequesting)
        {
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = queryTextNote(mTripId, mPoiId));
        }
    }

    public final void pickPhotos()
    {
        if(mPhotosActivityResultLauncher != null) {
            // The launcher is registered in onCreate with GetMultipleContents, so this opens the
            // system picker for any image type.
            mPhotosActivityResultLauncher.launch("image/*");
        }
    }

    /**
     * Issues the GET for the place's text note and reports whether it was sent. Both ids must be
     * non-empty, so a read-only trip, whose ids are nulled in onCreate, never loads. The place id
     * is captured for the callback, which passes it on to onTextNoteLoaded.
     */
    public final boolean queryTextNote(String tripId, String poiId)
    {
        boolean canRequest = TextUtils.isEmpty(tripId) == false && TextUtils.isEmpty(poiId) == false;

        if (canRequest)
        {
            final String POI_ID = poiId;

            RequestApi.Callback callback = (context, reqCode, result) -> onTextNoteLoaded(TripTextEditorV2Activity.this, POI_ID, result);

            RequestApi requestApi = new RequestApi<>(this
                    , TextNoteV2Request.API(tripId, poiId)
                    , TextNoteV2Request.TextNoteV2Result.class, callback);

            requestApi.setMethod(HttpRequest.Method.GET);
            requestApi.assignRequestForm(new TextNoteV2Request(mPoi));
            requestApi.loadForReqCode(ReqCode.QUERY_TEXT_NOTE);
        }

        return canRequest;
    }

    /**
     * Asks a background service starter to process edits of this note. The key array is built from
     * the arguments on the first call only, and every later call reuses that same array whatever
     * ids it is given.
     */
    public final void notifyTextNoteEdited(String tripId, String poiId, String blockId)
    {
        mRecognizedKey = (mRecognizedKey == null) ? new String[]{tripId, poiId, blockId} : mRecognizedKey;

        final Intent intent = new Intent("action.edit.text.note")
                .putExtra("flag.data.text.note.id", mRecognizedKey);

        // The starter runs on a new thread, so the caller does not wait for the service start.
        Util.postOnNewThread("", new TextNoteServiceStarter(this, intent));
    }

    /**
     * Records the place id as the POI's text-note object id and returns it to the caller through
     * setResult(RESULT_OK). When mPoiId is null the test sees null and passes; otherwise it passes
     * only while the POI still has no text-note object id.
     */
    public final void updatePoiTextNote()
    {
        String parseObjectId = mPoiId;

        if (TextUtils.isEmpty(parseObjectId == null ? null : mPoi.getParseTextNoteObjectId()))
        {
            TextNoteRequest textNoteRequest = new TextNoteRequest().setObjectId(parseObjectId);

            mPoi.setTextNote(textNoteRequest);
            setResult(RESULT_OK, new Intent().putExtra("parseTextNoteObjectId", parseObjectId));
        }
    }

    /**
     * A single click handler for Done, cover removal, cover taps and coupons. The R.id constant
     * selects the branch, and cover and coupon views carry their view-holder tag.
     */
    @OnClick({R.id.actionDone})
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.actionDone:
                if (!mIsRequesting)
                {
                    // Turning edit mode on only changes the UI. Turning it off (false) sends the
                    // save.
                    mIsEditorMode = !mIsEditorMode; // Toggle edit mode

                    TextNoteBlockTag blockTag = mTextNoteBlockTag;
                    if (blockTag != null)
                    {
                        blockTag.setEditorMode(mIsEditorMode);
                    }

                    mDone.setText(mIsEditorMode ? R.string._save : R.string._edit);

                    // The save is skipped when no block has been loaded yet. When either id is
                    // missing, canEdit is false, so the flag and the spinner are cleared as well.
                    if (mIsEditorMode == false)
                    {
                        TextNoteDictionary.TextNoteBlockWrapper textNoteBlockWrapper = this.mBlockWrapper;
                        if (textNoteBlockWrapper != null)
                        {
                            SwipeRefreshLayout mainHeaderView = mSwipeRefreshLayout;
                            String tripId = mTripId;
                            String poiId = mPoiId;

                            ProductRequest.Block block = textNoteBlockWrapper.getBlock();

                            boolean canEdit = !TextUtils.isEmpty(tripId) && !TextUtils.isEmpty(poiId);

                            if (canEdit) {
                                RequestApi.Callback callback = (context, reqCode, result) -> onTextNoteSaved(TripTextEditorV2Activity.this, block, result);

                                // The block is sent as a copy made through a Parcel, so the id and
                                // photo changes below leave the displayed block as it is.
                                ProductRequest.Block savingBlock = (ProductRequest.Block) Util.copyViaParcel(block);

                                boolean isNewOne = String.valueOf(-1).equals(block.id());

                                // A block whose id is "-1" is sent without an id and with its
                                // photos. An existing block is sent without photos, so only its
                                // other fields go through this PUT.
                                savingBlock = isNewOne ? savingBlock.setId(null) : savingBlock.setPhotos(null);

                                ArrayList<ProductRequest.Block> blocks = new ArrayList<>();
                                blocks.add(savingBlock);

                                RequestApi requestApi = new RequestApi<>(this
                                        , TextNoteV2ElementsRequest.API(tripId, poiId)
                                        , TextNoteV2ElementsRequest.TextNoteV2DescriptionResult.class, callback);

                                requestApi.assignRequestForm(new TextNoteV2ElementsRequest(blocks).setPoiInTripRequest(mPoi));
                                requestApi.setMethod(HttpRequest.Method.PUT);
                                requestApi.loadForReqCode(ReqCode.QUERY_TEXT_NOTE);
                            }

                            // Marks the request as busy only when the PUT was actually sent.
                            // onTextNoteSaved clears this again.
                            mIsRequesting = canEdit;
                            mainHeaderView.setRefreshing(canEdit);
                        }
                    }
                }
                break;
            // Removes one cover in two places: first from the adapter, using its index there, then
            // from the block's wrapper and photo lists, using their own indices. A photo with an
            // ImageExt is also recorded in the block wrapper as pending removal. The server update
            // is debounced.
            case R.id.removeCover:
            {
                TextNoteCoverTag coverTag = (TextNoteCoverTag) view.getTag();

                TextNotePhotoWrapper photoWrapper = coverTag.getPhotoWrapper();

                TextNoteBlockTag blockTag = mTextNoteBlockTag;
                TripTextNoteCoverAdapter adapter = blockTag == null ? null : blockTag.getCoverAdapter();

                // View: Update
                List<TextNotePhotoWrapper> adapterWrappers = adapter == null ? null : adapter.getPhotoWrappers();
                // indexOf uses the wrapper's equality. -1, because the wrapper is not found or
                // there is no adapter, leaves the adapter unchanged.
                int indexOfClickedView = adapterWrappers == null ? -1 : adapterWrappers.indexOf(photoWrapper);

                if (indexOfClickedView > -1)
                {
                    adapter.getPhotoWrappers().remove(indexOfClickedView);
                    adapter.notifyItemRemoved(indexOfClickedView);
                }

                // Model: Update
                ProductRequest.Block block = mTextNoteBlockTag.getBlock();

                boolean hasBlock = block != null;

                List<TextNotePhotoWrapper> wrappers = hasBlock == false ? null : block.photoWrappers();

                int index = wrappers == null ? -1 : wrappers.indexOf(photoWrapper);

                if(index > -1)
                {
                    TextNotePhotoWrapper wrapperToRemove = wrappers.remove(index);
                    List<Photo> photos = null;

                    Photo photoToRemove = wrapperToRemove == null ? null : wrapperToRemove.getPhoto();
                    ImageExt ext = photoToRemove == null ? null : photoToRemove.imageExt();

                    // Only photos that carry an ImageExt are recorded for removal. The recorded
                    // value is the ext's id.
                    if (ext != null)
                    {
                        // Record: Add
                        TextNoteDictionary.TextNoteBlockWrapper textNoteWrapper = this.mBlockWrapper;

                        if (textNoteWrapper != null) {
                            textNoteWrapper.addPendingRemovePhoto(ext.getId());
                        }
                    }

                    photos = hasBlock == false ? null : block.photos();

                    if(photos != null) {
                        photos.remove(photoToRemove);
                    }
                }

                // Worked example: two removals 500 ms apart cancel the first task, so a single
                // task runs 1200 ms after the second tap.
                if (hasBlock)
                {
                    mSwipeRefreshLayout.removeCallbacks(mDebounceRemovePhotos);
                    mDebounceRemovePhotos = new TextNoteTask(2, this, block);
                    mSwipeRefreshLayout.postDelayed(mDebounceRemovePhotos, 1200);
                }
                break;
            }
            // Covers the add-photo tile and taps on existing covers. It is ignored while a request
            // is running.
            case R.id.coverPanel:
                if (!mIsRequesting)
                {
                    TextNoteCoverTag couponTag = (TextNoteCoverTag) view.getTag();

                    ProductRequest.Block block1 = mBlockWrapper == null ? null : mBlockWrapper.getBlock();
                    List<Photo> photos = block1 == null ? null : block1.photos();

                    // For the add tile, a missing storage permission is requested first; otherwise
                    // a block already holding 10 photos gets the limit toast instead of the
                    // picker.
                    if (couponTag.isAddPhoto())
                    {
                        // Despite its name, hasPermission is true when a storage permission is
                        // missing, which is why that case asks for permissions.
                        boolean hasPermission = Shot.hasMissingStoragePermission(this);

                        if (hasPermission)
                        {
                            if(mAskPermission != null) {
                                mAskPermission.launch(Shot.getStoragePermissions());
                            }
                        }
                        else
                        if(photos != null && photos.size() >= 10)
                        {
                            Toast.makeText(this, R.string.hint_uploading_photos_is_limited_to_10, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            pickPhotos();
                        }
                        break;
                    }

                    List<ProductRequest.Coupon> couponList = block1 == null ? null : block1.coupons();

                    // Offset
                    int couponsCount = ((couponList == null) || couponList.isEmpty()) ? 0 : couponList.size();
                    int preCouponsIndex = 0;
                    // The adapter position is turned into a photo index. In edit mode a -1 offset
                    // applies, and the coupon count is subtracted because coupons come first in
                    // the list. Example: not in edit mode, 2 coupons, position 3 gives 0 + 3 - 2 =
                    // 1; in edit mode, position 4 gives -1 + 4 - 2 = 1.
                    int preEditorModeIndex = (mIsEditorMode == false) ? preCouponsIndex : -1;

                    // Index of Parse <Photo>
                    int preIndexGoThroughPhotos = couponTag.getBindingAdapterPosition();
                    int indexPositionGoThroughPhotos = preEditorModeIndex + preIndexGoThroughPhotos;

                    // Index of Exts
                    int selectedIndexAtExts = indexPositionGoThroughPhotos - couponsCount;

                    // Gallery
                    Intent intent = new Intent(this, PoiDetailGalleryActivity.class)
                            .putExtra("PHOTO_COLLECTIONS_SELECTED_INDEX", selectedIndexAtExts);

                    // Parse <Photo> -> ImageExt
                    if(photos != null && !photos.isEmpty())
                    {
                        // Every photo's ImageExt is handed to the GalleryClark singleton with type
                        // 0 before the gallery starts. The gallery only gets the selected index
                        // through the intent.
                        ArrayList<ImageExt> exts = new ArrayList<>();

                        for(int i = 0; i < photos.size(); i++)
                        {
                            exts.add(photos.get(i).imageExt());
                        }

                        GalleryClark galleryOrganizer = GalleryClark.getInstance();

                        galleryOrganizer.setExts(exts);
                        galleryOrganizer.setType(0);
                    }

                    // With no photos the gallery still opens with the index, and GalleryClark is
                    // not updated.
                    startActivity(intent);
                }
                break;
            // Opens the coupon's URL in a custom tab; an empty URL does nothing.
            case R.id.textNoteCoupon:
                TextNoteCouponTag textNoteCouponTag = (TextNoteCouponTag) view.getTag();
                String couponUrl = textNoteCouponTag.getCoverUrl();
                if (!TextUtils.isEmpty(couponUrl)) {
                    Util.openCustomTab(this, couponUrl);
                }
                break;
        }
    }

    /**
     * Setup order: read extras, decide editability, set up the toolbar, start the load, register
     * the launchers, and finally register the failure receiver.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_text_editor_v2);

        Intent intent = getIntent();

        mTrip = intent.getParcelableExtra(_TRIP);
        mPoi = intent.getParcelableExtra(_POI);

        // Without both extras there is nothing to edit, so the screen closes before any view or
        // request is touched.
        if (mTrip == null || mPoi == null)
        {
            finish(); return;
        }

        // Permission
        mIsEditable = !mTrip.isSharedTrip() || mTrip.sharedTripRequest().canEditable();

        // Transparent status bar
        makeStatusTransparentX(R.color.white, true);
        // Swipe-to-refresh is turned off, so the layout only shows the request spinner and reloads
        // happen only through code.
        mSwipeRefreshLayout.setEnabled(false);

        // Action bar
        {
            Toolbar toolbar = (Toolbar) $(R.id.toolBar);
            initActionBar(this, toolbar);
            ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string._text_note);
            ((TextView) findViewById(R.id.actionDone)).setText(mIsEditorMode ? R.string._save : R.string._edit);
        }

        // Mode
        {
            if (mAdapter != null) {
                mAdapter.setEditMode(mIsEditorMode);
            }
        }

        // Permission
        mTripId = mIsEditable ? mTrip.objectId() : null;
        // On a read-only trip both ids become null. queryTextNote and the save branch of onClick
        // then decline to send requests.
        mPoiId  = mIsEditable ? mPoi.getObjectId() : null;

        // Container
        {
            // mIsRequesting takes whatever queryTextNote returns, so the spinner runs only when
            // the GET was actually issued.
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = queryTextNote(mTripId, mPoiId));
        }

        // Photo picker
        {
            // Each launcher gets its own TripEditorDataListener, told apart by the integer code,
            // and the failure receiver below uses code 0. Launchers are registered here in
            // onCreate because ActivityResult registration has to happen before the activity is
            // started.
            mPhotosActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents()
                    , new TripEditorDataListener(this, 1));

            // Storage permission
            mAskPermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions()
                    , new TripEditorDataListener(this, 2));
        }

        // Receiver
        {
            TripEditorDataListener listener = new TripEditorDataListener(this, 0);

            // LocalBroadcastManager limits delivery to broadcasts sent inside this app's process.
            LocalBroadcastManager.getInstance(this).registerReceiver(mUploadFailReceiver = new TextNoteDataReceiver(listener), new IntentFilter("action.upload.fail.text.note"));
        }
    }

    /**
     * Undoes the registrations from onCreate and onTextNoteLoaded. The TextNoteDictionary entry
     * outlives the activity, so without this it would keep holding the tag.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Receiver
        {
            if(mUploadFailReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mUploadFailReceiver);
            }
        }

        // Listener
        {
            TextNoteDictionary.TextNoteWrapper textNoteWrapper = this.mTextNoteWrapper;
            if (textNoteWrapper != null) {
                // The tag is detached from the shared wrapper as both upload listener and
                // text-note listener; the wrapper entry itself stays in the dictionary.
                textNoteWrapper.removePhotoUploadListener(mTextNoteBlockTag);
                textNoteWrapper.setTextNoteTagListener(null);
            }
        }
    }
}
