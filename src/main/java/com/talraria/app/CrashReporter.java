/*
 * Uncaught-exception handler that records each throwable with Firebase Crashlytics.
 */
package com.talraria.app;

public final class CrashReporter implements Thread.UncaughtExceptionHandler
{
    @Override
    public final void uncaughtException(Thread thread, Throwable e)
    {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
    }
}
