/*
 * Receives the final result of a FalconScript chain: success or failure.
 */
package com.talraria.app.feature.trip.route.parser;

@Deprecated
public interface FalconStep
{
    void onSuccess();

    void onFailure();
}
