/*
 * Declares an empty interface with no members for car-rental types.
 */
package com.talraria.app.rental.car;

public interface CarRentalElement {
}
