/*
 * Shows a full-width dialog that asks the user to confirm a change in trip duration, with a title
 * message and a list of affected days built by TripDurationChangedHintAdapter from the start date.
 * The message, start date and days must be set before the dialog is created, because
 * onCreateDialog reads them once. The confirm and cancel buttons both dismiss the dialog, and
 * onDismiss then reports to the listener whether confirm was pressed.
 */
package com.talraria.app.feature.trip.container.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.adapter.TripDurationChangedHintAdapter;
import com.talraria.app.request.TripContainerUpdateRequest;

import java.util.List;

public class TripDurationChangedDialogFragment extends DialogFragment implements View.OnClickListener {

    private long startDate;
    private String message;
    private List<TripContainerUpdateRequest.ShouldDayChange> days;
    /**
     * Set only by the confirm button, so cancel, back press and any other dismissal all report
     * false.
     */
    private boolean mIsConfirm;
    private OnTripDurationChangedListener mOnTripDurationChangedListener;

    /**
     * Accepts a raw List and stores it without a check as the list of day changes passed to the
     * adapter.
     */
    public final void setDays(List days) {
        this.days = days;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setOnTripDurationChangedListener(OnTripDurationChangedListener onTripDurationChangedListener) {
        mOnTripDurationChangedListener = onTripDurationChangedListener;
    }

    public final void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                mIsConfirm = true;
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom bottom-sheet theme to the plain dialog. It must run here, before
        // onCreateDialog builds the dialog with that style.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Context context = getContext();

        // Inflated with no parent, so the root layout params are dropped; onStart sets the window
        // size instead.
        View view = getLayoutInflater().inflate(R.layout.frag_trip_duration_changed, null);

        ((TextView) view.findViewById(R.id.title)).setText(message);

        ((RecyclerView) view.findViewById(R.id.recyclerView)).setAdapter(new TripDurationChangedHintAdapter(context, startDate, days));

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        dialog.setContentView(view);
        return dialog;
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal path, not only the button clicks, so the listener gets a result
        // each time the dialog goes away.
        if (null != mOnTripDurationChangedListener) {
            mOnTripDurationChangedListener.onDurationChangeResult(mIsConfirm);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (null != dialog && null != dialog.getWindow()) {
            // Set in onStart because the dialog window only exists once the dialog has been
            // created. The width fills the screen and the height wraps the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * isConfirm is true only when the dialog was closed through the confirm button.
     */
    public interface OnTripDurationChangedListener {
        void onDurationChangeResult(boolean isConfirm);
    }
}
