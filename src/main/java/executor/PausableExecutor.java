package executor;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread, except while paused: then the work waits in the queue until
 * the owner resumes and drains it (holding this object's lock, as execute does).
 */
public final class PausableExecutor
{
    public boolean paused;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final ExecutorService executor;

    public PausableExecutor(ExecutorService executor)
    {
        this.executor = executor;
    }

    public PausableExecutor()
    {
        this(Executors.newSingleThreadExecutor());
    }

    public synchronized void execute(Runnable runnable)
    {
        if (paused)
        {
            queue.add(runnable);
        }
        else
        {
            executor.execute(runnable);
        }
    }
}
