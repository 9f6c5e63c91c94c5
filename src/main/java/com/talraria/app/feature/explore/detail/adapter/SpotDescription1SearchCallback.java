/*
 * Takes a URL lookup result and adds one info row to a SpotDescription1Tag, picking the row's
 * label and icon from the result code. The URL is percent-decoded and re-parsed first. Codes other
 * than 53, 15 and 11 add no row.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.core.bank.result.Urls;

import java.net.URI;

public final class SpotDescription1SearchCallback implements Urls.UrlsSearchCallback {

    public final SpotDescription1Tag tag;
    public final ViewGroup.LayoutParams layoutParams;

    public SpotDescription1SearchCallback(SpotDescription1Tag tag, ViewGroup.LayoutParams layoutParams) {
        this.tag = tag;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onSearchUrl(int result, Urls urls) {
        String urlString = urls.url();
        try {
            if (!TextUtils.isEmpty(urlString)) {
                // If the decoded text is not a valid URI, URI.create throws and the assignment is
                // skipped, so the row keeps the undecoded string. For example, "a%20b" decodes to
                // "a b", the space is rejected, and "a%20b" is used.
                urlString = URI.create(Uri.decode(urlString)).toString();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        ViewGroup.LayoutParams layoutParams = this.layoutParams;

        // Every branch passes the same layout params and the same URL string. Only the label
        // string and the icon differ between branches.
        switch (result) {
            case 53: {
                tag.addInfoRow(layoutParams, urlString, R.string.wikipedia, tag.IC_WIKI);
            }
            break;

            case 15: {
                tag.addInfoRow(layoutParams, urlString, R.string.web_site, tag.IC_WEBSITE);
            }
            break;

            case 11: {
                tag.addInfoRow(layoutParams, urlString, R.string.facebook, tag.IC_FACEBOOK);
            }
            break;
        }
    }
}
