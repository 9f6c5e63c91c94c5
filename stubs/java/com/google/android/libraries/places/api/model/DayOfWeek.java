// Stand-in for com.google.android.libraries.places:places (api.model.DayOfWeek), which no
// registry serves here. Same constants in the same order as the library (Sunday first).
package com.google.android.libraries.places.api.model;

public enum DayOfWeek {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
