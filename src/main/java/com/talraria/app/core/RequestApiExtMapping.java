/*
 * Source-retained annotation type grouping six int constants, numbered 0 through 5; nothing of it
 * survives to runtime.
 */
package com.talraria.app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestApiExtMapping
{
    int MY_TRIP = 0;
    int RESET_TRANSPORT_TIME = 1;
    int ADD_POI_FROM_SPOT = 2;
    int INVITE_FRIENDS = 3;
    int PUT_POI_ADDRESS = 4;
    int RESET_POI_START_TIME = 5;
}
