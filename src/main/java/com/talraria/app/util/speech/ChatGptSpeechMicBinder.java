/*
 * Connects a microphone View and an EditText to a SpeechButtonController, so that recognized
 * speech is typed into the field. setMicEnabled(true) builds a fresh controller, wires click and
 * long click, and starts a 120 ms loop that disables the microphone while the SendStateProvider
 * reports sending. A click either stops listening or requests RECORD_AUDIO, and a granted
 * permission result then starts listening. Recognized text occupies an insert range of the field:
 * each partial result replaces that range, and a final result collapses it so the next utterance
 * goes after it. reset() stops the loop, releases the controller and forgets the range.
 */
package com.talraria.app.util.speech;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;

import java.util.Locale;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * 共用 ChatGPT 風格語音輸入：長按權限、短按開關、句首到游標結尾插入。
 */
public final class ChatGptSpeechMicBinder
{
    /**
     * Polled every 120 ms while the microphone is enabled.
     */
    public interface SendStateProvider
    {
        boolean isSending();
    }

    private final FragmentActivity activity;
    private final EditText input;
    private final View microphone;
    private final SendStateProvider sendStateProvider;
    private final ActivityResultLauncher<String> recordAudioPermissionLauncher;
    private final ActivityResultLauncher<Intent> appSettingsLauncher;
    private SpeechButtonController speechButtonController;
    private Runnable syncMicEnabledRunnable;
    /**
     * The last trimmed text applied to the field; a blank final result falls back to it.
     */
    private String speechAppliedPartial = "";
    /**
     * Start and end of the field text inserted for the current utterance, with the end exclusive;
     * -1 after reset means there is no range yet.
     */
    private int speechInsertStart = -1;
    private int speechInsertEnd = -1;
    /**
     * Zero until setAnalyticsKey() is called, and zero suppresses the start event in
     * toggleSpeech().
     */
    private int mGAKey;
    private final String PERMISSION = Manifest.permission.RECORD_AUDIO;

    public ChatGptSpeechMicBinder(FragmentActivity activity, EditText input, View microphone, SendStateProvider sendStateProvider)
    {
        this.activity = activity;
        this.input = input;
        this.microphone = microphone;
        this.sendStateProvider = sendStateProvider;
        // registerForActivityResult must run before the activity reaches STARTED, so the binder
        // has to be built early, for example in onCreate.
        recordAudioPermissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> onPermissionResult(activity, (Boolean) isGranted)
        );
        appSettingsLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> { }
        );
    }

    public final void setMicEnabled(boolean enabled)
    {
        if(enabled)
        {
            microphone.setEnabled(true);
            microphone.setScaleX(1f);
            microphone.setScaleY(1f);
            microphone.setAlpha(1f);

            // Any earlier controller is released before it is replaced, so enabling again does not
            // leave two controllers alive.
            if(speechButtonController != null)
            {
                speechButtonController.release();
            }
            speechButtonController = new SpeechButtonController(activity, new SpeechButtonController.Callback()
            {
                @Override
                public void onResult(String text)
                {
                    if(text.trim().isEmpty())
                    {
                        // An empty final result keeps the last partial, instead of erasing the
                        // text shown so far.
                        text = speechAppliedPartial;
                    }
                    input.setText(applySpeechText(text));
                    moveSelectionToSpeechEnd();
                    clearSpeechAppliedPartial();
                    // Collapsing the range to its end keeps the final text, so the next utterance
                    // is inserted after it rather than replacing it.
                    speechInsertStart = speechInsertEnd;
                }

                @Override
                public void onPartialResult(String partialText)
                {
                    input.setText(applySpeechText(partialText));
                    moveSelectionToSpeechEnd();
                }

                @Override
                public void onError(int errorCode)
                {
                    // Undoes the 1.12 enlargement that onSpeakingChanged may have left in place.
                    microphone.setScaleX(1f);
                    microphone.setScaleY(1f);
                    if(errorCode == SpeechRecognizer.ERROR_NO_MATCH)
                    {
                        Toast.makeText(activity, R.string._stt_no_match_hint, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSpeakingChanged(boolean speaking)
                {
                    float scale = speaking ? 1.12f : 1f;

                    microphone.setScaleX(scale);
                    microphone.setScaleY(scale);
                }

                @Override
                public void onListeningChanged(boolean listening)
                {
                    if(listening)
                    {
                        clearSpeechAppliedPartial();
                        // A new session starts its range at the cursor. A selection start of -1
                        // means there is no cursor, so the end of the text is used, and the result
                        // is clamped to 0..length.
                        int length = input.getText() == null ? 0 : input.getText().length();
                        int cursor = input.getSelectionStart();

                        if(cursor < 0)
                        {
                            cursor = length;
                        }

                        speechInsertStart = Math.max(0, Math.min(cursor, length));
                        speechInsertEnd = speechInsertStart;
                    }
                }
            });

            speechButtonController.setLanguage(Locale.getDefault().toLanguageTag());
            speechButtonController.enableSound();
            speechButtonController.useDefaultBackgrounds();
            speechButtonController.bind(microphone);
            microphone.setOnClickListener(v -> toggleSpeech());
            microphone.setOnLongClickListener(v -> openAppSettings());

            // Removing the old loop first keeps a single 120 ms loop, even when
            // setMicEnabled(true) is called again.
            if(syncMicEnabledRunnable != null)
            {
                microphone.removeCallbacks(syncMicEnabledRunnable);
                syncMicEnabledRunnable = null;
            }

            syncMicEnabledRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    boolean sending = sendStateProvider.isSending();

                    // On the first tick this overrides the setEnabled(true) above, so the
                    // microphone follows the sending state.
                    microphone.setEnabled(!sending);
                    microphone.setAlpha(sending ? 0.5f : 1.0f);
                    // Reschedules itself until reset() or setMicEnabled(false) removes it.
                    microphone.postDelayed(this, 120);
                }
            };

            microphone.post(syncMicEnabledRunnable);
        }
        else
        {
            if(syncMicEnabledRunnable != null)
            {
                microphone.removeCallbacks(syncMicEnabledRunnable);
                syncMicEnabledRunnable = null;
            }
            // The controller stays alive here; only reset() releases it.
            microphone.setEnabled(false);
        }
    }

    public final void reset()
    {
        if(syncMicEnabledRunnable != null)
        {
            microphone.removeCallbacks(syncMicEnabledRunnable);
            syncMicEnabledRunnable = null;
        }

        if(speechButtonController != null)
        {
            speechButtonController.release();
            speechButtonController = null;
        }

        speechAppliedPartial = "";
        speechInsertStart = -1;
        speechInsertEnd = -1;
    }

    public final void setAnalyticsKey()
    {
        mGAKey = R.id.AI_D_Click_D_VoiceInputOn;
    }

    public final void onPermissionResult(FragmentActivity ctx, Boolean isGranted)
    {
        // A permission result that arrives after reset() is ignored.
        if(speechButtonController == null)
        {
            return;
        }

        if(isGranted)
        {
            speechButtonController.startListening();
        }
        else
        {
            Toast.makeText(ctx, R.string.snack_permission_deny, Toast.LENGTH_SHORT).show();
            speechButtonController.cancel();
            speechButtonController.reportPermissionError();
        }
    }

    public final String applySpeechText(String speechText)
    {
        CharSequence rawCurrentText = input.getText();
        String currentText = rawCurrentText == null ? "" : input.getText().toString();
        int currentLength = currentText.length();
        // Clamping covers text that has shrunk since the range was recorded.
        int start = Math.max(0, Math.min(speechInsertStart, currentLength));
        int end = Math.max(start, Math.min(speechInsertEnd, currentLength));
        boolean hasPreviousResult = end > start;
        int cursor = input.getSelectionStart();

        if(cursor < 0)
        {
            cursor = currentLength;
        }

        cursor = Math.max(0, Math.min(cursor, currentLength));

        // Removes the previous partial and shifts the cursor to match. Example: for "Hello world"
        // with the range at 5..5, the partial "big" gives "Hellobig world" and range 5..8. The
        // next partial "big cat" removes 5..8, moves the cursor from 8 to 5 and gives "Hellobig
        // cat world" with range 5..12.
        if(hasPreviousResult)
        {
            currentText = currentText.substring(0, start) + currentText.substring(end);

            // A cursor inside the removed text moves to the start of that text. A cursor before
            // the range stays put, so the new text lands at the cursor rather than where the old
            // text was.
            if(cursor > start && cursor < end)
            {
                cursor = start;
            }
            else if(cursor >= end)
            {
                cursor -= end - start;
            }
        }

        String cleanSpeechText = speechText == null ? "" : speechText.trim();
        String nextText = currentText.substring(0, cursor) + cleanSpeechText + currentText.substring(cursor);

        // The new range covers the inserted text, which the next partial or final result will
        // replace.
        speechInsertStart = cursor;
        speechInsertEnd = cursor + cleanSpeechText.length();
        speechAppliedPartial = cleanSpeechText;

        return nextText;
    }

    public final void moveSelectionToSpeechEnd()
    {
        int length = input.getText() == null ? 0 : input.getText().length();
        int end = Math.max(0, Math.min(speechInsertEnd, length));
        // Clamping keeps the index within the text, since setSelection throws on an out-of-range
        // index.
        input.setSelection(end);
    }

    public final void clearSpeechAppliedPartial()
    {
        speechAppliedPartial = "";
    }

    /**
     * Serves as the long-click handler. It returns false, leaving the long press unconsumed, when
     * the permission is already granted; otherwise it opens this app's details settings page and
     * consumes the press.
     */
    public final boolean openAppSettings()
    {
        // 0: the permission is already granted
        if(ContextCompat.checkSelfPermission(activity, PERMISSION) == 0)
        {
            return false;
        }

        appSettingsLauncher.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(android.net.Uri.fromParts("package", activity.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null);

        return true;
    }

    public final void toggleSpeech()
    {
        if(speechButtonController == null)
        {
            return;
        }

        if(speechButtonController.isListening())
        {
            speechButtonController.stopListening();
        }
        else
        {
            // The event is sent on every start attempt, before the permission outcome is known.
            if(mGAKey!=0)
            {
                Analytics.getInstance().trackResourceEvent(mGAKey,null);
            }
            // startListening() is called only from onPermissionResult, so every start goes through this
            // request.
            recordAudioPermissionLauncher.launch(PERMISSION, null);
        }
    }
}
