/*
 * Lets a screen show a snackbar from a string resource and a duration, and returns it so callers
 * can attach an action.
 */
package com.talraria.app.util;

import com.google.android.material.snackbar.Snackbar;

public interface SnackBarProvider {

    Snackbar showSnackBar(int stringRes, int duration);
}
