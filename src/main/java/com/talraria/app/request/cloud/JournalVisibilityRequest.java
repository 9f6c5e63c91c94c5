/*
 * Request body that sets a journal's visibility within a container, plus its URL. The one-argument
 * constructor builds an inner instance that holds the visibility and keeps it under data, leaving
 * the outer visibility null.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

public class JournalVisibilityRequest
{
    private static final String API = RequestApi.DOMAIN + Path.V2_UPDATE_CONTAINER_JOURNAL_VISIBILITY.NAME;

    private String visibility;
    private JournalVisibilityRequest data;

    public JournalVisibilityRequest(String visibility)
    {
        this.data = new JournalVisibilityRequest();
        this.data.visibility = visibility;
    }

    public JournalVisibilityRequest() {}

    /**
     * The journal id fills the first placeholder and the container id the second.
     */
    public static String API(String journalId, String containerId) { return String.format(API, journalId, containerId); }

    public static class JournalVisibilityResult extends PoiBankResult {}
}
