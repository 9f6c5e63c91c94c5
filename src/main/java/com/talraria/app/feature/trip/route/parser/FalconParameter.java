/*
 * Supplies one parameter value as a string.
 */
package com.talraria.app.feature.trip.route.parser;

@Deprecated
public interface FalconParameter {
    String getValue();
}
