/*
 * A bottom-sheet dialog that pages through a list of campaigns with a dot indicator. The caller
 * sets the campaigns and listeners, then calls showIfCampaigns, which schedules display on the
 * main thread only when campaigns exist. Each page's clicks, plus the close button, arrive in
 * onClick, which forwards them to the outer click listener. Dismissal is reported to the separate
 * dismiss listener. The dialog is not cancelable, so it closes only by code or through the close
 * button.
 */
package com.talraria.app.feature.campaign;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.DismissHandler;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.mytrip.api.TaskDispatcher;
import com.talraria.app.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CampaignDialog extends BottomSheetDialogFragment implements View.OnClickListener
{
    @BindView(R.id.dots)            WormDotsIndicator mDots;
    @BindView(R.id.recyclerView)    ViewPager2        mRecyclerView;

    @BindColor(R.color.primary)     int   COLOR_PRIMARY;

    private DialogInterface.OnDismissListener mOnDismissListener;
    private View.OnClickListener              mOnClickListener;

    private List<Campaign> mCampaigns;

    public final void setCampaigns(List campaignList)
    {
        mCampaigns = campaignList;
    }

    public final void setOnClickListener(MainActivity onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    public final void setOnDismissListener(DismissHandler onDismissListener)
    {
        mOnDismissListener = onDismissListener;
    }

    public final boolean showIfCampaigns(final FragmentManager fragmentManager)
    {
        // Returns false without scheduling anything when there are no campaigns. Otherwise it
        // posts a TaskDispatcher with code 4 to run after 800 ms, and the result is whatever
        // postDelayedOnMainThread returns.
        return !(mCampaigns == null || mCampaigns.isEmpty()) && Util.postDelayedOnMainThread(new TaskDispatcher(4, this, fragmentManager), 800l);
    }

    @OnClick(R.id.campaignClose)
    @Override
    public void onClick(View v)
    {
        // With no outer listener, any click simply closes the dialog.
        if(mOnClickListener == null)
        {
            dismissAllowingStateLoss();

            return ;
        }

        switch (v.getId())
        {
            // Close dismisses here and is still forwarded below, so the listener also sees it.
            case R.id.campaignClose:

                dismissAllowingStateLoss();

                break;
            default:
                break;
        }

        // Page clicks arrive here as well, since this dialog is the adapter's click listener, and
        // pass through without closing the dialog.
        mOnClickListener.onClick(v);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_main_campaign, container);
        ButterKnife.bind(this, view);

        TimeZone zone = Util.UTC;

        // Replaces a null list with an empty one so the adapter and dot logic always have a list.
        mCampaigns = (mCampaigns == null) ? new ArrayList<>() : mCampaigns;

        mRecyclerView.setAdapter(new CampaignAdapter(getContext(), mCampaigns, this));
        // Dots are hidden but keep their space when there are zero or one pages.
        mDots.setVisibility(mCampaigns== null || mCampaigns.size()<=1 ? View.INVISIBLE : View.VISIBLE);
        mDots.setViewPager2(mRecyclerView);

        // Back presses and taps outside the sheet no longer dismiss it.
        setCancelable(false);

        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Runs after the framework dismissal and only when a listener was set.
        if(mOnDismissListener != null)
        {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
