/*
 * Declares eleven nested callback interfaces that declare no methods; the class keeps no fields or
 * state.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditUiActionFactoryModule {

    public interface BoolAction {}

    public interface BoolSupplier {}

    public interface LastPoiAction {}

    public interface TripRequestSupplier {}

    public interface VoidAction {}

    public interface DeleteOnePoiAction {}

    public interface TextNoteAction {}

    public interface AddFlightAction {}

    public interface CollectionImportAction {}

    public interface StartActivityAction {}

    public interface ListenOutsideAddOneDayAction {}
}
