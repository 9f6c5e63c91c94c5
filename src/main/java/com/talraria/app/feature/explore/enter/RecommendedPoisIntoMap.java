/*
 * Empty class with no fields or methods, so nothing here runs.
 */
package com.talraria.app.feature.explore.enter;

public class RecommendedPoisIntoMap {
}
