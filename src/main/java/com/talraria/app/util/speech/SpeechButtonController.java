/*
 * Connects one microphone button to the platform speech recognizer and reports listening state,
 * speaking state, recognized text and errors to a Callback. bind creates the recognizer once,
 * registers this object as its listener and makes a click toggle listening. startListening sends a
 * free-form recognition intent and sets the listening flag. Recognizer events then drive the
 * speaking flag from RMS levels, pulse the button on partial results, and clear both flags on a
 * final result or error. An ERROR_NO_MATCH starts one automatic retry in US English, and
 * retriedWithEnglish limits this to one retry per user start.
 */
package com.talraria.app.util.speech;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;

import com.talraria.app.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speech-recognition helper for a microphone button.
 * <p>
 * Call {@link #bind(View)} once after the button has been created.
 * All state lives in this class; the caller only needs a {@link Callback}.
 */
public class SpeechButtonController implements RecognitionListener {

    private static final String TAG = "SpeechButtonController";
    /**
     * RMS level in dB above which onRmsChanged treats the input as voice; at or below it the
     * silence hold begins.
     */
    private static final float DEFAULT_SPEAKING_THRESHOLD = 1.5f;
    /**
     * How long the RMS must stay at or below the threshold before speaking is cleared, so short
     * pauses between words do not flicker the selected state.
     */
    private static final long   SILENCE_HOLD_MS           = 300L;

    private final Activity activity;

    private final Callback callback;
    private String language        = Locale.getDefault().toLanguageTag();
    /**
     * Language tag that startRecognition actually sends, unless the US English retry is active.
     */
    private String defaultLanguage = Locale.getDefault().toLanguageTag();
    private float  speakingThreshold      = DEFAULT_SPEAKING_THRESHOLD;
    /**
     * Stream type and volume are read only when setListening first creates the ToneGenerator
     * lazily.
     */
    private int    soundStreamType        = AudioManager.STREAM_MUSIC;
    private int    soundVolume            = 70;
    private SpeechRecognizer recognizer;
    private View             boundView;
    private boolean          listening;
    private boolean          speaking;
    private ToneGenerator    toneGenerator;
    private boolean          soundEnabled;
    /**
     * True while the single US English retry after ERROR_NO_MATCH is running; startListening,
     * setLanguage, onResults and the non-retry error path clear it.
     */
    private boolean          retriedWithEnglish;
    private ObjectAnimator   inputAnimator;
    /**
     * Time of the last RMS reading above the threshold; startRecognition resets it to 0 for each
     * session.
     */
    private long             lastVoiceTime;
    /**
     * Zero means unset, and updateButtonBackground does nothing until both IDs are non-zero.
     */
    private int              idleBackgroundResId;
    private int              listeningBackgroundResId;

    public SpeechButtonController(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Reports -1 and leaves the view unbound when no recognition service exists. Because the
     * recognizer is created only once, calling this again just moves the bindings to another view.
     */
    public final void bind(View view) {
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            callback.onError(-1);
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            recognizer.setRecognitionListener(this);
        }
        boundView = view;
        updateButtonBackground();
        // Removes any touch listener so the click toggle is the only input on the bound view.
        view.setOnTouchListener(null);
        view.setOnClickListener(v -> toggleListening());
    }

    /**
     * Clears both flags directly instead of waiting for onResults or onError, because a cancelled
     * session is expected to end without a result.
     */
    public final void cancel() {
        if (recognizer != null) recognizer.cancel();
        setListening(false);
        setSpeaking(false);
    }

    public final boolean isListening() {
        return listening;
    }

    public final void toggleListening() {
        if (listening) {
            stopListening();
        } else {
            startListening();
        }
    }

    public final void reportPermissionError() {
        callback.onError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
    }

    /**
     * After this, startRecognition lazily creates a new recognizer, so the controller can be
     * started again.
     */
    public final void release() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        if (inputAnimator != null) { inputAnimator.cancel(); inputAnimator = null; }
        setListening(false);
        setSpeaking(false);
        updateButtonBackground();
    }

    /**
     * Clearing the retry flag makes the next session use the new language and not US English.
     */
    public final void setLanguage(String language) {
        this.language = language;
        defaultLanguage = language;
        retriedWithEnglish = false;
    }

    /**
     * The early return prevents repeated beeps and callbacks when the state does not change.
     * Stopping also cancels the partial-result pulse.
     */
    public final void setListening(boolean listening) {
        if (this.listening == listening) return;
        this.listening = listening;

        if (!listening) {
            if (inputAnimator != null) {
                inputAnimator.cancel();
                inputAnimator = null;
            }
        }

        if (soundEnabled) {
            if (toneGenerator == null)
                toneGenerator = new ToneGenerator(soundStreamType, soundVolume);
            // A 120 ms tone plays, BEEP when listening starts and BEEP2 when it stops.
            toneGenerator.startTone(
                    listening
                            ? ToneGenerator.TONE_PROP_BEEP
                            : ToneGenerator.TONE_PROP_BEEP2,
                    120
            );
        }

        updateButtonBackground();
        callback.onListeningChanged(listening);
    }

    public final void useDefaultBackgrounds() {
        this.idleBackgroundResId      = R.drawable.ripple_circle;
        this.listeningBackgroundResId = R.drawable.bg_microphone;

        updateButtonBackground();
    }

    public final void updateButtonBackground() {
        if (boundView == null
                || idleBackgroundResId == 0
                || listeningBackgroundResId == 0) return;
        boundView.setBackgroundResource(
                listening ? listeningBackgroundResId : idleBackgroundResId
        );
    }

    public final void enableSound() {
        soundEnabled = true;
    }

    /**
     * The selected state mirrors speaking so state-list drawables can react. When speaking ends,
     * scale and alpha animate back to 1 over 120 ms, which resets any pulse left from
     * onPartialResults.
     */
    public final void setSpeaking(boolean speaking) {
        if (this.speaking == speaking) return;
        this.speaking = speaking;

        if (boundView != null) {
            boundView.setSelected(speaking);

            if (!speaking) {
                boundView.animate()
                        .scaleX(1f).scaleY(1f).alpha(1f)
                        .setDuration(120)
                        .start();
            }
        }

        callback.onSpeakingChanged(speaking);
    }

    /**
     * A fresh user start clears the retry flag, so every session can get its own single English
     * retry.
     */
    public final void startListening() {
        retriedWithEnglish = false;
        startRecognition();
    }

    public final void startRecognition() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            recognizer.setRecognitionListener(this);
        }
        // While a session is already listening this does nothing. That is why onError must clear
        // listening before it calls this method for a retry.
        if (recognizer == null || listening) return;

        String lang = retriedWithEnglish
                ? Locale.US.toLanguageTag()
                : defaultLanguage;

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, lang);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        // Clearing speaking and lastVoiceTime first lets the silence timer in onRmsChanged start
        // fresh for this session.
        setSpeaking(false);
        lastVoiceTime = 0L;

        recognizer.startListening(intent);
        setListening(true);
    }

    /**
     * This only asks the recognizer to finish. The listening flag stays true until onResults or
     * onError clears it, so toggling again before then stops again and does not restart.
     */
    public final void stopListening() {
        if (recognizer != null && listening) {
            recognizer.stopListening();
        }
    }

    /**
     * Uses local view coordinates, with the right and bottom edges excluded; for a width of 100, x
     * from 0 up to just under 100 counts as inside.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return x >= 0f
                && x < view.getWidth()
                && y >= 0f
                && y < view.getHeight();
    }

    // ---- RecognitionListener ----

    @Override
    public final void onReadyForSpeech(Bundle params) {}

    @Override
    public final void onBeginningOfSpeech() { setSpeaking(true); }

    @Override
    public final void onRmsChanged(float rmsdB) {
        // Example with threshold 1.5: RMS 3.0 at t=1000 sets lastVoiceTime to 1000. RMS 0.5 at
        // t=1200 keeps speaking because 200 ≤ 300, and RMS 0.5 at t=1350 clears it because 350 >
        // 300.
        long now = System.currentTimeMillis();
        if (rmsdB > speakingThreshold) {
            lastVoiceTime = now;
            setSpeaking(true);
        } else if (speaking && now - lastVoiceTime > SILENCE_HOLD_MS) {
            setSpeaking(false);
        }
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {}

    @Override
    public final void onEndOfSpeech() { setSpeaking(false); }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        // A new pulse starts only when none is running, so a burst of partial results does not
        // restart it. The pulse runs for 250 ms, swelling to 1.16, shrinking to 0.84 and settling
        // at 1.
        if (boundView != null && (inputAnimator == null || !inputAnimator.isRunning())) {
            inputAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    boundView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.16f, 1f, 0.84f, 1f, 1.12f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.16f, 1f, 0.84f, 1f, 1.12f, 1f));
            inputAnimator.setDuration(250);
            inputAnimator.start();
        }

        String text = firstResultText(partialResults);
        if (!text.isEmpty()) callback.onPartialResult(text);
    }

    @Override
    public final void onResults(Bundle results) {
        // Flags are reset before the callback runs, so the caller sees the idle state when it
        // receives the text.
        setListening(false);
        setSpeaking(false);
        retriedWithEnglish = false;
        String text = firstResultText(results);
        if (!text.isEmpty()) callback.onResult(text);
    }

    @Override
    public final void onError(int errorCode) {
        // Example: with a default of "de-DE", the first NO_MATCH retries with "en-US" and the
        // second reports the error. With a default of "en-us" the case-insensitive match skips the
        // retry.
        setListening(false);
        setSpeaking(false);

        String defaultLang = this.defaultLanguage;
        String usEnglish = Locale.US.toLanguageTag();

        // On "no match", retry once in US English unless that was already the language
        boolean useRetry = errorCode == SpeechRecognizer.ERROR_NO_MATCH
                && !retriedWithEnglish
                && !usEnglish.equalsIgnoreCase(defaultLang);

        if (useRetry) {
            retriedWithEnglish = true;
            startRecognition();
            return;
        }

        retriedWithEnglish = false;
        callback.onError(errorCode);
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {}

    /**
     * Returns the first non-blank trimmed entry of RESULTS_RECOGNITION. Otherwise it returns the
     * trimmed unstable-text extra, and it returns "" for a null bundle or when neither is present.
     */
    public static String firstResultText(Bundle r) {
        if (r != null) {
            ArrayList<String> list = r.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (list != null) for (String s : list)
                if (s != null && !(s = s.trim()).isEmpty()) return s;
            CharSequence unstable = r.getCharSequence("android.speech.extra.UNSTABLE_TEXT");
            if (unstable != null) return unstable.toString().trim();
        }
        return "";
    }

    /**
     * onError receives SpeechRecognizer error codes, or -1 from bind when recognition is
     * unavailable.
     */
    public interface Callback {
        void onListeningChanged(boolean listening);

        void onSpeakingChanged(boolean speaking);

        void onResult(String text);

        void onPartialResult(String text);

        void onError(int errorCode);
    }
}
