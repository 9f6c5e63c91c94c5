package com.talraria.app.feature.about;

import lib.shared.app.core.BaseActivity;

/**
 * Adds nothing of its own. All behaviour comes from BaseActivity.
 */
public class SpecialThanksActivity extends BaseActivity {
}
