/*
 * Lets a clicked view's tag hand its Marketing item to the activity's click handler.
 */
package com.talraria.app.marketing;

import com.talraria.app.feature.marketing.Marketing;

public interface GetMarking
{
    Marketing getMarketing();
}
