/*
 * Collects nine empty nested interfaces for click-detail handling, covering sequence items,
 * suppliers, intents, strings, content, places and two bottom-sheet actions.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditClickDetailModule {

    public interface PoiSeqItemAction { }
    public interface VoidAction { }
    public interface BoolSupplier { }
    public interface IntentAction { }
    public interface StringAction { }
    public interface ContentAction { }
    public interface PoiAction { }
    public interface ShowOverflowBottomSheetAction { }
    public interface ShowAddPlaceBottomSheetAction { }
}
