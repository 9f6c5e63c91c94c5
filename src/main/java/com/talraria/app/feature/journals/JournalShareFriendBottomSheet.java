/*
 * Shows a non-cancelable dialog that invites the user to share a journal, with a share button and
 * a cancel button, sized to the screen width less 64dp. Both buttons dismiss it. The share button
 * also logs a click event and then calls the listener set through setOnClickListener2, if there is
 * one.
 */
package com.talraria.app.feature.journals;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.util.Util;

public class JournalShareFriendBottomSheet extends DialogFragment
        implements
        View.OnClickListener
{
    protected View.OnClickListener mOnClickListener;

    /**
     * Logs a show event as a side effect; onCreateDialog calls it once for each dialog it creates,
     * so every created dialog counts as one show.
     */
    public int getLayoutId()
    {
        Analytics.getInstance().trackResourceEvent
                (
                        R.id.Discover_D_Show_D_DiscoverJournalShareShow
                        , null
                );

        return R.layout.frag_journal_share_friend;
    }

    public final SharedPreferences getPreferences(Context context)
    {
        // The preferences file is named after the runtime class, so each subclass gets its own
        // file.
        return context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    public final void setOnClickListener2(View.OnClickListener listener)
    {
        mOnClickListener = listener;
    }

    /**
     * A missing button is skipped, so a layout that lacks either id still works.
     */
    public void bindButtons(View v)
    {
        View fb = v.findViewById(R.id.smtShareTrip);

        if (fb!=null)
        {
            fb.setOnClickListener(this);
        }

        View cancel = v.findViewById(R.id.cancel);

        if (cancel!=null)
        {
            cancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel:
            {
                dismiss();
                break;
            }

            case R.id.smtShareTrip:
            {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismiss();

                Analytics.getInstance().trackResourceEvent
                        (
                                R.id.Discover_D_Click_D_DiscoverJournalShareClick
                                , null
                        );

                if (mOnClickListener!=null)
                {
                    mOnClickListener.onClick(v);
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), getLayoutId(), null);
        dialog.setContentView(contentView);

        // Back presses and outside taps do not close the dialog; only the two buttons do.
        setCancelable(false);

        float with, height;

        // Example: if dpToPx(64) gives 192, as at density 3, a 1080-pixel-wide screen yields 888
        // pixels. The height -2 equals WRAP_CONTENT, so the height follows the content.
        with = Resources.getSystem().getDisplayMetrics().widthPixels - Util.dpToPx(64);
        height = -2;

        dialog.getWindow().setLayout((int) with, (int) height);

        bindButtons(contentView);

        return dialog;
    }

    /**
     * Ignores the IllegalStateException thrown when showing after the state was saved.
     */
    @Override
    public void show(FragmentManager manager, String tag)
    {
        try
        {
            super.show(manager, tag);
        }
        catch (IllegalStateException e)
        {
            // The dialog is then not shown, and the caller gets no signal of this.
            e.printStackTrace();
        }
    }

}
