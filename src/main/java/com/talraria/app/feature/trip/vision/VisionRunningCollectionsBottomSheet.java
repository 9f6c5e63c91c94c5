/*
 * Shows a loading dialog while a collections link is being read. show() displays the dialog only
 * when a link and a callback are present and Vision accepts the lookup. The static accessors let
 * the package's query callbacks read the container id and callback and mark the sheet cancelled.
 * On failure they call showNoResults, which shows a toast and closes the dialog.
 */
package com.talraria.app.feature.trip.vision;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionCallback;

public class VisionRunningCollectionsBottomSheet extends Dialog {

    /**
     * Adds a report of the created collections: their count, name and folder id.
     */
    public interface OnVisionCollectionsCreated extends VisionCallback {
        void onCollectionsCreated(int count, String collectionsName, String folderId);
    }

    public static final int NONE = 0;

    /**
     * Set only through markCancelled.
     */
    private boolean mIsCancelled;
    private final String mLink;

    private VisionCallback mCallback;
    /** The trip container the created folder goes into; null for the member's own collections. */
    private String mContainerId;

    public VisionRunningCollectionsBottomSheet(@NonNull Context context, @NonNull String link) {
        super(context);
        mLink = link;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.frag_vision_coach_running, null);

        RouteLoadingView loading = view.findViewById(R.id.loading);
        loading.setLoading(true);

        setContentView(view);
        // Touching outside cannot close the dialog while loading; the back key still can.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new VisionDismissListener(this, 0));
    }

    /**
     * Static accessors let callbacks in this package reach the private state without being given
     * setters.
     */
    public static void markCancelled(VisionRunningCollectionsBottomSheet sheet) {
        sheet.mIsCancelled = true;
    }

    public static String getContainerId(VisionRunningCollectionsBottomSheet sheet) {
        return sheet.mContainerId;
    }

    public final void setContainerId(String containerId) {
        mContainerId = containerId;
    }

    public static VisionCallback getCallback(VisionRunningCollectionsBottomSheet sheet) {
        return sheet.mCallback;
    }

    public final void setCallback(VisionCallback callback) {
        mCallback = callback;
    }

    /**
     * The toast uses the given context, which stays valid after dismiss, so the message outlives
     * the dialog.
     */
    public final void showNoResults(Context context) {
        Toast.makeText(context, R.string._there_are_no_attractions_found, Toast.LENGTH_LONG).show();
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void show() {
        Context context = getContext();
        String link = mLink;

        // setCallback must run before show(). Without a callback or with an empty link, the lookup
        // is not started and the dialog never appears.
        boolean canProcess = !TextUtils.isEmpty(link) && mCallback != null;

        // Only shown once the lookup of the link has been started
        if (canProcess && Vision.instance().get(context, link, new VisionCollectionsCallback(this, context))) {
            // When get returns false, the dialog stays hidden and nothing else is reported here.
            super.show();
        }
    }
}
