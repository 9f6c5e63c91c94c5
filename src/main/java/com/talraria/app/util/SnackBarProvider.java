package com.talraria.app.util;

import k6.l_2;

/**
 * Shows a snackbar and returns it, so callers can add actions.
 */
public interface SnackBarProvider {

    l_2 showSnackBar(int stringRes, int duration);
}
