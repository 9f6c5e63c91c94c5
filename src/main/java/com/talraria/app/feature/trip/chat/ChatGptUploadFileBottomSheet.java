/*
 * Bottom sheet offering import sources: photos, files, and Google Maps, ChatGPT and Gemini
 * entries, plus cancel. A click records the matching Callback.Item, logs an analytics event for an
 * import option, and dismisses the sheet. onDismiss then hands the recorded item to the callback
 * and resets it to CANCEL, so closing the sheet any other way reports CANCEL. enableChatGpt must
 * be called before the dialog is created, because onCreateDialog reads it to decide whether the
 * three external entries are shown.
 */
package com.talraria.app.feature.trip.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ChatGptUploadFileBottomSheet
        extends BottomSheetDialogFragment
        implements View.OnClickListener
{
    /**
     * Taken from the content view's parent in onCreateDialog and used in onStart, which the dialog
     * fragment lifecycle runs afterwards.
     */
    private BottomSheetBehavior<View> mBehavior;
    private Callback mCallback;
    private int mCurrentItem = Callback.Item.CANCEL;
    private boolean mHasChatGpt;
    private boolean mHasGoogleMap;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void enableChatGpt() {
        mHasChatGpt = true;
    }

    public void enableGoogleMap() {
        mHasGoogleMap = true;
    }

    @Override
    public void onClick(View v)
    {
        // The cancel button and any unlisted id keep CANCEL with event id 0, so no analytics event
        // is sent for them.
        int item = Callback.Item.CANCEL;
        int eventId = 0;

        switch (v.getId())
        {
            case R.id.opt1:
                item = Callback.Item.PHOTOS;
                eventId = R.id.AI_D_Click_D_ImportPhotosUsingAI;
                break;
            case R.id.opt2:
                item = Callback.Item.FILE;
                eventId = R.id.AI_D_Click_D_ImportFilesUsingAI;
                break;
            case R.id.googleMap:
                item = Callback.Item.GOOGLE_MAP;
                eventId = R.id.AI_D_Click_D_ImportFromGoogleMaps;
                break;
            case R.id.chatGpt:
                item = Callback.Item.CHAT_GPT;
                eventId = R.id.AI_D_Click_D_ImportFromChatGPT;
                break;
            case R.id.gemini:
                item = Callback.Item.GEMINI;
                eventId = R.id.AI_D_Click_D_ImportFromGemini;
                break;
        }

        if (eventId != 0) {
            Analytics.getInstance().trackResourceEvent(eventId, null);
        }

        // Stored before dismiss so that onDismiss reports this choice rather than the default.
        mCurrentItem = item;
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.frag_chat_gpt_upload_file, null);
        dialog.setContentView(contentView);

        for (int id : new int[] {
                R.id.opt1,
                R.id.opt2,
                R.id.cancel,
        })
        {
            contentView.findViewById(id).setOnClickListener(this);
        }

        for (int id : new int[] {
                R.id.googleMap,
                R.id.chatGpt,
                R.id.gemini,
        })
        {
            View menu = contentView.findViewById(id);
            menu.setOnClickListener(this);
            // All three external entries follow mHasChatGpt alone.
            menu.setVisibility(mHasChatGpt ? View.VISIBLE : View.GONE);
        }

        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if (mCallback != null) {
            mCallback.onItemSelected(mCurrentItem);
        }

        // Reset so the next dismissal without a click reports CANCEL.
        mCurrentItem = Callback.Item.CANCEL;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Opens the sheet fully expanded instead of at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public interface Callback {
        void onItemSelected(int item);

        /**
         * CHAT_GPT is 2 and GOOGLE_MAP is 3, so these values do not follow the order of the menu
         * entries.
         */
        @interface Item
        {
            int CANCEL = -1,
                    PHOTOS = 0,
                    FILE = 1,
                    GOOGLE_MAP = 3,
                    CHAT_GPT = 2,
                    GEMINI = 4;
        }
    }
}
