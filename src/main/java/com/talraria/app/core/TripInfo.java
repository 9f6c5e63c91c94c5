/*
 * A read-only view of a trip: its cover photo, length in days, name and start date.
 */
package com.talraria.app.core;

import com.talraria.core.bank.result.Photo;

public interface TripInfo {
    Photo cover();
    int days();
    String tripName();
    long startDate();
}
