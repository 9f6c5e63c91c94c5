/*
 * Shows a non-cancelable dialog with done and cancel buttons, reports which one was tapped to a
 * single callback, then closes. onCreateDialog inflates the layout, sizes the window and routes
 * both buttons to onClick. The callback has to be set before show, because show does nothing while
 * it is null.
 */
package com.talraria.app.feature.trip.edit;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talraria.app.R;
import com.talraria.app.util.Util;

public class TripPoiStartTimeAlertBottomSheet extends DialogFragment implements View.OnClickListener {

    public interface TripPoiStartTimeAlertCallback {
        void onResult(boolean isOK);
    }

    /**
     * Set through setCallback; while it stays null, show() never displays the sheet.
     */
    private TripPoiStartTimeAlertCallback mCallback;

    public TripPoiStartTimeAlertBottomSheet() {
        super();
    }

    public final void setCallback(TripPoiStartTimeAlertCallback callback)
    {
        mCallback = callback;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.done:
            case R.id.cancel:

                TripPoiStartTimeAlertCallback callback = mCallback;
                if (callback != null)
                {
                    // Passes true only for done, so cancel reports false.
                    callback.onResult(id == R.id.done);
                }

                // The sheet closes on either button, whether or not a callback was set.
                dismiss();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.frag_trip_poi_start_time_alert, null);
        dialog.setContentView(view);

        // Back presses and outside touches no longer close it, so done and cancel are the only
        // ways out.
        setCancelable(false);
        // The window is the full screen width minus the pixel size of 64dp, and its height wraps
        // the content.
        int layoutWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels - Util.dpToPx(64.0F));
        dialog.getWindow().setLayout(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        final int[] ids = {
                R.id.done,
                R.id.cancel,
        };

        for (int id : ids)
        {
            View v = view.findViewById(id);
            // The null check lets the layout leave out either button.
            if (v != null)
            {
                v.setOnClickListener(this);
            }
        }

        return dialog;
    }

    // Only shown when someone is listening for the result.
    @Override
    public final void show(FragmentManager manager, String tag)
    {
        try
        {
            if (mCallback != null)
            {
                super.show(manager, tag);
            }
        }
        catch (IllegalStateException e)
        {
            // FragmentManager throws this when asked to show after its state was saved; the error
            // is only logged and the sheet is not shown.
            e.printStackTrace();
        }
    }
}
