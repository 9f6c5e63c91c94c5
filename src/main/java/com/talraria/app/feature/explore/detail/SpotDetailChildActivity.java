/*
 * Subclasses NewSpotDetailActivity without adding anything, so it behaves exactly like its parent.
 */
package com.talraria.app.feature.explore.detail;

public class SpotDetailChildActivity extends NewSpotDetailActivity {
}
