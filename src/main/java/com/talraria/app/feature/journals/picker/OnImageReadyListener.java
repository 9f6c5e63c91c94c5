/*
 * Declares no methods; PickerResultHandler implements it purely as a type marker.
 */
package com.talraria.app.feature.journals.picker;

public interface OnImageReadyListener {
}
