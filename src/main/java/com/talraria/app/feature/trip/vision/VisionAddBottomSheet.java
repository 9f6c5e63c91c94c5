/*
 * Shows a dialog with a link field and three buttons, all handled by one VisionAddClickListener.
 * The first clipboard item is offered as the field's hint. When a non-empty link is confirmed,
 * handleClick opens a running sheet for the coach type, hands it the callback, and dismisses this
 * dialog. An empty link only shakes the field.
 */
package com.talraria.app.feature.trip.vision;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.talraria.core.vision.VisionCallback;

public class VisionAddBottomSheet extends Dialog {

    public static final int NONE = 0;

    /**
     * Becomes true once a running sheet has been opened, so confirming again on the same dialog
     * never opens a second one.
     */
    private boolean mIsSheetOpened;
    /** The trip container imported collections go into; null for the member's own collections. */
    private String mContainerId;

    public final void setContainerId(String containerId) {
        mContainerId = containerId;
    }

    public VisionAddBottomSheet(Context context, @VisionCoachBottomSheet.Type String type, VisionCallback callback) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.frag_vision_coach_paste, null);

        EditText input = view.findViewById(R.id.input);
        // One listener serves cancel, done and howUsed. It holds the dialog, field, type, context
        // and callback, so it can act without further lookups.
        VisionAddClickListener listener = new VisionAddClickListener(this, input, type, context, callback);

        view.findViewById(R.id.cancel).setOnClickListener(listener);
        view.findViewById(R.id.done).setOnClickListener(listener);
        view.findViewById(R.id.howUsed).setOnClickListener(listener);

        setContentView(view);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();

        if (clipData != null) {
            // Only the first clip item is read. Its text, coerced from a URI or intent if needed,
            // becomes the hint, not the contents, so the field itself stays empty.
            ClipData.Item item = clipData.getItemAt(0);
            String text = item == null ? null : item.coerceToText(context).toString();

            input.setHint(text);
        }
    }

    public static void handleClick(VisionAddBottomSheet sheet, String link, EditText input, String type, Context context, VisionCallback callback) {
        if (TextUtils.isEmpty(link)) {
            // The field moves between -8 dp and +8 dp for 100 ms, then reverses once (repeat count
            // 1), for 200 ms in all.
            float dpToPx = Util.dpToPx(8.0F);

            Animation shake = new TranslateAnimation(-dpToPx, dpToPx, 0, 0);
            shake.setDuration(100);
            shake.setRepeatCount(1);
            shake.setRepeatMode(Animation.REVERSE);

            input.startAnimation(shake);
        } else {
            if (!sheet.mIsSheetOpened) {
                // Any type other than ADD_COLLECTIONS, ADD_POI included, opens the trip sheet.
                // Only the collections sheet receives the container id.
                if (type.equals(VisionCoachBottomSheet.Type.ADD_COLLECTIONS)) {
                    VisionRunningCollectionsBottomSheet bottomSheet = new VisionRunningCollectionsBottomSheet(context, link);
                    bottomSheet.setCallback(callback);
                    bottomSheet.setContainerId(sheet.mContainerId);
                    bottomSheet.show();
                } else {
                    VisionRunningTripBottomSheet bottomSheet = new VisionRunningTripBottomSheet(context, link);
                    bottomSheet.setCallback(callback);
                    bottomSheet.show();
                }

                sheet.mIsSheetOpened = true;
            }

            // Runs for every non-empty link, including when a running sheet was already opened
            // earlier.
            sheet.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the decor background leaves only the inflated layout's own background visible.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
