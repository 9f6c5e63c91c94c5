/*
 * Holds a log entry with a tag, a message and a level. The two-argument constructor sets the level
 * to "debug". LogResult is the matching response type and adds nothing to Result.
 */
package com.talraria.app.feature.troubleshooting.request;

import com.talraria.core.Result;

public class LogRequest
{
    private static final String LEVEL_DEBUG = "debug";

    String tag, message, level;

    public LogRequest(String tag, String message)
    {
        this(tag, message, LEVEL_DEBUG);
    }

    public LogRequest(String tag, String message, String level)
    {
        this.tag = tag;
        this.message = message;
        this.level = level;
    }

    public static class LogResult extends Result
    {

    }
}
