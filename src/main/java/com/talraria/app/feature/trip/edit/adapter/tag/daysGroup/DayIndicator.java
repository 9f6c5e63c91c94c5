/*
 * Lets a day row show or hide its selection indicator on request.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

public interface DayIndicator
{
    void showIndicator(boolean show);
}
