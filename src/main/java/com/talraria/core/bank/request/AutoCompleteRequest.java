package com.talraria.core.bank.request;

import android.net.Uri;
import android.text.TextUtils;

import com.talraria.core.bank.PoiBank;

/**
 * Kept for callers that pass a count; this constructor ignores the argument and only sets the type
 * to "city".
 */
public class AutoCompleteRequest extends PoiBank.PoiBankRequest {

    public AutoCompleteRequest (int autoCompleteTimes) {
        type = "city";
    }

    private String search;
    private String type;
    private String from;

    public AutoCompleteRequest ( String type, String search) {
        // An empty or null search is stored as null; any other text is URI-encoded first.
        this.search = TextUtils.isEmpty(search) ? null : Uri.encode(search);
        this.type = type;
    }

    public AutoCompleteRequest() {
    }

    /**
     * The text to complete, kept like the search given to the constructor (URI-encoded; empty
     * becomes null). Returns this request.
     */
    public AutoCompleteRequest setQ(String q) {
        this.search = TextUtils.isEmpty(q) ? null : Uri.encode(q);
        return this;
    }

    /** The screen the search comes from, sent as "from". Returns this request. */
    public AutoCompleteRequest setFrom(String from) {
        this.from = from;
        return this;
    }
}
