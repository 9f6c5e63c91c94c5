/*
 * Hosts the experiences list screen and adjusts shared discover behaviour through the
 * DiscoverFragmentUtil hooks. onCreate sets up the toolbar, hides the search items, and keeps the
 * latitude and longitude extras, which setSearchText later appends to the search text. The
 * remaining hooks supply the page name and the API URL templates, remap some layout types to block
 * types, and hide the header and the app bar.
 */
package com.talraria.app.feature.experiences;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.discover.DiscoverFragmentUtil;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.google.android.material.appbar.AppBarLayout;

public class ExperiencesActivity extends OffLineActivity implements DiscoverFragmentUtil
{
    public static final String _DAY_COUNT = "dayCount";
    public static final String _LAT = "lat";
    public static final String _LNG = "lng";
    private double mLat;
    private double mLng;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experiences);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        Intent intent = getIntent();

        // A missing extra defaults to 0, and setSearchText treats 0 as absent.
        double lat = intent.getDoubleExtra(_LAT, 0);
        double lng = intent.getDoubleExtra(_LNG, 0);

        mLat = lat;
        mLng = lng;

        final View v = findViewById(R.id.searchItems);
        if(v != null)
            v.setVisibility(View.GONE);

    }

    @Override
    public String getPageName()
    {
        return "DetailExperiencesList";
    }

    @Override
    public String setSearchText(String searchText)
    {
        // Only append coordinates once both were passed in
        if(mLat != 0 && mLng != 0) {
            // For example, lat 1.5 and lng 2.25 append "&lat=1.5&lng=2.25".
            searchText += "&lat=";
            searchText += mLat;
            searchText += "&lng=";
            searchText += mLng;
        }

        return searchText;
    }

    @Override
    public void notifyNetworkStatus(int newStatus, int lastStatus)
    {
    }

    @Override
    public DiscoverLayoutRequest.DiscoverLayoutType setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType layoutType) {
        // E_PRODUCT_LIST becomes DATA_FILL_BLOCK; banner, feature and agent product become
        // DATA_CELL_BLOCK; every other type is returned unchanged.
        switch (layoutType) {
            case E_PRODUCT_LIST:
                layoutType = DiscoverLayoutRequest.DiscoverLayoutType.DATA_FILL_BLOCK;
                break;
            case E_PRODUCT_BANNER:
            case E_PRODUCT_FEATURE:
            case E_AGENT_PRODUCT:
                layoutType = DiscoverLayoutRequest.DiscoverLayoutType.DATA_CELL_BLOCK;
            default:
                break;
        }

        return layoutType;
    }

    /**
     * Hides whatever header root it is given.
     */
    public void composeHeader(View viewRoot) {
        viewRoot.setVisibility(View.GONE);
    }

    @Override
    public String getCategory() {
        // A positional format template with four arguments; the third and fourth fill the offset
        // and limit query values.
        return "api/experience/%1$s/layouts/%2$s?offset=%3$s&limit=%4$s";
    }

    @Override
    public String getDescription() {
        return "api/experience/layouts";
    }

    @Override
    public void attachAppBarLayout(AppBarLayout appBarLayout) {
        appBarLayout.setVisibility(View.GONE);
    }
}
