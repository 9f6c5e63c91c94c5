/*
 * A separate activity class that keeps the inherited experiences behaviour unchanged.
 */
package com.talraria.app.feature.experiences;

public class ExperiencesActivityForTrip extends ExperiencesActivity
{
}
