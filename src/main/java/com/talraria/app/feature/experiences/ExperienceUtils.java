/*
 * Empty, deprecated class with no members.
 */
package com.talraria.app.feature.experiences;

@Deprecated
public class ExperienceUtils
{
}
