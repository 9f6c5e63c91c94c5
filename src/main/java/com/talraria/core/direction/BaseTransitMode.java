/*
 * Holds two page scripts: one clicks the directions options link if it is present, and the other
 * is a pattern that clicks transit-vehicle preference controls.
 */
package com.talraria.core.direction;

@Deprecated
public abstract class BaseTransitMode {
    private static final String TRANSIT_MODE_SELECT = "var optionButton = document.querySelector('.section-directions-options-link'); if(optionButton){optionButton.click()};";

    /**
     * Fill with String.format: arguments 1 to 4 go to bus, metro, train and tram in order, so
     * ("true","false","false","false") clicks only bus.
     */
    private static final String TRANSIT_MODE_SELECT_PATTERN = "var bus = document.querySelector('#transit-vehicle-prefer-0');" +
            "var metro = document.querySelector('#transit-vehicle-prefer-1');" +
            "var train = document.querySelector('#transit-vehicle-prefer-2');" +
            "var tram = document.querySelector('#transit-vehicle-prefer-3'); " +
            "if(%1$s){bus.click()};" +
            "if(%2$s){metro.click()};" +
            "if(%3$s){train.click()};" +
            "if(%4$s){tram.click()};";

}
