/*
 * Deprecated holder with a package-wide shared instance; the constructor only sets the default key
 * field.
 */
package com.talraria.app.util;

import java.util.Random;

@Deprecated
public class GoogleProvider {
  private final String mDefaultKey;
  private final String[]
      PLACE_KEYS = new String[0],
      DIRECTION_KEY = new String[0];

  static GoogleProvider INSTANCE = new GoogleProvider();
  private Random mRandom = new Random();

  public GoogleProvider() {
    mDefaultKey = "";
  }
}
