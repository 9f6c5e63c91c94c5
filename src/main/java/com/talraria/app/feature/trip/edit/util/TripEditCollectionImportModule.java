/*
 * Declares only an empty PoisCallback interface with no methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditCollectionImportModule {

    public interface PoisCallback {
    }
}
