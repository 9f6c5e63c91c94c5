/*
 * Groups three nested callback interfaces that declare no methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditSocialClickModule {

    public interface DoLikeAction {}

    public interface BoolSupplier {}

    public interface IntentAction {}
}
