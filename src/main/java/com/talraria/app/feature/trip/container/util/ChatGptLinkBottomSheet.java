/*
 * Shows a plain dialog for pasting a shared conversation link. The constructor inflates the paste
 * layout and wires cancel, done and howUsed to one ChatGptLinkClickListener. If the clipboard's
 * first item matches one of the accepted share-link patterns, it also prefills the input with that
 * item. submitLink shakes the input and shows a toast when the text is empty. Otherwise it passes
 * the text to the callback at most once per dialog instance and then dismisses.
 */
package com.talraria.app.feature.trip.container.util;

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
import android.widget.Toast;

import com.talraria.app.R;
import com.talraria.app.util.Util;

import unnamed.ChatGptLinkClickListener;

public class ChatGptLinkBottomSheet extends Dialog
{
	public static final int DEFAULT_PAGE = 0;
	/**
	 * Accepts only https share URLs whose last segment is a lowercase hex id shaped 8-4-4-4-12;
	 * the anchors make any extra leading or trailing text fail.
	 */
	private static final String URL_PATTERN_CHATGPT = "^https:\\/\\/chatgpt\\.com\\/share\\/[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}$";
	/**
	 * Accepts either of two share prefixes, optionally followed by a slash and any remaining path.
	 */
	private static final String URL_PATTERN_GEMINI_SHARE = "^https:\\/\\/(?:gemini\\.google\\.com\\/share|g\\.co\\/gemini\\/share)(?:\\/.*)?$";
	/**
	 * Joins both patterns as alternatives; String.matches needs the whole string to match one of
	 * them.
	 */
	private static final String URL_PATTERN_SHARE_LINK = "(?:" + URL_PATTERN_CHATGPT + ")|(?:" + URL_PATTERN_GEMINI_SHARE + ")";

	public interface ChatGptLinkBottomSheetCallback
	{
		void onLinkSelected(String link);
	}

	/**
	 * Set after the first callback, so later submits on the same dialog only dismiss it.
	 */
	private boolean mIsSheetOpened;

	public ChatGptLinkBottomSheet(Context context, ChatGptLinkBottomSheetCallback callback)
	{
		super(context);

		View view = LayoutInflater.from(context).inflate(R.layout.frag_chatgpt_coach_paste, null);
		EditText input = view.findViewById(R.id.input);
		ChatGptLinkClickListener listener = new ChatGptLinkClickListener(this, input, context, callback, (byte) 0);

		view.findViewById(R.id.cancel).setOnClickListener(listener);
		view.findViewById(R.id.done).setOnClickListener(listener);
		view.findViewById(R.id.howUsed).setOnClickListener(listener);

		setContentView(view);

		// Clipboard 自動填入
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		// getPrimaryClip() returns null when there is no clip, and then no prefill happens.
		ClipData clip = clipboard.getPrimaryClip();

		if (clip != null)
		{
			// Only the first clip item is examined.
			ClipData.Item item = clip.getItemAt(0);

			// coerceToText turns non-text items, such as URIs or intents, into text before
			// matching.
			final String clipboardText = item != null ? item.coerceToText(context).toString() : null;

			if (!TextUtils.isEmpty(clipboardText) && clipboardText.matches(URL_PATTERN_SHARE_LINK))
			{
				input.setHint(clipboardText);
				input.setText(clipboardText);
			}
		}
	}

	/**
	 * Only emptiness is checked here; the text is not matched against the share-link patterns.
	 */
	public final void submitLink(String inputText, EditText input, Context context, ChatGptLinkBottomSheetCallback callback)
	{
		if (TextUtils.isEmpty(inputText))
		{
			// shaking animation
			float distance = Util.dpToPx(8);

			// The input moves from -8dp to +8dp in 100ms and then reverses once, giving a 200ms
			// shake.
			Animation shake = new TranslateAnimation(-distance, +distance, 0, 0);

			shake.setDuration(100);
			shake.setRepeatCount(1);
			shake.setRepeatMode(Animation.REVERSE);

			input.startAnimation(shake);

			Toast.makeText(context, R.string._paste_the_url_from_your_chatgpt_conversation, Toast.LENGTH_LONG).show();

			return;
		}

		if (!mIsSheetOpened)
		{
			callback.onLinkSelected(inputText);

			mIsSheetOpened = true;
		}

		// Runs on every non-empty submit, including submits after the callback has already fired.
		dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Window window = getWindow();

		if (null != window)
		{
			// With a transparent decor view, only the inflated layout draws a background.
			window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
