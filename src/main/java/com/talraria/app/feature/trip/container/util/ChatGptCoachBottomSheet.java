/*
 * Shows a full-height bottom-sheet coach: a pager of pages with skip and next buttons whose labels
 * follow the selected page. One ChatGptCoachClickListener, built with this sheet and the pager,
 * serves both buttons. dismissAndRecordShown closes the sheet and stores a shown flag in shared
 * preferences named after this class. Unless the sheet was opened in how-used mode, it then opens
 * a ChatGptLinkBottomSheet with the same callback.
 */
package com.talraria.app.feature.trip.container.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.adapter.ChatGptCoachAdapter;
import com.talraria.app.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import unnamed.ChatGptCoachClickListener;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ChatGptCoachBottomSheet extends BottomSheetDialog {
	/**
	 * Preference key set to true by dismissAndRecordShown; no code here reads it back.
	 */
	private static final String IS_SHOWED = "is_showed";
	public static final int DEFAULT_PAGE = 0;
	/**
	 * When true, dismissing the coach does not go on to open the link sheet.
	 */
	private final boolean mIsHowUsed;
	/**
	 * Not called here; it is only handed on to the ChatGptLinkBottomSheet opened after dismissal.
	 */
	private final ChatGptLinkBottomSheet.ChatGptLinkBottomSheetCallback mCallback;

	public ChatGptCoachBottomSheet(Context context, boolean useAsHowUsed, ChatGptLinkBottomSheet.ChatGptLinkBottomSheetCallback callback)
	{
		super(context);

		mIsHowUsed = useAsHowUsed;
		mCallback = callback;

		// Uses the system display metrics, not the context's, so heightPixels is the whole screen
		// height as the system reports it.
		Resources r = Resources.getSystem();
		DisplayMetrics displayMetrics = r.getDisplayMetrics();

		BottomSheetBehavior behavior = getBehavior();

		// Together these settings open the sheet fully expanded, sized to its content, with no
		// collapsed state, and stop the user from dragging it down.
		behavior.setFitToContents(true);
		behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO, false);
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		behavior.setDraggable(false);
		behavior.setSkipCollapsed(true);

		View view = LayoutInflater.from(context).inflate(R.layout.frag_chatgpt_coach, null);
		// The content is the screen height minus Util.dpToPx(56), not MATCH_PARENT, so the sheet stops
		// short of the top edge.
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				displayMetrics.heightPixels - (int) Util.dpToPx(56))
		);

		TextView skip = view.findViewById(R.id.skip);
		TextView next = view.findViewById(R.id.next);

		ViewPager2 recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setAdapter(new ChatGptCoachAdapter(getContext()));

		recyclerView.registerOnPageChangeCallback(new OnPageChangeCallback()
		{
			@Override
			public void onPageSelected(int position)
			{
				// A value of 0 means no label change, so any position outside 0 to 3 keeps the
				// previous texts. For example, position 3 sets back and get started, while
				// position 1 or 2 sets back and next.
				int skipResId = 0;
				int nextResId = 0;

				switch (position)
				{
					case 0:
						skipResId = R.string._skip;
						nextResId = R.string.next;
						break;

					case 1:
					case 2:
						skipResId = R.string._back;
						nextResId = R.string.next;
						break;

					case 3:
						skipResId = R.string._back;
						nextResId = R.string.get_started;
				}

				if (skipResId != 0)
				{
					skip.setText(skipResId);
				}

				if (nextResId != 0)
				{
					next.setText(nextResId);
				}
			}
		});

		// A single listener handles both buttons; it is given the sheet and the pager so a click
		// can act on either.
		ChatGptCoachClickListener listener = new ChatGptCoachClickListener(this, recyclerView, (byte) 0);

		skip.setOnClickListener(listener);
		next.setOnClickListener(listener);

		// The content view is set only after the behaviour and the pager are configured.
		setContentView(view);
	}

	public final void dismissAndRecordShown()
	{
		dismiss();

		// apply() writes asynchronously in private mode, to a preferences file named after this
		// class.
		getContext().getSharedPreferences(ChatGptCoachBottomSheet.class.getName(), Context.MODE_PRIVATE)
				.edit()
				.putBoolean(IS_SHOWED, true)
				.apply();

		if (!mIsHowUsed)
		{
			// getContext() is still usable after dismiss(), so the link sheet opens on the same
			// context as the coach.
			new ChatGptLinkBottomSheet(getContext(), mCallback).show();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Window window = getWindow();

		if (null != window)
		{
			// The status bar and window background are both made white to match the sheet.
			window.setStatusBarColor(Color.WHITE);
			window.setBackgroundDrawableResource(R.color.white);
		}
	}
}
