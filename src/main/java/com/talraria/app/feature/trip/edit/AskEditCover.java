/*
 * Runs the flow that changes the cover of a trip, or of a trip container. handlePermissionResult
 * opens the image picker once storage permission is held. handlePickedImage prepares a crop file
 * and opens a chooser over the picked image. handleCropResult uploads the returned image on a new
 * thread through UploadTripCoverToFirebase, whose listener either sets the container's cover or
 * sends the new link to the server for the trip, then deletes the file. A separately launched
 * intent can instead return a default cover index, handled by handleDefaultCoverResult. setKey and
 * the registration methods must run before any launch, since every launcher is created there from
 * mKey.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.personal.UploadCoverOrAvatar;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Shot;
import com.talraria.app.util.Util;

import java.io.File;

public class AskEditCover {
    private androidx.activity.result.ActivityResultLauncher mAskPermissionLauncher;
    private AskEditCoverCallback mCallback;
    private AskEditCoverCallback mDefaultCoverCallback;
    private AskEditFailCallback mFailCallback;
    private androidx.activity.result.ActivityResultLauncher mImagePickerLauncher;
    private androidx.activity.result.ActivityResultLauncher mIntentLauncher;
    /**
     * Local file that prepareCropImage writes for the picked image; handleCropResult reads its
     * path, and the upload listener deletes it whether the upload succeeds or fails.
     */
    private File mLastTripCoverFile;
    private String mKey;
    /**
     * The trip the current flow works on, replaced by each launch method; it is null when the flow
     * started from askWithCamera or askWithoutCamera.
     */
    private TripRequest mTripRequest;
    private androidx.activity.result.ActivityResultLauncher mChooserLauncher;
    private androidx.activity.result.ActivityResultRegistry mRegistry;
    /** Set by askWithCamera/askWithoutCamera: the uploaded cover goes into this trip container instead of a trip. */
    private com.talraria.app.request.TripContainerRequest.TripContainer mTripContainer;
    private logging.AppLogger mLogger;

    public interface AskEditCoverCallback {
        void onCoverEdited(TripRequest tripRequest, Object result);
    }

    public interface AskEditFailCallback {
        void onCoverEditFailed(TripRequest tripRequest);
    }

    public AskEditCover(androidx.activity.result.ActivityResultRegistry activityResultRegistry) {
        this.mRegistry = activityResultRegistry;
    }

    /**
     * The trip is stored before launching because the permission result arrives later and
     * handlePermissionResult reads it back from this field.
     */
    public void askCameraPermission(TripRequest tripRequest) {
        this.mTripRequest = tripRequest;
        this.mAskPermissionLauncher.launch(Shot.getStoragePermissions());
    }

    /** Registers the permission launcher on the host; call before the host is started. */
    public void attach(FragmentActivity activity) {
        registerPermissionLauncher(activity);
    }

    public void setLogger(logging.AppLogger logger) {
        this.mLogger = logger;
    }

    /** Picks a new cover for the container after asking for the storage permission. */
    public void askWithCamera(com.talraria.app.request.TripContainerRequest.TripContainer container) {
        this.mTripContainer = container;
        askCameraPermission(null);
    }

    /** Picks a new cover for the container straight from the image picker. */
    public void askWithoutCamera(com.talraria.app.request.TripContainerRequest.TripContainer container) {
        this.mTripContainer = container;
        launchImagePicker(null);
    }

    public void launchImagePicker(TripRequest tripRequest) {
        this.mTripRequest = tripRequest;
        this.mImagePickerLauncher.launch("image/*");
    }

    public void launchIntent(TripRequest tripRequest, Intent intent) {
        this.mTripRequest = tripRequest;
        this.mIntentLauncher.launch(intent);
    }

    public void registerLaunchers(FragmentActivity fragment, AskEditCoverCallback askEditCoverCallback) {
        this.mCallback = askEditCoverCallback;
        // The suffixes "1" to "4" keep the four registry keys of one instance apart, and a
        // distinct mKey keeps instances apart, so setKey has to be called first.
        this.mChooserLauncher = this.mRegistry.register(this.mKey + "1", new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new AskEditCoverResultCallback(this, fragment, 1));
        this.mImagePickerLauncher = this.mRegistry.register(this.mKey + "2", new androidx.activity.result.contract.ActivityResultContracts.GetContent(), new AskEditCoverResultCallback(this, fragment, 2));
    }

    public void registerPermissionLauncher(FragmentActivity fragment) {
        this.mAskPermissionLauncher = this.mRegistry.register(this.mKey + "4", new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), new AskEditCoverResultCallback(this, fragment, 0));
    }

    public void setDefaultCoverCallback(AskEditCoverCallback askEditCoverCallback) {
        this.mDefaultCoverCallback = askEditCoverCallback;
        // The intent launcher is registered only here, so launchIntent works only after a
        // default-cover callback has been set.
        this.mIntentLauncher = this.mRegistry.register(this.mKey + "3", new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new TripTimeCallbackAdapter(this));
    }

    public void setFailCallback(AskEditFailCallback askEditFailCallback) {
        this.mFailCallback = askEditFailCallback;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    /**
     * These package-level accessors let the result callback classes read the private state of an
     * instance.
     */
    static TripRequest getTrip(AskEditCover cover) {
        return cover.mTripRequest;
    }

    static AskEditCoverCallback getCoverListener(AskEditCover cover) {
        return cover.mCallback;
    }

    static AskEditFailCallback getFailListener(AskEditCover cover) {
        return cover.mFailCallback;
    }

    static void handleCropResult(AskEditCover cover, FragmentActivity fragment, ActivityResult result) {
            ActivityResult activityResult = (ActivityResult) result;
            // A missing result, intent or data URI makes the handler do nothing, so no callback
            // fires when the step is cancelled.
            Intent data = activityResult == null ? null : activityResult.getData();
            Uri uri = data == null ? null : data.getData();
            if (uri != null) {
                UploadTripCoverToFirebase.UploadTripCoverToFirebaseListener listener =
                        new UploadTripCoverToFirebase.UploadTripCoverToFirebaseListener() {
                            @Override
                            public void onUploadFailed() {
                                // The fail callback must be set before any upload starts, since it
                                // is called directly here; in a container flow it receives a null
                                // trip.
                                cover.mFailCallback.onCoverEditFailed(cover.mTripRequest);
                                if (cover.mLastTripCoverFile != null) {
                                    cover.mLastTripCoverFile.delete();
                                }
                            }

                            @Override
                            public void onUploaded(Context context, String coverUrl) {
                                if (cover.mTripContainer != null) {
                                    // A container keeps the uploaded link as its cover; the
                                    // container screen saves it with its other edits.
                                    cover.mTripContainer.setCover(new com.talraria.core.bank.result.Photo().setDataSource("-1").setCompatPhotoLink(context, coverUrl));
                                    if (cover.mLastTripCoverFile != null) {
                                        cover.mLastTripCoverFile.delete();
                                    }
                                    // Posting to the main thread lets the host update its views,
                                    // whatever thread the upload listener runs on.
                                    Util.postOnMainThread(() -> cover.mCallback.onCoverEdited(null, Boolean.TRUE));
                                    return;
                                }
                                // The server's reply is handled by TripRequestApiCallback, which
                                // is given the new link; the member's object id and token go with
                                // the request.
                                TripRequestApiCallback callback = new TripRequestApiCallback(0, cover, coverUrl);
                                Member member = AccountUtil.getInstance().getMember();
                                TripRequest request = cover.mTripRequest;
                                TripRequest.UpdatedCoverRequest updatedCoverRequest = new TripRequest.UpdatedCoverRequest()
                                        .setParseMemberObjectId(member.getObjectId()).setToken(member.getToken())
                                        .setParseTripObjectId(request.objectId()).setCoverUrl(coverUrl);
                                new RequestApi<>(context, TripRequest.API_UPDATE_CUSTOM_TRIP_COVER, updatedCoverRequest,
                                        TripRequest.UpdatedCoverResult.class, callback).execute(ReqCode.UPDATE_MY_TRIP_COVER);
                                if (cover.mLastTripCoverFile != null) {
                                    cover.mLastTripCoverFile.delete();
                                }
                            }
                        };
                ImageExt imageExt = new ImageExt();
                imageExt.setUri(uri);
                // The upload reads the image from the file prepared in handlePickedImage, so this
                // handler relies on that step having run on the same instance.
                imageExt.setPath(cover.mLastTripCoverFile.getPath());
                UploadTripCoverToFirebase uploader = new UploadTripCoverToFirebase();
                uploader.mContext = fragment;
                uploader.mUploadFilePath = imageExt;
                uploader.mCallback = listener;
                // onCoverEdited receives the boolean returned by postDelayedOnNewThread, not the upload
                // outcome, which arrives later through the listener.
                boolean started = Util.postDelayedOnNewThread("", new TripEditRunnable(uploader, 1), 0L);
                cover.mCallback.onCoverEdited(cover.mTripRequest, started);
            }
        }

    static void handlePickedImage(AskEditCover cover, FragmentActivity fragment, Uri result) {
            Uri uri = (Uri) result;
            if (uri != null) {
                Intent intent = new Intent();
                // prepareCropImage fills the intent and returns the file it writes to, which is
                // kept for the upload and for deletion afterwards.
                cover.mLastTripCoverFile = UploadCoverOrAvatar.prepareCropImage(fragment, uri, intent, 1080);
                cover.mChooserLauncher.launch(Intent.createChooser(intent, fragment.getString(R.string.hint_choose_from_photo_library)));
            }
        }

    static void handleDefaultCoverResult(AskEditCover cover, ActivityResult result) {
            ActivityResult activityResult = (ActivityResult) result;
            Intent data = activityResult == null ? null : activityResult.getData();
            if (data != null) {
                // A missing extra reads as 0, so only positive indices are applied; for example,
                // an index of 3 clears the custom cover, sets cover number "3" and passes 3 to the
                // default-cover callback.
                int coverIndex = data.getIntExtra("DEFAULT_COVER_INDEX", 0);
                if (coverIndex > 0) {
                    cover.mTripRequest.setCustomTripCover(null).setCoverNumber(String.valueOf(coverIndex));
                    cover.mDefaultCoverCallback.onCoverEdited(cover.mTripRequest, coverIndex);
                }
            }
        }

    static void handlePermissionResult(AskEditCover cover, FragmentActivity fragment) {
            // If any storage permission is still missing, the flow stops here without calling
            // either callback.
            if (!Shot.hasMissingStoragePermission(fragment)) {
                cover.launchImagePicker(cover.mTripRequest);
            }
        }
}
