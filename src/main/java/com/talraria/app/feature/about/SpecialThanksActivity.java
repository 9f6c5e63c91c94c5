package com.talraria.app.feature.about;

import com.talraria.app.core.CommonActivity;

/**
 * Adds nothing of its own. All behaviour comes from CommonActivity.
 */
public class SpecialThanksActivity extends CommonActivity {
}
