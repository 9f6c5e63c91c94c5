/*
 * Holds the category, action and label strings for point-of-interest improvement events.
 */
package com.talraria.app.analytics;

public interface AnalyticsConst {

    String CATEGORY_POI_IMPROVE = "CategoryPoiImprove";
    String ACTION_POST_MODIFIED_DATA = "PostModifiedData";
    String LABEL_START = "start";
    String LABEL_FAIL = "fail";
    String LABEL_PHOTO_SIZE_LESS_500 = "poi's suggestion photo size are less 500 pixel";
}
