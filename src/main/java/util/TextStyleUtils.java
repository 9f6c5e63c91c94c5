package util;

import executor.PausableExecutor;

/**
 * Holds the background executor that screens pause while they are not visible.
 */
public final class TextStyleUtils
{
    private static final TextStyleUtils INSTANCE = new TextStyleUtils();

    public final PausableExecutor backgroundExecutor = new PausableExecutor();

    private TextStyleUtils()
    {
    }

    public static TextStyleUtils getInstance()
    {
        return INSTANCE;
    }
}
