/*
 * An interface for discover fragments: getters for page name, description and category, setters
 * for search text and layout type that return values, and attachment to an app bar.
 */
package com.talraria.app.feature.discover;

import com.google.android.material.appbar.AppBarLayout;

public interface DiscoverFragmentUtil {

    String getPageName();
    String setSearchText(String text);
    DiscoverLayoutRequest.DiscoverLayoutType setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType type);
    String getDescription();

    void attachAppBarLayout(AppBarLayout appBar);

    String getCategory();
}
