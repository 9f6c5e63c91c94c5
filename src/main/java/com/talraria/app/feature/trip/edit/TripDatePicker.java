/*
 * Shows the library's date picker restyled and wrapped inside a custom sheet layout, opening and
 * closing it with a circular reveal centred on mPos. onCreateView builds the library view, embeds
 * it in frag_trip_time_picker, binds the fields and starts the reveal once the root is attached.
 * Callers set up the date and listener through initDate, and call setPos and setTitleRes, before
 * the view is created. A picked date goes through onDateSet to the caller's listener. The
 * overridden dismiss does nothing, so closing is left to dismissWithAnimation.
 */
package com.talraria.app.feature.trip.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.util.Util;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class TripDatePicker extends DatePickerDialog implements DatePickerDialog.OnDateSetListener
{
	/**
	 * Filled by the binding in onCreateView; until then getAccentColor returns 0.
	 */
	@BindColor(R.color.primary)   int COLOR_PRIMARY;
	@BindView(R.id.swipeRefreshLayout)   SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.root)   CircularRevealFrameLayout mRoot;
	@BindView(R.id.title)   TextView mTitle;
	@BindView(R.id.mdtp_ok)   View mBtnOK;

	private String mTitleString;
	private int mTitleRes;

	private DatePickerDialog.OnDateSetListener mCallBack;
	/**
	 * Screen position used as the centre of both the opening and the closing reveal; it is null
	 * until setPos is called and is passed as is to animateCircularReveal.
	 */
	private int[] mPos;

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Only the ok and cancel buttons get the circular ripple. The year text is forced to black
		// and the month-and-day parent to white, matching the light theme that isThemeDark
		// reports.
		view.findViewById(R.id.mdtp_ok).setBackgroundResource(R.drawable.ripple_circle);
		view.findViewById(R.id.mdtp_cancel).setBackgroundResource(R.drawable.ripple_circle);

		// color
		((TextView) view.findViewById(R.id.mdtp_date_picker_year)).setTextColor(Color.BLACK);
		((ViewGroup) view.findViewById(R.id.mdtp_date_picker_month_and_day).getParent()).setBackgroundColor(Color.WHITE);
		// The selected-date block is hidden; the custom layout shows its own title in mTitle
		// instead.
		view.findViewById(R.id.mdtp_day_picker_selected_date_layout).setVisibility(View.GONE);

		// The library view is nested in the custom layout's content container, and customView, not
		// the library view, is what onCreateView returns.
		View customView = View.inflate(getContext(), R.layout.frag_trip_time_picker, null);
		((ViewGroup) customView.findViewById(R.id.content)).addView(view);

		// Binding runs against customView after the library view is added, because mBtnOK
		// (R.id.mdtp_ok) lives inside the library view. COLOR_PRIMARY and all bound fields stay unset
		// until this line runs.
		ButterKnife.bind(TripDatePicker.this, customView);

		// Pull-to-refresh is switched off, but onActivityCreated still sets the layout's offset
		// through Util.
		mSwipeRefreshLayout.setEnabled(false);

		// The opening reveal runs each time mRoot is attached to a window, so mPos must already be
		// set by then.
		mRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
		{
			@Override
			public void onViewAttachedToWindow(View v)
			{
				CreateAnNewTripActivity.animateCircularReveal(getActivity(), mRoot, mPos, true, null);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {}
		});

		// A non-zero resource id from setTitleRes wins; with 0, mTitleString is shown as is.
		if (mTitleRes == 0)
		{
			mTitle.setText(mTitleString);
		}
		else
		{
			mTitle.setText(mTitleRes);
		}

		return customView;
	}

	@Override
	public int getAccentColor()
	{
		return COLOR_PRIMARY;
	}

	public static int[] getPos(TripDatePicker picker)
	{
		return picker.mPos;
	}

	@Override
	public boolean isThemeDark()
	{
		return false;
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
	{
		// The listener from initDate is optional; with none, picking a date still closes the
		// dialog.
		if (mCallBack != null)
		{
			mCallBack.onDateSet(view, year, monthOfYear, dayOfMonth);
		}

		dismissWithAnimation();
	}

	public void dismissWithAnimation()
	{
		// Before binding or once detached there is nothing to animate, and the method returns
		// without dismissing at all.
		if (mRoot == null || !mRoot.isAttachedToWindow())
		{
			return;
		}

		CreateAnNewTripActivity.animateCircularReveal(getActivity(), mRoot, mPos, false, new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// When the closing reveal ends, the fragment may no longer be visible, so
				// super.dismiss runs only while it is visible, and an IllegalStateException from
				// it is printed rather than thrown.
				if (isVisible())
				{
					try
					{
						TripDatePicker.super.dismiss();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Left empty so a plain dismiss call does nothing; the real dismissal is super.dismiss at the
	 * end of dismissWithAnimation.
	 */
	@Override
	public void dismiss() {}

	public void initDate(DatePickerDialog.OnDateSetListener CallBack, Calendar calendar)
	{
		// This picker registers itself as the library's listener, so onDateSet here sees the pick
		// first. Calendar.MONTH is zero-based, so March is passed as 2.
		super.initialize(TripDatePicker.this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		mCallBack = CallBack;
	}

	public void setPos(int[] pos)
	{
		mPos = pos;
	}

	public void setTitleRes(int res)
	{
		mTitleRes = res;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle bundle)
	{
		super.onActivityCreated(bundle);

		Util.setSwipeRefreshOffset(getActivity(), mSwipeRefreshLayout, 0.8f);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Pausing starts the closing reveal; if mRoot is already detached, nothing happens.
		dismissWithAnimation();
	}

	@Override
	@OnClick({ R.id.btnOK, R.id.btnCancel, R.id.root})
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btnOK:
				// The custom OK button only clicks the library's own OK view, which is bound from
				// inside the picker, so the library handles the confirmation.
				mBtnOK.performClick();
				break;
			case R.id.btnCancel:
			case R.id.root:
				// Cancel and a tap on the root both close with the reverse reveal without
				// reporting a date.
				dismissWithAnimation();
				break;
			case R.id.mdtp_date_picker_year:
				super.onClick(view);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTranslucentTheme);

		// The library's own dismiss-on-pause is requested as well as the dismissWithAnimation call
		// in onPause.
		dismissOnPause(true);
	}
}
