package logging;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

/**
 * The app's logger. One instance ({@link #getInstance()}) takes log lines, events and caught
 * exceptions; the static methods log one message at their level (the view bindings' "already
 * cleared" notices and the like). An instance made with a tag byte also serves as an activity
 * result callback that logs the result it receives.
 */
public final class AppLogger implements ActivityResultCallback<Object> {

    private static final String TAG = "TripApp";
    private static volatile AppLogger sInstance;

    private final int mTag;

    public AppLogger(byte tag) {
        mTag = tag;
    }

    public static AppLogger getInstance() {
        AppLogger instance = sInstance;
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (sInstance == null) sInstance = new AppLogger((byte) 0);
                instance = sInstance;
            }
        }
        return instance;
    }

    /** Static, so that it serves both {@code AppLogger.log(..)} and {@code getInstance().log(..)}. */
    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public void recordException(Throwable throwable) {
        logException(throwable);
    }

    @Override
    public void onActivityResult(Object result) {
        Log.d(TAG, "result (" + mTag + "): " + result);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void fail(String message) {
        error(message);
    }

    public static void illegalState(String message) {
        error(message);
    }

    public static void throwIllegalState(String message) {
        error(message);
    }

    public static void reportError(String message) {
        error(message);
    }

    public static void report(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
