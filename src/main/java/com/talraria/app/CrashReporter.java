package com.talraria.app;

/**
 * Runs on the thread that threw, with the throwable that ended it.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler
{
    @Override
    public final void uncaughtException(Thread thread, Throwable e)
    {
        Q6.d_2.a().c(e);
    }
}
