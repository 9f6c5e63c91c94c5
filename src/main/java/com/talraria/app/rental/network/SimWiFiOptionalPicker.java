/*
 * Shows a full-screen bottom sheet where SimWiFiOptions are edited through a SimWiFiOptsTag, and
 * reports the result to a callback when the sheet closes. Callers must set the options with
 * setOpts before the view is created, since onCreateView reads them. onDismiss then passes on
 * whether search was pressed, together with the options read back from the panel.
 */
package com.talraria.app.rental.network;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talraria.app.R;
import com.talraria.app.rental.network.adapter.tag.SimWiFiOptsTag;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SimWiFiOptionalPicker extends BottomSheetDialogFragment implements View.OnClickListener
{
    /**
     * True only between a search press and the dismiss it causes. It is reset after each report,
     * so a later close by other means reports false.
     */
    private boolean mIsSubmit;
    private SimWiFiOptions mOpts;
    private SimWiFiOptionalPickerCallback mCallback;
    private SimWiFiOptsTag mSimWiFiOptsTag;

    public interface SimWiFiOptionalPickerCallback
    {

        void onPicked(boolean submit, SimWiFiOptions simWiFiOptions);
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SimWiFiOptionalPicker ()
    {
    }

    public final void setCallback(SimWiFiOptionalPickerCallback callback)
    {
        mCallback = callback;
    }

    public final void setOpts(SimWiFiOptions opts)
    {
        mOpts = opts;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.simWiFiSearch:
                mIsSubmit = true;
                mSimWiFiOptsTag.readOptions();
                // Dismissing leads to onDismiss, which sends the result.
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeFullScreen);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_sim_wifi_optional_picker, null);

        SimWiFiOptsTag simWiFiOptsTag = new SimWiFiOptsTag(getContext(), view, mOpts, this);
        simWiFiOptsTag.selectRentalDays(mOpts.rentDuration());
        mSimWiFiOptsTag = simWiFiOptsTag;

        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if (null != mCallback)
        {
            // Relies on onCreateView having run, since it reads the panel created there.
            mCallback.onPicked(mIsSubmit, mSimWiFiOptsTag.readOptions());
        }

        mIsSubmit = false;
    }
}
