/*
 * Declares an empty public class with no fields or methods.
 */
package com.talraria.app.feature.trip.route.falcon;

public class AES {
}
