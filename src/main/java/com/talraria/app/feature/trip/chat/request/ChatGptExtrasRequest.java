/*
 * Holds the container, source, target, url and skip-opening flag of an extras request, filled
 * either by chained setters or by the resolving constructor. That constructor swaps the
 * placeholder id plan_current_container for a real container id.
 */
package com.talraria.app.feature.trip.chat.request;

import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Path;

public class ChatGptExtrasRequest implements PathType
{
    String container_id;
    String from;
    String to;
    String url;
    boolean skip_opening;

    @Override
    public Path path() {
        return Path.NONE;
    }

    public ChatGptExtrasRequest setContainerId(String containerId)
    {
        container_id = containerId;
        return this;
    }

    public ChatGptExtrasRequest setFrom(String from)
    {
        this.from = from;
        return this;
    }

    public ChatGptExtrasRequest setSkipOpening(boolean skipOpening)
    {
        skip_opening = skipOpening;
        return this;
    }

    public ChatGptExtrasRequest setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public ChatGptExtrasRequest(){}

    /**
     * fromId must be non-null, because switching on a null String throws NullPointerException;
     * toId may be null and then stays null. Example: a from of plan_current_container becomes
     * mGptContainerId, while a to of plan_current_container becomes containerId.
     */
    public ChatGptExtrasRequest(String fromId, String toId, String containerId, String mGptContainerId)
    {
        container_id = containerId;

        switch (fromId)
        {
            case "plan_current_container":
                from = mGptContainerId;
                break;

            default:
                from = fromId;
                break;
        }

        to = toId;

        if (to != null)
        {
            switch (to)
            {
                case "plan_current_container":
                    to = containerId;
                    break;

                default:
                    to = toId;
                    break;
            }
        }
    }

}
