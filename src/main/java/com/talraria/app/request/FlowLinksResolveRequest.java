/*
 * Recognises the short-link host and parses trip deep links and resolved web links with
 * java.net.URI. It also holds the fields of a resolve request and its result. The static checks
 * accept nullable strings and do not throw on malformed input: empty input or a URISyntaxException
 * yields null or false.
 */
package com.talraria.app.request;

import com.talraria.core.Result;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 解析 Flow Links 短網址，取得 deepLink 等欄位。
 */
public class FlowLinksResolveRequest
{
    public static final String HOST = "links.tripapp.example";

    public static final String API = "https://" + HOST + "/api/resolve";

    /**
     * Both values are stored as given; nothing here checks them.
     */
    private final String appCheckToken;
    private final String url;

    public FlowLinksResolveRequest(String appCheckToken, String url)
    {
        this.appCheckToken = appCheckToken;
        this.url = url;
    }

    public String appCheckToken()
    {
        return appCheckToken;
    }

    public String url()
    {
        return url;
    }

    /** 從 trip deep link 取出 trip id；否則回傳 null。 */
    public static String tripIdFromFlowLinksDeepLink(String deepLink)
    {
        if (isEmpty(deepLink))
        {
            return null;
        }

        try
        {
            // A string with no "//" after the scheme parses as an opaque URI whose host and path
            // are null. It then fails the check below, and the method returns null.
            final URI uri = new URI(deepLink);
            final String scheme = uri.getScheme();
            final String host = uri.getHost();
            final String path = uri.getPath();

            if ("tripapp".equalsIgnoreCase(scheme) && "trip".equalsIgnoreCase(host) && !isEmpty(path))
            {
                // Drops the leading slash and keeps the first segment: path "/abc/def" gives
                // "abc", "/abc" gives "abc", and "/" gives an empty string.
                final String tripId = path.substring(1);
                final int slash = tripId.indexOf("/");

                return slash >= 0 ? tripId.substring(0, slash) : tripId;
            }
        }
        catch (URISyntaxException e)
        {
            // 忽略無效 URI
        }

        return null;
    }

    public static boolean isFlowLinksTripDeepLink(String deepLink)
    {
        // An empty id, as from path "/", counts as not a trip link here, even though the parse
        // method returns "" rather than null.
        return !isEmpty(tripIdFromFlowLinksDeepLink(deepLink));
    }

    public static boolean isFlowLinksUrl(String url)
    {
        if (isEmpty(url))
        {
            return false;
        }

        try
        {
            final URI uri = new URI(url);
            // The scheme must be https and the host must equal HOST exactly, ignoring case; http
            // links and subdomains of HOST are rejected.
            return "https".equalsIgnoreCase(uri.getScheme()) && HOST.equalsIgnoreCase(uri.getHost());
        }
        catch (URISyntaxException e)
        {
            return false;
        }
    }

    public static class FlowLinksResolveResult extends Result
    {
        private String deepLink;

        private String title;

        private String description;

        private String image;

        public FlowLinksResolveResult() {}

        public String deepLink()
        {
            return deepLink;
        }

        public String title()
        {
            return title;
        }

        public String description()
        {
            return description;
        }

        public String image()
        {
            return image;
        }
    }

    public static String talrariaWebOriginFromResolvedDeepLink(String deepLink)
    {
        if (isEmpty(deepLink))
        {
            return null;
        }

        try
        {
            final URI uri = new URI(deepLink);
            final String scheme = uri.getScheme();
            final String host = uri.getHost();

            // Any non-https link, or one with no host, yields null.
            if (!"https".equalsIgnoreCase(scheme) || isEmpty(host))
            {
                return null;
            }
            if ("www.tripapp.example".equalsIgnoreCase(host) || "test.tripapp.example".equalsIgnoreCase(host))
            {
                // Returns the scheme and host as written in the input, so their casing is kept and
                // any port, path or query is dropped.
                return scheme + "://" + host;
            }
        }
        catch (URISyntaxException e)
        {
            return null;
        }

        return null;
    }

    /**
     * Checks only length, so a string of spaces counts as non-empty.
     */
    private static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
