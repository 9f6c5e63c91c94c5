/*
 * Declares an empty class with no fields or methods.
 */
package com.talraria.app.feature.receivers;

public class BackgroundGpsUtil
{
}
