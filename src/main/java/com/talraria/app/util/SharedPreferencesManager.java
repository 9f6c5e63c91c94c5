/*
 * Empty deprecated class with no fields or methods.
 */
package com.talraria.app.util;

@Deprecated
public class SharedPreferencesManager {
}
