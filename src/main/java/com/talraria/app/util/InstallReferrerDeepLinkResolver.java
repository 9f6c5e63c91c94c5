/*
 * Pulls a deep link out of a raw install referrer string. It returns the whole decoded referrer
 * when that is itself an https or talraria URI, and otherwise the value of its deeplink or
 * deep_link parameter.
 */
package com.talraria.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class InstallReferrerDeepLinkResolver
{
    private static final String[] DEEP_LINK_KEYS = {"deeplink=", "deep_link="};

    public static String extractDeepLink(String rawReferrer)
    {
        if( rawReferrer == null || rawReferrer.length() == 0 )
        {
            return null;
        }

        String decoded = rawReferrer;

        try
        {
            // On a malformed percent escape the decoder throws and the raw text is kept; the
            // decoder also turns '+' into a space.
            decoded = URLDecoder.decode(rawReferrer, "UTF-8");
        }
        catch ( UnsupportedEncodingException | IllegalArgumentException ignored )
        {
        }

        if( decoded != null && decoded.length() != 0 ) {
            try {
                URI u = new URI(decoded);
                String scheme = u.getScheme();
                // If the whole decoded referrer is already an https or talraria: URI, it is
                // returned as is.
                if ("https".equalsIgnoreCase(scheme) || "talraria".equalsIgnoreCase(scheme)) {
                    return decoded;
                }
            } catch (URISyntaxException ignored) {

            }
        }

        for( String key : DEEP_LINK_KEYS )
        {
            int idx = rawReferrer.indexOf(key);

            if( idx < 0 )
            {
                continue;
            }

            String value = rawReferrer.substring(idx + key.length());
            int end = value.indexOf("&");

            if( end >= 0 )
            {
                value = value.substring(0, end);
            }

            try
            {
                value = URLDecoder.decode(value, "UTF-8");
            }
            catch ( UnsupportedEncodingException | IllegalArgumentException ignored )
            {
            }

            return value;
        }

        // Null when neither key is present.
        return null;
    }
}
