/*
 * String constants naming invite event types, which the SOURCE retention policy keeps only at
 * compile time.
 */
package com.talraria.app.util.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InviteEvent {
    String NONE = "NONE";
    String CLONE_TRIP = "CLONE_TRIP";
    String SHARE_TRIP = "SHARE_TRIP";
}
