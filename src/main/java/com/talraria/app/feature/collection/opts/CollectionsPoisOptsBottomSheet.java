/*
 * Shows a bottom-sheet menu of five options plus cancel and reports the chosen option through
 * Callback. A click only records the choice and closes the sheet. The report happens in onDismiss,
 * so any dismissal ends in one onItemSelected call when a callback is set. mCurrentItem is the
 * state shared between onClick and onDismiss, and it is reset to -1 after each report.
 */
package com.talraria.app.feature.collection.opts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CollectionsPoisOptsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, Const {

    @BindString(R.string._like)
    String TXT_LIKE;

    @BindString(R.string.dislike)
    String TXT_UNLIKE;

    @BindString(R.string.hint_copy_itinerary_success)
    String COPY_ITINERARY_SUCCESS;

    @BindString(R.string.snack_oops)
    String COPY_ITINERARY_FAIL;

    @BindString(R.string.format_create_trip_from_journal)
    String FORMAT_CREATE_TRIP_FROM_JOURNAL;

    @BindString(R.string.subtitle_journal_share_content)
    String FORMAT_JOURNAL_SHARE_CONTENT;

    @BindString(R.string.subtitle_journal_share)
    String FORMAT_JOURNAL_SHARE_TITLE;

    private Callback mCallback;

    /**
     * Holds the choice that is waiting to be delivered. The value -1 matches Item.Cancel, which is
     * what a dismissal without a click reports.
     */
    private int mCurrentItem = -1;

    public interface Callback {
        /**
         * Source-retained, so these values only document at compile time which ints may be passed
         * to onItemSelected.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Item {
            int Cancel = -1;
            int EDIT = 0;
            int MOVE = 1;
            int COPY = 2;
            int SELECT = 3;
            int DELETE = 4;

        }

        void onItemSelected(@Item int item);
    }

    @Override
    public void onClick(View view) {
        // The literal values equal the Item constants: opt1 to opt5 give EDIT 0 through DELETE 4,
        // and cancel or any other id gives Cancel -1. Changing only one side would send choices to
        // the wrong action.
        int item;
        switch (view.getId()) {
            case R.id.opt1:
                item = 0;
                break;
            case R.id.opt2:
                item = 1;
                break;
            case R.id.opt3:
                item = 2;
                break;
            case R.id.opt4:
                item = 3;
                break;
            case R.id.opt5:
                item = 4;
                break;
            default:
                item = -1;
                break;
        }
        // Must be stored before dismiss(), because the dismissal path runs onDismiss, which reads
        // this value.
        mCurrentItem = item;
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.frag_collections_pois_opts_more, null);
        dialog.setContentView(view);

        // Fills the @BindString fields from the inflated view's context, so it must come after the
        // view exists.
        ButterKnife.bind(this, view);

        View opt1 = view.findViewById(R.id.opt1);
        View opt2 = view.findViewById(R.id.opt2);
        View opt3 = view.findViewById(R.id.opt3);
        View opt4 = view.findViewById(R.id.opt4);
        View opt5 = view.findViewById(R.id.opt5);

        opt1.setOnClickListener(this);
        opt2.setOnClickListener(this);
        opt3.setOnClickListener(this);
        opt4.setOnClickListener(this);
        opt5.setOnClickListener(this);
        // Cancel shares this listener and falls into the default branch, so it reports -1.
        view.findViewById(R.id.cancel).setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallback != null) {
            mCallback.onItemSelected(mCurrentItem);
        }
        // Reset so that a later dismissal without a click reports Cancel instead of repeating the
        // previous choice.
        mCurrentItem = -1;
    }

    /**
     * Returns this so the call can be chained after construction. With no callback set, the choice
     * is dropped in onDismiss.
     */
    public CollectionsPoisOptsBottomSheet setCallback(Callback callback) {
        mCallback = callback;
        return CollectionsPoisOptsBottomSheet.this;
    }
}
